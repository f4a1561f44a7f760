/*
 * Builds rows for a menu-picking list whose rows either lead to a submenu or carry a check box.
 * getView chooses the row kind from the item's tag and the check state from the preference stored
 * under the item's key. It attaches a CheckListener only after that state is set. CheckListener
 * records each newly checked position in checkedPositions and reports it to the handler, so the
 * caller learns of additions one position at a time.
 */
package com.melvitix.whsmzx.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.bean.MenuItem;
import com.melvitix.whsmzx.util.CommonUtil;
import com.melvitix.whsmzx.util.PrefUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 自定义常用菜单列表。有下级的菜单（tag 非空）显示箭头，点击进入下级；
 * 其余菜单带勾选框，已加入常用菜单的（偏好中以 key 记过的）显示为已勾选且不可再勾；
 * 勾选一项时向 handler 发送 what=1、arg1=位置的消息。
 */
public class CheckableMenuAdapter extends BaseAdapter {
	private final Context context;
	private final List<MenuItem> menuItems;
	private final Handler handler;
	/** 本页新勾选的位置，列表复用行时保持勾选状态 */
	private final Set<Integer> checkedPositions = new HashSet<Integer>();

	/**
	 * The list is held by reference; positions sent to the handler index into this same list.
	 */
	public CheckableMenuAdapter(Context context, List<MenuItem> menuItems, Handler handler) {
		this.context = context;
		this.menuItems = menuItems;
		this.handler = handler;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_menu_check, parent, false);
			holder = new ViewHolder();
			holder.iconView = (ImageView) convertView.findViewById(R.id.menu_icon_iv);
			holder.titleView = (TextView) convertView.findViewById(R.id.menu_title_tv);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.menu_check_cb);
			holder.arrowView = convertView.findViewById(R.id.menu_arrow_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MenuItem item = menuItems.get(position);
		holder.iconView.setImageResource(item.getIconRes());
		holder.titleView.setText(item.getTitle());
		// 绑定前先去掉监听，避免复用行时误发勾选消息
		holder.checkBox.setOnCheckedChangeListener(null);
		// Submenu rows return early; the check box listener was already cleared above, so a
		// recycled row cannot report a check for this position.
		if (!CommonUtil.isBlank(item.getTag())) {
			holder.checkBox.setVisibility(View.GONE);
			holder.arrowView.setVisibility(View.VISIBLE);
			return convertView;
		}
		holder.arrowView.setVisibility(View.GONE);
		holder.checkBox.setVisibility(View.VISIBLE);
		// An item counts as saved when the preference under its key is non-empty;
		// CommonMenuAdapter.removeMenu writes an empty string there, which makes the item pickable
		// again.
		boolean saved = !CommonUtil.isEmpty(PrefUtil.getString(context, item.getKey(), ""));
		// Checked and disabled are set together, so position 4, ticked earlier on this page, stays
		// ticked and locked when its row scrolls back into view.
		holder.checkBox.setChecked(saved || checkedPositions.contains(position));
		holder.checkBox.setEnabled(!saved && !checkedPositions.contains(position));
		holder.checkBox.setOnCheckedChangeListener(new CheckListener(position));
		return convertView;
	}

	private class CheckListener implements CompoundButton.OnCheckedChangeListener {
		private final int position;

		CheckListener(int position) {
			this.position = position;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Set.add returns false for a position already recorded, so a repeated true callback
			// sends no second message; unchecking does nothing, and the box is disabled at once,
			// so the user cannot untick it.
			if (isChecked && checkedPositions.add(position)) {
				buttonView.setEnabled(false);
				Message msg = Message.obtain();
				msg.what = 1;
				msg.arg1 = position;
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * Kept in the row's tag so recycled rows skip the findViewById lookups.
	 */
	private static class ViewHolder {
		ImageView iconView;
		TextView titleView;
		CheckBox checkBox;
		View arrowView;
	}
}
