/*
 * Opens the menu entry tapped in a CommonFragment's grid by looking up the item at the tapped
 * position in its menuItems list and passing both its id and the item to MenuNavigator.
 */
package com.melvitix.whsmzx.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.melvitix.whsmzx.menu.MenuNavigator;

class CommonMenuItemClickListener implements AdapterView.OnItemClickListener {
    final CommonFragment fragment;

    CommonMenuItemClickListener(CommonFragment f) {
        fragment = f;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        MenuNavigator.openMenuItem(fragment.getActivity(), fragment.menuItems.get(position).getId(), fragment.menuItems.get(position));
    }
}
