/*
 * Keeps one key string in a single-row SQLite table: resetNodeKey writes a fresh random value into
 * row 1 and readNodeKey reads it back, both through the database opened once in the constructor
 * and held until closeDatabase.
 */
package com.honeywell.oemconfig.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.security.SecureRandom;

/**
 * Keeps the device's node key, the secret under which sensitive settings are encrypted
 */
public class NodeKeyDatabase extends SQLiteOpenHelper {
    private static final String TABLE = "node_key";
    private final SQLiteDatabase database;

    public NodeKeyDatabase(Context context) {
        super(context, "node_key.db", null, 1);
        // Opening here runs onCreate on first use, so construction does disk work on the calling
        // thread.
        database = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY, nodekey TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Stores a newly generated random key in place of any old one
     */
    public void resetNodeKey() {
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        StringBuilder key = new StringBuilder();
        for (byte b : bytes) {
            // %02x prints each byte as two lowercase hex digits, negatives as their unsigned
            // value, so -1 gives ff and the key is always 32 characters.
            key.append(String.format("%02x", b));
        }
        ContentValues values = new ContentValues();
        values.put("id", 1);
        values.put("nodekey", key.toString());
        // The fixed id 1 with CONFLICT_REPLACE keeps at most one row; a second reset overwrites
        // the first.
        database.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Returns the stored key, "" when there is none
     */
    public String readNodeKey() {
        Cursor cursor = database.query(TABLE, new String[]{"nodekey"}, "id = ?", new String[]{"1"}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : "";
        } finally {
            cursor.close();
        }
    }

    public void closeDatabase() {
        database.close();
    }
}
