/*
 * Reads and writes address rows in the AddressMessage table of the SQLite database that
 * DatabaseHelper2 opens. The constructor opens one writable connection, and every method shares it
 * until closeDB closes it. Inserts and deletes each run in their own transaction, and query copies
 * every row into a bean and then closes its cursor.
 */
package com.example.yangm.industrychain4.activilty_product.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class AddressMessageDBManager {
    private DatabaseHelper2 helper;
    private SQLiteDatabase db;

    public AddressMessageDBManager(Context context) {
        helper = new DatabaseHelper2(context);
        // On first use this creates the database file and the table through
        // DatabaseHelper2.onCreate.
        db = helper.getWritableDatabase();
    }
    public void add(AddressMessageBean user){
        db.beginTransaction();
        try {
            // The null in the first slot lets SQLite assign _id, and the four values must follow
            // the column order choose, username, telphone, address.
            db.execSQL("INSERT INTO AddressMessage VALUES(null, ?, ?, ?, ?)",
                    new Object[]{user.choose,user.username,user.telphone,user.address});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
    //根据_id删除数据
    public void deleteOldAddAddressBean(int _id) {
        // An _id with no matching row deletes nothing and raises no error.
        String sql = "delete from AddressMessage where _id = " + _id;
        db.beginTransaction();
        try {
            db.execSQL(sql);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
    //query所有数据
    public List<AddressMessageBean> query() {
        ArrayList<AddressMessageBean> accounts = new ArrayList<AddressMessageBean>();
        Cursor c = queryTheCursor();
        while (c.moveToNext()) {
            AddressMessageBean account = new AddressMessageBean();
            account._id = c.getInt(c.getColumnIndex("_id"));
            account.choose = c.getString(c.getColumnIndex("choose"));
            account.username = c.getString(c.getColumnIndex("username"));
            account.telphone = c.getString(c.getColumnIndex("telphone"));
            account.address = c.getString(c.getColumnIndex("address"));
            accounts.add(account);
        }
        c.close();
        return accounts;
    }
    //query所有数据
    public Cursor queryTheCursor() {
        // Returns an open cursor that the caller must close, as query() does.
        Cursor c = db.rawQuery("SELECT * FROM AddressMessage", null);
        return c;
    }

    //关闭数据库
    public void closeDB() {
        db.close();
    }
}
