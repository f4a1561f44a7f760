/*
 * Opens the app's SQLite file at version 1 and creates its user table when the file is first made;
 * SQLiteOpenHelper calls onCreate only when the database does not yet exist.
 */
package com.melvitix.whsmzx.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    // 数据库名
    private static final String databaseName = "mydata.db";
    // 版本号
    private static final int databaseVersion = 1;

    public DatabaseHelper(Context context) {
        super(context, databaseName, null, databaseVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //创建用户表
        db.execSQL("create table user(username varchar(20) not null , password varchar(60) not null );");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
