/*
 * On click, submits the payment with an empty JSON object, but only when WhtPay's checkInput
 * returns true.
 */
package com.melvitix.whsmzx.wht;

import android.view.View;

import org.json.JSONObject;

class PayClickListener implements View.OnClickListener
{
  final WhtPay owner;

  PayClickListener(WhtPay pay)
  {
    this.owner = pay;
  }

  @Override
  public void onClick(View view)
  {
    if (this.owner.checkInput())
    {
      this.owner.submitPayment(new JSONObject());
    }
  }
}
