/*
 * Handles the reply to the account-return request sent when the user is not logged in. Either
 * outcome calls requestToken(0). Success also closes an open fail dialog and shows the cancel
 * dialog, exactly as AccountReturnCallback does.
 */
package com.melvitix.whsmzx.wht;

import com.melvitix.whsmzx.http.ResponseCallback;

import org.json.JSONObject;

class PublicAccountReturnCallback implements ResponseCallback {
				final AccountReturnListener owner;
				
				PublicAccountReturnCallback(AccountReturnListener accountReturnListener) {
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
