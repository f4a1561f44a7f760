/*
 * Handles broadcasts whose "action" extra is 10001. It decodes the payload bytes, decrypts them
 * with the stored DeviceToken, and opens CentreMsgActivity. The route depends on the SecretFlag
 * saved for the user parsed from the decrypted text. If decryption yields null, the raw text is
 * shown instead.
 */
package com.melvitix.whsmzx.push;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melvitix.whsmzx.common.AppConfig;
import com.melvitix.whsmzx.common.CryptoUtils;
import com.melvitix.whsmzx.push.rely.CentreMsgActivity;
import com.melvitix.whsmzx.util.ActivityManager;
import com.melvitix.whsmzx.util.ActivityNavigator;
import com.melvitix.whsmzx.util.CommonUtil;
import com.melvitix.whsmzx.util.PrefUtil;

import java.util.List;

public class IgexinBroadcastReceiver extends BroadcastReceiver {
	
	/**
	 * Holds the intent being launched; each branch assigns a fresh one before using it.
	 */
	private Intent centreIntent;

	@Override
	public void onReceive(final Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// Any other action value is ignored.
		switch (bundle.getInt("action")) {
		case 10001:
			byte[] payload = bundle.getByteArray("payload");
			if (payload != null) {
				// Uses the platform default charset, which is UTF-8 on Android.
				String data = new String(payload);
				 if (!CommonUtil.isEmpty(data)) {
					 try {
						 String Token = PrefUtil.getString(context, "DeviceToken", null);
						 String decrypted = CryptoUtils.decrypt(Token, data);
						 // A null result means the text could not be decrypted, so the else branch
						 // shows the raw payload without a CifNo.
						 if (decrypted != null) {
							 // decrypted text: "AP" prefix, fields separated by "|", the second field is the CifNo
							 String userData = decrypted.split("AP")[1];
							 // For example, "AP1|C123|x" splits into "" and "1|C123|x", then into
							 // 1, C123 and x, so userInfo[1] is C123.
							 String[] userInfo = userData.split("\\|");
							 // The preference key is the CifNo followed by "SecretFlag". The ""
							 // default sends a user with no stored flag to the second branch.
							 String secretFlag = PrefUtil.getString(context, userInfo[1] + "SecretFlag", "");
							 if (secretFlag.equals("0")) {
								AppConfig.msgScope = "All";
								centreIntent = new Intent(context, CentreMsgActivity.class);
								centreIntent.putExtra("content", decrypted);
								centreIntent.putExtra("CifNo", userInfo[1]);
								// NEW_TASK is needed because a receiver's Context is not an
								// Activity.
								centreIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(centreIntent);
							} else {
								AppConfig.msgScope = "All";
								// 广播的 Context 不是 Activity：由本应用最上层的界面打开（无界面时不打开）
								List<Activity> activities = ActivityManager.getInstance().getActivities();
								// This route passes the original broadcast extras, not the
								// decrypted text or the CifNo.
								ActivityNavigator.openGuardedActivityWithBundle(activities.get(activities.size() - 1), CentreMsgActivity.class, bundle);
							}
						} else {
							centreIntent = new Intent(context, CentreMsgActivity.class);
							centreIntent.putExtra("content", data);
							centreIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(centreIntent);
						}
					 } catch (Exception e) {
						 // Any failure, such as bad decryption, a short split result or an empty
						 // activity list, is only printed, and nothing opens.
						 e.printStackTrace();
					 }
				 } else {
					// An empty decoded payload still opens the message screen, but with no content
					// extra.
					Intent msgIntent = new Intent(context, CentreMsgActivity.class);
					msgIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(msgIntent);
				}
			}
			break;
			default:
				break;
		}
	}
}
