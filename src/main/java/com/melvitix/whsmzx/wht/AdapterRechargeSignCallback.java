/*
 * Receives the WHTGetSign.do reply and starts the card recharge with the signature it carries.
 */
package com.melvitix.whsmzx.wht;

import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.http.ResponseCallback;

import org.json.JSONObject;

class AdapterRechargeSignCallback implements ResponseCallback
{
  final AdapterRechargeClickListener owner;

  AdapterRechargeSignCallback(AdapterRechargeClickListener listener)
  {
    this.owner = listener;
  }

  /**
   * A failed sign request is ignored, so no recharge starts and no message is shown here.
   */
  @Override
  public void onFailure(String code, String message)
  {
  }

  @Override
  public void onSuccess(JSONObject response)
  {
    // All recharge arguments are read back from the reply rather than from the record, so the
    // recharge uses the values the server returned.
    String signature = JsonUtil.getString(response, "signature");
    String cardNo = JsonUtil.getString(response, "WhtCardNo");
    String uid = JsonUtil.getString(response, "pUid");
    String amount = JsonUtil.getString(response, "Amount");

    String orderNo = JsonUtil.getString(response, "RechargeOrderNo");
    this.owner.owner.activity.recharge(this.owner.owner.activity, cardNo, amount, orderNo, uid, signature);
  }
}
