/*
 * Update-log screen whose setCurrentView override sets no content.
 */
package com.melvitix.whsmzx.activity.update;

import com.melvitix.whsmzx.base.BaseActivity;

/**
 * 更新日志
 */
public class UpdateInfoActivity extends BaseActivity {

    @Override
    protected void setCurrentView() {
    }

}
