/*
 * Handles each finished drawing on the unlock screen. Without a network, it shows a message that
 * leads to LoginActivity. Otherwise it checks the drawing with PatternChecker. A match either
 * finishes the screen or logs in with the pattern, and a miss falls back to a phone-number login
 * request.
 */
package com.melvitix.whsmzx.activity.pattern;

import android.view.View;

import com.melvitix.whsmzx.activity.setting.patternpassword.PatternSettingActivity;
import com.melvitix.whsmzx.http.AlertDialogUtil;
import com.melvitix.whsmzx.util.CommonUtil;

import java.util.List;

class UnlockPatternListener implements LockPatternView.OnPatternListener
{
    final UnlockPatternActivity activity;

    UnlockPatternListener(UnlockPatternActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPatternStart()
    {
        activity.failTipText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPatternCleared()
    {

    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> pattern)
    {

    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern)
    {
        if (pattern == null)
            return;
        // The network is checked first, so an offline drawing is never compared with the stored
        // pattern.
        if (!AlertDialogUtil.isNetworkAvailable(activity))
        {
            AlertDialogUtil.showMessageWithCallback(activity, "网络未连接",
                    new NetworkErrorDismissListener(this));
        } else
        {
            boolean matches = activity.patternChecker.check(pattern);
            if (matches)
            {
                // When the screen was opened from the pattern settings page, a match only closes
                // it; from anywhere else it triggers the pattern login.
                if (activity.fromClass.equals(PatternSettingActivity.class.getName()))
                {
                    activity.finish();
                } else
                {
                    activity.loginWithPattern();
                }
            } else
            {
                // Example: a wrong three-cell drawing gets a toast and a reset, while a wrong
                // five-cell drawing still triggers loginWithPhoneNumber.
                if (pattern.size() >= 4)
                {
                    activity.loginWithPhoneNumber();
                } else
                {
                    CommonUtil.showToast(activity,
                            "手势至少划过４个点，请重新绘制");
                    activity.patternView.reset();
                }
            }
        }
    }
}
