/*
 * Opens a scrolling picker over cardNames so the payment card can be chosen on WhtRecharge.
 */
package com.melvitix.whsmzx.wht;

import android.view.View;

import com.melvitix.whsmzx.widget.ScrollSelectDialog;

class CardSelectClickListener implements View.OnClickListener
{
  final WhtRecharge owner;

  CardSelectClickListener(WhtRecharge recharge)
  {
    this.owner = recharge;
  }

  @Override
  public void onClick(View view)
  {
    // A new dialog is built on each click, writing into paymentAccountView. It opens at
    // selectedCardIndex, which CardSelectConfirm updates when a card is confirmed.
    this.owner.cardSelectDialog = new ScrollSelectDialog(this.owner, this.owner.cardNames, this.owner.paymentAccountView);

    this.owner.cardSelectDialog.setOnSelectDialogConfirm(new CardSelectConfirm(this));

    this.owner.cardSelectDialog.showSelected(this.owner.selectedCardIndex);
  }
}
