/*
 * Shows a card's print number and balance, lists its recharge records and relays recharge results.
 * On create it reads the user id and signature, starts a token request to the server, then
 * launches the external query. The query result becomes a RechargeRecord list, which the
 * expandable adapter shows as one group row per record, each with a single child row of cancel and
 * recharge buttons. A recharge result updates the balance and opens WhtResultActivity with the new
 * balance and the amount of selectedRecord. The records list is the state shared between
 * onActivityResult and the adapters.
 */
package com.melvitix.whsmzx.wht;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.base.TitleBarHelper;
import com.melvitix.whsmzx.http.AlertDialogUtil;
import com.melvitix.whsmzx.http.NetworkRequestTask;
import com.melvitix.whsmzx.nfc.NFCStart;
import com.melvitix.whsmzx.util.ActivityManager;
import com.melvitix.whsmzx.util.AgentTypeMap;
import com.melvitix.whsmzx.util.CommonUtil;
import com.melvitix.whsmzx.util.PrefUtil;
import com.melvitix.whsmzx.widget.UserDefinedDialog;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONObject;

public class WhtDetailActivity extends WhtBaseActivity {

    private ListView listView;
    private ExpandableListView expandableListView;

    private LinearLayout detailContainer;
    private TextView cardNumberView;
    private TextView balanceView;

    /**
     * 一卡通号
     */
    private String whtCardNo;

    private String cifNo;
    String uid;

    private String signature;
    RecordExpandableAdapter expandAdapter;

    View successView;

    /**
     * Replaced on each successful query; both adapters read its size and index into it by
     * position, so it has to be set before an adapter is attached.
     */
    List<RechargeRecord> records;
    private RechargeRecord recordSet;
    /**
     * Read when a successful recharge result arrives, so it must be non-null by then or building
     * the amount throws.
     */
    protected RechargeRecord selectedRecord;
    protected int selectedPosition;
    protected String tokenName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wht_trade_detail);

        // 标题栏
        setTitleBar(TitleBarHelper.STYLE_BACK, R.string.wht);

        // The manager is cleared before this activity is pushed. Then initViews must run before
        // loadData, which writes into the text views, and loadData must run before query, which
        // sends the uid and signature that loadData sets.
        ActivityManager.getInstance().clear();
        ActivityManager.getInstance().pushActivity(this);

        // 初始化控件
        initViews();

        // 加载数据
        loadData();

        // 查询
        query(this, uid, signature);
    }

    private void initViews() {
        detailContainer = (LinearLayout) findViewById(R.id.ll_detail);
        cardNumberView = (TextView) findViewById(R.id.tv_cardNumber);
        balanceView = (TextView) findViewById(R.id.tv_balance);

        listView = (ListView) findViewById(R.id.lv);
        expandableListView = (ExpandableListView) findViewById(R.id.elv);
    }

    private void loadData() {
        cifNo = PrefUtil.getString(this, "CifNo", "");
        // With no stored value the id is just "HKB"; this same uid is what the query sends.
        uid = "HKB" + cifNo;
        // Null if the launching intent carried no signature; it is passed on to the query as is.
        signature = getIntent().getStringExtra("signature");

        whtCardNo = getIntent().getStringExtra("WhtCardNo");
        // These values come from NFCStart's static card info, not from the intent, so that info
        // must already be set when this activity opens.
        cardNumberView.setText(NFCStart.cardInfo.getPrintNo());
        balanceView.setText(NFCStart.cardInfo.getBalance());

        // The request is asynchronous and its response goes to TokenCallback; the query in
        // onCreate is launched without waiting for it.
        requestToken();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only query and recharge results are handled; read and test results match neither branch
        // and are ignored.
        if (requestCode == queryRequestCode && resultCode == Activity.RESULT_OK) {
            data.getExtras();
            int resultStatus = data.getExtras().getInt("status");
            // Only status 9000 counts as success; any other status shows the memo extra in a
            // message dialog.
            if (resultStatus == 9000) {
                String[] rechargeOrders = data.getExtras().getStringArray("rechargeOrders");

                recordSet = new RechargeRecord(rechargeOrders);

                records = recordSet.getChildren();

                // A non-null empty list shows the no-records message instead of attaching the
                // adapter.
                if (records != null && records.isEmpty()) {
                    AlertDialogUtil.showMessage(this, getString(R.string.WhtExceptionQryNull));
                }
                else {
                    expandAdapter = new RecordExpandableAdapter();
                    expandableListView.setAdapter(expandAdapter);
                }
            }
            else {
                String memo = data.getStringExtra("memo");
                AlertDialogUtil.showMessage(this, memo);
            }
        }
        // This is a separate if rather than an else, but one result can match at most one branch
        // because the request codes differ.
        if (requestCode == rechargeRequestCode && resultCode == Activity.RESULT_OK) {
            int resultStatus = data.getExtras().getInt("status");
            if (resultStatus == 9000) {
                String printNo = data.getExtras().getString("printNo");
                int preBalance = data.getIntExtra("preBalance", 0);
                // Both balances default to 0 when the extra is missing.
                int postBalance = data.getIntExtra("postBalance", 0);

                // postBalance is in fen; the balance is shown in yuan like the card read.
                balanceView.setText(CommonUtil.formatAmount(new BigDecimal(postBalance).movePointLeft(2)));

                Intent intent = new Intent(WhtDetailActivity.this, WhtResultActivity.class);

                // The new balance is passed on as the raw integer in fen, written as a string; for
                // example, 12345 becomes "12345".
                intent.putExtra("postBalance", postBalance + "");
                // Dividing by 100 always terminates, so this divide does not throw. An amount of
                // 5000 gives "50" and 5050 gives "50.5".
                intent.putExtra("amount",
                    new BigDecimal(selectedRecord.getAmount()).divide(new BigDecimal(100))
                        .toString());
                WhtDetailActivity.this.startActivity(intent);
            }
            else {
                // A failed recharge shows the memo extra as a toast, not as a dialog.
                CommonUtil.showToast(this,
                    data.getStringExtra("memo"));
            }

        }
    }

    /**
     * Builds record rows directly in detailContainer rather than through an adapter. Existing
     * views are removed first, so a second call replaces the rows instead of appending to them. A
     * null list and an empty list both stop after a toast and leave the container empty.
     */
    private void renderRecords(List<RechargeRecord> records) {
        detailContainer.removeAllViews();

        detailContainer.invalidate();

        if (records == null) {
            CommonUtil.showToast(this,
                "没有查询到相关消费记录");
            return;
        }

        if (records.size() == 0) {
            CommonUtil.showToast(this,
                "没有查询到相关消费记录");
            return;
        }

        // A divider comes before the first row and after each row, so 2 records give 5 children:
        // divider, row, divider, row, divider.
        View lineView = View.inflate(this, R.layout.line_light, null);
        detailContainer.addView(lineView);

        for (int i = 0; i < records.size(); i++) {
            RechargeRecord record = records.get(i);

            LinearLayout itemView = (LinearLayout) View.inflate(this,
                R.layout.item_wht_trade_detail_2, null);

            TextView amountView = (TextView) itemView.findViewById(R.id.tv_amount);
            TextView stateView = (TextView) itemView.findViewById(R.id.tv_state);
            TextView orderNoView = (TextView) itemView.findViewById(R.id.tv_orderNo);
            Button cancelButton = (Button) itemView.findViewById(R.id.btn_cancel);
            Button rechargeButton = (Button) itemView.findViewById(R.id.btn_recharge);

            // Both buttons carry the row index as their tag, and their listeners receive the same
            // list, so the index and the list together identify the record.
            cancelButton.setTag(i);
            rechargeButton.setTag(i);
            rechargeButton.setOnClickListener(new RechargeClickListener(this, records));
            cancelButton.setOnClickListener(new RefundClickListener(this, records));

            amountView.setText(CommonUtil.formatAmount(record.getAmount()));
            // The state text is looked up by "Recharge_" plus the record status; a status with no
            // entry gives null, and setText shows that as empty.
            stateView.setText(AgentTypeMap.RECHARGE_STATE_NAMES.get("Recharge_" + record.getStatus()));
            orderNoView.setText(record.getRecordId());

            detailContainer.addView(itemView);

            View lineView2 = View.inflate(this, R.layout.line_light, null);
            detailContainer.addView(lineView2);

        }
    }

    @Override
    protected void setCurrentView() {

    }

    /** 显示退款申请成功 */
    final void showRefundSuccess() {
        successView = View.inflate(this, R.layout.dialog_wht_payment_suc, null);

        TextView msgView = (TextView) successView.findViewById(R.id.tv_sucMsg);
        // The layout's recharge button is reused here as the single acknowledge button.
        Button rechargeCancelButton = (Button) successView.findViewById(R.id.btn_recharge);

        msgView.setText("退款申请提交成功，武汉城市一卡通公司会在五个工作日内将充值款项退回您的付款账户中，请注意查收。");
        rechargeCancelButton.setText("好的");
        rechargeCancelButton.setOnClickListener(new DialogCloseClickListener(this));

        // Assigned to the inherited dialog field so the base class's onResume and onPause offsets
        // apply while it is showing.
        dialog = new UserDefinedDialog(this, successView);
        dialog.show();
    }

    /**
     * 请求token
     */
    final void requestToken() {
        // Sends an empty JSON body to GenToken.do with type 1 and a loading message; TokenCallback
        // receives the response.
        String url = "GenToken.do";
        JSONObject body = new JSONObject();
        int type = 1;
        new NetworkRequestTask(this, url, body, type, new TokenCallback(this))
            .withLoadingMessage("请稍候...").execute();
    }

    /**
     * 历史记录适配器
     */
    class RecordListAdapter extends BaseAdapter {

        final WhtDetailActivity activity = WhtDetailActivity.this;

        class RecordHolder {
            TextView amountView;
            TextView stateView;
            TextView orderNoView;
            Button cancelButton;
            Button rechargeButton;
        }

        @Override
        public int getCount() {
            // Calls size on records directly, so this adapter may only be attached once a query
            // has set the list.
            return records.size();
        }

        @Override
        public Object getItem(int position) {
            // Items are not exposed through the adapter and every row reports id 0, so callers
            // index records directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RecordHolder holder;
            View view;
            // Views are looked up only when a row is first inflated; a recycled row gets its
            // holder back from its tag.
            if (convertView == null) {
                view = View.inflate(WhtDetailActivity.this,
                    R.layout.item_wht_trade_detail_2, null);

                holder = new RecordHolder();
                holder.amountView = (TextView) view.findViewById(R.id.tv_amount);
                holder.stateView = (TextView) view.findViewById(R.id.tv_state);
                holder.orderNoView = (TextView) view.findViewById(R.id.tv_orderNo);
                holder.cancelButton = (Button) view.findViewById(R.id.btn_cancel);
                holder.rechargeButton = (Button) view.findViewById(R.id.btn_recharge);

                view.setTag(holder);
            }
            else {
                view = convertView;
                holder = (RecordHolder) view.getTag();
            }

            // Tags and listeners are reset on every bind, because a recycled row may last have
            // shown a different position.
            holder.cancelButton.setTag(position);
            holder.rechargeButton.setTag(position);

            RechargeRecord record = records.get(position);

            holder.rechargeButton.setOnClickListener(new AdapterRechargeClickListener(this,
                position));
            holder.cancelButton.setOnClickListener(new AdapterRefundClickListener(this, position));

            holder.amountView.setText(CommonUtil.formatAmount(record.getAmount()));
            holder.stateView.setText(AgentTypeMap.RECHARGE_STATE_NAMES.get("Recharge_" + record.getStatus()));
            holder.orderNoView.setText(record.getRecordId());

            return view;
        }
    }

    /**
     * 历史记录适配器
     */
    class RecordExpandableAdapter extends BaseExpandableListAdapter {

        final WhtDetailActivity activity = WhtDetailActivity.this;
        final WhtDetailActivity outer = WhtDetailActivity.this;

        /**
         * There is one group per record, and each group has exactly one child that holds that
         * record's cancel and recharge buttons.
         */
        @Override
        public int getGroupCount() {
            return records.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return 1;
        }

        @Override
        public Object getGroup(int groupPosition) {
            // Groups and children are not exposed as objects and all ids are 0, which matches
            // hasStableIds returning false.
            return null;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        class GroupHolder {
            TextView amountView;
            TextView stateView;
            TextView orderNoView;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
            GroupHolder holder;
            View groupView;
            // Uses the same holder reuse as the list adapter, but with only the three text views.
            if (convertView == null) {
                groupView = View.inflate(WhtDetailActivity.this, R.layout.item_wht_detail_group,
                    null);

                holder = new GroupHolder();
                holder.amountView = (TextView) groupView.findViewById(R.id.tv_amount);
                holder.stateView = (TextView) groupView.findViewById(R.id.tv_state);
                holder.orderNoView = (TextView) groupView.findViewById(R.id.tv_orderNo);

                groupView.setTag(holder);
            }
            else {
                groupView = convertView;
                holder = (GroupHolder) groupView.getTag();
            }

            // Each group row shows the record at its own position.
            RechargeRecord record = records.get(groupPosition);

            // The record amount is in fen and is shown in yuan.
            holder.amountView.setText(CommonUtil.formatAmount(new BigDecimal(record.getAmount()).movePointLeft(2)));
            holder.stateView.setText(AgentTypeMap.RECHARGE_STATE_NAMES.get("Recharge_" + record.getStatus()));
            holder.orderNoView.setText(record.getRecordId());

            return groupView;
        }

        class ChildHolder {
            Button cancelButton;
            Button rechargeButton;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
            ChildHolder holder;
            View childView;
            if (convertView == null) {
                childView = View.inflate(WhtDetailActivity.this, R.layout.item_wht_detail_child,
                    null);

                holder = new ChildHolder();
                holder.cancelButton = (Button) childView.findViewById(R.id.btn_cancel);
                holder.rechargeButton = (Button) childView.findViewById(R.id.btn_recharge);

                childView.setTag(holder);
            }
            else {
                childView = convertView;
                holder = (ChildHolder) childView.getTag();
            }

            // The buttons are tagged with groupPosition, matching the record shown in the group
            // row.
            holder.cancelButton.setTag(groupPosition);
            holder.rechargeButton.setTag(groupPosition);

            RechargeRecord record = records.get(groupPosition);

            // New listeners are created on every bind; they receive the adapter rather than a
            // position.
            holder.rechargeButton.setOnClickListener(new AdapterRechargeViewClickListener(this));

            holder.cancelButton.setOnClickListener(new ReturnClickListener(this));

            return childView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // The child row itself cannot be selected; its buttons still handle their own clicks.
            return false;
        }

    }

}
