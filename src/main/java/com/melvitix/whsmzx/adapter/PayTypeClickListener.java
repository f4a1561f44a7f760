/*
 * Click handler for the pay-type row of PaymentCostAdapter: it opens a ScrollSelectDialog over the
 * adapter's current payTypes list, writing into the given TextView, preselects the adapter's
 * selectedIndex and routes the confirmation to a PayTypeSelectListener.
 */
package com.melvitix.whsmzx.adapter;

import android.view.View;
import android.widget.TextView;

import com.melvitix.whsmzx.widget.ScrollSelectDialog;

class PayTypeClickListener implements View.OnClickListener{
    final PaymentCostAdapter adapter;
    private final TextView paytype_tv;

    PayTypeClickListener(PaymentCostAdapter adapter, TextView paytype_tv) {
        this.adapter = adapter;
        this.paytype_tv = paytype_tv;
    }

    @Override
    public void onClick(View v) {
        final ScrollSelectDialog dialog = new ScrollSelectDialog(adapter.context,adapter.payTypes, paytype_tv);

            dialog.setOnSelectDialogConfirm(new PayTypeSelectListener(this));
        dialog.showSelected(adapter.selectedIndex);
    }
}
