/*
 * Handles taps on the result page's shortcut entries: it finishes the activities tracked by
 * ActivityManager, opens the screen mapped to the tapped id, then finishes the host result page.
 * Three of the six entries lead to MainActivity; the NFC and road-payment entries go through the
 * bind-flag opener, the road one with a bundle, and the pension entry opens OldMoneyApplyActivity.
 */
package com.melvitix.whsmzx.activity.result;

import android.os.Bundle;
import android.view.View;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.activity.main.MainActivity;
import com.melvitix.whsmzx.activity.payment.PaymentCostRoadActivity;
import com.melvitix.whsmzx.activity.personal.OldMoneyApplyActivity;
import com.melvitix.whsmzx.nfc.NFCStart;
import com.melvitix.whsmzx.util.ActivityManager;
import com.melvitix.whsmzx.util.ActivityNavigator;

class ResultEntryClickListener implements View.OnClickListener {
    final ResultEntryBinder binder;

    ResultEntryClickListener(ResultEntryBinder binder) {
        this.binder = binder;
    }

    @Override
    public void onClick(View v) {
        // Runs before the switch for every tap, so even an unmatched id still finishes the tracked
        // activities and the host, with nothing new opened.
        ActivityManager.getInstance().finishAll();
        switch (v.getId()) {
            case R.id.gjj_balance_ll:
                ActivityNavigator.openActivity(binder.hostActivity, MainActivity.class);
                break;
            case R.id.wht_ll:
                ActivityNavigator.openBindFlagActivity(binder.hostActivity, NFCStart.class);
                break;
            case R.id.ylj_balance_ll:
                ActivityNavigator.openActivity(binder.hostActivity, MainActivity.class);
                break;
            case R.id.road_pay_ll:
                Bundle bundle = new Bundle();
                bundle.putString("AgentType", "09");//agenttype标志业务类型，高速缴费传09
                ActivityNavigator.openBindFlagActivityWithBundle(binder.hostActivity, PaymentCostRoadActivity.class, bundle);
                break;
            case R.id.medicine_ll:
                ActivityNavigator.openActivity(binder.hostActivity, MainActivity.class);
                break;
            case R.id.pension_check_year_ll:
                ActivityNavigator.openActivity(binder.hostActivity, OldMoneyApplyActivity.class);
                break;
            default:
                break;
        }
        // The host finishes after the open call, so the new screen is started from a context that
        // is still alive.
        binder.hostActivity.finish();
    }
}
