/*
 * List adapter showing one row per past payment, using a single row layout with a view holder kept
 * in the view's tag. Each bind sets the avatar by agent type, the date, the formatted amount and
 * the return message, colouring the message green for 成功 and red for 失败.
 */
package com.melvitix.whsmzx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.bean.PaymentHisDetail;
import com.melvitix.whsmzx.util.AmountFormatter;
import com.melvitix.whsmzx.widget.CircularImage;

import java.util.List;

public class PaymentHistoryAdapter extends BaseAdapter {
	private List<PaymentHisDetail> items;
	private Context context;

	public PaymentHistoryAdapter(Context context, List<PaymentHisDetail> items) {
		this.context = context;
		this.items = items;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		PaymentHisViewHolder holder = null;
		if (convertView == null) {
			holder = new PaymentHisViewHolder();
			// Inflated against the parent without attaching, so the XML layout params apply;
			// recycled views reuse the holder stored in their tag.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_lv_phonepay_comment, parent, false);
			holder.avatarView = (CircularImage) convertView
					.findViewById(R.id.circle_payment_comment);
			holder.transDateView = (TextView) convertView
					.findViewById(R.id.TransDate_tv);
			holder.amountView = (TextView) convertView
					.findViewById(R.id.Amount_tv);
			holder.returnMsgView = (TextView) convertView
					.findViewById(R.id.ReturnMsg_tv);
			convertView.setTag(holder);
		} else {
			holder = (PaymentHisViewHolder) convertView.getTag();
		}
		// getAgentType must not be null, since equals is called on it; for any type other than 11,
		// 02 or 01 the avatar keeps whatever a recycled view last showed.
		if (items.get(position).getAgentType().equals("11")) {
			holder.avatarView.setImageResource(R.drawable.login_success_icon1);
		} else if (items.get(position).getAgentType().equals("02")) {
			holder.avatarView.setImageResource(R.drawable.login_success_icon1);
		} else if (items.get(position).getAgentType().equals("01")) {
			holder.avatarView.setImageResource(R.drawable.login_success_icon1);
		}
		holder.transDateView.setText(items.get(position).getTransDate());
		// The raw amount is passed through AmountFormatter before display, as in
		// PaymentCostAdapter's transaction rows.
		holder.amountView.setText(AmountFormatter.format(items
				.get(position).getAmount()));
		holder.returnMsgView.setText(items.get(position).getReturnMsg());
		// Only the exact texts 成功 and 失败 change the colour; any other message keeps the colour a
		// recycled row last had.
		if ("成功".equals(items.get(position).getReturnMsg())) {
			holder.returnMsgView.setTextColor(context.getResources().getColor(
					R.color.tv_green));
		} else if ("失败".equals(items.get(position).getReturnMsg())) {
			holder.returnMsgView.setTextColor(context.getResources().getColor(
					R.color.tv_red));
		}
		return convertView;
	}

	/**
	 * Caches the four child views of a row so rebinding a recycled view avoids repeated
	 * findViewById lookups.
	 */
	private class PaymentHisViewHolder {
		CircularImage avatarView;
		TextView transDateView;
		TextView amountView;
		TextView returnMsgView;
	}
}
