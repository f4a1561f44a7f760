/*
 * Shows the work menu entries from MenuProvider in a grid under the homepage title, with the same
 * single static instance and reused root view as the other menu fragments. newInstance creates the
 * instance only when none exists, so args passed later are ignored until onDestroy clears it.
 * onCreateView returns the cached root view detached from any old parent. onActivityCreated then
 * binds the click listener and rebuilds the menu list and adapter.
 */
package com.melvitix.whsmzx.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.adapter.MenuAdapter;
import com.melvitix.whsmzx.base.BaseFragment;
import com.melvitix.whsmzx.bean.MenuItem;
import com.melvitix.whsmzx.menu.MenuProvider;

import java.util.ArrayList;
import java.util.List;

public class GovermentFragment extends BaseFragment {

    private static GovermentFragment instance;
    private GridView gridView;
    List<MenuItem> menuItems;
    private LinearLayout topLayout;

    public static GovermentFragment newInstance(Bundle args) {
        if (instance == null) {
            instance = new GovermentFragment();
            if (args != null) {
                instance.setArguments(args);
            }
        }

        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_common, null);
        }

        // Detaching is needed because a cached root view may still sit in its old container, and a
        // View cannot be added to a second parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(R.string.main_homepage_title);
        initViews();
        loadMenuItems();
    }

    private void initViews() {
        gridView = (GridView) rootView.findViewById(R.id.common_gridView);
        gridView.setOnItemClickListener(new MenuItemClickListener(GovermentFragment.this));
        topLayout = (LinearLayout) rootView.findViewById(R.id.top_ll);
        initTopLayout(topLayout);
    }

    private void loadMenuItems() {
        // A new list on each call keeps repeated passes from stacking duplicate entries.
        menuItems = new ArrayList<MenuItem>();
        MenuProvider.addWorkMenus(menuItems);
        MenuAdapter adapter = new MenuAdapter(getActivity(), menuItems);
        gridView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 随所在的 Activity 销毁：重建的 Activity 由 newInstance 得到新的 Fragment
        instance = null;
    }

}
