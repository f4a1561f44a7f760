/*
 * Handles the reply to saving a new pattern. Success sets UserFlag to an empty string and shows a
 * success message, and SavePatternDismissListener continues the flow when it closes.
 */
package com.melvitix.whsmzx.activity.pattern;

import com.melvitix.whsmzx.http.AlertDialogUtil;
import com.melvitix.whsmzx.http.ResponseCallback;
import com.melvitix.whsmzx.util.PrefUtil;

import org.json.JSONObject;

class SavePatternCallback implements ResponseCallback
{
    final CreatePatternActivity activity;

    SavePatternCallback(CreatePatternActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject result)
    {
        PrefUtil.putString(activity, "UserFlag", "");
        AlertDialogUtil.showMessageWithCallback(activity, "手势密码设置成功", new SavePatternDismissListener(this));
    }
    @Override
    public void onFailure(String code, String message)
    {
        // Failure sets patternFlag to "1" and clears the drawing so the user can start again.
        PrefUtil.putString(activity, "patternFlag", "1");
        activity.lockView.reset();
    }
}
