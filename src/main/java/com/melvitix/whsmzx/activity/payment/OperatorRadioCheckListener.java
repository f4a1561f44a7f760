/*
 * Keeps PhonePayActivity's carrier choice in step with operatorRadioGroup. On each change it
 * re-enables all three carrier labels, then disables the label that matches the checked button and
 * sets payChannelType to 1, 2 or 3.
 */
package com.melvitix.whsmzx.activity.payment;

import android.widget.RadioGroup;

import com.melvitix.whsmzx.R;

class OperatorRadioCheckListener implements RadioGroup.OnCheckedChangeListener {
		
		final PhonePayActivity activity;
		
		OperatorRadioCheckListener(PhonePayActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Enabling all three labels first clears the previous choice's disabled label. An id
			// outside the three cases leaves every label enabled and payChannelType unchanged.
			this.activity.ctTv.setEnabled(true);
            this.activity.unicomTv.setEnabled(true);
            this.activity.mobileTv.setEnabled(true);
            switch (checkedId) {
                case R.id.yidong_rb:
                    this.activity.mobileTv.setEnabled(false);
                    this.activity.payChannelType = 1;
                    break;
                case R.id.liantong_rb:
                    this.activity.unicomTv.setEnabled(false);
                    this.activity.payChannelType = 2;
                    break;
                case R.id.dianxin_rb:
                    this.activity.ctTv.setEnabled(false);
                    this.activity.payChannelType = 3;
                    break;
            }
		}

	}
