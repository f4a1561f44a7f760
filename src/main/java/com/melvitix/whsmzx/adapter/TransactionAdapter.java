/*
 * Drives a list in which null entries act as the query header and the other entries as transaction
 * rows. Two view types keep ListView from handing a header view to a record row, or a record row
 * to the header. getView returns the single cached header for a null entry and otherwise binds a
 * recycled holder. The first header build posts the header to the handler so the page can wire its
 * controls, and later calls reuse that view, so input typed into the header is kept while
 * scrolling.
 */
package com.melvitix.whsmzx.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.bean.PayRecordBean;
import com.melvitix.whsmzx.util.FormatUtils;

import java.util.List;

/**
 * 资金明细列表。第 0 项为 null，显示查询条件头部（账号、起止日期、近一周/一月/三月、查询）：
 * 头部只建一次，建好后向 handler 发送 what=1、obj=头部 View 的消息，由页面绑定并发起查询。
 * 其余每行显示一条交易（日期、摘要、金额、余额），选中（isSelected）的行展开显示流水号和对方信息。
 */
public class TransactionAdapter extends BaseAdapter {
	private static final int TYPE_HEADER = 0;
	private static final int TYPE_RECORD = 1;

	private final Context context;
	private final List<PayRecordBean> items;
	private final Handler handler;
	/**
	 * Created lazily in getHeaderView and kept for the adapter's lifetime; it stays null until the
	 * header row is first drawn.
	 */
	private View headerView;

	public TransactionAdapter(Context context, List<PayRecordBean> items, Handler handler) {
		this.context = context;
		this.items = items;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Must cover both constants returned by getItemViewType; ListView expects types in the
		// range 0 to count minus 1.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return items.get(position) == null ? TYPE_HEADER : TYPE_RECORD;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PayRecordBean record = items.get(position);
		if (record == null) {
			// convertView is ignored for the header, because the one cached header view is
			// returned every time.
			return getHeaderView(parent);
		}
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_transaction, parent, false);
			holder = new ViewHolder();
			holder.dateView = (TextView) convertView.findViewById(R.id.trans_date_tv);
			holder.descView = (TextView) convertView.findViewById(R.id.trans_des_tv);
			holder.amountView = (TextView) convertView.findViewById(R.id.trans_amt_tv);
			holder.balanceView = (TextView) convertView.findViewById(R.id.trans_bal_tv);
			holder.detailView = convertView.findViewById(R.id.trans_detail_ll);
			holder.serialView = (TextView) convertView.findViewById(R.id.trans_serial_tv);
			holder.otherAccountView = (TextView) convertView.findViewById(R.id.trans_other_acct_tv);
			holder.otherNameView = (TextView) convertView.findViewById(R.id.trans_other_name_tv);
			holder.otherBankView = (TextView) convertView.findViewById(R.id.trans_other_bank_tv);
			holder.memoView = (TextView) convertView.findViewById(R.id.trans_memo_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.dateView.setText(FormatUtils.formatDateDashed(record.getTransDate()));
		holder.descView.setText(record.getTransDes());
		// FlagCD：C 为收入（贷记），D 为支出（借记）
		String amount = FormatUtils.formatAmount(record.getTransAmt());
		// A flag other than C or D, null included, shows the unsigned amount in the dark colour;
		// every branch sets a colour because recycled rows keep their old one.
		if ("C".equals(record.getFlagCD())) {
			holder.amountView.setText("+" + amount);
			holder.amountView.setTextColor(context.getResources().getColor(R.color.fc_income));
		} else if ("D".equals(record.getFlagCD())) {
			holder.amountView.setText("-" + amount);
			holder.amountView.setTextColor(context.getResources().getColor(R.color.fc_expense));
		} else {
			holder.amountView.setText(amount);
			holder.amountView.setTextColor(context.getResources().getColor(R.color.fc_text_dark));
		}
		holder.balanceView.setText(context.getString(R.string.fc_trans_balance,
				FormatUtils.formatAmount(record.getBal())));
		// The expanded state comes from the record's own flag, so it follows the data and not the
		// recycled view.
		if (record.isSelected()) {
			holder.detailView.setVisibility(View.VISIBLE);
			// Each field goes through text so a missing value formats as an empty string rather
			// than the word null.
			holder.serialView.setText(context.getString(R.string.fc_trans_serial, text(record.getSerSeqNo())));
			holder.otherAccountView.setText(context.getString(R.string.fc_trans_other_account, text(record.getAcctNoA2())));
			holder.otherNameView.setText(context.getString(R.string.fc_trans_other_name, text(record.getAcctNameA2())));
			holder.otherBankView.setText(context.getString(R.string.fc_trans_other_bank, text(record.getBankNameA2())));
			holder.memoView.setText(context.getString(R.string.fc_trans_memo, text(record.getMemo())));
		} else {
			holder.detailView.setVisibility(View.GONE);
		}
		return convertView;
	}

	/** 头部只建一次（保留用户填的日期），建好时通知页面绑定 */
	private View getHeaderView(ViewGroup parent) {
		if (headerView == null) {
			headerView = LayoutInflater.from(context).inflate(R.layout.item_transaction_header, parent, false);
			Message msg = Message.obtain();
			msg.what = 1;
			msg.obj = headerView;
			// The message goes out only when the header is first inflated; the handler gets no
			// second message if it misses this one.
			handler.sendMessage(msg);
		}
		return headerView;
	}

	private static String text(String value) {
		return value == null ? "" : value;
	}

	private static class ViewHolder {
		TextView dateView;
		TextView descView;
		TextView amountView;
		TextView balanceView;
		View detailView;
		TextView serialView;
		TextView otherAccountView;
		TextView otherNameView;
		TextView otherBankView;
		TextView memoView;
	}
}
