/*
 * Receives the pay-type dialog's confirmation, stores the chosen index back on the adapter and
 * sends the adapter's handler a message whose arg1 encodes the option by its label, using the same
 * codes as PaymentCostAdapter.getView.
 */
package com.melvitix.whsmzx.adapter;

import android.os.Message;
import android.widget.TextView;

import com.melvitix.whsmzx.widget.ScrollSelectDialog;

class PayTypeSelectListener implements ScrollSelectDialog.OnSelectDialogConfirm {
    final PayTypeClickListener clickListener;

    PayTypeSelectListener(PayTypeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onConfirm(int index, String content, TextView et) {
        //保存选择
        clickListener.adapter.selectedIndex = index;
        Message message =Message.obtain();
        // An unrecognised label leaves arg1 at the 0 that Message.obtain starts with, the same
        // value sent for 预存缴费.
        if ("预存缴费".equals(content)) {
            message.arg1 =0;
        } else if ("年优惠".equals(content)) {
            message.arg1 =2;
        }else if ("定额票".equals(content)) {
            message.arg1 =3;
        }
        clickListener.adapter.handler.sendMessage(message);
    }
}
