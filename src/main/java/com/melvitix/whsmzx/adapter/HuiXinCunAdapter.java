/*
 * Supplies one inflated row per certificate in the list and reuses a recycled view when one is
 * given; no data from the item is bound to the row.
 */
package com.melvitix.whsmzx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.bean.HuiXinCunInfo;

import java.util.List;

/**
 * 汇鑫存存单列表。存单条目尚无字段，每行只显示一条存单的行布局。
 */
public class HuiXinCunAdapter extends BaseAdapter {
	private final Context context;
	private final List<HuiXinCunInfo> items;

	public HuiXinCunAdapter(Context context, List<HuiXinCunInfo> items) {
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
		if (convertView == null) {
			// Since nothing is bound, a recycled row is returned as is, and every row looks the
			// same.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_hui_xin_cun, parent, false);
		}
		return convertView;
	}
}
