package com.melvitix.whsmzx.wht;

import android.view.View;

import com.melvitix.whsmzx.widget.ScrollSelectDialog;

class ReferrerSelectClickListener implements View.OnClickListener
{
  final ReferrerCheckCallback owner;

  ReferrerSelectClickListener(ReferrerCheckCallback callback)
  {
    this.owner = callback;
  }

  @Override
  public void onClick(View view)
  {
    // A new picker is built on each click over the current labels and opens at the last
    // confirmed recommenderIndex.
    this.owner.owner.pay.scrollSelectDialog = new ScrollSelectDialog(this.owner.owner.pay, this.owner.owner.pay.labels, this.owner.owner.pay.tjNameText);

    this.owner.owner.pay.scrollSelectDialog.setOnSelectDialogConfirm(new ReferrerSelectConfirm(this));

    this.owner.owner.pay.scrollSelectDialog.showSelected(this.owner.owner.pay.recommenderIndex);
  }
}
