/*
 * Background job that brings the stored menu tables up to the versions MenuProvider declares, then
 * asks the splash handler to move on. Each table is rebuilt only when its saved version
 * preference, read as 0 when absent, is below the current constant. The version is written after
 * the insert, so a run cut short before that point rebuilds the table again on the next launch. It
 * ends by posting MSG_GO_NEXT from this worker thread to the activity's handler.
 */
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
        if (PrefUtil.getInt(activity, MenuProvider.ALL_MENU_VERSION_KEY, 0) < MenuProvider.ALL_MENU_VERSION) {
            MenuDataLoader.deleteAll(activity);
            MenuDataLoader.insertAll(activity, MenuProvider.getAllMenus());
            PrefUtil.putInt(activity, MenuProvider.ALL_MENU_VERSION_KEY, MenuProvider.ALL_MENU_VERSION);
        }
        if (PrefUtil.getInt(activity, MenuProvider.CHECKED_MENU_VERSION_KEY, 0) < MenuProvider.CHECKED_MENU_VERSION) {
            List<MenuItem> personalMenus = CheckedMenuStore.loadCheckedMenus(activity);
            // Clears the preference stored under each old personal menu key before the table is
            // replaced.
            for (MenuItem menuItem : personalMenus) {
                PrefUtil.putString(activity, menuItem.getKey(), "");
            }
            CheckedMenuStore.deleteAll(activity);
            CheckedMenuStore.insertAll(activity, MenuProvider.getPersonalMenus());
            PrefUtil.putInt(activity, MenuProvider.CHECKED_MENU_VERSION_KEY, MenuProvider.CHECKED_MENU_VERSION);
        }
        activity.handler.sendEmptyMessage(SplashActivity.MSG_GO_NEXT);
    }
}
