/*
 * Keeps notifications in one SQLite table, with each row tied to the logged-in user through the
 * user id held in PreferenceManager. Inserts store flag "true" to mark a row unread. Readers list
 * one user's rows newest first, count unread rows, mark them read, or delete one row or all rows.
 * Each method opens the database with getWritableDatabase and closes it before returning, so no
 * connection is held between calls.
 */
package com.gartemex.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.gartemex.model.NotificationData;
import com.gartemex.utility.PreferenceManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DB_Handler extends SQLiteOpenHelper {

    public static final String DB_NAME = "GarteMex";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, which drops the
     * table and loses every stored notification.
     */
    public static final int DB_VERSION =3;


    // notification table
    public static final String TABLE_NOTIFICATION = "notification_table";

    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_MESSAGE = "message";
    public static final String COLUMN_PAGE = "page";
    public static final String COLUMN_IMAGE_URL = "image_url";
    public static final String COLUMN_WEB_LINK = "web_link";
    public static final String COLUMN_DATE = "date";
    public static final String COLUMN_TICKET_NO = "ticket_no";
    public static final String COLUMN_ASSIGNED_TO = "assigne_to";
    public static final String COLUMN_COMPLAINT_ID = "complaint_id";
    public static final String COLUMN_FLAG = "flag";
    public static final String COLUMN_USER_ID = "user_id";

    /**
     * This column order fixes the order of "select *". getNotificationList reads columns by
     * position 0 to 10, so adding a column before user_id would shift every index. Because _id is
     * INTEGER PRIMARY KEY, inserts leave it out and SQLite assigns it.
     */
    public static String CREATE_NOTIFICATION_TABLE =
            "CREATE TABLE " + TABLE_NOTIFICATION + "("
                    + COLUMN_ID + " INTEGER PRIMARY KEY,"
                    + COLUMN_TITLE + " TEXT,"
                    + COLUMN_MESSAGE + " TEXT,"
                    + COLUMN_PAGE + " TEXT,"
                    + COLUMN_IMAGE_URL + " TEXT,"
                    + COLUMN_WEB_LINK + " TEXT,"
                    + COLUMN_DATE + " TEXT,"
                    + COLUMN_TICKET_NO + " TEXT,"
                    + COLUMN_ASSIGNED_TO + " TEXT,"
                    + COLUMN_COMPLAINT_ID + " TEXT,"
                     + COLUMN_FLAG + " TEXT,"
                    + COLUMN_USER_ID + " TEXT "
                    +")";

    public static String DROP_TABLE_NOTIFICATION = "DROP TABLE IF EXISTS " + TABLE_NOTIFICATION;


    /**
     * Supplies the user id that every per-user insert, query and update binds.
     */
    PreferenceManager pref;
    public DB_Handler(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
pref=new PreferenceManager(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_NOTIFICATION_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(DROP_TABLE_NOTIFICATION);
        onCreate(db);

    }

    public void addNotificationdata(String notification_message, String notification_title, String page, String ticket_no, String assign_to, String comp_id) {


        String dateStr = null;
        // The pattern gives an abbreviated month, day, year and a 12-hour time with an AM/PM
        // marker in the default locale. That text does not sort by time, so the list query orders
        // by _id instead.
        SimpleDateFormat displayFormat = new SimpleDateFormat("MMM dd yyyy hh:mm aa");
        Date today_date = new Date();
        try {
            dateStr = displayFormat.format(today_date);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();



        // The image URL and web link columns are never filled here, so they stay NULL for rows
        // added by this method.
        values.put(COLUMN_MESSAGE, notification_message);
        values.put(COLUMN_PAGE, page);
        values.put(COLUMN_TICKET_NO, ticket_no);
        values.put(COLUMN_ASSIGNED_TO, assign_to);
        values.put(COLUMN_COMPLAINT_ID, comp_id);
        values.put(COLUMN_TITLE, notification_title);
        values.put(COLUMN_DATE, dateStr);
        // getUnReadNotificationQty and updateNotificationReadFlag both match this exact text
        // "true" to find unread rows.
        values.put(COLUMN_FLAG, "true");
        values.put(COLUMN_USER_ID, pref.getStringData(PreferenceManager.USER_ID, null));

        // Inserting Row
        db.insert(TABLE_NOTIFICATION, null, values);


        db.close(); // Closing database connection
    }

    // get notification list data
    public ArrayList<NotificationData> getNotificationList() {

        ArrayList<NotificationData> list = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();

        // Binds the current user id so only that user's rows come back, ordered by _id descending.
        Cursor cursor = db.rawQuery(getNotificationList_query(), new String[]{pref.getStringData(PreferenceManager.USER_ID, null)});
        if (cursor.moveToFirst()) {
            do {

                NotificationData dto=new NotificationData();
                // These indices follow the CREATE statement's order. Column 11 (user_id) is not
                // copied into the object.
                dto.setId(cursor.getInt(0));
                dto.setNotification_title(cursor.getString(1));
                dto.setMessage(cursor.getString(2));
                dto.setPage(cursor.getString(3));
                dto.setImageUrl(cursor.getString(4));
                dto.setWebLink(cursor.getString(5));
                dto.setDate(cursor.getString(6));
                dto.setTicketNo(cursor.getString(7));
                dto.setAssignTo(cursor.getString(8));
                dto.setComplaintId(cursor.getString(9));
                dto.setFlag(cursor.getString(10));





                list.add(dto);

            } while (cursor.moveToNext());

            int size = list.size();
            int last_position = cursor.getCount();
            int first_position = size;
            for (int i = first_position; i > last_position; i--) {
                list.remove(i);
            }
        }
        cursor.close();


        db.close(); // Closing database connection
        return list;
    }

    //method for getting Delete Notification query
    public static String deleteNotification_query() {
        // This query only selects the matching row; deleteNotification removes that row itself
        // after finding it.
        return "Select * FROM " + TABLE_NOTIFICATION + " WHERE " + COLUMN_ID + "=?";
    }


    // delete notification
    public boolean deleteNotification(int id) {
        // Stays false unless a row with this id exists. A missing id leaves the table unchanged.
        boolean result = false;
        SQLiteDatabase db = this.getWritableDatabase();
        String query = deleteNotification_query();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(id)});
        NotificationData data = new NotificationData();
        if (cursor.moveToFirst()) {
            data.setId(Integer.parseInt(cursor.getString(0)));
            db.delete(TABLE_NOTIFICATION, COLUMN_ID + " = ?", new String[]{String.valueOf(data.getId())});
            result = true;
        }
        cursor.close();
        db.close();
        return result;
    }


    //method to get unread Notification quantity query
    public static String getUnReadNotificationQty_query() {
        return "Select count(" + COLUMN_ID + ") FROM " + TABLE_NOTIFICATION + " where " + COLUMN_FLAG + "= ? AND " + COLUMN_USER_ID + "=?";
    }

    // get only true flag quantity
    public String getUnReadNotificationQty() {
        // A count query always returns exactly one row, so no unread rows gives "0", not the empty
        // string.
        String result = "";

        SQLiteDatabase db = this.getWritableDatabase();
        // Counts only rows still flagged "true" that belong to the current user.
        Cursor cursor = db.rawQuery(getUnReadNotificationQty_query(), new String[]{"true", pref.getStringData(PreferenceManager.USER_ID, null)});
        NotificationData data = new NotificationData();
        if (cursor.moveToFirst()) {
            data.setQuantity(cursor.getInt(0));
            result = String.valueOf(data.getQuantity());
        }
        cursor.close();
        db.close();
        return result;
    }

    // mark the current user's unread notifications as read
    public void updateNotificationReadFlag() {

        ContentValues data = new ContentValues();
        // Writing false replaces the text "true", so these rows no longer match the unread count.
        // Rows of other users keep their flag.
        data.put(COLUMN_FLAG, false);
        SQLiteDatabase db = this.getWritableDatabase();
        db.update(TABLE_NOTIFICATION, data, COLUMN_FLAG + " = ? AND " + COLUMN_USER_ID + " = ? ", new String[]{"true", pref.getStringData(PreferenceManager.USER_ID, null)});
        db.close();
    }

    //method for GetNotification List Query
    public static String getNotificationList_query() {
        return " select * from " + TABLE_NOTIFICATION + " WHERE " + COLUMN_USER_ID + "=?" + " Order by " + COLUMN_ID + " DESC";
    }

    // delete all notification
    public void clearAllNotification() {

        SQLiteDatabase db = this.getWritableDatabase();
        // A null where clause deletes every row in the table for all user ids, not only the
        // current user's rows.
        db.delete(TABLE_NOTIFICATION, null, null);
        db.close();
    }

}
