/*
 * Dismisses WhtDetailActivity's dialog, reached through the RechargeClickListener that created
 * this listener. It acts only when the dialog exists and is showing.
 */
package com.melvitix.whsmzx.wht;

import android.view.View;

class DialogDismissClickListener implements View.OnClickListener
{
  final RechargeClickListener owner;

  DialogDismissClickListener(RechargeClickListener listener)
  {
    this.owner = listener;
  }

  @Override
  public void onClick(View view)
  {
    if ((this.owner.owner.dialog != null) && (this.owner.owner.dialog.isShowing()))
      this.owner.owner.dialog.dismiss();
  }
}
