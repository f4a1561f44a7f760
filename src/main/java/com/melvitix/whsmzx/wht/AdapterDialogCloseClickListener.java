/*
 * Closes the detail activity's shared dialog when its button is clicked. The activity is reached
 * through the owning recharge listener and that listener's adapter.
 */
package com.melvitix.whsmzx.wht;

import android.view.View;

class AdapterDialogCloseClickListener implements View.OnClickListener
{
  final AdapterRechargeClickListener owner;

  AdapterDialogCloseClickListener(AdapterRechargeClickListener listener)
  {
    this.owner = listener;
  }

  @Override
  public void onClick(View view)
  {
    // The null and isShowing checks make a click on an absent or already closed dialog do nothing.
    if ((this.owner.owner.activity.dialog != null) && (this.owner.owner.activity.dialog.isShowing()))
      this.owner.owner.activity.dialog.dismiss();
  }
}
