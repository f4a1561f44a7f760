/*
 * Shows the first few payment contacts as rows of number and payee name. getCount caps the visible
 * rows, while getItem and getView read by position from contacts. Subclasses may replace contacts,
 * and ContactListAdapter lifts the cap and swaps the list.
 */
package com.melvitix.whsmzx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.bean.PaymentContact;

import java.util.List;

/**
 * 常用缴费号码（最近缴费对象）列表，最多显示前 3 条；更多的由列表底部的“全部”进入完整列表。
 * 每行显示号码和户名。
 */
public class PaymentContactAdapter extends BaseAdapter {
	/** 缴费页上最多显示的条数 */
	private static final int SHORT_LIST_SIZE = 3;

	protected final Context context;
	/**
	 * Left non-final so ContactListAdapter.setData can swap the list; the context stays fixed.
	 */
	protected List<PaymentContact> contacts;

	public PaymentContactAdapter(Context context, List<PaymentContact> contacts) {
		this.context = context;
		this.contacts = contacts;
	}

	@Override
	public int getCount() {
		// For example, 5 contacts show 3 rows, 2 contacts show 2, and an empty list shows none.
		return Math.min(contacts.size(), SHORT_LIST_SIZE);
	}

	@Override
	public Object getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_payment_contact, parent, false);
			holder = new ViewHolder();
			holder.numberView = (TextView) convertView.findViewById(R.id.contact_no_tv);
			holder.nameView = (TextView) convertView.findViewById(R.id.contact_name_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Positions stay below getCount, so only the first three entries are bound here.
		PaymentContact contact = contacts.get(position);
		holder.numberView.setText(contact.getAgentNo());
		holder.nameView.setText(contact.getPayeeName());
		return convertView;
	}

	private static class ViewHolder {
		TextView numberView;
		TextView nameView;
	}
}
