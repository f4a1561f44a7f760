/*
 * Launch screen that runs startup in stages driven by messages to its SplashHandler. onCreate
 * either finishes at once when DeviceChecker says to exit, or shows the loading animation and
 * starts the update check. The update callback or the handler later calls initData, which runs
 * MenuInitTask on a new thread, and MSG_GO_NEXT finally opens the next screen. The handler,
 * loading layout and initData are package-visible so these collaborators can reach them.
 */
package com.melvitix.whsmzx.activity.splash;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.util.DeviceChecker;
import com.melvitix.whsmzx.util.PrefUtil;
import com.melvitix.whsmzx.util.CommonUtil;
import com.melvitix.whsmzx.util.update.UpdateChecker;

public class SplashActivity extends Activity {
	public static final int MSG_UPDATE_START = 1001;
	public static final int MSG_UPDATE_DONE = 1002;
	public static final int MSG_VERSION_LATEST = 1003;
	public static final int MSG_HIDE_LOADING = 1004;
	public static final int MSG_DATA_READY = 1005;
	public static final int MSG_GO_NEXT = 1006;

	LinearLayout loadingLayout;
	private ImageView loadingIcon;
	private TextView loadingText;
	private ImageView backgroundView;
	private Animation loadingAnimation;
	/**
	 * Created while the activity is constructed on the main thread, so messages posted from worker
	 * threads are handled on the main thread.
	 */
	Handler handler = new SplashHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		CommonUtil.setupWindow(this, true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		if (DeviceChecker.shouldExit(this)) {
			finish();
		} else {
            /* 检查更新、初始化数据和显示界面 */
			init();
		}
	}

	/**
	 * 检查更新、初始化数据和显示界面
	 */
	public void init() {
		backgroundView = (ImageView) findViewById(R.id.iv_bg);
		CommonUtil.loadImage(this, R.drawable.homepage, backgroundView);
		loadingIcon = (ImageView) findViewById(R.id.iv_loading);
		loadingText = (TextView) findViewById(R.id.tv_loading);
		loadingLayout = (LinearLayout) findViewById(R.id.ll_loading);
		loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.loading_animation);
		loadingIcon.startAnimation(loadingAnimation);
		checkUpdate();
		PrefUtil.putBoolean(this, "showImgToken", false);
	}

	/**
	 * 检查更新
	 */
	private void checkUpdate() {
		new UpdateChecker(this, new DataLoadCallback(this), handler).check();
	}

	/**
	 * 初始化数据
	 */
	final void initData() {
		// Runs on the main thread because it touches a view; only the menu work is moved to the
		// new thread.
		loadingText.setText("正在初始化数据...");
		new Thread(new MenuInitTask(this)).start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Consuming BACK by returning true keeps the user from leaving the splash screen while
			// startup is still running.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Releases the background image loaded in init before the activity is torn down.
		CommonUtil.recycleImageView(backgroundView);
		super.onDestroy();
	}
}
