/*
 * Lists account transactions for a date range, paged in steps of ten. The date fields and buttons
 * live in a header view bound by bindHeaderViews, which also sends the first request. Search
 * resets paging, and pulling the list from its end asks for the next offset. Each request posts
 * currentIndex, BeginDate and EndDate to EAcTrsDetailQry.do, with PayDetailCallback handling the
 * reply. items is handed to TransactionAdapter together with a PayDetailHandler bound to this
 * activity, and keeps a null placeholder at index 0.
 */
package com.melvitix.whsmzx.activity.personal;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.adapter.TransactionAdapter;
import com.melvitix.whsmzx.base.BaseActivity;
import com.melvitix.whsmzx.base.TitleBarHelper;
import com.melvitix.whsmzx.bean.PayRecordBean;
import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.http.NetworkRequestTask;
import com.melvitix.whsmzx.session.SessionManager;
import com.melvitix.whsmzx.util.CommonUtil;
import com.melvitix.whsmzx.util.DateFormatUtil;
import com.melvitix.whsmzx.util.FormatUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PayDetailActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener<ListView> {

	TransactionAdapter adapter;
	PullToRefreshListView listView;

	List<PayRecordBean> items;

	private TextView accountText;
	private TextView beginDateText;
	private TextView endDateText;
	
	private Button sevenDayBtn;
	private Button oneMonthBtn;
	private Button threeMonthBtn;
	private Button searchBtn;

	private Handler handler = new PayDetailHandler(this);

	/** 总条数 */
	int totalCount = 0;
	/**
	 * Offset of the first record to request, in steps of 10, sent as "currentIndex". Example:
	 * after two pulls it is 20. With totalCount 25, a third pull gives 30 and shows no-data
	 * instead of requesting. A refused page moves it back, so the next pull asks for it again.
	 */
	int pageIndex = 0;
	/** 是否下拉加载更多 0，无效 1，有效 */
	int appendMode = 0;

	@Override
	protected void setCurrentView() {
		setContentView(R.layout.activity_pay_detail);
		setTitleBar(TitleBarHelper.STYLE_BACK,
				R.string.personal_detail);
		// initListView must run first, because initAdapter sets the adapter on listView.
		initListView();
		initAdapter();
	}

	private void initListView() {
		listView = (PullToRefreshListView) findViewById(R.id.listview);
		// 设置下划加载更多
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
	}

	protected void bindHeaderViews(View head) {
		accountText = (TextView) head.findViewById(R.id.account_tv);
		beginDateText = (TextView) head.findViewById(R.id.begin_date_tv);
		endDateText = (TextView) head.findViewById(R.id.end_date_tv);
		sevenDayBtn = (Button) head.findViewById(R.id.seven_day_btn);
		oneMonthBtn = (Button) head.findViewById(R.id.one_month_btn);
		threeMonthBtn = (Button) head.findViewById(R.id.three_month_btn);
		searchBtn = (Button) head.findViewById(R.id.search_btn);

		beginDateText.setOnClickListener(this);
		endDateText.setOnClickListener(this);
		sevenDayBtn.setOnClickListener(this);
		oneMonthBtn.setOnClickListener(this);
		threeMonthBtn.setOnClickListener(this);
		searchBtn.setOnClickListener(this);

		endDateText.setText(FormatUtils.today());
		beginDateText.setText(FormatUtils.weekAgo());
		accountText.setText(SessionManager.getCache().getAccount(this)
				.getAccountNo());
		// Sent last, after the defaults above fill both date fields, because requestDetails reads
		// them.
		requestDetails();
	}

	private void initAdapter() {
		items = new ArrayList<PayRecordBean>();
		// The null at index 0 is a placeholder that search restores after clearing, and
		// onItemClick never toggles it.
		items.add(null);
		adapter = new TransactionAdapter(this, items, handler);
		listView.setAdapter(adapter);
	}

	private void requestDetails() {
		JSONObject top = new JSONObject();
		JsonUtil.put(top, "currentIndex", pageIndex + "");
		JsonUtil.put(top, "EndDate", endDateText.getText().toString());
		JsonUtil.put(top, "BeginDate", beginDateText.getText().toString());
		new NetworkRequestTask(this, "EAcTrsDetailQry.do", top,
				new PayDetailCallback(this)).withDefaultLoading().execute();
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		pageIndex += 10;
		// totalCount starts at 0, so a pull before any reply has set it goes to the no-data
		// branch. pageIndex is raised even there, e.g. from 30 to 40 on another pull.
		if (pageIndex < totalCount) {
			appendMode = 1;
			requestDetails();
		} else {
			CommonUtil.showToast(this, R.string.no_data_error);
			listView.postDelayed(new RefreshCompleteRunnable(this), 500);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.begin_date_tv:
			DateFormatUtil.showDatePicker(this, beginDateText);
			break;
		case R.id.end_date_tv:
			DateFormatUtil.showDatePicker(this, endDateText);
			break;
		case R.id.seven_day_btn:
			// The preset buttons only change the dates; no request is sent until search is tapped.
			endDateText.setText(FormatUtils.today());
			beginDateText.setText(FormatUtils.weekAgo());
			break;
		case R.id.one_month_btn:
			endDateText.setText(FormatUtils.today());
			beginDateText.setText(FormatUtils.monthsAgo(1));
			break;
		case R.id.three_month_btn:
			endDateText.setText(FormatUtils.today());
			beginDateText.setText(FormatUtils.monthsAgo(3));
			break;
		case R.id.search_btn:
			// Search starts from offset 0 with a fresh total and only the placeholder, so results
			// from an earlier range are not mixed in.
			appendMode = 0;
			totalCount = 0;
			pageIndex = 0;
			items.clear();
			items.add(null);
			requestDetails();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position p maps to items[p - 1], and positions 0 and 1 are skipped, so the placeholder
		// at items[0] is never toggled. Example: tapping position 3 flips the selected flag of
		// items[2]. The adapter is refreshed on every tap.
		if (position > 1) {
			if (items.get(position - 1).isSelected()) {
				items.get(position - 1).setSelected(false);
			} else {
				items.get(position - 1).setSelected(true);
			}
		}
		adapter.notifyDataSetChanged();
	}
}
