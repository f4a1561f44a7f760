/*
 * Handles the reply to a refund request that AdapterRefundClickListener sends for a user who is
 * not logged in.
 */
package com.melvitix.whsmzx.wht;

import com.melvitix.whsmzx.http.ResponseCallback;

import org.json.JSONObject;

class AdapterPublicRefundCallback implements ResponseCallback
{
  final AdapterRefundClickListener owner;

  AdapterPublicRefundCallback(AdapterRefundClickListener listener)
  {
    this.owner = listener;
  }

  @Override
  public void onFailure(String code, String message)
  {
    // A failed refund still asks the activity for a new token.
    this.owner.owner.activity.requestToken();
  }

  @Override
  public void onSuccess(JSONObject response)
  {
    this.owner.owner.activity.requestToken();
    // Removes the row at selectedPosition, the index read from the clicked view's tag, then
    // refreshes expandAdapter before showing the success message.
    this.owner.owner.activity.records.remove(this.owner.owner.activity.selectedPosition);
    this.owner.owner.activity.expandAdapter.notifyDataSetChanged();
    this.owner.owner.activity.showRefundSuccess();
  }
}
