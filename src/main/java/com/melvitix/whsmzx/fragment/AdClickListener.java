/*
 * Opens the detail screen for a tapped ad banner, passing on the ad's JSON that AdvCallback stored
 * in the view tag.
 */
package com.melvitix.whsmzx.fragment;

import android.content.Intent;
import android.view.View;

import com.melvitix.whsmzx.activity.common.ImageDetailActivity;

class AdClickListener implements View.OnClickListener {

    final AdvCallback callback;

    AdClickListener(AdvCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // returningFromOther is set before the launch, so further taps do nothing until other code
        // clears it, which stops a double launch.
        if (!callback.fragment.returningFromOther) {
            callback.fragment.returningFromOther = true;
            Intent intent = new Intent(callback.fragment.getHostActivity(),
                    ImageDetailActivity.class);
            intent.putExtra("json", (String) v.getTag());
            callback.fragment.launchActivity(intent);
        }
    }
}
