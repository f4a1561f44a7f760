/*
 * Maps each MenuItem in the list to a grid cell holding its icon and title. A view holder stored
 * in the cell's tag lets recycled cells skip the view lookups. The list is read by position on
 * every call, so changes to it appear once the grid is refreshed.
 */
package com.melvitix.whsmzx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.bean.MenuItem;

import java.util.List;

/**
 * 菜单九宫格：每格显示菜单图标和名称。
 */
public class MenuAdapter extends BaseAdapter {
	private final Context context;
	private final List<MenuItem> menuItems;

	public MenuAdapter(Context context, List<MenuItem> menuItems) {
		this.context = context;
		this.menuItems = menuItems;
	}

	@Override
	public int getCount() {
		return menuItems.size();
	}

	@Override
	public Object getItem(int position) {
		return menuItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_menu_grid, parent, false);
			holder = new ViewHolder();
			holder.iconView = (ImageView) convertView.findViewById(R.id.menu_icon_iv);
			holder.titleView = (TextView) convertView.findViewById(R.id.menu_title_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every entry must be non-null, because the icon and title are read from the item
		// directly.
		MenuItem item = menuItems.get(position);
		holder.iconView.setImageResource(item.getIconRes());
		holder.titleView.setText(item.getTitle());
		return convertView;
	}

	private static class ViewHolder {
		ImageView iconView;
		TextView titleView;
	}
}
