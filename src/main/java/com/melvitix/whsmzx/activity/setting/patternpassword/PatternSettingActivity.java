/*
 * Shows a switch that turns the gesture-pattern lock on or off and keeps it in step with the
 * stored flag and the server. When the stored flag says on, setup confirms it with the server
 * through PatternFlagCallback; otherwise the switch is shown off. Toggles go through
 * PatternSwitchListener, which either starts pattern creation or asks before calling closePattern.
 * handleNextSwitchEvent, shared with that listener and the callbacks, decides whether a single
 * switch event is acted on or skipped.
 */
package com.melvitix.whsmzx.activity.setting.patternpassword;

import android.content.Intent;
import android.os.Bundle;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.base.BaseActivity;
import com.melvitix.whsmzx.base.TitleBarHelper;
import com.melvitix.whsmzx.common.AppConfig;
import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.http.NetworkRequestTask;
import com.melvitix.whsmzx.util.CommonUtil;
import com.melvitix.whsmzx.util.DeviceInfo;
import com.melvitix.whsmzx.util.PrefUtil;
import com.melvitix.whsmzx.widget.MySlipSwitch;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手势密码开关
 */
public class PatternSettingActivity extends BaseActivity {

	@Override
	protected void setCurrentView() {
		setContentView(R.layout.activity_pattern_setting);

		setTitleBar(TitleBarHelper.STYLE_BACK,
				R.string.lockscreen_access_pattern_setting);
		
		// Views must be found before the listener is bound and the flag is loaded, because both of
		// those steps use switchView.
		findViews();

		bindSwitchListener();

		loadPatternFlag();
	}

	MySlipSwitch switchView;
	Bundle extras;
	private String patternFlag;
	/**
	 * When this is false, PatternSwitchListener skips the next switch event and sets the flag back
	 * to true.
	 */
	boolean handleNextSwitchEvent = false;
	MySlipSwitch.OnSwitchListener switchListener = new PatternSwitchListener(this);

	private void bindSwitchListener() {
		switchView.setOnSwitchListener(switchListener);
	}

	private void findViews() {
		switchView = (MySlipSwitch) findViewById(R.id.Switch_trans);
	}

	private void loadPatternFlag() {
		// The "from" marker added here travels with these extras to the pattern creation screen
		// that PatternSwitchListener starts.
		extras = getIntent().getExtras();
		patternFlag = PrefUtil.getString(this, "patternFlag", "1");//1：关闭，0：启用
		extras.putString("from", "PatternSettingActivity");
		
		refreshSwitchState();
	}

	private void refreshSwitchState() {
		if (PrefUtil.getString(this, "patternFlag", "1").equals("0")) {
			JSONObject reqObj = new JSONObject();
			String userId = PrefUtil.getString(this, "LoginId", "");
			DeviceInfo deviceinfo = new DeviceInfo(this);
			JsonUtil.put(reqObj, "from", "1");
			JsonUtil.put(reqObj, "LoginId", userId);
			JsonUtil.put(reqObj, "Type", "HTTP.ANDROID");
			JsonUtil.put(reqObj, "NopwdLoginType", "C");
			JsonUtil.put(reqObj, "LoginType", "B");
			JsonUtil.put(reqObj, "deviceToken", CommonUtil.nullToEmpty(deviceinfo.getDeviceId()));
			// Only this branch contacts the server, and PatternFlagCallback applies the reply to
			// the switch later.
			new NetworkRequestTask(this, "nloginPre.do", reqObj, new PatternFlagCallback(this)).withDefaultLoading()
					.execute();
		} else {
			// Because the global flag has just been set to false, the inner test always takes its
			// last branch: the switch is off and the next toggle is handled.
			AppConfig.patternLockEnabled = false;
			if (AppConfig.patternLockEnabled) {
				if (patternFlag.equals("0")) {
					switchView.setChecked(true);
				} else {
					switchView.setChecked(false);
					handleNextSwitchEvent = true;
				}
			} else {
				switchView.setChecked(false);
				handleNextSwitchEvent = true;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent result) {
		// 200 is the request code PatternSwitchListener uses to start pattern creation.
		if (requestCode == 200) {
			patternFlag = PrefUtil.getString(this, "patternFlag", "1");

			// When the stored flag and the switch disagree, for example flag "0" with the switch
			// off, the next switch event is skipped once.
			if (patternFlag.equals("0") != switchView.isChecked()) {
				handleNextSwitchEvent = false;
			}

			boolean isChecked;
			if (patternFlag.equals("0")) {
				isChecked = true;
			} else {
				isChecked = false;
			}
			switchView.setChecked(isChecked);
		}
		// This runs for every request code, so the switch is re-synced with the stored flag and,
		// when the flag says on, with the server.
		refreshSwitchState();

		super.onActivityResult(requestCode, resultCode, result);
	}

	final void closePattern() {
		JSONObject reqObj = new JSONObject();
		try {
			reqObj.put("LoginId", PrefUtil.getString(this, "LoginId", ""));
			reqObj.put("Type", "HTTP.ANDROID");
			reqObj.put("LoginType", "B");
			reqObj.put("patternFlag", "1");
			reqObj.put("NopwdLoginType", "C");
			DeviceInfo deviceinfo = new DeviceInfo(this);
			reqObj.put("deviceToken", CommonUtil.nullToEmpty(deviceinfo.getDeviceId()));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		new NetworkRequestTask(this, "patternMng.do", reqObj, new PatternDisableCallback(this)).withDefaultLoading()
				.execute();
	}

}
