/*
 * Sends a refund request for one row of the record list adapter. A logged-in session posts to
 * WHTAcctReturn.do with AdapterRefundCallback. Otherwise the same four fields go to
 * PublicWHTAcctReturn.do with AdapterPublicRefundCallback. Both callbacks request a new token on
 * every outcome, and on success they remove the row at selectedPosition.
 */
package com.melvitix.whsmzx.wht;

import android.view.View;

import com.melvitix.whsmzx.http.NetworkRequestTask;
import com.melvitix.whsmzx.session.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

class AdapterRefundClickListener implements View.OnClickListener
{
  final WhtDetailActivity.RecordListAdapter owner;
  private final int position;

  AdapterRefundClickListener(WhtDetailActivity.RecordListAdapter adapter, int position)
  {
    this.owner = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View view)
  {
    // The removal index comes from the view tag, while the record sent is the one at the
    // constructor's position.
    this.owner.activity.selectedPosition = ((Integer)view.getTag()).intValue();
    RechargeRecord record = this.owner.activity.records.get(this.position);
    JSONObject params = new JSONObject();
    // Login state only decides the endpoint and the callback. The request body is built the same
    // way in both branches.
    if (SessionManager.isLoggedIn())
    {
      try
      {
        params.put("WhtCardNo", record.getCardNo());
        params.put("pUid", this.owner.activity.uid);
        params.put("WhtRechargeId", record.getOrderNo());
        // tokenName is the latest token stored by TokenCallback.
        params.put("_tokenName", this.owner.activity.tokenName);
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
      new NetworkRequestTask(this.owner.activity, "WHTAcctReturn.do", params, 1, new AdapterRefundCallback(this)).withLoadingMessage("请稍候...").execute();
    }
    else
    {
      try
      {
        params.put("WhtCardNo", record.getCardNo());
        params.put("pUid", this.owner.activity.uid);
        params.put("WhtRechargeId", record.getOrderNo());
        params.put("_tokenName", this.owner.activity.tokenName);
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
      // Used when no user is logged in. It carries the same card number, user id, order number and
      // token as the logged-in request.
      new NetworkRequestTask(this.owner.activity, "PublicWHTAcctReturn.do", params, 1, new AdapterPublicRefundCallback(this)).withLoadingMessage("请稍候...").execute();
    }
  }
}
