package com.dralavo.magentoplatinum.Ced_MageNative_Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The customer's saved checkout address, kept on the device: entries are address_id, firstname,
 * lastname, street, city, state, postcode, country, phone and email. The latest row is the one
 * in use.
 */
public class MageNative_AddressDataBaseAdapter extends SQLiteOpenHelper {
    static final String[] COLUMNS = {"address_id", "firstname", "lastname", "street", "city", "state", "postcode", "country", "phone", "email"};
    SQLiteDatabase db;

    public MageNative_AddressDataBaseAdapter(Context context) {
        super(context, "magenative_address.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table address (address_id text, firstname text, lastname text, street text, city text, state text, postcode text, country text, phone text, email text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public MageNative_AddressDataBaseAdapter open() {
        db = getWritableDatabase();
        return this;
    }

    public void insertEntry(String... values) {
        ContentValues row = new ContentValues();
        for (int i = 0; i < COLUMNS.length; i++) {
            row.put(COLUMNS[i], values[i]);
        }
        db.insert("address", null, row);
    }

    public void deleteEntry() {
        db.delete("address", null, null);
    }

    /** The latest saved address, or ten empty strings when there is none. */
    public String[] getEntries() {
        String[] entries = {"", "", "", "", "", "", "", "", "", ""};
        Cursor cursor = db.query("address", COLUMNS, null, null, null, null, "rowid desc", "1");
        if (cursor.moveToFirst()) {
            for (int i = 0; i < COLUMNS.length; i++) {
                entries[i] = cursor.getString(i);
            }
        }
        cursor.close();
        return entries;
    }

    public String CheckEntry() {
        return DatabaseUtils.queryNumEntries(db, "address") > 0 ? "Exists" : "";
    }
}
