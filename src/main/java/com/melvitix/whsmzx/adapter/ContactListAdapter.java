/*
 * Lists payment contacts without the parent's three-row limit, so getCount covers every entry and
 * setData swaps the list that the rows read from.
 */
package com.melvitix.whsmzx.adapter;

import android.content.Context;

import com.melvitix.whsmzx.bean.PaymentContact;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部常用缴费号码列表（可按号码筛选）：显示全部条目，setData 换成筛选后的列表。
 */
public class ContactListAdapter extends PaymentContactAdapter {

	public ContactListAdapter(Context context, ArrayList<PaymentContact> contacts) {
		super(context, contacts);
	}

	@Override
	public int getCount() {
		return contacts.size();
	}

	/** 当前显示的列表（筛选后的） */
	public List<PaymentContact> getContacts() {
		return contacts;
	}

	/** 换成新的列表并刷新 */
	public void setData(ArrayList<PaymentContact> contacts) {
		// Replacing the inherited field makes getView, getItem and getContacts all read the new
		// list.
		this.contacts = contacts;
		notifyDataSetChanged();
	}
}
