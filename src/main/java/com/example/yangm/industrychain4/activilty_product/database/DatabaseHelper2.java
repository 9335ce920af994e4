/*
 * Declares the single AddressMessage table and lets SQLiteOpenHelper create it in MessageDB2.db
 * the first time the database is opened. Raising the version runs onUpgrade, which drops the table
 * and rebuilds it empty, so stored addresses are lost.
 */
package com.example.yangm.industrychain4.activilty_product.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper2 extends SQLiteOpenHelper {

    //地址信息表
    public static final String TABLE_NAME_ADDRESS = "AddressMessage";
    private static final String DATABASE_NAME = "MessageDB2.db";
    /**
     * Raising this value makes onUpgrade drop and recreate the table on the next open.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Lets a caller pick another file name, cursor factory and version; AddressMessageDBManager
     * uses the one-argument form.
     */
    public DatabaseHelper2(Context context, String name,
                           SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public DatabaseHelper2(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //地址信息表
        String sql_msg = "CREATE TABLE [" + TABLE_NAME_ADDRESS + "] (" +
                "[_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "+
                "[choose] TEXT," +
                      "[username] TEXT," +
                      "[telphone] TEXT," +
                      "[address] TEXT)";
        // The buffer only copies sql_msg, so the statement that runs is the same string.
        StringBuffer sb = new StringBuffer();
        sb.append(sql_msg);
        db.execSQL(sb.toString());

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {


        String sql_msg = "DROP TABLE IF EXISTS " + TABLE_NAME_ADDRESS;
        db.execSQL(sql_msg);
        onCreate(db);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }

}
