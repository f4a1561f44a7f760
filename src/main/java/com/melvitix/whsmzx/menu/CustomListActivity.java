/*
 * Shows the menu items stored under a parent tag and lets the user tick some of them. The tag and
 * title come from the launching intent's extras. The adapter reports each tick to the handler,
 * which appends the row position to selectedIndexes. Tapping a row whose item has a non-blank tag
 * opens another instance of this screen for that tag. Every exit path (confirm button, back, or a
 * child returning 200) saves the ticked items, sets result 200 and finishes. Because each child
 * returns 200 on exit, closing a nested screen closes every level above it as well, each saving
 * its own ticks.
 */
package com.melvitix.whsmzx.menu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.adapter.CheckableMenuAdapter;
import com.melvitix.whsmzx.db.CheckedMenuStore;
import com.melvitix.whsmzx.db.MenuDataLoader;
import com.melvitix.whsmzx.base.BaseActivity;
import com.melvitix.whsmzx.base.TitleBarHelper;
import com.melvitix.whsmzx.bean.MenuItem;
import com.melvitix.whsmzx.http.ApiRequests;
import com.melvitix.whsmzx.util.CommonUtil;
import com.melvitix.whsmzx.util.PrefUtil;

import java.util.ArrayList;
import java.util.List;

public class CustomListActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * The items for the current fatherTag, in list order; the positions in selectedIndexes index
	 * into this list.
	 */
	private List<MenuItem> menuItems;
	private ListView menuListView;
	private Button confirmButton;
	private String fatherTag;
	private CheckableMenuAdapter menuAdapter = null;
	private Bundle extras = null;
	private String title = "";
	/**
	 * Row positions stored as decimal strings, one per handler message, so a position reported
	 * twice is saved twice.
	 */
	public List<String> selectedIndexes;

	/**
	 * 用于勾选菜单的handler
	 */
	private Handler handler = new CustomListHandler(this);

	@Override
	protected void setCurrentView() {
		setContentView(R.layout.menu_favorite_listview);
		setTitleBar(TitleBarHelper.STYLE_BACK, "");
		// Must run before loadMenu, which sets the adapter on the ListView found here.
		initView();
		loadMenu();
	}

	/**
	 * 加载菜单
	 */
	private void loadMenu() {
		// A new list for every load, so earlier ticks are discarded.
		selectedIndexes = new ArrayList<String>();

		extras = getIntent().getExtras();
		// Missing extras fall back to a default title and the "app_menu" tag.
		title = CommonUtil.getBundleString(extras, "title", "菜单");
		fatherTag = CommonUtil.getBundleString(extras, "father_tag", "app_menu");
		setTitleText(title);

		menuItems = MenuDataLoader.getMenusByFatherTag(this, fatherTag);
		// With no items no adapter is set and selectedIndexes stays empty, so confirming saves
		// nothing.
		if (CommonUtil.isEmpty(menuItems)) {
			return;
		}
		menuAdapter = new CheckableMenuAdapter(this, menuItems, handler);
		menuListView.setAdapter(menuAdapter);
	}

	/**
	 * 初始化布局
	 */
	public void initView() {
		menuListView = (ListView) findViewById(R.id.menu_favorite_listview);

		View footerView = View.inflate(this,
				R.layout.item_menu_favorite_notice, null);
		confirmButton = (Button) footerView.findViewById(R.id.main_finish2);
		// The footer is added before loadMenu calls setAdapter, which older ListView versions
		// require.
		menuListView.addFooterView(footerView);
		confirmButton.setOnClickListener(this);
		menuListView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View view) {
		saveSelectionAndFinish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The footer row (its confirm button) sits past the last item.
		if (position >= menuItems.size()) {
			return;
		}
		MenuItem menuItem = menuItems.get(position);
		String fatherTagTemp = menuItem.getTag();
		// Items without a tag have no submenu, so tapping them opens nothing here; ticking goes
		// through the adapter instead.
		if (CommonUtil.isBlank(fatherTagTemp)) {
			return;
		}
		Intent intent = new Intent(this, CustomListActivity.class);
		// This overwrites the extras field that held this screen's own launch bundle.
		extras = new Bundle();
		extras.putString("title", menuItem.getTitle());
		extras.putString("father_tag", menuItem.getTag());
		intent.putExtras(extras);
		// Request code 100 is the one onActivityResult checks for.
		startActivityForResult(intent, 100);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A child always returns 200 from saveSelectionAndFinish, so this screen saves its own
		// ticks and closes too.
		if (requestCode == 100 && resultCode == 200) {
			saveSelectionAndFinish();
		}
	}

	@Override
	public void onBackPressed() {
		exitWithResult();
	}

	@Override
	protected void exitWithResult() {
		saveSelectionAndFinish();
	}

	/**
	 * 保存被选中的菜单
	 */
	private void saveSelectionAndFinish() {
		ApiRequests.showLoadingDialog(this, "");
		if (!CommonUtil.isEmpty(selectedIndexes)) {
			for (int i = 0; i < selectedIndexes.size(); i++) {
				// Converts the handler's string back into an index; for example, arg1 3 is stored
				// as "3" and reads menuItems.get(3).
				int index = Integer.parseInt(selectedIndexes.get(i));
				MenuItem item = menuItems.get(index);
				CheckedMenuStore.save(this, item);
				// Both the preference key and the stored value are the item's key.
				PrefUtil.putString(this, item.getKey(), item.getKey());
			}
			// Set only when at least one ticked item was saved.
			MenuProvider.menuUpdated = true;
		}
		ApiRequests.dismissLoadingDialog();
		// Result 200 tells a parent instance of this screen to save and finish as well.
		setResult(200);
		finish();
	}
}
