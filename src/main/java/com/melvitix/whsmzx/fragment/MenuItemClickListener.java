/*
 * Opens the menu entry tapped in the government fragment's grid.
 */
package com.melvitix.whsmzx.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.melvitix.whsmzx.menu.MenuNavigator;

class MenuItemClickListener implements AdapterView.OnItemClickListener {

    final GovermentFragment fragment;

    MenuItemClickListener(GovermentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // position indexes menuItems directly, so the list must be in the same order as the
        // adapter's rows; both the item and its id go to MenuNavigator.
        MenuNavigator.openMenuItem(fragment.getHostActivity(),
                fragment.menuItems.get(position).getId(),
                fragment.menuItems.get(position));
    }
}
