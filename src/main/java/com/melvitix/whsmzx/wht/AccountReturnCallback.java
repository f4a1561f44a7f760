/*
 * Handles the reply to the account-return request sent by AccountReturnListener when the user is
 * logged in. Either outcome calls requestToken(0) on the shared WhtPay. On success it also closes
 * the fail dialog if it is showing, then shows the cancel dialog.
 */
package com.melvitix.whsmzx.wht;

import com.melvitix.whsmzx.http.ResponseCallback;

import org.json.JSONObject;

class AccountReturnCallback implements ResponseCallback {
				final AccountReturnListener owner;
				
				AccountReturnCallback(AccountReturnListener accountReturnListener) {
					this.owner = accountReturnListener;
				}
				
				@Override
				public void onSuccess(JSONObject result) {
					owner.pay.requestToken(0);
					if(owner.pay.failDialog!=null&&owner.pay.failDialog.isShowing()){
						owner.pay.failDialog.dismiss();
					}
					owner.pay.showCancelDialog();
				}

				@Override
				public void onFailure(String responseCodeString,
						String responseMsg) {
					owner.pay.requestToken(0);
				}
			}
