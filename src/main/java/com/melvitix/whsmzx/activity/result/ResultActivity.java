/*
 * Shows a result screen built from the launching intent's extras: a title, one TextView per line
 * in "string_list" added to the content layout, and a completion message. setCurrentView sets the
 * layout first, then initViews, then initData, because initData writes into the views that
 * initViews looks up. On back, the same extras bundle is passed on to the screen whose class name
 * arrived under "classname", with a clear-top flag added, and this screen finishes.
 */
package com.melvitix.whsmzx.activity.result;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.activity.main.MainActivity;
import com.melvitix.whsmzx.base.BaseActivity;
import com.melvitix.whsmzx.base.TitleBarHelper;
import com.melvitix.whsmzx.util.ActivityNavigator;
import com.melvitix.whsmzx.util.CommonUtil;

import java.util.ArrayList;

/**
 * 结果页面，如办理成功
 */
public class ResultActivity extends BaseActivity{
    private LinearLayout contentLayout;
    private TextView successTv;
    /**
     * Fully qualified name of the screen to return to; MainActivity's name is passed as the
     * fallback argument for when "classname" is absent.
     */
    private String className;
    private ArrayList<String> stringList;
    /**
     * The incoming extras, kept so goBack can forward them with only the added flag.
     */
    private Bundle data;

    @Override
    protected void setCurrentView() {
        setContentView(R.layout.activity_result);
        initViews();
        initData();
    }

    private void initViews() {
        successTv = (TextView) findViewById(R.id.success_tv);
        contentLayout = (LinearLayout) findViewById(R.id.content_ll);
    }

    private void initData() {
        data = getIntent().getExtras();
        className = CommonUtil.getBundleString(data, "classname", MainActivity.class.getName());
        setTitleBar(TitleBarHelper.STYLE_BACK, CommonUtil.getBundleString(data, "title", "结果"));
        stringList = data.getStringArrayList("string_list");
        if (!CommonUtil.isEmpty(stringList)){
            // Existing children of the content layout are removed only when at least one line is
            // given; with a null or empty list the layout keeps its own content.
            contentLayout.removeAllViews();
            for (int i = 0; i < stringList.size(); i++) {
                TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.result_content_textview, null);
                tv.setText(stringList.get(i));
                contentLayout.addView(tv);
            }
        }
        successTv.setText(CommonUtil.getBundleString(data, "success", "完成"));
    }

    @Override
    protected void goBack() {
        // The flag travels inside the forwarded bundle under "intentflag", so it has to be put
        // before the open call reads the bundle.
        data.putInt("intentflag", Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ActivityNavigator.openActivityByNameWithBundle(this, className, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Hardware back takes the same route as the title bar's back instead of simply popping
        // this screen.
        goBack();
    }
}
