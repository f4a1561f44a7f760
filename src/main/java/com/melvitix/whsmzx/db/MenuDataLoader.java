/*
 * Reads and writes menu rows in SQLite tables that share one schema, serving all_menu directly and
 * checked_menu through the package-level methods. Each operation opens a writable database through
 * DatabaseHelper, creates the table if it is absent, does one query, insert batch or delete, and
 * closes the database in a finally block, so no connection is kept between calls. Rows map to
 * MenuItem through toValues on the way in and through COLUMNS positions on the way out.
 */
package com.melvitix.whsmzx.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melvitix.whsmzx.bean.MenuItem;
import com.melvitix.whsmzx.data.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部菜单表（all_menu），由 MenuInitTask 用 MenuProvider.getAllMenus() 写入，
 * CustomListActivity 按所属菜单组（fatherTag）读出。表在应用数据库 mydata.db 中，首次使用时创建。
 */
public class MenuDataLoader {

    static final String TABLE_ALL_MENU = "all_menu";

    /**
     * Read order for query: position i here must match argument i of the MenuItem constructor
     * call, and every name must match toValues and the create statement.
     */
    private static final String[] COLUMNS = {
            "icon", "flag", "menu_id", "text", "url", "title", "tag", "father_tag", "menu_key"
    };

    /**
     * 打开数据库并确保菜单表存在（all_menu 和 checked_menu 结构相同）。
     */
    static SQLiteDatabase openDatabase(Context context, String table) {
        SQLiteDatabase db = new DatabaseHelper(context.getApplicationContext()).getWritableDatabase();
        // Running create if not exists on every open removes the need for a setup step, but an
        // existing table is never altered, so a new column needs another way to reach old
        // databases.
        db.execSQL("create table if not exists " + table
                + "(_id integer primary key autoincrement, icon integer, flag integer, menu_id integer,"
                + " text varchar(100), url varchar(500), title varchar(100), tag varchar(50),"
                + " father_tag varchar(50), menu_key varchar(50))");
        return db;
    }

    static ContentValues toValues(MenuItem item) {
        ContentValues values = new ContentValues();
        values.put("icon", item.getIconRes());
        values.put("flag", item.getFlag());
        values.put("menu_id", item.getId());
        values.put("text", item.getText());
        values.put("url", item.getUrl());
        values.put("title", item.getTitle());
        values.put("tag", item.getTag());
        values.put("father_tag", item.getFatherTag());
        values.put("menu_key", item.getKey());
        return values;
    }

    /**
     * 按插入顺序返回满足条件的菜单；selection 中的值用 ? 占位，由 args 传入。
     */
    static List<MenuItem> query(Context context, String table, String selection, String[] args) {
        List<MenuItem> items = new ArrayList<MenuItem>();
        SQLiteDatabase db = openDatabase(context, table);
        Cursor cursor = null;
        try {
            // Ordering by the autoincrement _id returns rows in the order they were inserted; a
            // null selection returns the whole table.
            cursor = db.query(table, COLUMNS, selection, args, null, null, "_id asc");
            while (cursor.moveToNext()) {
                items.add(new MenuItem(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2),
                        cursor.getString(3), cursor.getString(4), cursor.getString(5),
                        cursor.getString(6), cursor.getString(7), cursor.getString(8)));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return items;
    }

    static void insertAll(Context context, String table, List<MenuItem> items) {
        SQLiteDatabase db = openDatabase(context, table);
        try {
            // One transaction makes the batch write faster and lets an exception roll back rows
            // already inserted; setTransactionSuccessful is reached only when the loop finishes.
            db.beginTransaction();
            try {
                for (MenuItem item : items) {
                    db.insert(table, null, toValues(item));
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } finally {
            db.close();
        }
    }

    static void deleteAll(Context context, String table) {
        SQLiteDatabase db = openDatabase(context, table);
        try {
            db.delete(table, null, null);
        } finally {
            db.close();
        }
    }

    public static void deleteAll(Context context) {
        deleteAll(context, TABLE_ALL_MENU);
    }

    public static void insertAll(Context context, List<MenuItem> items) {
        insertAll(context, TABLE_ALL_MENU, items);
    }

    /**
     * 所属菜单组为 fatherTag 的菜单，按写入顺序；"app_menu" 返回两个分组标题（政府、生活）。
     */
    public static List<MenuItem> getMenusByFatherTag(Context context, String fatherTag) {
        return query(context, TABLE_ALL_MENU, "father_tag = ?", new String[]{fatherTag});
    }
}
