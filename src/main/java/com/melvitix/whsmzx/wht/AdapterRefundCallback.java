/*
 * Handles the reply to a logged-in refund request sent by AdapterRefundClickListener.
 */
package com.melvitix.whsmzx.wht;

import com.melvitix.whsmzx.http.ResponseCallback;

import org.json.JSONObject;

class AdapterRefundCallback implements ResponseCallback
{
  final AdapterRefundClickListener owner;

  AdapterRefundCallback(AdapterRefundClickListener listener)
  {
    this.owner = listener;
  }

  @Override
  public void onFailure(String code, String message)
  {
    // A new token is requested whether the refund fails or succeeds.
    this.owner.owner.activity.requestToken();
  }

  @Override
  public void onSuccess(JSONObject response)
  {
    this.owner.owner.activity.requestToken();
    // The row at selectedPosition is removed and expandAdapter is refreshed before the success
    // message appears.
    this.owner.owner.activity.records.remove(this.owner.owner.activity.selectedPosition);
    this.owner.owner.activity.expandAdapter.notifyDataSetChanged();
    this.owner.owner.activity.showRefundSuccess();
  }
}
