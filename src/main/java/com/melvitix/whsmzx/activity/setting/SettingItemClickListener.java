/*
 * Click handler for one row of the settings list, holding the row's position in
 * SettingSelectActivity.itemActivities. The last position goes through face recognition, with
 * ResetPswConfirmActivity named as the next screen; every other position opens the class at its
 * index directly, with "from" set to "SettingSelectActivity".
 */
package com.melvitix.whsmzx.activity.setting;

import android.os.Bundle;
import android.view.View;

import com.melvitix.whsmzx.activity.face.FaceUtil;
import com.melvitix.whsmzx.activity.setting.reset_psw.ResetPswConfirmActivity;
import com.melvitix.whsmzx.util.ActivityNavigator;

class SettingItemClickListener implements View.OnClickListener {
    final SettingSelectActivity activity;
    private final int position;

    SettingItemClickListener(SettingSelectActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Compared with the last index, so with four entries only position 3 takes this branch,
        // and the class stored at that index is not opened here.
        if (position == activity.itemActivities.length - 1) {
            Bundle data = new Bundle();
            // 人脸识别配置
            FaceUtil.FaceRecognize(activity, ResetPswConfirmActivity.class.getName(), "finish", data);
        } else {
            Bundle data = new Bundle();
            data.putString("from", "SettingSelectActivity");
            ActivityNavigator.openActivityWithBundle(activity, activity.itemActivities[position], data);
        }
    }
}
