/*
 * Builds the settings list at runtime: for each entry in itemTitles it inflates a select_item row,
 * sets its text, attaches a SettingItemClickListener carrying the row index and adds the row to
 * the container. itemTitles and itemActivities are parallel arrays, so a row's index selects its
 * destination class. A separate feedback entry declared in the layout is handled by this
 * activity's own onClick.
 */
package com.melvitix.whsmzx.activity.setting;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.activity.face.RealPersonRecognizeActivity;
import com.melvitix.whsmzx.activity.personal.FeedbackActivity;
import com.melvitix.whsmzx.activity.setting.change_phone.ChangePhoneSelectActivity;
import com.melvitix.whsmzx.activity.setting.patternpassword.PatternSettingActivity;
import com.melvitix.whsmzx.activity.setting.reset_psw.PswModifyActivity;
import com.melvitix.whsmzx.base.BaseActivity;
import com.melvitix.whsmzx.base.TitleBarHelper;
import com.melvitix.whsmzx.util.ActivityNavigator;

/**
 * 设置中心 -> 列表
 */
public class SettingSelectActivity extends BaseActivity implements View.OnClickListener {
    LinearLayout container;
    private TextView titleTv;
    private RelativeLayout suggestInfoLayout;
    /**
     * Must keep the same length and order as itemActivities, because the listener indexes that
     * array with the row position.
     */
    private String[] itemTitles = new String[] { "手机号码变更", "交易密码修改", "手势密码管理","交易密码重置"};
    /**
     * Package-visible for SettingItemClickListener; the last element is not opened by index, since
     * that listener routes the last position to face recognition.
     */
    Class[] itemActivities = new Class[] {
            ChangePhoneSelectActivity.class,
            PswModifyActivity.class,
            PatternSettingActivity.class,
            RealPersonRecognizeActivity.class
    };

    @Override
    protected void setCurrentView() {
        setContentView(R.layout.activity_setting_select);
        setTitleBar(TitleBarHelper.STYLE_BACK, R.string.setting);
        initViews();
        initItems();
    }

    private void initViews() {
        container = (LinearLayout) findViewById(R.id.container);
        titleTv = (TextView) findViewById(R.id.setting_title);
        suggestInfoLayout = (RelativeLayout) findViewById(R.id.suggestInfo);
        titleTv.setText(getResources().getString(R.string.setting_rely));
        suggestInfoLayout.setOnClickListener(this);
    }

    private void initItems() {
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < itemTitles.length; i++) {
            // Inflated with a null root, so the XML root's layout attributes are dropped and the
            // container's defaults apply when addView runs.
            View contentView = inflater.inflate(R.layout.select_item, null);
            RelativeLayout itemLayout = (RelativeLayout) contentView.findViewById(R.id.select_item);
            TextView textView = (TextView) contentView.findViewById(R.id.title);
            textView.setText(itemTitles[i]);
            // A new listener per row fixes that row's index i inside it.
            itemLayout.setOnClickListener(new SettingItemClickListener(this, i));
            container.addView(contentView);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the feedback entry is registered on this listener; any other id falls through and
        // does nothing.
        switch (v.getId()) {
            case R.id.suggestInfo:
                ActivityNavigator.openActivity(this, FeedbackActivity.class);
                break;
        }
    }


}
