/*
 * Maps a numeric menu index to the screen it opens. Each listed index fills one shared Bundle with
 * an app_flag int, an AgentType string, or a title and url, and then calls one of the
 * ActivityNavigator helpers. The helpers differ by name (plain, bind-flag, open-flag, guarded),
 * and each case picks one of them. Any index without a case, 6 included, goes to the default
 * branch. That branch opens WebViewActivity with the title and url taken from menuItem. Index 18
 * opens nothing and only shows a toast.
 */
package com.melvitix.whsmzx.menu;

import android.app.Activity;
import android.os.Bundle;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.activity.common.MoreRecommendActivity;
import com.melvitix.whsmzx.activity.main.ToOtherAppActivity;
import com.melvitix.whsmzx.activity.main.WebViewActivity;
import com.melvitix.whsmzx.activity.payment.PaymentCostActivity;
import com.melvitix.whsmzx.activity.payment.PaymentCostNumTVActivity;
import com.melvitix.whsmzx.activity.payment.PaymentCostRoadActivity;
import com.melvitix.whsmzx.activity.payment.PhonePayActivity;
import com.melvitix.whsmzx.activity.personal.MyWalletActivity;
import com.melvitix.whsmzx.activity.personal.OldMoneyApplyActivity;
import com.melvitix.whsmzx.bean.MenuItem;
import com.melvitix.whsmzx.nfc.NFCStart;
import com.melvitix.whsmzx.util.ActivityNavigator;
import com.melvitix.whsmzx.util.CommonUtil;

public class MenuNavigator extends BaseMenu {


	/**
	 * menuItem is read only in the default branch, so the listed indexes never touch it.
	 */
	public static void openMenuItem(Activity activity, int nativeIndex, MenuItem menuItem) {
		// Cases that add nothing to the bundle, such as 19 and 25, pass it on empty.
		Bundle bundle = new Bundle();
		switch (nativeIndex) {

		// Opens the screen without any bundle.
		case 1: // 存量公积金提取
			ActivityNavigator.openBindFlagActivity(activity, OldMoneyApplyActivity.class);
			break;

		case 2:
			bundle.putInt("app_flag", 4);
			ActivityNavigator.openBindFlagActivityWithBundle(activity, ToOtherAppActivity.class, bundle);
			break;

		// These three indexes fall through to the same app_flag value of 3.
		case 3:
		case 23:
		case 24:
			bundle.putInt("app_flag", 3);
			ActivityNavigator.openBindFlagActivityWithBundle(activity, ToOtherAppActivity.class, bundle);
			break;

		// The title comes from a string resource and the url is fixed; both are passed as extras
		// to WebViewActivity.
		case 4: // 机动车检测中心
			bundle.putString("title", activity.getString(R.string.car_check_office));
			bundle.putString("url", "http://www.whjg.gov.cn:8087/wscg/page/wx/welcome.jsp");
			ActivityNavigator.openActivityWithBundle(activity, WebViewActivity.class, bundle);
			break;

		// Uses the plain open helper rather than the bind-flag one, like indexes 14 and 16.
		case 5:
			bundle.putInt("app_flag", 6);
			ActivityNavigator.openActivityWithBundle(activity, ToOtherAppActivity.class, bundle);
			break;
		// openWebPage takes the title and url as arguments instead of a bundle.
		case 7: {	// 政务通
			ActivityNavigator.openWebPage(activity, activity.getString(R.string.govermen_all),
					"http://www.wh.gov.cn/sjydd/wx/");
		}
		break;
		case 8:	{ // 办事指南
			ActivityNavigator.openWebPage(activity, activity.getString(R.string.do_thing_guide),
					"http://www.whhome.gov.cn/sgo/egs/site/cga/project/showAllFwdxDeptList!showAllFwdxDeptList.action?fwdx=0");
		}
		break;

		case 9: // 手机充值
			ActivityNavigator.openBindFlagActivity(activity, PhonePayActivity.class);
			break;
		// Indexes 10, 11, 20 and 21 all open PaymentCostActivity and differ only in the AgentType
		// string.
		case 10:
			bundle.putString("AgentType", "12");
			ActivityNavigator.openBindFlagActivityWithBundle(activity, PaymentCostActivity.class, bundle);
			break;
		case 11:
			bundle.putString("AgentType", "13");
			ActivityNavigator.openBindFlagActivityWithBundle(activity, PaymentCostActivity.class, bundle);
			break;
		// Opens its own activity class, unlike the other AgentType cases.
		case 12: // 数字电视费
			bundle.putString("AgentType", "06");
			ActivityNavigator.openBindFlagActivityWithBundle(activity, PaymentCostNumTVActivity.class, bundle);
			break;
		case 13:
			bundle.putInt("app_flag", 1);
			ActivityNavigator.openBindFlagActivityWithBundle(activity, ToOtherAppActivity.class, bundle);
			break;
		case 14:
			bundle.putInt("app_flag", 2);
			ActivityNavigator.openActivityWithBundle(activity, ToOtherAppActivity.class, bundle);
			break;
		case 15: { // 企业窗
			bundle.putString("title", activity.getString(R.string.qyd_str));
			bundle.putString("url", "http://m.dongqil.com.cn");
			ActivityNavigator.openActivityWithBundle(activity, WebViewActivity.class, bundle);
		}
		break;
		case 16:
			bundle.putInt("app_flag", 5);
			ActivityNavigator.openActivityWithBundle(activity, ToOtherAppActivity.class, bundle);
			break;
		// This is the only case that uses the guarded helper.
		case 17: // 挂号网

			bundle.putString("title", activity.getString(R.string.ghw_str));
			bundle.putString("url", "https://www.quyiyuan.com/third/?client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET&phoneNumber=");
			ActivityNavigator.openGuardedActivityWithBundle(activity, WebViewActivity.class, bundle);
			break;
		// Shows a toast and does not navigate.
		case 18:
			CommonUtil.showToast(activity, "敬请期待");
			break;
		// This is the only case that uses the open-flag helper, and it passes an empty bundle.
		case 19:
			ActivityNavigator.openOpenFlagActivityWithBundle(activity, MyWalletActivity.class, bundle);
			break;
		case 20:
			bundle.putString("AgentType", "04");
			ActivityNavigator.openBindFlagActivityWithBundle(activity, PaymentCostActivity.class, bundle);
			break;
		case 21:
			bundle.putString("AgentType", "03");
			ActivityNavigator.openBindFlagActivityWithBundle(activity, PaymentCostActivity.class, bundle);
			break;
		case 22: // 路桥缴费
			bundle.putString("AgentType", "09");
			ActivityNavigator.openBindFlagActivityWithBundle(activity, PaymentCostRoadActivity.class, bundle);
			break;
		case 25: // nfc读卡
			ActivityNavigator.openBindFlagActivityWithBundle(activity, NFCStart.class, bundle);
			break;
		// Opens the screen with no bundle and no flag check.
		case 26: // 推荐APP
			ActivityNavigator.openActivity(activity, MoreRecommendActivity.class);
			break;
		case 27:

			 bundle.putInt("app_flag", 11);
             ActivityNavigator.openBindFlagActivityWithBundle(activity, ToOtherAppActivity.class, bundle);

			break;
		// Indexes with no case, such as 6 or any value above 27, open a web view built from the
		// menu item, so a null menuItem fails here.
		default: {
			bundle.putString("title", menuItem.getTitle());
			bundle.putString("url", menuItem.getUrl());
			ActivityNavigator.openActivityWithBundle(activity, WebViewActivity.class, bundle);
		}
		break;
		}
	}
}
