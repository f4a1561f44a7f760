/*
 * Lists past agent payments between a begin date and an end date, loading them from
 * PAgentDetailQry.do in pages, with PaymentHisDetailLoadCallback handling each reply. The date
 * labels start at one month ago and today. Their text is sent as is, so whatever the date picker
 * writes there is exactly what the request carries. Pulling up at the end of the list advances
 * currentIndex and fetches the next page. The search button clears the paging state and queries
 * from the start.
 */
package com.melvitix.whsmzx.activity.payment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.adapter.PaymentHistoryAdapter;
import com.melvitix.whsmzx.base.BaseActivity;
import com.melvitix.whsmzx.base.TitleBarHelper;
import com.melvitix.whsmzx.bean.PaymentHisDetail;
import com.melvitix.whsmzx.http.NetworkRequestTask;
import com.melvitix.whsmzx.util.ActivityManager;
import com.melvitix.whsmzx.util.CommonUtil;
import com.melvitix.whsmzx.util.DateFormatUtil;
import com.melvitix.whsmzx.util.FormatUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代缴费历史查询
 */
public class PaymentHisDetailActivity extends BaseActivity implements
		View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView> {
	PullToRefreshListView historyList;
	TextView emptyText;

	List<PaymentHisDetail> details;

	PaymentHistoryAdapter detailAdapter;
	/**
	 * Stays 0 until set elsewhere. While it is 0, every pull shows the no-data toast, because 10
	 * is not below 0.
	 */
	int totalCount = 0;
	int currentIndex = 0;
	private LinearLayout endLayout;
	private LinearLayout beginLayout;
	private TextView endDateText;
	private TextView beginDateText;

	/**
	 * Set to 1 before a pull-up page request and to 0 before a fresh search, which marks which
	 * kind of request the next reply answers.
	 */
	int loadingMore = 0;

	@Override
	protected void setCurrentView() {
		setContentView(R.layout.activity_payment_his_detail);
		ActivityManager.getInstance().pushActivity(this);
		setTitleBar(TitleBarHelper.STYLE_BACK,
				R.string.pay_his_title);
		historyList = (PullToRefreshListView) findViewById(R.id.lv_MyloanApply);
		emptyText = (TextView) findViewById(R.id.empty_tv);
		endLayout = (LinearLayout) findViewById(R.id.end_ll);
		beginLayout = (LinearLayout) findViewById(R.id.begin_ll);
		endDateText = (TextView) findViewById(R.id.end_tv);
		beginDateText = (TextView) findViewById(R.id.begin_tv);
		beginDateText.setText(FormatUtils.monthsAgo(1));
		endDateText.setText(FormatUtils.today());
		// PULL_FROM_END means only a pull-up at the bottom of the list calls onRefresh; pulling
		// down does nothing.
		historyList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		historyList.setOnRefreshListener(this);
		endLayout.setOnClickListener(this);
		beginLayout.setOnClickListener(this);
		findViewById(R.id.search_btn).setOnClickListener(this);
		// The first query runs with currentIndex 0 and the default one-month range.
		queryHistory();
	}

	// 查询填入的起始截至时间的历史缴费明细
	private void queryHistory() {
		JSONObject requestJson = new JSONObject();
		try {
			requestJson.put("currentIndex", currentIndex);
			requestJson.put("EndDate", endDateText.getText().toString());
			requestJson.put("BeginDate", beginDateText.getText().toString());
			// PageFlag "Y" asks for a paged result starting at currentIndex.
			requestJson.put("PageFlag", "Y");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new NetworkRequestTask(this, "PAgentDetailQry.do", requestJson,
				1, new PaymentHisDetailLoadCallback(
						this)).withDefaultLoading().execute();
	}

	/**
	 * 实现分页功能
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pages are 10 records each. With totalCount 25, offsets 0, 10 and 20 are requested; the
		// next pull makes 30, which is not below 25, so the no-data toast is shown. The index
		// stays advanced, so later pulls also show the toast; a refused page moves it back.
		currentIndex += 10;
		if (currentIndex < this.totalCount) {
			loadingMore = 1;
			queryHistory();
		} else {
			CommonUtil.showToast(PaymentHisDetailActivity.this,
					R.string.no_data_error);
			// Hands PaymentHisDetailRefreshRunnable to the list's message queue to run half a
			// second after the toast.
			historyList.postDelayed(new PaymentHisDetailRefreshRunnable(this), 500);
		}
	}

	@Override
	/**
	 * Date items open a date picker; search resets paging and queries again.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.begin_ll:
			DateFormatUtil.showDatePicker(this, beginDateText);
			break;
		case R.id.end_ll:
			DateFormatUtil.showDatePicker(this, endDateText);
			break;
		case R.id.search_btn:
			// All three paging values are cleared before the query, so a new date range always
			// starts again at offset 0.
			loadingMore = 0;
			totalCount = 0;
			currentIndex = 0;
			queryHistory();
			break;
		}
	}
}
