/*
 * Handles taps in the personal screen's menu grid. While the adapter is in edit mode, a tap only
 * leaves edit mode. Otherwise, the last cell opens the menu customisation list and any other cell
 * opens its menu item.
 */
package com.melvitix.whsmzx.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.melvitix.whsmzx.activity.main.MainActivity;
import com.melvitix.whsmzx.menu.CustomListActivity;
import com.melvitix.whsmzx.menu.MenuNavigator;

class PersonalMenuItemClickListener implements AdapterView.OnItemClickListener {
    final PersonalFragment fragment;

    PersonalMenuItemClickListener(PersonalFragment f) {
        fragment = f;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The tap that ends edit mode opens nothing; notifyDataSetChanged redraws the cells out of
        // edit mode.
        if (fragment.commonMenuAdapter.isEditMode()) {
            fragment.commonMenuAdapter.setEditMode(false);
            fragment.commonMenuAdapter.notifyDataSetChanged();
        } else {
            // The last position is the null entry appended after the saved menus; for example, 5
            // menus give positions 0 to 4, with the settings cell at 5.
            if (position == fragment.commonMenuList.size() - 1) {
                Intent intent = new Intent(fragment.getActivity(),
                        CustomListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "菜单");
                bundle.putString("father_tag", "app_menu");
                intent.putExtras(bundle);
                // Started through the activity with REQUEST_REFRESH_PERSONAL, so the activity receives
                // the result.
                fragment.getActivity().startActivityForResult(intent, MainActivity.REQUEST_REFRESH_PERSONAL);

            } else {

                MenuNavigator.openMenuItem(fragment.getActivity(), fragment.commonMenuList.get(position).getId(), fragment.commonMenuList.get(position));
            }
        }

    }
}
