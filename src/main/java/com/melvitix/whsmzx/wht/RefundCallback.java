/*
 * Handles the reply to a logged-in refund that RefundClickListener sends, using that listener's
 * record list.
 */
package com.melvitix.whsmzx.wht;

import java.util.List;

import com.melvitix.whsmzx.http.ResponseCallback;

import org.json.JSONObject;

class RefundCallback implements ResponseCallback
{
  final RefundClickListener owner;
  private final List records;

  RefundCallback(RefundClickListener listener, List records)
  {
    this.owner = listener;
    this.records = records;
  }

  @Override
  public void onFailure(String code, String message)
  {
    // Only a failure requests a new token; success does not.
    this.owner.owner.requestToken();
  }

  @Override
  public void onSuccess(JSONObject response)
  {
    // Removes the entry at selectedPosition from the list passed in, then refreshes expandAdapter.
    this.records.remove(this.owner.owner.selectedPosition);
    this.owner.owner.expandAdapter.notifyDataSetChanged();
    this.owner.owner.showRefundSuccess();
  }
}
