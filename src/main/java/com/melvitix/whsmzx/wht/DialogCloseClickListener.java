/*
 * On click, dismisses WhtDetailActivity's shared dialog. It does nothing when there is no dialog
 * or the dialog is not showing.
 */
package com.melvitix.whsmzx.wht;

import android.view.View;

class DialogCloseClickListener implements View.OnClickListener
{
  final WhtDetailActivity owner;

  DialogCloseClickListener(WhtDetailActivity activity)
  {
    this.owner = activity;
  }

  @Override
  public void onClick(View view)
  {
    if ((this.owner.dialog != null) && (this.owner.dialog.isShowing()))
      this.owner.dialog.dismiss();
  }
}
