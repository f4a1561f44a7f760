/*
 * Posts a refund request for the record at the clicked view's tag index. A logged-in session uses
 * WHTAcctReturn.do with RefundCallback. Otherwise the same four fields go to
 * PublicWHTAcctReturn.do with PublicRefundCallback. On success, both callbacks remove that index
 * from the shared list.
 */
package com.melvitix.whsmzx.wht;

import android.view.View;

import com.melvitix.whsmzx.http.NetworkRequestTask;
import com.melvitix.whsmzx.session.SessionManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class RefundClickListener implements View.OnClickListener
{
  final WhtDetailActivity owner;
  private final List records;

  RefundClickListener(WhtDetailActivity activity, List records)
  {
    this.owner = activity;
    this.records = records;
  }

  @Override
  public void onClick(View view)
  {
    // The tag index selects the record here and is also the index the callbacks remove, so it must
    // stay valid until the reply arrives.
    this.owner.selectedPosition = ((Integer)view.getTag()).intValue();
    RechargeRecord record = (RechargeRecord)this.records.get(this.owner.selectedPosition);
    JSONObject params = new JSONObject();
    // Login state only chooses the endpoint and the callback. The request body is the same in both
    // branches.
    if (SessionManager.isLoggedIn())
    {
      try
      {
        params.put("WhtCardNo", record.getCardNo());
        params.put("pUid", this.owner.uid);
        params.put("WhtRechargeId", record.getOrderNo());
        // tokenName is the token stored by TokenCallback, sent back as _tokenName.
        params.put("_tokenName", this.owner.tokenName);
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
      new NetworkRequestTask(this.owner, "WHTAcctReturn.do", params, 1, new RefundCallback(this, this.records)).withLoadingMessage("请稍候...").execute();
    }
    else
    {
      try
      {
        params.put("WhtCardNo", record.getCardNo());
        params.put("pUid", this.owner.uid);
        params.put("WhtRechargeId", record.getOrderNo());
        params.put("_tokenName", this.owner.tokenName);
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
      // The public endpoint gets the same card number, user id, order number and token as the
      // logged-in request.
      new NetworkRequestTask(this.owner, "PublicWHTAcctReturn.do", params, 1, new PublicRefundCallback(this, this.records)).withLoadingMessage("请稍候...").execute();
    }
  }
}
