/*
 * Shows the user's push messages in a swipe list with a public tab and a personal tab. Each tab
 * accumulates its own pages, and details is the copy the adapter shows. The page queries'
 * callbacks put the parsed page into pendingDetails and call refreshList, which appends it to the
 * current tab's list and rebuilds details. Row buttons reach markAsRead or toggleMark through
 * ItemActionHandler, and those requests' callbacks then edit the row by position. TabCheckListener
 * and the load-more button share currentIndex, totalCount and signType with the query methods.
 */
package com.melvitix.whsmzx.push.rely;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.base.BaseActivity;
import com.melvitix.whsmzx.base.TitleBarHelper;
import com.melvitix.whsmzx.bean.MyPushDetail;
import com.melvitix.whsmzx.http.AlertDialogUtil;
import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.http.NetworkRequestTask;
import com.melvitix.whsmzx.util.ActivityNavigator;
import com.melvitix.whsmzx.util.PrefUtil;
import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的消息
 */
public class YPushActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Set in initAdapter before configureListView reads it for the swipe offset.
	 */
	public static int screenWidth;
	private SwipeListView listView;
	private PushMessageAdapter adapter;
	Button loadMoreButton;
	/**
	 * Each tab's list only grows by appended pages. details is an ordered copy of the current
	 * tab's list, so the same position names the same message in both, and removeItem depends on
	 * that.
	 */
	List<MyPushDetail> personDetails;
	List<MyPushDetail> publicDetails;
	/**
	 * Holds the latest reply's page until refreshList moves it into a tab list and empties it.
	 */
	List<MyPushDetail> pendingDetails;
	private List<MyPushDetail> details;
	private RadioGroup tabGroup;
	/**
	 * signType holds one of these two constants and picks which tab list refreshList and
	 * removeItem use. Public queries always send SIGN_TYPE_ALL.
	 */
	static final String SIGN_TYPE_ALL = "00";
	static final String SIGN_TYPE_PERSON = "";
	/**
	 * TabCheckListener queries a tab only while its flag is true and its list is empty, then
	 * clears the flag.
	 */
	boolean personNotQueried = true;
	boolean publicNotQueried = true;
	/**
	 * The current tab's recordNumber from its last query response. It is compared with
	 * currentIndex to decide whether more pages remain.
	 */
	int totalCount = 0;
	/**
	 * The other tab's totalCount; TabCheckListener swaps the two. Until that tab's first reply its
	 * count is unknown, so more pages are taken to remain.
	 */
	int otherTotal = Integer.MAX_VALUE;
	// 分页起始条数
	int currentIndex = 0;
	private int pageOffset = 0;
	/**
	 * markAsRead sends MARK_READ; flipMarkState switches a row between MARK_OFF and MARK_ON.
	 */
	static final String MARK_READ = "2";
	static final String MARK_ON = "1";
	static final String MARK_OFF = "0";
	String signType = SIGN_TYPE_ALL;
	/**
	 * Read once in initData and sent with markAsRead and the personal query; toggleMark reads its
	 * own copy again.
	 */
	private String cifNo;

	/**
	 * The order matters. initData needs the listView found by initViews. The tab listener is bound
	 * only after initViews checks the public tab, so that first check does not run
	 * TabCheckListener.
	 */
	@Override
	protected void setCurrentView() {
		setContentView(R.layout.activity_y_push);
		setTitleBar(TitleBarHelper.STYLE_BACK, "我的消息");
		initViews();
		initData();
		bindListeners();
	}

	private void initViews() {
		listView = (SwipeListView) findViewById(R.id.lv_list);
		tabGroup = (RadioGroup) findViewById(R.id.radioGroup);
		tabGroup.check(R.id.public_cb);
		signType = SIGN_TYPE_ALL;
	}

	private void bindListeners() {
		backButton.setOnClickListener(new BackClickListener(this));
		tabGroup.setOnCheckedChangeListener(new TabCheckListener(this));
	}

	private void initData() {
		cifNo = PrefUtil.getString(this, "CifNo", "");
		personDetails = new ArrayList<MyPushDetail>();
		publicDetails = new ArrayList<MyPushDetail>();
		pendingDetails = new ArrayList<MyPushDetail>();
		details = new ArrayList<MyPushDetail>();
		initAdapter();

		View view = LayoutInflater.from(this).inflate(
				R.layout.listview_bottom, null);
		loadMoreButton = (Button) view.findViewById(R.id.btn_loadmore);
		loadMoreButton.setOnClickListener(this);
		listView.addFooterView(view);
		// The first page for the public tab, asked from currentIndex 0.
		queryMessageCount();
	}

	private void initAdapter() {
		// The handler field's initializer has already run at construction, so the adapter receives
		// a live handler here.
		adapter = new PushMessageAdapter(this, details, listView, handler);
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		listView.setAdapter(adapter);
		// SwipeListView的一些属性设置
		listView.setSwipeListViewListener(new SwipeListener());
		configureListView();
	}

	private void configureListView() {
		listView.setSwipeMode(SwipeListView.SWIPE_MODE_LEFT);
		listView.setSwipeActionLeft(SwipeListView.SWIPE_ACTION_REVEAL);
		// 设置动画
		listView.setAnimationTime(0L);
		listView.setSwipeOpenOnLongPress(false);
		// 设置向左或者向右偏移
		listView.setOffsetLeft(screenWidth * 1 / 2);
	}

	// 侧滑列表点击回调
	class SwipeListener extends BaseSwipeListViewListener {
		@Override
		public void onClickFrontView(int position) {
			super.onClickFrontView(position);
			MyPushDetail detail = details.get(position);
			Bundle bundle = new Bundle();
			bundle.putParcelable("detail", detail);
			ActivityNavigator.openActivityWithBundle(YPushActivity.this,
					PushMessageDetailActivity.class, bundle);
		}

		@Override
		public void onStartOpen(int position, int toLeft, boolean topBottom) {
			super.onStartOpen(position, toLeft, topBottom);
			if (null != listView) {
				listView.closeOpenedItems();
			}
		}
		@Override
		public void onDismiss(int[] reverseSortedPositions) {

		}
	}
	@Override
	public void onClick(View view) {
		if (loadMoreButton == view) {
			// Ask from the rows this tab shows. With totalCount 25, the first two clicks ask from 10
			// and 20; the third reaches 25 and shows the end message. After a failed reply the same
			// page is asked for again.
			currentIndex = details.size();
			// 如果已加载的记录小于总数，继续发起分页查询；否则显示没有更多
			if (currentIndex < totalCount) {
				if (signType.equals(SIGN_TYPE_ALL))
					queryMessageCount();
				else
					queryPersonMessages();
				loadMoreButton.setText(getString(R.string.load_more));
			} else {
				AlertDialogUtil.showMessage(getContext(), getString(R.string.push_end));
				loadMoreButton.setText(getString(R.string.push_end));
			}
		}
	}

	private Handler handler = new ItemActionHandler(this);

	/**
	 * Sends MARK_READ for the row's ContentId. Only a successful reply removes the row, through
	 * MarkCallback. The position is captured now, so it is the index used when the reply arrives.
	 */
	final void markAsRead(int position) {
		MyPushDetail detail = details.get(position);
		JSONObject body = new JSONObject();
		JsonUtil.put(body, "ContentId", detail.getContentId());
		JsonUtil.put(body, "Mark", MARK_READ);
		JsonUtil.put(body, "CifNo", cifNo);

		new NetworkRequestTask(this, "MarkMessage.do", body,
				new MarkCallback(this, position)).withDefaultLoading()
				.execute();
	}

	/**
	 * Sends the row's current mark unchanged. The local mark flips only in flipMarkState once the
	 * request succeeds.
	 */
	void toggleMark(int position) {
		MyPushDetail detail = details.get(position);
		String cifNo = PrefUtil.getString(getContext(), "CifNo", "");
		JSONObject body = new JSONObject();
		JsonUtil.put(body, "ContentId", detail.getContentId());
		JsonUtil.put(body, "Mark", detail.getMark());
		JsonUtil.put(body, "CifNo", cifNo);

		new NetworkRequestTask(this, "MarkMessage.do", body,
				new ToggleMarkCallback(this, position)).withDefaultLoading()
				.execute();
	}

	/**
	 * The same index is removed from details and from the current tab's list. currentIndex is not
	 * changed here; the next load-more click recomputes it from details.size(). For example, with
	 * 20 rows shown and one removed, the next request asks from 19.
	 */
	final void removeItem(int position) {
		details.remove(position);
		if (SIGN_TYPE_ALL.equals(signType))
			publicDetails.remove(position);
		else if (SIGN_TYPE_PERSON.equals(signType))
			personDetails.remove(position);
		adapter.notifyDataSetChanged();
	}

	/**
	 * "0" becomes "1", and any other value, including "2", becomes "0".
	 */
	final void flipMarkState(int position) {
		details.get(position).setMark(
				MARK_OFF.equals(details.get(position).getMark()) ? MARK_ON
						: MARK_OFF);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Sends the current tab's signType with the user's CifNo; the reply goes to QueryCallback.
	 */
	final void queryPersonMessages() {
		// 分页查询
		JSONObject body = new JSONObject();
		JsonUtil.put(body, "currentIndex", currentIndex + "");
		JsonUtil.put(body, "CifNo", cifNo);
		JsonUtil.put(body, "SignType", signType);

		new NetworkRequestTask(this, "QueryMessage.do", body,
				new QueryCallback(this)).withDefaultLoading().execute();
	}

	// 查询消息总数
	final void queryMessageCount() {
		JSONObject body = new JSONObject();
		JsonUtil.put(body, "currentIndex", currentIndex + "");
		JsonUtil.put(body, "SignType", SIGN_TYPE_ALL);
		new NetworkRequestTask(this, "QueryMessageNum.do", body,
				new QueryNumCallback(this)).withDefaultLoading().execute();
	}

	/**
	 * Appends the waiting page to the current tab's list and mirrors that list into details. For
	 * example, 10 public rows plus a 10-row page give 20 in both lists. Clearing pendingDetails
	 * means a page is appended only once, and a later call with nothing pending just re-mirrors.
	 */
	final void refreshList() {
		details.clear();
		if (SIGN_TYPE_ALL.equals(signType)) {
			if (pendingDetails.size() != 0)
				publicDetails.addAll(pendingDetails);
			details.addAll(publicDetails);
		} else if (SIGN_TYPE_PERSON.equals(signType)) {
			if (pendingDetails.size() != 0)
				personDetails.addAll(pendingDetails);
			details.addAll(personDetails);
		}
		pendingDetails.clear();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Builds one MyPushDetail per element of the "List" array, and an empty array gives an empty
	 * list. A missing array or any bad element returns null, which discards rows already parsed,
	 * and the callers then skip the refresh.
	 */
	public static List<MyPushDetail> GetMyPushDetailInfo(JSONObject json) {
		List<MyPushDetail> list = null;
		try {
			JSONArray jsonArray = json.getJSONArray("List");
			list = new ArrayList<MyPushDetail>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				MyPushDetail mod = new MyPushDetail();
				mod.setTitle(JsonUtil.getString(jsonObject, "Title"));
				mod.setContent(JsonUtil.getString(jsonObject, "Content"));
				mod.setCreateTime(JsonUtil.getString(jsonObject, "CreateTime"));
				mod.setType(JsonUtil.getString(jsonObject, "Type"));
				mod.setData(JsonUtil.getString(jsonObject, "Data"));
				mod.setContentId(JsonUtil.getString(jsonObject, "ContentId"));
				mod.setMark(JsonUtil.getString(jsonObject, "Mark"));
				list.add(mod);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}
}
