/*
 * Fills a grid of favourite menus from a shared list whose null entry becomes the add cell.
 * setEditMode only flips a flag, and the grid shows or hides delete marks once getView runs again.
 * A delete mark's DeleteClickListener calls removeMenu. removeMenu drops the item from the list,
 * clears the item's preference, rebuilds the stored menu set from the remaining non-null items,
 * and resizes the grid.
 */
package com.melvitix.whsmzx.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.bean.MenuItem;
import com.melvitix.whsmzx.db.CheckedMenuStore;
import com.melvitix.whsmzx.menu.MenuProvider;
import com.melvitix.whsmzx.util.CommonUtil;
import com.melvitix.whsmzx.util.PrefUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心常用菜单九宫格。每格显示图标、名称和说明文字（余额等）；最后一项为 null，显示“添加”格。
 * 编辑模式下，用户自选的菜单（非 UNCHANGED_MENU）显示删除标记，点击后从常用菜单中移除。
 */
public class CommonMenuAdapter extends BaseAdapter {
	private final Context context;
	private final List<MenuItem> menuItems;
	private final GridView gridView;
	/** 是否处于编辑（删除）模式 */
	private boolean editMode = false;

	public CommonMenuAdapter(Context context, List<MenuItem> menuItems, GridView gridView) {
		this.context = context;
		this.menuItems = menuItems;
		this.gridView = gridView;
	}

	public boolean isEditMode() {
		return editMode;
	}

	/**
	 * Cells show the new mode only after the adapter is refreshed, because the flag is read in
	 * getView.
	 */
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_common_menu, parent, false);
			holder = new ViewHolder();
			holder.iconView = (ImageView) convertView.findViewById(R.id.menu_icon_iv);
			holder.titleView = (TextView) convertView.findViewById(R.id.menu_title_tv);
			holder.textView = (TextView) convertView.findViewById(R.id.menu_text_tv);
			holder.deleteView = (ImageView) convertView.findViewById(R.id.menu_delete_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MenuItem item = menuItems.get(position);
		// The add cell hides the text and delete views because a recycled cell may have shown them
		// for a real menu.
		if (item == null) {
			// 最后一格：添加/设置常用菜单
			holder.iconView.setImageResource(R.drawable.fc_menu_add);
			holder.titleView.setText(R.string.fc_menu_add);
			holder.textView.setVisibility(View.GONE);
			holder.deleteView.setVisibility(View.GONE);
			return convertView;
		}
		holder.iconView.setImageResource(item.getIconRes());
		holder.titleView.setText(item.getTitle());
		if (CommonUtil.isEmpty(item.getText())) {
			holder.textView.setVisibility(View.GONE);
		} else {
			holder.textView.setVisibility(View.VISIBLE);
			holder.textView.setText(item.getText());
		}
		// 固定菜单（余额行等）不可删除
		if (editMode && !MenuProvider.UNCHANGED_MENU.equals(item.getFatherTag())) {
			holder.deleteView.setVisibility(View.VISIBLE);
			// A new listener per bind ties the mark to the item now shown; the else branch clears
			// it so a recycled cell cannot act on an item it no longer displays.
			holder.deleteView.setOnClickListener(new DeleteClickListener(item));
		} else {
			holder.deleteView.setVisibility(View.GONE);
			holder.deleteView.setOnClickListener(null);
		}
		return convertView;
	}

	/**
	 * 从常用菜单中删除一项：更新列表、菜单表和勾选记录，并重算九宫格高度。
	 */
	private void removeMenu(MenuItem item) {
		// List.remove matches by equals; if the item is already gone, for example after a second
		// tap before the grid redraws, nothing is written.
		if (!menuItems.remove(item)) {
			return;
		}
		// Clearing this preference makes CheckableMenuAdapter treat the item as unsaved again, so
		// it can be checked again.
		PrefUtil.putString(context, item.getKey(), "");
		// The stored set leaves out the null add cell and is replaced wholesale, delete then
		// insert, from the list as it now stands.
		List<MenuItem> saved = new ArrayList<MenuItem>();
		for (MenuItem menuItem : menuItems) {
			if (menuItem != null) {
				saved.add(menuItem);
			}
		}
		CheckedMenuStore.deleteAll(context);
		CheckedMenuStore.insertAll(context, saved);
		notifyDataSetChanged();
		// Height is computed from the full size, add cell included; the cast requires the context
		// to be an Activity.
		CommonUtil.setGridViewHeight((Activity) context, gridView, menuItems.size());
	}

	private class DeleteClickListener implements View.OnClickListener {
		private final MenuItem item;

		DeleteClickListener(MenuItem item) {
			this.item = item;
		}

		@Override
		public void onClick(View v) {
			removeMenu(item);
		}
	}

	private static class ViewHolder {
		ImageView iconView;
		TextView titleView;
		TextView textView;
		ImageView deleteView;
	}
}
