/*
 * Handles the reply to a refund that RefundClickListener posts for a user who is not logged in. It
 * works on the record list that listener was given.
 */
package com.melvitix.whsmzx.wht;

import java.util.List;

import com.melvitix.whsmzx.http.ResponseCallback;

import org.json.JSONObject;

class PublicRefundCallback implements ResponseCallback
{
  final RefundClickListener owner;
  private final List records;

  PublicRefundCallback(RefundClickListener listener, List records)
  {
    this.owner = listener;
    this.records = records;
  }

  @Override
  public void onFailure(String code, String message)
  {
    // A new token is requested only on failure.
    this.owner.owner.requestToken();
  }

  @Override
  public void onSuccess(JSONObject response)
  {
    // Removes the entry from the list passed in at construction, then refreshes expandAdapter.
    this.records.remove(this.owner.owner.selectedPosition);
    this.owner.owner.expandAdapter.notifyDataSetChanged();
    this.owner.owner.showRefundSuccess();
  }
}
