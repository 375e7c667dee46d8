/*
 * Persists notifications in a single SQLite table and reads them back. SQLiteOpenHelper creates
 * the table on first open and recreates it when the schema version rises. Each public method opens
 * a writable connection, runs one statement or query, and closes it before returning. Rows map
 * one-to-one onto MNotification fields. The creation time is kept as text and parsed back to a
 * number on read.
 */
package com.valdetia.browsalite.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valdetia.browsalite.common.Constants;
import com.valdetia.browsalite.domain.model.MNotification;

import java.util.ArrayList;

public class MyDBHandler extends SQLiteOpenHelper {

    private static final String TABLE_BEACON_CONTENT = "beacon_content";
    private static final String COLUMN_BEACON_CONTENT_ID = "id";
    /**
     * Cursor positions used by getNotifications; they must follow the column order in the CREATE
     * TABLE statement, because SELECT * returns columns in table order.
     */
    private static final int COLUMN_BEACON_CONTENT_ID_INDEX = 0;
    private static final String COLUMN_BEACON_CONTENT_TYPE = "type";
    private static final int COLUMN_BEACON_CONTENT_TYPE_INDEX = 1;
    private static final String COLUMN_BEACON_CONTENT_NAME = "name";
    private static final int COLUMN_BEACON_CONTENT_NAME_INDEX = 2;
    private static final String COLUMN_BEACON_CONTENT_DESCRIPTION = "description";
    private static final int COLUMN_BEACON_CONTENT_DESCRIPTION_INDEX = 3;
    private static final String COLUMN_BEACON_CONTENT_CONTENT = "content";
    private static final int COLUMN_BEACON_CONTENT_CONTENT_INDEX = 4;
    private static final String COLUMN_BEACON_CONTENT_CREATED = "created";
    private static final int COLUMN_BEACON_CONTENT_CREATED_INDEX = 5;
    private static final String COLUMN_BEACON_CONTENT_UUID = "uuid";
    private static final int COLUMN_BEACON_CONTENT_UUID_INDEX = 6;
    private static final String COLUMN_BEACON_CONTENT_MAJOR_ID = "major_id";
    private static final int COLUMN_BEACON_CONTENT_MAJOR_ID_INDEX = 7;
    private static final String COLUMN_BEACON_CONTENT_MINOR_ID = "minor_id";
    private static final int COLUMN_BEACON_CONTENT_MINOR_ID_INDEX = 8;

    /**
     * The name and version arguments are ignored; the helper always opens Constants.DATABASE_NAME
     * at Constants.DATABASE_VERSION.
     */
    public MyDBHandler(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, Constants.DATABASE_NAME, factory, Constants.DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is a TEXT primary key, so each notification id can be stored once; all other columns
        // are TEXT, including created and the beacon identifiers.
        String CREATE_BEACON_CONTENT_TABLE = "CREATE TABLE " +
                TABLE_BEACON_CONTENT + "(" +
                COLUMN_BEACON_CONTENT_ID + " TEXT PRIMARY KEY, " +
                COLUMN_BEACON_CONTENT_TYPE + " TEXT, " +
                COLUMN_BEACON_CONTENT_NAME + " TEXT, " +
                COLUMN_BEACON_CONTENT_DESCRIPTION + " TEXT, " +
                COLUMN_BEACON_CONTENT_CONTENT + " TEXT, " +
                COLUMN_BEACON_CONTENT_CREATED + " TEXT, " +
                COLUMN_BEACON_CONTENT_UUID + " TEXT, " +
                COLUMN_BEACON_CONTENT_MAJOR_ID + " TEXT, " +
                COLUMN_BEACON_CONTENT_MINOR_ID + " TEXT" +
                ")";
        db.execSQL(CREATE_BEACON_CONTENT_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading discards every stored notification, since the table is dropped before onCreate
        // rebuilds it empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BEACON_CONTENT);
        onCreate(db);
    }

    //Notifications
    public void addNotification(MNotification notification) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_BEACON_CONTENT_ID, notification.id);
        values.put(COLUMN_BEACON_CONTENT_TYPE, notification.type);
        values.put(COLUMN_BEACON_CONTENT_NAME, notification.name);
        values.put(COLUMN_BEACON_CONTENT_DESCRIPTION, notification.description);
        values.put(COLUMN_BEACON_CONTENT_CONTENT, notification.content);
        // Stored as the decimal text of created; for example 1500 becomes "1500", which
        // getNotifications turns back into a number with Long.parseLong.
        values.put(COLUMN_BEACON_CONTENT_CREATED, String.valueOf(notification.created));
        values.put(COLUMN_BEACON_CONTENT_UUID, notification.uuid);
        values.put(COLUMN_BEACON_CONTENT_MAJOR_ID, notification.majorId);
        values.put(COLUMN_BEACON_CONTENT_MINOR_ID, notification.minorId);
        SQLiteDatabase db = getWritableDatabase();
        // insert returns -1 instead of throwing when a row with the same id exists, so a duplicate
        // is dropped and the caller is not told.
        db.insert(TABLE_BEACON_CONTENT, null, values);
        db.close();
    }

    //Delete a notification by ID
    public boolean deleteNotification(String id) {
        boolean result = false;
        // The lookup comes first so the method can return true only when a row with that id
        // existed; a missing id leaves the table unchanged and returns false.
        String query = "SELECT * FROM " + TABLE_BEACON_CONTENT + " WHERE " + COLUMN_BEACON_CONTENT_ID + " = ?";
        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.rawQuery(query, new String[]{id});
        if (c.moveToFirst()) {
            db.delete(TABLE_BEACON_CONTENT, COLUMN_BEACON_CONTENT_ID + " = ?", new String[]{id});
            result = true;
        }
        c.close();
        db.close();
        return result;
    }

    //Get all notifications
    public ArrayList<MNotification> getNotifications() {
        String query = "SELECT * FROM " + TABLE_BEACON_CONTENT;
        // An empty table yields an empty list, not null.
        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.rawQuery(query, null);
        ArrayList<MNotification> notifications = new ArrayList<MNotification>();
        if (c.moveToFirst()) {
            while (!c.isAfterLast()) {
                MNotification notification = new MNotification();
                notification.id = c.getString(COLUMN_BEACON_CONTENT_ID_INDEX);
                notification.type = c.getString(COLUMN_BEACON_CONTENT_TYPE_INDEX);
                notification.name = c.getString(COLUMN_BEACON_CONTENT_NAME_INDEX);
                notification.description = c.getString(COLUMN_BEACON_CONTENT_DESCRIPTION_INDEX);
                notification.content = c.getString(COLUMN_BEACON_CONTENT_CONTENT_INDEX);
                // Relies on addNotification having written created as numeric text.
                notification.created = Long.parseLong(c.getString(COLUMN_BEACON_CONTENT_CREATED_INDEX));
                notification.uuid = c.getString(COLUMN_BEACON_CONTENT_UUID_INDEX);
                notification.majorId = c.getString(COLUMN_BEACON_CONTENT_MAJOR_ID_INDEX);
                notification.minorId = c.getString(COLUMN_BEACON_CONTENT_MINOR_ID_INDEX);
                notifications.add(notification);
                // Advancing is needed for isAfterLast to end the loop after the last row.
                c.moveToNext();
            }
        }
        c.close();
        db.close();
        return notifications;
    }

    public void clearAllNotifications() {
        SQLiteDatabase db = getWritableDatabase();
        // Removes every row but keeps the table, unlike onUpgrade.
        db.execSQL("DELETE FROM " + TABLE_BEACON_CONTENT);
        db.close();
    }
}
