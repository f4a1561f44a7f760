/*
 * Stores the user's chosen shortcut menus in the checked_menu table through MenuDataLoader's
 * table-parameterised helpers. Those helpers open the database, ensure the table exists and close
 * it again on every call, and rows come back in insertion order.
 */
package com.melvitix.whsmzx.db;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.melvitix.whsmzx.bean.MenuItem;

import java.util.List;

/**
 * 用户勾选的常用菜单表（checked_menu），个人页九宫格按写入顺序显示。
 */
public class CheckedMenuStore {

    static final String TABLE_CHECKED_MENU = "checked_menu";

    /**
     * 全部勾选的菜单，按写入顺序；返回的列表可修改（个人页会在末尾追加设置项）。
     */
    public static List<MenuItem> loadCheckedMenus(Context context) {
        return MenuDataLoader.query(context, TABLE_CHECKED_MENU, null, null);
    }

    public static void deleteAll(Context context) {
        MenuDataLoader.deleteAll(context, TABLE_CHECKED_MENU);
    }

    /**
     * Inserts every item as given without checking menu_key, so replacing the selection means
     * calling deleteAll first; the new list order becomes the display order.
     */
    public static void insertAll(Context context, List<MenuItem> items) {
        MenuDataLoader.insertAll(context, TABLE_CHECKED_MENU, items);
    }

    /**
     * 加入一个菜单；同一 key 的菜单已在表中时不再重复加入。
     */
    public static void save(Context context, MenuItem item) {
        SQLiteDatabase db = MenuDataLoader.openDatabase(context, TABLE_CHECKED_MENU);
        try {
            long count = DatabaseUtils.queryNumEntries(db, TABLE_CHECKED_MENU, "menu_key = ?",
                    new String[]{item.getKey()});
            // A key is inserted only when no row has it yet, so calling save repeatedly for the
            // same key leaves one row.
            if (count == 0) {
                db.insert(TABLE_CHECKED_MENU, null, MenuDataLoader.toValues(item));
            }
        } finally {
            db.close();
        }
    }
}
