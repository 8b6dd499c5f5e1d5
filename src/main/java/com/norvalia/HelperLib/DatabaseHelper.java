/*
 * Opens the local SQLite file portal.db holding the state table, which callers clear, refill from
 * downloaded lists and read back through a cursor.
 */
package com.norvalia.HelperLib;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norvalia.model.StateItem;

import java.util.ArrayList;

/**
 * Local tables that cache lists downloaded from the service.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String STATE_TABLE = "state";

    public DatabaseHelper(Context context) {
        // Version 1: onCreate runs only when the file does not exist yet.
        super(context, "portal.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // getStateList reads the id from column 0 and the name from column 1, so this column order
        // must stay.
        db.execSQL("CREATE TABLE " + STATE_TABLE + " (STID INTEGER, STNM TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Every row of the table, or null when it cannot be read.
     */
    public Cursor queryTable(String table) {
        try {
            // Returns all columns and rows in storage order; any failure, such as a missing table,
            // gives null instead of an exception.
            return getReadableDatabase().query(table, null, null, null, null, null, null);
        } catch (Exception e) {
            return null;
        }
    }

    public void clearTable(String table) {
        getWritableDatabase().delete(table, null, null);
    }

    public void insertStateList(String table, ArrayList<StateItem> states) {
        SQLiteDatabase db = getWritableDatabase();
        // Rows are added without removing old ones, so call clearTable first or the table will
        // hold duplicates.
        for (StateItem state : states) {
            ContentValues values = new ContentValues();
            values.put("STID", state.getId());
            values.put("STNM", state.getName());
            db.insert(table, null, values);
        }
    }
}
