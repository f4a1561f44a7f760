/*
 * Lists the user's pushed messages in a swipeable list with a load-more footer, fetching pages
 * from QueryMessage.do and marking entries through MarkMessage.do. Unlike the menu fragments,
 * newInstance builds a new fragment on each call, though the root view and list are kept across
 * view recreation. refresh loads the first page only when a session is logged in and nothing is
 * loaded yet, and the footer button then asks for the page that starts after the loaded messages.
 * Replies go to callbacks that receive this fragment, and the adapter shares the fragment's
 * handler.
 */
package com.melvitix.whsmzx.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.base.BaseFragment;
import com.melvitix.whsmzx.bean.MyPushDetail;
import com.melvitix.whsmzx.http.NetworkRequestTask;
import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.push.rely.PushMessageAdapter;
import com.melvitix.whsmzx.push.rely.PushMessageDetailActivity;
import com.melvitix.whsmzx.session.SessionManager;
import com.melvitix.whsmzx.util.ActivityNavigator;
import com.melvitix.whsmzx.util.CommonUtil;
import com.melvitix.whsmzx.util.PrefUtil;
import com.fortysevendeg.swipelistview.SwipeListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PersonMsgFragment extends BaseFragment implements View.OnClickListener {

    private SwipeListView listView;
    PushMessageAdapter adapter;
    List<MyPushDetail> messages;
    Button loadMoreButton;
    /**
     * Written by initListView from the display width, and readable from other classes because it
     * is static.
     */
    public static int screenWidth;

    private String cifNo;
    /**
     * Offset sent as currentIndex; it is set from messages.size() before each further load.
     */
    private int currentIndex = 0;
    int recordTotal = 0;

    /**
     * Mark values sent to MarkMessage.do; markRead always sends MARK_READ.
     */
    static final String MARK_READ = "2";
    static final String MARK_UNREAD = "1";
    static final String MARK_NONE = "0";

    public static PersonMsgFragment newInstance(Bundle args) {
        PersonMsgFragment page = new PersonMsgFragment();
        if (args != null) {
            page.setArguments(args);
        }
        return page;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_person_msg, null);
        }

        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 根视图复用时，列表、页脚和已加载的消息都还在
        if (listView != null) {
            return;
        }
        initListView();
        initAdapter();
    }

    private void initListView() {
        listView = (SwipeListView) rootView.findViewById(R.id.lv_list);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        listView.setSwipeMode(SwipeListView.SWIPE_MODE_LEFT);
        listView.setSwipeActionLeft(SwipeListView.SWIPE_ACTION_REVEAL);
        listView.setAnimationTime(0L);
        listView.setSwipeOpenOnLongPress(false);
        // Swiping left reveals the back view and stops half the screen from the left edge, so on a
        // 1080-pixel-wide screen offsetLeft is 540.
        listView.setOffsetLeft(screenWidth * 1 / 2);
        listView.setSwipeListViewListener(new SwipeCallback());
        // The footer is a separately inflated view, so the load-more button lives outside the
        // adapter's rows.
        View bottomView = LayoutInflater.from(getActivity()).inflate(R.layout.listview_bottom, null);
        loadMoreButton = (Button) bottomView.findViewById(R.id.btn_loadmore);
        loadMoreButton.setOnClickListener(this);
        listView.addFooterView(bottomView);
    }

    private void initAdapter() {
        messages = new ArrayList<MyPushDetail>();
        // The handler field is set at construction, so it is non-null when it is passed to the
        // adapter here.
        adapter = new PushMessageAdapter(getActivity(), messages, listView, handler);
        listView.setAdapter(adapter);

    }

    public void refresh() {
        // Only an empty list triggers a load, so repeated refreshes do not refetch pages already
        // shown.
        if (SessionManager.loggedIn && CommonUtil.isEmpty(messages)) {
            loadMessages();
        }
    }

    private void loadMessages() {
        // cifNo is stored only here, so markRead and markUnread depend on a load having run first.
        cifNo = PrefUtil.getString(getActivity(), "CifNo", "");
        JSONObject params = new JSONObject();
        // The index is sent as a string: after 10 messages are loaded, the next page asks for
        // currentIndex "10".
        JsonUtil.put(params, "currentIndex", currentIndex + "");
        JsonUtil.put(params, "SignType", "");
        JsonUtil.put(params, "CifNo", cifNo);
        new NetworkRequestTask(getActivity(), "QueryMessage.do", params, new PushListCallback(PersonMsgFragment.this))
                .withDefaultLoading()
                .execute();
    }

    void markRead(int pos) {
        // pos indexes messages directly and must be within its bounds.
        MyPushDetail content = messages.get(pos);

        JSONObject params = new JSONObject();
        JsonUtil.put(params, "ContentId", content.getContentId());
        JsonUtil.put(params, "Mark", MARK_READ);
        JsonUtil.put(params, "CifNo", cifNo);

        new NetworkRequestTask(getActivity(), "MarkMessage.do", params, new RemoveItemCallback(PersonMsgFragment.this, pos))
                .withDefaultLoading()
                .execute();
    }

    void markUnread(int pos) {
        MyPushDetail content = messages.get(pos);
        JSONObject params = new JSONObject();
        JsonUtil.put(params, "ContentId", content.getContentId());
        // Unlike markRead, this sends the message's current mark as it is, and ToggleReadCallback
        // handles the reply for pos.
        JsonUtil.put(params, "Mark", content.getMark());
        JsonUtil.put(params, "CifNo", cifNo);
        new NetworkRequestTask(getActivity(), "MarkMessage.do", params, new ToggleReadCallback(PersonMsgFragment.this, pos))
                .withDefaultLoading()
                .execute();
    }

    @Override
    public void onClick(View view) {
        // The footer button is the only view given this listener, so any click is a load-more
        // request that starts after the loaded messages.
        currentIndex = messages.size();
        loadMessages();
    }

    private Handler handler = new PersonMsgHandler(this);


    class SwipeCallback extends com.fortysevendeg.swipelistview.BaseSwipeListViewListener {
        @Override
        public void onClickFrontView(int position) {
            super.onClickFrontView(position);
            // The tapped message is passed whole, as the "detail" Parcelable, to the detail
            // screen.
            MyPushDetail msg = messages.get(position);
            Bundle bundle = new Bundle();
            bundle.putParcelable("detail", msg);
            ActivityNavigator.openActivityWithBundle(getActivity(), PushMessageDetailActivity.class, bundle);
        }

        @Override
        public void onStartOpen(int position, int action, boolean right) {
            super.onStartOpen(position, action, right);
            // Closes any row already open when another starts opening, so the previously opened
            // row shuts as a new one opens.
            if (listView != null) {
                listView.closeOpenedItems();
            }
        }

        @Override
        public void onDismiss(int[] reverseSortedPositions) {
        }
    }

}
