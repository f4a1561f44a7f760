/*
 * Wires the shortcut entries in a result page's lower section to one shared click listener. The
 * host activity passes itself to the constructor and calls bindClickListeners after its content
 * view is set, since each entry is looked up by id in the host's views. The listener reads
 * hostActivity back through this binder to navigate and then finish the page.
 */
package com.melvitix.whsmzx.activity.result;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.melvitix.whsmzx.R;

/**
 * 结果页第二部分内容，引导客户进入其它模块办理操作
 * @see ResultEntryClickListener
 */
public class ResultEntryBinder {

    private LinearLayout gjjBalanceLayout;
    private LinearLayout whtLayout;
    private LinearLayout yljBalanceLayout;
    private LinearLayout roadPayLayout;
    private LinearLayout medicineLayout;
    private LinearLayout pensionCheckLayout;

    /**
     * One listener instance serves all six entries and tells them apart by view id.
     */
    private View.OnClickListener clickListener = new ResultEntryClickListener(this);
    /**
     * Package-visible so ResultEntryClickListener can reach the host to navigate from it and
     * finish it.
     */
    Activity hostActivity;

    public ResultEntryBinder(Activity hostActivity) {
        this.hostActivity = hostActivity;
    }

    /**
     * Precondition: the host layout must contain all six ids, otherwise findViewById returns null
     * and the matching setOnClickListener call throws.
     */
    public void bindClickListeners() {
        gjjBalanceLayout = (LinearLayout) hostActivity.findViewById(R.id.gjj_balance_ll);
        whtLayout = (LinearLayout) hostActivity.findViewById(R.id.wht_ll);
        yljBalanceLayout = (LinearLayout) hostActivity.findViewById(R.id.ylj_balance_ll);
        roadPayLayout = (LinearLayout) hostActivity.findViewById(R.id.road_pay_ll);
        medicineLayout = (LinearLayout) hostActivity.findViewById(R.id.medicine_ll);
        pensionCheckLayout = (LinearLayout) hostActivity.findViewById(R.id.pension_check_year_ll);

        gjjBalanceLayout.setOnClickListener(clickListener);
        whtLayout.setOnClickListener(clickListener);
        yljBalanceLayout.setOnClickListener(clickListener);
        roadPayLayout.setOnClickListener(clickListener);
        medicineLayout.setOnClickListener(clickListener);
        pensionCheckLayout.setOnClickListener(clickListener);
    }
}
