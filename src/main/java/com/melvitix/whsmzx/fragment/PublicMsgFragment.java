/*
 * Lists push messages page by page. The first load asks from offset 0, and each tap on the footer
 * button asks from the number already shown. PushMessageCallback appends the reply to pushDetails,
 * refreshes the adapter, and relabels or disables the button. The root view is inflated once and
 * kept, so a returning fragment keeps its list and skips setup. Tapping a row opens its detail
 * screen, with the message passed as a Parcelable under "detail".
 */
package com.melvitix.whsmzx.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.adapter.PushMessageAdapter;
import com.melvitix.whsmzx.base.BaseFragment;
import com.melvitix.whsmzx.bean.MyPushDetail;
import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.http.NetworkRequestTask;
import com.melvitix.whsmzx.push.rely.PushMessageDetailActivity;
import com.melvitix.whsmzx.util.ActivityNavigator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 短信息
 */

public class PublicMsgFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    Button loadMoreButton;
    private ListView listView;
    public static int totalCount = 0;

    // 词条的总数
    int recordTotal = 0;
    PushMessageAdapter adapter;
    /**
     * Holds every message loaded so far, in arrival order; its size is the next paging offset.
     */
    List<MyPushDetail> pushDetails;
    /**
     * Paging offset sent to the server: on each load-more click, the number of messages shown.
     */
    private int currentIndex = 0;

    public static PublicMsgFragment newInstance(Bundle args) {
        PublicMsgFragment f = new PublicMsgFragment();
        if (args != null) {
            f.setArguments(args);
        }
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_public_msg,  null);
        }
        // The kept rootView may still be attached to an earlier container; detaching it first
        // avoids the "child already has a parent" error when the framework attaches it again.
        ViewGroup vp = (ViewGroup) rootView.getParent();

        if (null != vp) {
            vp.removeView(rootView);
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
        listView = (ListView) rootView.findViewById(R.id.lv_list);
        // The footer is added before setAdapter because initListView runs before initAdapter;
        // older ListView versions refuse a footer added after the adapter.
        View loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.listview_bottom, null);
        loadMoreButton = (Button) loadMoreView.findViewById(R.id.btn_loadmore);
        loadMoreButton.setOnClickListener(this);
        listView.addFooterView(loadMoreView);
        listView.setOnItemClickListener(this);
    }

    private void initAdapter() {
        // PushMessageCallback appends to this list and then notifies the adapter built on it.
        pushDetails = new ArrayList<MyPushDetail>();
        adapter = new PushMessageAdapter(getActivity(), pushDetails);
        listView.setAdapter(adapter);

        loadMessages();
    }

    @Override
    public void onClick(View v) {
        // Only the load-more button uses this listener. Each click asks from the messages shown,
        // e.g. 10, then 20; after a failed reply the same page is asked for again.
        currentIndex = pushDetails.size();
        loadMessages();
    }

    /**
     * 从服务端获取数据
     */
    private void loadMessages() {
        JSONObject json = new JSONObject();

        JsonUtil.put(json, "currentIndex", currentIndex + "");
        JsonUtil.put(json, "SignType", "00");

        new NetworkRequestTask(getActivity(), "QueryMessageNum.do", json, new PushMessageCallback(this))
                .withDefaultLoading().execute();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row positions line up with pushDetails because the footer comes after all items.
        MyPushDetail pushDetail = pushDetails.get(position);
        Bundle bundle = new Bundle();
        bundle.putParcelable("detail", pushDetail);
        ActivityNavigator.openActivityWithBundle(getActivity(), PushMessageDetailActivity.class, bundle);
    }

}
