package com.melvitix.whsmzx.wht;

import android.view.View;

import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.http.ResponseCallback;
import com.melvitix.whsmzx.util.CommonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the referrer phone lookup for the pay screen, reading and writing its fields through
 * owner.pay.
 */
class ReferrerCheckCallback implements ResponseCallback
{
        final RecommenderPhoneWatcher owner;

        ReferrerCheckCallback(RecommenderPhoneWatcher watcher)
        {
          this.owner = watcher;
        }

      @Override
      public void onFailure(String code, String message)
      {
        // On failure, hides the referrer choices, clears the phone and focuses it for re-entry.
        this.owner.pay.recommenderLayout.setVisibility(View.GONE);

        this.owner.pay.recommenderPhoneInput.setText("");
        this.owner.pay.recommenderPhoneInput.requestFocus();
      }

      @Override
      public void onSuccess(JSONObject response)
      {
        // The flag is stored before the list is checked, so it reflects the latest lookup on every
        // branch.
        this.owner.pay.recommenderFlag = JsonUtil.getString(response, "IsMore");

        JSONArray list = JsonUtil.getJSONArray(response, "List");
        // "1" means the phone number is already used by too many users
        if (this.owner.pay.recommenderFlag.equals("1"))
        {

          this.owner.pay.recommenderPhoneInput.setText("");
          this.owner.pay.recommenderLayout.setVisibility(View.GONE);
          CommonUtil.showToast(this.owner.pay, "该手机号被超过10个用户注册过，请输入其他手机号");
        }
        else if (list.length() != 0)
        {

          // Both arrays share indexes: labels holds names and recommenderPhones the matching
          // CifSeq values.
          this.owner.pay.recommenderLayout.setVisibility(View.VISIBLE);
          this.owner.pay.labels = new String[list.length()];
          this.owner.pay.recommenderPhones = new String[list.length()];
          for (int i = 0; i < list.length(); i++) {
            try
            {
              JSONObject item = (JSONObject)list.get(i);
              String cifSeq = JsonUtil.getString(item, "CifSeq");
              String cifName = JsonUtil.getString(item, "CifName");
              this.owner.pay.labels[i] = cifName;
              this.owner.pay.recommenderPhones[i] = cifSeq;
            }
            catch (JSONException e)
            {
              e.printStackTrace();
            }
          }
          // The first name is shown by default and is the pick until the picker confirms another;
          // a click opens the picker over labels.
          this.owner.pay.recommenderIndex = 0;
          this.owner.pay.tjNameText.setText(this.owner.pay.labels[0]);
          this.owner.pay.tjNameText.setOnClickListener(new ReferrerSelectClickListener(this));

        }
        else
        {
          this.owner.pay.recommenderPhoneInput.setText("");
          this.owner.pay.recommenderLayout.setVisibility(View.GONE);
          CommonUtil.showToast(this.owner.pay, "您输入的推荐人手机号未注册网银，请输入其他手机号");
        }
      }


}
