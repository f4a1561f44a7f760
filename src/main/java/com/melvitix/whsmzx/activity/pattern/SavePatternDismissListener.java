/*
 * Completes pattern setup when the success message closes: it records the lock as on, then picks
 * the next screen. If the activity was opened from the pattern settings page, it returns result
 * 2001 and finishes. Otherwise openFlagValue, then modeFlag, selects an ActivityNavigator route to
 * targetClassName. With neither flag set, a plain CLEAR_TOP intent opens the target and this
 * activity finishes.
 */
package com.melvitix.whsmzx.activity.pattern;

import android.content.DialogInterface;
import android.content.Intent;

import com.melvitix.whsmzx.common.AppConfig;
import com.melvitix.whsmzx.util.ActivityNavigator;
import com.melvitix.whsmzx.util.PrefUtil;

class SavePatternDismissListener implements DialogInterface.OnDismissListener
{
    final SavePatternCallback owner;

    SavePatternDismissListener(SavePatternCallback owner)
    {
        this.owner = owner;
    }
    @Override
    public void onDismiss(DialogInterface dialog)
    {
        // Written before any navigation, so the next screen already sees patternFlag "0" and
        // patternLockEnabled set to true.
        PrefUtil.putString(owner.activity, "patternFlag", "0");
        AppConfig.patternLockEnabled = true;
        owner.activity.lockView.reset();
        if (owner.activity.fromActivity != null
                && owner.activity.fromActivity.equals("PatternSettingActivity"))
        {
            /**
             * 是手势密码设置页面进去的
             */
            owner.activity.setResult(2001);
            owner.activity.finish();
        } else
        {
            // openFlagValue is tested before modeFlag, so when both are "1" the no-account route
            // is taken.
            if ("1".equals(owner.activity.openFlagValue))
            {
                ActivityNavigator.openNoAcctActivityByNameWithBundle(owner.activity, owner.activity.targetClassName, owner.activity.extras);
            } else if ("1".equals(owner.activity.modeFlag))
            {
                ActivityNavigator.openBindCheckedActivityByNameWithBundle(owner.activity, owner.activity.targetClassName, owner.activity.extras);
            } else
            {
                // Fallback for any other flag values, including null, which is possible because
                // each equals call is made on the literal.
                Intent intent = new Intent();
                intent.putExtras(owner.activity.extras);
                intent.setClassName(owner.activity, owner.activity.targetClassName);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                owner.activity.startActivity(intent);
                owner.activity.finish();
            }
        }
    }
}
