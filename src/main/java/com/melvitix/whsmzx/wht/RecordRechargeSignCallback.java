/*
 * Receives the WHTGetSign.do reply for RechargeClickListener and starts the recharge on
 * WhtDetailActivity.
 */
package com.melvitix.whsmzx.wht;

import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.http.ResponseCallback;

import org.json.JSONObject;

class RecordRechargeSignCallback implements ResponseCallback
{
  final RechargeClickListener owner;

  RecordRechargeSignCallback(RechargeClickListener listener)
  {
    this.owner = listener;
  }

  /**
   * A failed sign request is ignored, so no recharge starts.
   */
  @Override
  public void onFailure(String code, String message)
  {
  }

  @Override
  public void onSuccess(JSONObject response)
  {
    // All arguments come from the reply, not from selectedRecord, so the recharge uses the
    // server's values.
    String signature = JsonUtil.getString(response, "signature");
    String cardNo = JsonUtil.getString(response, "WhtCardNo");
    String uid = JsonUtil.getString(response, "pUid");
    String amount = JsonUtil.getString(response, "Amount");

    String orderNo = JsonUtil.getString(response, "RechargeOrderNo");
    this.owner.owner.recharge(this.owner.owner, cardNo, amount, orderNo, uid, signature);
  }
}
