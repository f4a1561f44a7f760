/*
 * Stores the _tokenName from a token reply on WhtDetailActivity, where refund requests read it as
 * tokenName. On failure the previous token is kept.
 */
package com.melvitix.whsmzx.wht;

import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.http.ResponseCallback;

import org.json.JSONObject;

class TokenCallback implements ResponseCallback
{
  final WhtDetailActivity owner;

  TokenCallback(WhtDetailActivity activity)
  {
    this.owner = activity;
  }

  @Override
  public void onFailure(String code, String message)
  {
  }

  @Override
  public void onSuccess(JSONObject response)
  {
    this.owner.tokenName = JsonUtil.getString(response, "_tokenName");
  }
}
