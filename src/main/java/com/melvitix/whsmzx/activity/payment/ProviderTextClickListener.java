/*
 * Makes each carrier label in PhonePayActivity act as a tap target for its radio button. Checking
 * the button fires OperatorRadioCheckListener, which updates payChannelType and the labels.
 */
package com.melvitix.whsmzx.activity.payment;

import android.view.View;

import com.melvitix.whsmzx.R;

class ProviderTextClickListener implements View.OnClickListener {
	
	final PhonePayActivity activity;
	
	ProviderTextClickListener(PhonePayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Any other view id does nothing.
		switch (v.getId()) {
            case R.id.yidong_tv:
                this.activity.mobileRb.setChecked(true);
                break;
            case R.id.liantong_tv:
                this.activity.unicomRb.setChecked(true);
                break;
            case R.id.dianxin_tv:
                this.activity.ctRb.setChecked(true);
                break;
        }
	}

}
