/*
 * Chooses the liveness actions for a session and shows their hints: two inflated hint views swap
 * places, so the outgoing hint slides out while the next slides in. Call viewsInit before
 * changeType or handleNotPass, since both use the inflated views. animationInit may run on a
 * worker thread to preload images; the synchronized map lets changeType read them on the UI thread
 * and fall back to loading the image itself when it is not cached yet.
 */
package com.melvitix.whsmzx.activity.face.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvitix.whsmzx.R;
import com.megvii.livenessdetection.Detector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 活体检测的动作：随机选动作，显示动作提示
 */
public class IDetection {

	/** 每次检测的动作个数 */
	private static final int STEP_COUNT = 3;

	/** 当前显示的提示（0 或 1），-1 表示还没有显示 */
	public int mCurShowIndex = -1;
	/** 本次检测的动作 */
	public List<Detector.DetectionType> mDetectionSteps;

	private final Context mContext;
	private final View rootView;
	/** 两份动作提示，交替显示 */
	private final View[] mAnimViews = new View[2];
	/**
	 * Guarded by synchronizing on the map itself, because it is filled off the UI thread and read
	 * on it.
	 */
	private final Map<Detector.DetectionType, Drawable> mDrawableCache = new HashMap<Detector.DetectionType, Drawable>();

	public IDetection(Context context, View view) {
		this.mContext = context;
		this.rootView = view;
	}

	/**
	 * 在底部提示区放两份动作提示
	 */
	public void viewsInit() {
		// Views are inflated without attaching to the parent, then added explicitly and hidden
		// until changeType shows one.
		ViewGroup bottom = (ViewGroup) rootView.findViewById(R.id.main_tips_bottom);
		LayoutInflater inflater = LayoutInflater.from(mContext);
		for (int i = 0; i < mAnimViews.length; i++) {
			mAnimViews[i] = inflater.inflate(R.layout.liveness_step_hint, bottom, false);
			mAnimViews[i].setVisibility(View.GONE);
			bottom.addView(mAnimViews[i]);
		}
	}

	/**
	 * 预先读入动作图片（在子线程中运行）
	 */
	public void animationInit() {
		Detector.DetectionType[] types = { Detector.DetectionType.BLINK, Detector.DetectionType.MOUTH,
				Detector.DetectionType.POS_PITCH, Detector.DetectionType.POS_YAW };
		for (Detector.DetectionType type : types) {
			// Only the drawable is loaded outside the lock; the lock is held just for the put.
			Drawable drawable = mContext.getResources().getDrawable(getDrawRes(type));
			synchronized (mDrawableCache) {
				mDrawableCache.put(type, drawable);
			}
		}
	}

	/**
	 * 从眨眼、张嘴、点头、摇头中随机选出本次的动作
	 */
	public void detectionTypeInit() {
		List<Detector.DetectionType> all = new ArrayList<Detector.DetectionType>();
		all.add(Detector.DetectionType.BLINK);
		all.add(Detector.DetectionType.MOUTH);
		all.add(Detector.DetectionType.POS_PITCH);
		all.add(Detector.DetectionType.POS_YAW);
		// Shuffling the four actions and keeping the first three gives three distinct actions in
		// random order, so one action is left out each time.
		Collections.shuffle(all);
		mDetectionSteps = new ArrayList<Detector.DetectionType>(all.subList(0, STEP_COUNT));
	}

	/**
	 * 换到下一个动作：上一份提示移出，另一份显示新动作的图片和名称后移入
	 */
	public void changeType(Detector.DetectionType detectiontype, long startOffset, View bottomLayout) {
		bottomLayout.setVisibility(View.VISIBLE);
		// Skipped on the first call, when no hint is showing yet.
		if (mCurShowIndex >= 0) {
			View old = mAnimViews[mCurShowIndex];
			Animation leftOut = AnimationUtils.loadAnimation(mContext, R.anim.leftout);
			old.startAnimation(leftOut);
			// Hidden right after starting the animation.
			old.setVisibility(View.GONE);
		}
		// Alternates between the two views: -1 or 1 becomes 0, and 0 becomes 1.
		mCurShowIndex = mCurShowIndex == 0 ? 1 : 0;
		View current = mAnimViews[mCurShowIndex];
		ImageView image = (ImageView) current.findViewById(R.id.detection_step_image);
		TextView name = (TextView) current.findViewById(R.id.detection_step_name);
		TextView time = (TextView) current.findViewById(R.id.detection_step_timeout);
		Drawable drawable;
		synchronized (mDrawableCache) {
			drawable = mDrawableCache.get(detectiontype);
		}
		if (drawable != null) {
			image.setImageDrawable(drawable);
		} else {
			// Falls back to loading the image directly when the preload has not finished or
			// onDestroy cleared the cache.
			image.setImageResource(getDrawRes(detectiontype));
		}
		name.setText(getDetectionName(detectiontype));
		// Clears the countdown left over from the previous action shown in this view.
		time.setText("");
		Animation rightIn = AnimationUtils.loadAnimation(mContext, R.anim.rightin);
		// The offset delays the slide-in, for example so it starts after the slide-out.
		rightIn.setStartOffset(startOffset);
		current.setVisibility(View.VISIBLE);
		current.startAnimation(rightIn);
	}

	/**
	 * 显示当前动作的剩余时间（毫秒）
	 */
	public void handleNotPass(long remainTime) {
		// Ignored until the first action hint is shown.
		if (mCurShowIndex < 0) {
			return;
		}
		TextView time = (TextView) mAnimViews[mCurShowIndex].findViewById(R.id.detection_step_timeout);
		// Rounds up to whole seconds: 1500 ms shows 2s, 1000 ms shows 1s and 0 shows 0s.
		time.setText((remainTime + 999) / 1000 + "s");
	}

	private static int getDrawRes(Detector.DetectionType type) {
		switch (type) {
		case MOUTH:
			return R.drawable.face_action_mouth;
		case POS_PITCH:
			return R.drawable.face_action_nod;
		case POS_YAW:
			return R.drawable.face_action_shake;
		// Any type not listed, including BLINK, uses the blink image.
		default:
			return R.drawable.face_action_blink;
		}
	}

	private String getDetectionName(Detector.DetectionType type) {
		switch (type) {
		case MOUTH:
			return mContext.getString(R.string.face_action_mouth);
		case POS_PITCH:
			return mContext.getString(R.string.face_action_nod);
		case POS_YAW:
			return mContext.getString(R.string.face_action_shake);
		// As with the images, unlisted types fall back to the blink label.
		default:
			return mContext.getString(R.string.face_action_blink);
		}
	}

	public void onDestroy() {
		synchronized (mDrawableCache) {
			mDrawableCache.clear();
		}
	}
}
