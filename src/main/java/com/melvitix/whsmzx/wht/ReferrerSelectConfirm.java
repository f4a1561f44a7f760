/*
 * Stores the referrer index confirmed in the picker on WhtPay as recommenderIndex. The next picker
 * opens at that index, and it indexes labels and recommenderPhones.
 */
package com.melvitix.whsmzx.wht;

import android.widget.TextView;

import com.melvitix.whsmzx.widget.ScrollSelectDialog;

class ReferrerSelectConfirm implements ScrollSelectDialog.OnSelectDialogConfirm
{
  final ReferrerSelectClickListener owner;

  ReferrerSelectConfirm(ReferrerSelectClickListener listener)
  {
    this.owner = listener;
  }

  @Override
  public void onConfirm(int index, String label, TextView view)
  {
    this.owner.owner.owner.pay.recommenderIndex = index;
  }
}
