package com.melvitix.whsmzx.activity.splash;

import com.melvitix.whsmzx.bean.MenuItem;
import com.melvitix.whsmzx.db.CheckedMenuStore;
import com.melvitix.whsmzx.db.MenuDataLoader;
import com.melvitix.whsmzx.menu.MenuProvider;
import com.melvitix.whsmzx.util.PrefUtil;

import java.util.List;

class MenuInitTask implements Runnable {
    final SplashActivity activity;

    MenuInitTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The stored version is 0 on first install, so the menu tables are seeded then. Raising
        // this constant forces a reseed on the next launch.
        int allMenuVersion = 3;
        if (PrefUtil.getInt(activity, "all_menu_vesion", 0) < allMenuVersion) {
            MenuDataLoader.deleteAll(activity);
            MenuDataLoader.insertAll(activity, MenuProvider.getAllMenus());
            PrefUtil.putInt(activity, "all_menu_vesion", allMenuVersion);
        }
        int checkedMenuVersion = 3;
        if (PrefUtil.getInt(activity, "checked_menu_vesion", 0) < checkedMenuVersion) {
            List<MenuItem> personalMenus = CheckedMenuStore.loadCheckedMenus(activity);
            // Clears the preference stored under each old personal menu key before the table is
            // replaced.
            for (MenuItem menuItem : personalMenus) {
                PrefUtil.putString(activity, menuItem.getKey(), "");
            }
            CheckedMenuStore.deleteAll(activity);
            CheckedMenuStore.insertAll(activity, MenuProvider.getPersonalMenus());
            PrefUtil.putInt(activity, "checked_menu_vesion", checkedMenuVersion);
        }
        // Posted only after both version checks, so the next screen opens with menu data in place.
        activity.handler.sendEmptyMessage(SplashActivity.MSG_GO_NEXT);
    }
}
