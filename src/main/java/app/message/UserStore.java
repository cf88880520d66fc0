/*
 * Keeps one instance over the shared DbHelper. Every read maps rows through read, and the writes
 * go through ContentValues. The user id is stored as a string and parsed back to an int when read.
 */
package app.message;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.calvolio.corelib.entity.common.UserInfo;

import java.util.ArrayList;
import java.util.List;

import db.DbHelper;

/**
 * The conversation partners shown in the message list, with their unread counts
 * (table_user_info in db.DbHelper), read and written by MessageRepository, MsgFragment,
 * MainActivity, MyFragment, ChatActivity, the notice lists, Settings and About.
 */
public class UserStore {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile UserStore instance;
    private final DbHelper dbHelper;

    /**
     * The context matters only on the first call; later calls return the existing instance
     * whatever context they pass.
     */
    public static UserStore getInstance(Context context) {
        if (instance == null) {
            synchronized (UserStore.class) {
                if (instance == null) {
                    instance = new UserStore(context);
                }
            }
        }
        return instance;
    }

    private UserStore(Context context) {
        dbHelper = DbHelper.getInstance(context);
    }

    public List<UserInfo> getAllUsers() {
        List<UserInfo> users = new ArrayList<>();
        // Rows come highest id first. try-with-resources closes the cursor even if read throws.
        try (Cursor cursor = dbHelper.getReadableDatabase().rawQuery("SELECT * FROM " + UserInfo.DB_TABLE_NAME + " ORDER BY id DESC", null)) {
            while (cursor.moveToNext()) {
                users.add(read(cursor));
            }
        }
        return users;
    }

    public UserInfo getUser(String userId) {
        try (Cursor cursor = dbHelper.getReadableDatabase().rawQuery("SELECT * FROM " + UserInfo.DB_TABLE_NAME + " WHERE userId=?", new String[]{userId})) {
            // Only the first matching row is used; null means the user is not stored.
            return cursor.moveToFirst() ? read(cursor) : null;
        }
    }

    public long insertUser(UserInfo userInfo) {
        ContentValues values = new ContentValues();
        values.put(UserInfo.DB_UID, String.valueOf(userInfo.userId));
        values.put(UserInfo.DB_NAME, userInfo.nickName);
        values.put(UserInfo.DB_AVATAR, userInfo.avatar);
        values.put(UserInfo.DB_UNREAD, userInfo.unRead);
        // replace inserts the row, or removes a conflicting row before inserting. It overwrites
        // the stored unread count with userInfo.unRead and returns the new row id, or -1 on error.
        return dbHelper.getWritableDatabase().replace(UserInfo.DB_TABLE_NAME, null, values);
    }

    public int getUnReadCount(String userId) {
        UserInfo userInfo = getUser(userId);
        // An unknown user and a user with no unread messages both give 0.
        return userInfo == null ? 0 : userInfo.unRead;
    }

    /** Returns the number of rows changed (0 when the user is not stored). */
    public int updateUnRead(String userId, int unRead) {
        // Sets an absolute count rather than adding to it. For example, updateUnRead("42", 3)
        // leaves 3 whatever was stored before.
        ContentValues values = new ContentValues();
        values.put(UserInfo.DB_UNREAD, unRead);
        return dbHelper.getWritableDatabase().update(UserInfo.DB_TABLE_NAME, values, "userId=?", new String[]{userId});
    }

    public void markAllRead() {
        ContentValues values = new ContentValues();
        values.put(UserInfo.DB_UNREAD, 0);
        // The null where clause makes this update every row.
        dbHelper.getWritableDatabase().update(UserInfo.DB_TABLE_NAME, values, null, null);
    }

    public void clear() {
        dbHelper.getWritableDatabase().delete(UserInfo.DB_TABLE_NAME, null, null);
    }

    private static UserInfo read(Cursor cursor) {
        // getColumnIndexOrThrow fails if a column is missing, and Integer.parseInt fails if the
        // stored uid is not numeric.
        UserInfo userInfo = new UserInfo(Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow(UserInfo.DB_UID))),
                cursor.getString(cursor.getColumnIndexOrThrow(UserInfo.DB_NAME)),
                cursor.getString(cursor.getColumnIndexOrThrow(UserInfo.DB_AVATAR)));
        // id and unRead are not constructor arguments, so they are set afterwards.
        userInfo.id = cursor.getInt(cursor.getColumnIndexOrThrow(UserInfo.DB_ID));
        userInfo.unRead = cursor.getInt(cursor.getColumnIndexOrThrow(UserInfo.DB_UNREAD));
        return userInfo;
    }
}
