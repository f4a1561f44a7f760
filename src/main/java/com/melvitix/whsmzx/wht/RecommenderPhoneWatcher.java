/*
 * Watches the recommender phone input and acts only after each edit. A text of exactly 11
 * characters triggers a ListUsersByMobile.do lookup, and ReferrerCheckCallback handles the reply.
 * Any other length hides recommenderLayout.
 */
package com.melvitix.whsmzx.wht;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.http.NetworkRequestTask;

import org.json.JSONObject;

class RecommenderPhoneWatcher implements TextWatcher {
		final WhtPay pay;
		
		RecommenderPhoneWatcher(WhtPay whtPay) {
			this.pay = whtPay ;
		}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable editable) {
			String text= editable.toString();
			if(text!=null){
				// The 6-length branch and the default both hide the layout, so only length 11
				// behaves differently. For example, typing the eleventh digit sends one lookup,
				// and typing a twelfth hides the layout again.
				if (text.length()== 6){
					pay.recommenderLayout.setVisibility(View.GONE);
				} else if (text.length() == 11) {
					JSONObject request = new JSONObject();
					// The number is read from recommenderPhoneInput, not from the editable passed
					// in.
					JsonUtil.put(request, "RecommenderMobilePhone", pay.recommenderPhoneInput.getText().toString());
					new NetworkRequestTask (pay, "ListUsersByMobile.do", request, 1, new ReferrerCheckCallback(this)).withLoadingMessage("请稍候...").execute();
				} else {
					pay.recommenderLayout.setVisibility(View.GONE);
				}
			}
		}
	}
