/*
 * Drives a camera-based liveness check. Preview frames go to a Detector, which reports per-frame
 * face info, step success and failure back to this activity. The flow runs onCreate (views,
 * detector), then onResume (open the camera), then surface available (start preview and
 * detection), then handleStart, triggered by the start button or after more than five good frames.
 * handleStart posts TimeoutRunnable for a countdown before the first step. Each successful step
 * advances mCurStep, and after the last one DetectionCompleteRunnable runs on a worker thread.
 * Fields shared with the helper runnables and listeners in this package are package-visible.
 */
package com.melvitix.whsmzx.activity.face;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.TextureView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.activity.face.rely.FaceMask;
import com.melvitix.whsmzx.activity.face.util.ConUtil;
import com.melvitix.whsmzx.activity.face.util.DialogUtil;
import com.melvitix.whsmzx.activity.face.util.ICamera;
import com.melvitix.whsmzx.activity.face.util.IDetection;
import com.melvitix.whsmzx.activity.face.util.IFile;
import com.melvitix.whsmzx.activity.face.util.IMediaPlayer;
import com.melvitix.whsmzx.activity.face.util.MediaRecorderUtil;
import com.melvitix.whsmzx.activity.face.util.Screen;
import com.melvitix.whsmzx.activity.face.util.Util;
import com.melvitix.whsmzx.common.AppConfig;
import com.melvitix.whsmzx.common.ImageEncoder;
import com.melvitix.whsmzx.http.AlertDialogUtil;
import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.http.NetworkRequestTask;
import com.melvitix.whsmzx.session.SessionManager;
import com.melvitix.whsmzx.util.ActivityNavigator;
import com.melvitix.whsmzx.util.CommonUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.megvii.livenessdetection.DetectionConfig;
import com.megvii.livenessdetection.DetectionFrame;
import com.megvii.livenessdetection.Detector;
import com.megvii.livenessdetection.bean.FaceInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活体检测初始化
 */
@SuppressLint("NewApi")
public class RealPersonRecognizeActivity extends Activity implements
		View.OnClickListener, Detector.DetectionListener, TextureView.SurfaceTextureListener,
		Camera.PreviewCallback {

	RelativeLayout circleMask;

	private TextureView camerapreview;// 照相预览

	Detector mDetector;// 检测器

	IDetection mIDetection;
	private ImageView headMask;
	private FaceMask mFaceMask;

	Camera mCamera;
	private ICamera mICamera;

	ImageView mCircleProgressbar;
	TextView mTimeoutText;
	IFile mIFile;

	private LinearLayout headViewLinear;// 中间背景

	private LinearLayout bottomViewLinear;// 底部显示

	private IMediaPlayer mIMediaPlayer;

	private String faceid;
	private String name;
	
	private String TARGET;
	private String from;
	private String IdNo;
	private String ClientName;

	/**
	 * 刷新
	 */
	Handler mainHandler;

	/**
	 * 开始前的倒计时
	 */
	int startTimeout = 3;
	private long mTimeSendRequest = -1;

	/**
	 * Count of consecutive frames whose face quality exceeds 40; it is reset by any lower-quality
	 * frame and when a run starts.
	 */
	private int faceSuccessTime = 0;

	/**
	 * Guards handleStart so the countdown and animations begin only once per resume; onResume
	 * clears it.
	 */
	private boolean isHandleStart;

	/**
	 * Set by the surface callbacks; doPreview starts the camera preview only while a surface
	 * exists.
	 */
	private boolean mHasSurface = false;

	private RelativeLayout rootView;

	String mSession;

	MediaRecorderUtil mediaRecorderUtil;

	/**
	 * A single shared instance, so the runnable can repost itself every 500 ms and onPause can
	 * remove it.
	 */
	private Runnable mTimeoutRunnable = new TimeoutRunnable(this);
	private DialogUtil mDialogUtil;
	private ImageView back;

	/**
	 * Index into mIDetection.mDetectionSteps of the action currently requested; it selects which
	 * sound changeType plays.
	 */
	private int mCurStep = 0;

	private AsyncHttpClient myAsyncHttpClient; // 网络连接

	/**
	 * Created in handleStart with an empty imgs array and the faceid, then given result and
	 * resultcode in handleResult.
	 */
	JSONObject jsonObject;

	private ProgressBar mProgressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_real_person_recognize);

		init();

		initData();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reset so that handleStart can run again after the screen returns to the foreground.
		isHandleStart = false;
		mCamera = mICamera.openCamera(this);
		if (mCamera != null) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			Camera.getCameraInfo(mICamera.cameraId, info);
			mFaceMask.setFrontal(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);
			android.widget.RelativeLayout.LayoutParams params = mICamera
					.getLayoutParam();
			// The preview and the face overlay get the same layout params from ICamera, so the
			// overlay covers exactly the preview area.
			camerapreview.setLayoutParams(params);
			mFaceMask.setLayoutParams(params);
			mIDetection.mCurShowIndex = -1;
		} else {
			// 系统弹出 打开摄像头失败
			mDialogUtil.showDialog("打开前置摄像头失败");
		}
	}

	/**
	 * 获取intent
	 */
	private void initData() {
		// Missing extras default to empty strings through Util.getBundleString; when both
		// ClientName and IdNo are empty, sendRequest later falls back to session values.
		Bundle extras = getIntent().getExtras();
		TARGET =Util.getBundleString(extras, "target", "");
		from = Util.getBundleString(extras, "from", "");
		IdNo = Util.getBundleString(extras, "IdNo", "");
		ClientName =Util.getBundleString(extras, "ClientName", "");
		
		DetectionConfig config = new DetectionConfig.Builder().build();
		mDetector = new Detector(config);
		// If detector initialisation fails, only a dialog is shown and setup continues.
		boolean init = mDetector.init(this, Util.readModel(this), "");
		if (!init) {
			mDialogUtil.showDialog("检测器初始化失败");
		}
		// Depends on mIDetection already existing, which holds because init runs before initData.
		new Thread(new AnimationInitRunnable(this)).start();
	}

	private void init() {
		Screen.initialize(this);
		this.faceid = getIntent().getStringExtra("faceid");
		this.name = getIntent().getStringExtra("name");
		this.faceid = "132123131";
		this.name = "zhandsa";
		// Session label formatted from the current time; TimeoutRunnable passes it to
		// MediaRecorderUtil.
		mSession = ConUtil.getFormatterTime(System.currentTimeMillis());

		mainHandler = new Handler();
		myAsyncHttpClient = new AsyncHttpClient();
		mIMediaPlayer = new IMediaPlayer(this);

		mIFile = new IFile();

		mDialogUtil = new DialogUtil(this);
		rootView = (RelativeLayout) findViewById(R.id.activity_main_rootRel);

		// Created before the view lookups below, and viewsInit is called only after them at the
		// end of init.
		mIDetection = new IDetection(this, rootView);

		mFaceMask = (FaceMask) findViewById(R.id.facemask);
		mICamera = new ICamera();
		camerapreview = (TextureView) findViewById(R.id.main_textureview);
		headMask = (ImageView) findViewById(R.id.main_head_mask);
		circleMask = (RelativeLayout) findViewById(R.id.main_circle_mask);
		// The countdown mask stays hidden until handleStart shows it.
		circleMask.setVisibility(View.INVISIBLE);
		// With this activity registered as listener, preview and detection start once the texture
		// surface exists.
		camerapreview.setSurfaceTextureListener(this);
		mProgressBar = (ProgressBar) findViewById(R.id.main_progressbar);
		mProgressBar.setVisibility(View.INVISIBLE);
		// 倒计时
		mCircleProgressbar = (ImageView) findViewById(R.id.main_circle_progress_bar);
		back = (ImageView) findViewById(R.id.back);

		headViewLinear = (LinearLayout) findViewById(R.id.main_bottom_tips_head);
		headViewLinear.setVisibility(View.VISIBLE);
		bottomViewLinear = (LinearLayout) findViewById(R.id.main_tips_bottom);

		findViewById(R.id.main_bottom_start).setOnClickListener(this);

		mTimeoutText = (TextView) findViewById(R.id.main_time);

		mIDetection.viewsInit();

		back.setOnClickListener(new FinishClickListener(this));

	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
			int height) {
		mHasSurface = true;
		// The detection listener is set before actionDetect receives this activity, which is also
		// the Camera.PreviewCallback that feeds frames to the detector.
		doPreview();
		mDetector.setDetectionListener(this);
		mICamera.actionDetect(this);
	}

	private void doPreview() {
		if (mHasSurface) {
			mICamera.startPreview(camerapreview.getSurfaceTexture());
		}
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
			int height) {

	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		mHasSurface = false;
		// Returning false leaves the release of the SurfaceTexture to the app rather than the
		// TextureView.
		return false;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.main_bottom_start:
			handleStart();
			break;
		case R.id.back:
			String back = getIntent().getStringExtra("back");
			// A "back" extra of "finish" simply closes this screen.
			if(!CommonUtil.isEmpty(back)&&"finish".equals(back)){
				finish();
			}else{
				Intent intent = new Intent();
				intent.setClassName(this, back);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 开始验证 逻辑
	 */
	private void handleStart() {

		// Reached both from the start button and from onFrameDetected; the flag turns later calls
		// into no-ops until onResume resets it.
		if (!isHandleStart) {
			isHandleStart = true;
			faceSuccessTime = 0;

			headMask.setVisibility(View.INVISIBLE);

			final Animation rightin = AnimationUtils.loadAnimation(this,
					R.anim.rightin);
			final Animation leftout = AnimationUtils.loadAnimation(this,
					R.anim.leftout);

			circleMask.setVisibility(View.VISIBLE);
			Animation repeatRotateAnimation = AnimationUtils.loadAnimation(this,
					R.anim.rotate);

			mCircleProgressbar.startAnimation(repeatRotateAnimation);

			jsonObject = new JSONObject();

			JSONArray jsonArray = new JSONArray();

			try {
				jsonObject.put("imgs", jsonArray);
				jsonObject.put("faceid", this.faceid);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			bottomViewLinear.setVisibility(View.VISIBLE);

			headViewLinear.startAnimation(leftout);
			bottomViewLinear.startAnimation(rightin);

			// Starts the countdown: TimeoutRunnable shows 3, 2, 1 and "开始" at 500 ms intervals
			// before the first step begins.
			mainHandler.post(mTimeoutRunnable);
		}
	}

	public void changeType(Detector.DetectionType type, long waitTime) {

		mIDetection.changeType(type, waitTime, bottomViewLinear);
		mFaceMask.setFaceInfo(null);

		// Example: with steps [A, B], changeType(A) at step 0 plays A's own sound. After A
		// succeeds, mCurStep is 1, so next_step plays and the completion listener is given B.
		if (mCurStep == 0) {
			mIMediaPlayer.doPlay(mIMediaPlayer.getSoundRes(type));
		} else {
			mIMediaPlayer.doPlay(R.raw.next_step);
			mIMediaPlayer.setOnCompletionListener(type);
		}
	}

	/**
	 * 初始化检测
	 */
	final void initDetectSession() {
		// Does nothing while no camera is open. Otherwise it resets the step index and the
		// detector and points the detector at the first step.
		if (mICamera.mCamera != null) {
			mProgressBar.setVisibility(View.INVISIBLE);
			mIDetection.detectionTypeInit();
			mCurStep = 0;
			mDetector.reset();
			mDetector.changeDetectionType(mIDetection.mDetectionSteps.get(0));
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {

		Camera.Size r = camera.getParameters().getPreviewSize();
		// The rotation passed is 360 minus the camera angle; for example, an angle of 90 gives
		// 270.
		mDetector.doDetection(data, r.width, r.height, 360 - mICamera.getCameraAngle(this));

	}

	@Override
	public void onDetectionFailed(final Detector.DetectionFailedType type) {

		// Dismissing the dialog recreates the activity through RecreateDismissListener, restarting
		// the check, while DetectionFailedRunnable handles the failure type on a worker thread.
		AlertDialogUtil.showMessageWithCallback(this, "识别失败", new RecreateDismissListener(this));

		new Thread(new DetectionFailedRunnable(this, type)).start();
		if (AppConfig.recordVideo || Util.APP_TYPE == 5) {
			if (mediaRecorderUtil != null) {
				mediaRecorderUtil.releaseMediaRecorder();
			}
		}

		switch (type) {
		default:
			break;
		}
	}

	/**
	 * Restarts this activity with its original intent; overridePendingTransition(0, 0) around
	 * finish, plus the NO_ANIMATION flag, suppress transition animations.
	 */
	public void reload() {
		Intent intent = getIntent();
		overridePendingTransition(0, 0);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		finish();
		overridePendingTransition(0, 0);
		startActivity(intent);
	}

	@Override
	public Detector.DetectionType onDetectionSuccess(DetectionFrame v) {
		mIMediaPlayer.reset();
		// The increment comes first so the returned type is the next step. Example: with 3 steps,
		// a success at mCurStep 2 makes it 3, which equals the size, so completion runs and DONE
		// is returned.
		mCurStep++;
		mFaceMask.setFaceInfo(null);

		if (mCurStep >= mIDetection.mDetectionSteps.size()) {

			mProgressBar.setVisibility(View.VISIBLE);

			if (AppConfig.recordVideo || Util.APP_TYPE == 5) {
				if (mediaRecorderUtil != null) {
					mediaRecorderUtil.releaseMediaRecorder();
				}
			}

			new Thread(new DetectionCompleteRunnable(this)).start();
		} else {
			changeType(mIDetection.mDetectionSteps.get(mCurStep), 10);
		}
		return mCurStep >= mIDetection.mDetectionSteps.size() ? Detector.DetectionType.DONE
				: mIDetection.mDetectionSteps.get(mCurStep);
	}

	/**
	 * Resolves res as a string resource and stores both the text and the id in jsonObject before
	 * finishing; jsonObject must already exist from handleStart, or put throws a
	 * NullPointerException.
	 */
	final void handleResult(int res) {
		String message = getResources().getString(res);
		try {
			jsonObject.put("result", message);
			jsonObject.put("resultcode", res);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		finish();
	}

	/**
	 * Builds the FaceRecognition.do request. Only when both ClientName and IdNo are empty does it
	 * use the session cache's token and login name; if just one is empty, both are sent as given.
	 * The frame's cropped face image is encoded by ImageEncoder, and FaceRecognitionCallback
	 * handles the reply.
	 */
	final void sendRequest(DetectionFrame v) {

		JSONObject jo = new JSONObject();
		
		if (CommonUtil.isEmpty(ClientName)
				&& CommonUtil.isEmpty(IdNo)) {
			JsonUtil.put(jo, "ClientName", SessionManager.getCache().getToken());
			JsonUtil.put(jo, "IdNo", SessionManager.getCache().getLoginName());
		} else {
			JsonUtil.put(jo, "ClientName", ClientName);
			JsonUtil.put(jo, "IdNo", IdNo);
		}
		JsonUtil.put(jo, "ClientImg", ImageEncoder.encode(v.getCroppedFaceImageData()));
		
		new NetworkRequestTask(this, "FaceRecognition.do", jo,
				new FaceRecognitionCallback(this))
				.withDefaultLoading()
				.execute();
	}
	
	/**
	 * A TARGET of "result" triggers the pension audit and keeps this screen open. Any other value
	 * is opened by class name with an empty bundle, and this screen finishes.
	 */
	final void RealPersonSuccess(){
		// 活体鉴定
		if("result".equals(TARGET)){
			PensionAudit();
		}else{
			Bundle bundle =	new Bundle();
			ActivityNavigator.openActivityByNameWithBundle(this, TARGET, bundle);
			finish();
		}
	}

	private void PensionAudit() {
		JSONObject jo = new JSONObject();
		
		try {
			jo.put("IdNo", IdNo);
			// ClientName is sent under the key CifName; failures of put are only logged.
			jo.put("CifName", ClientName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new NetworkRequestTask(this, "PensionAudit.do", jo, new PensionAuditCallback(this))
				.withDefaultLoading().execute();		
	}

	@Override
	public void onFrameDetected(long detectedTime, DetectionFrame v) {
		FaceInfo faceInfo = v.getFaceInfo();
		if (faceInfo != null) {
			// Example: six frames in a row with quality above 40 bring faceSuccessTime to 6, which
			// passes the "> 5" check and calls handleStart. A frame at 40 or below resets the
			// count, and frames with no face leave it unchanged.
			if (faceInfo.faceQuality > 40) {
					faceSuccessTime++;
					if (faceSuccessTime > 5) {
						handleStart();
					}
			} else {
				faceSuccessTime = 0;
			}
		}
		// Runs for every frame, including frames without a face.
		handleNotPass(detectedTime);
		mFaceMask.setFaceInfo(v);
	}

	/**
	 * Only positive times post a NotPassRunnable, and posting through mainHandler puts the UI
	 * update on the main thread.
	 */
	public void handleNotPass(long time) {
		if (time > 0) {
			mainHandler.post(new NotPassRunnable(this, time));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Drops the pending countdown and NotPassRunnable posts so none run after the camera is
		// closed.
		mainHandler.removeCallbacksAndMessages(null);
		if (AppConfig.recordVideo || Util.APP_TYPE == 5) {
			if (mediaRecorderUtil != null) {
				mediaRecorderUtil.releaseMediaRecorder();
			}
		}

		mICamera.closeCamera();
		mCamera = null;
		mIMediaPlayer.close();
		// Leaving the screen always ends it, so a check cannot be resumed.
		finish();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check covers a teardown that happens before initData created the detector.
		if (mDetector != null) {
			mDetector.release();
		}
		mDialogUtil.onDestroy();
		mIDetection.onDestroy();

	}
}
