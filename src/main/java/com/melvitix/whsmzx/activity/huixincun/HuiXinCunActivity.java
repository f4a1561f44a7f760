/*
 * Shows the keep-in record list as a pull-down-to-refresh list backed by HuiXinCunAdapter over a
 * list that starts empty. The keep-in button opens HuiXinCunInActivity, and tapping any row opens
 * HuiXinCunDetailActivity; neither passes data along.
 */
package com.melvitix.whsmzx.activity.huixincun;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.adapter.HuiXinCunAdapter;
import com.melvitix.whsmzx.base.BaseActivity;
import com.melvitix.whsmzx.base.TitleBarHelper;
import com.melvitix.whsmzx.bean.HuiXinCunInfo;
import com.melvitix.whsmzx.util.ActivityNavigator;
import com.melvitix.whsmzx.util.CommonUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 汇鑫存入列表
 */
public class HuiXinCunActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {

    private Button keepInButton;
    private PullToRefreshListView listView;

    private HuiXinCunAdapter adapter;
    private List<HuiXinCunInfo> keepInItems;
    private Handler handler = new HuiXinCunHandler(this);

    @Override
    protected void setCurrentView() {
        setContentView(R.layout.activity_hui_xin_cun);
        setTitleBar(TitleBarHelper.STYLE_BACK, R.string.hui_xin_cun_title);
        // initViews must run first, because initData uses the list view and button it looks up.
        initViews();
        initData();
    }

    private void initViews() {
        listView = (PullToRefreshListView) findViewById(R.id.mListView);
        // Only a pull down from the top of the list triggers onRefresh.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);

        keepInButton = (Button) findViewById(R.id.keep_in_btn);
        keepInButton.setOnClickListener(this);
    }

    private void initData() {
        keepInItems = new ArrayList<HuiXinCunInfo>();
        adapter = new HuiXinCunAdapter(this, keepInItems);
        listView.setAdapter(adapter);
        // The list was just created empty, so this runs on each setup and the button reads
        // keep_in_now.
        if (keepInItems.size() == 0) {
            keepInButton.setText(CommonUtil.getResString(this, R.string.keep_in_now));
        }
    }

    @Override
    public void onClick(View v) {
        // Only the keep-in button registers this listener, so no view id check is needed.
        ActivityNavigator.openActivity(this, HuiXinCunInActivity.class);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // A refresh only clears the list's refreshing state; the items are left as they are.
        CommonUtil.stopRefreshing(listView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ActivityNavigator.openActivity(this, HuiXinCunDetailActivity.class);
    }
}
