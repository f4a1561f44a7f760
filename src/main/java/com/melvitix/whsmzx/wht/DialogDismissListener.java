/*
 * When a WhtRecharge dialog closes, calls onDestroy on the password input if one exists.
 */
package com.melvitix.whsmzx.wht;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener
{
  final WhtRecharge owner;

  DialogDismissListener(WhtRecharge recharge)
  {
    this.owner = recharge;
  }

  @Override
  public void onDismiss(DialogInterface dialog)
  {
    if (this.owner.passwordInput != null)
      this.owner.passwordInput.onDestroy();
  }
}
