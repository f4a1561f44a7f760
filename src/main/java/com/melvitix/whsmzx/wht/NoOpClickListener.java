/*
 * Click listener for WhtRecharge whose onClick does nothing.
 */
package com.melvitix.whsmzx.wht;

import android.view.View;

class NoOpClickListener implements View.OnClickListener
{
  final WhtRecharge owner;

  NoOpClickListener(WhtRecharge recharge)
  {
    this.owner = recharge;
  }

  @Override
  public void onClick(View view)
  {
  }
}
