package com.melvitix.whsmzx.wht;

import android.widget.TextView;

import com.melvitix.whsmzx.util.CommonUtil;
import com.melvitix.whsmzx.widget.ScrollSelectDialog;

class CardSelectConfirm implements ScrollSelectDialog.OnSelectDialogConfirm
{
  final CardSelectClickListener owner;

  CardSelectConfirm(CardSelectClickListener listener)
  {
    this.owner = listener;
  }

  @Override
  public void onConfirm(int index, String label, TextView view)
  {
    // The picker index is used directly on bindCards, so cardNames must keep the same order.
    // selectedCardNo holds the chosen card number.
    this.owner.owner.selectedCardNo = this.owner.owner.bindCards.get(index).getAccountNo();
    this.owner.owner.paymentAccountView.setText(CommonUtil.maskCardNumber(this.owner.owner.selectedCardNo));
    this.owner.owner.selectedCardIndex = index;
  }
}
