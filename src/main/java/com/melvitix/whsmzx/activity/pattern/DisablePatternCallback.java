/*
 * Handles the reply after CreatePatternActivity disables the pattern lock. On success it clears
 * UserFlag. If the activity was opened from the pattern settings page it just closes. Otherwise it
 * sets patternFlag to "1" and opens targetClassName with the original extras. Failure only sets
 * patternFlag and resets the lock view.
 */
package com.melvitix.whsmzx.activity.pattern;

import android.content.Intent;

import com.melvitix.whsmzx.http.ResponseCallback;
import com.melvitix.whsmzx.util.PrefUtil;

import org.json.JSONObject;

class DisablePatternCallback implements ResponseCallback
{
    final CreatePatternActivity activity;

    DisablePatternCallback(CreatePatternActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject result)
    {
        PrefUtil.putString(activity, "UserFlag", "0");
        if (activity.fromActivity != null
                && activity.fromActivity.equals("PatternSettingActivity"))
        {
            activity.finish();
        } else
        {
            PrefUtil.putString(activity, "patternFlag", "1");
            activity.lockView.reset();
            Intent intent = new Intent();
            intent.putExtras(activity.extras);
            intent.setClassName(activity, activity.targetClassName);
            // CLEAR_TOP reuses an existing instance of the target in the back stack and removes
            // the activities above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    @Override
    public void onFailure(String code, String message)
    {
        PrefUtil.putString(activity, "patternFlag", "1");
        activity.lockView.reset();
    }
}
