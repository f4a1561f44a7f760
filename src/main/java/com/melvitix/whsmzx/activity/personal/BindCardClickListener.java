/*
 * Click handler for a card row's delete button. The view's Integer tag gives the list index, and
 * the index and its card are both stored on MyWalletActivity before checkRelaAcct runs.
 */
package com.melvitix.whsmzx.activity.personal;

import android.view.View;

/**
 * 用于实现删除按钮的点击效果
 *
 * @类名 BindCardClickListener
 * @描述 删除卡
 */
class BindCardClickListener implements View.OnClickListener {
    final MyWalletActivity activity;

    BindCardClickListener(MyWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectedIndex = (Integer) v.getTag();
        activity.selectedCard = activity.cardList.get(activity.selectedIndex);
        activity.checkRelaAcct();
    }
}
