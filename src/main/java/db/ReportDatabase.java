/*
 * Holds one SQLite table of records until they are uploaded. A caller gets the shared helper from
 * getInstance and adds a row with insertData, keeping the returned id. It passes that id to
 * updateData to stamp the end time, and later reads every row with queryAllData and empties the
 * table with deleteAllData. The short-named methods (insert, update, queryAll, deleteAll,
 * getDatabase) only forward to these. Each method gets its database from the helper, so all reads
 * and writes go to the same file.
 */
package db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calvolio.corelib.entity.dataReport.ReportData;
import com.calvolio.corelib.entity.dataReport.ReportPayload;

import java.util.ArrayList;
import java.util.List;

/**
 * Local store of call-quality records (ReportData) waiting to be uploaded: one row per call,
 * its end time moved on while the call lasts, all rows deleted once uploaded.
 */
public class ReportDatabase extends SQLiteOpenHelper {

    private static ReportDatabase instance;

    /**
     * Synchronized so two threads calling it at once cannot build two helpers over the same file.
     * The application context is kept rather than the caller's, so the shared instance does not
     * hold on to an Activity.
     */
    public static synchronized ReportDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new ReportDatabase(context.getApplicationContext());
        }
        return instance;
    }

    public static ReportDatabase getDatabase(Context context) {
        return getInstance(context);
    }

    private ReportDatabase(Context context) {
        // Version 1 of the file named report_data.db; onCreate runs only when that file does not
        // yet exist, so changing a column there does not reach installs that already have the
        // table.
        super(context, "report_data.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + ReportData.DB_TABLE_NAME + " ("
                + ReportData.DB_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + ReportData.DB_NOTICE_ID + " TEXT, "
                + ReportData.DB_STS + " INTEGER, "
                + ReportData.DB_ETS + " INTEGER, "
                + ReportData.DB_UID + " TEXT, "
                + ReportData.DB_CHANNEL + " TEXT, "
                + ReportData.DB_PLATFORM + " INTEGER, "
                + ReportData.DB_REASON + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Returns the new row's id, or -1. */
    public long insertData(ReportData data) {
        // With a null payload only the notice id is written, and every other column stays NULL.
        ContentValues values = new ContentValues();
        values.put(ReportData.DB_NOTICE_ID, data.noticeId);
        if (data.payload != null) {
            values.put(ReportData.DB_STS, data.payload.sts);
            values.put(ReportData.DB_ETS, data.payload.ets);
            values.put(ReportData.DB_UID, data.payload.uid);
            values.put(ReportData.DB_CHANNEL, data.payload.channel);
            values.put(ReportData.DB_PLATFORM, data.payload.platform);
            values.put(ReportData.DB_REASON, data.payload.reason);
        }
        return getWritableDatabase().insert(ReportData.DB_TABLE_NAME, null, values);
    }

    public long insert(ReportData data) {
        return insertData(data);
    }

    /** Moves the row's end time to now; returns the number of rows changed. */
    public int updateData(long id) {
        ContentValues values = new ContentValues();
        // The end time is in milliseconds since the epoch; an id that matches no row changes
        // nothing, and the method returns 0.
        values.put(ReportData.DB_ETS, System.currentTimeMillis());
        return getWritableDatabase().update(ReportData.DB_TABLE_NAME, values,
                ReportData.DB_ID + " = ?", new String[]{String.valueOf(id)});
    }

    public int update(long id) {
        return updateData(id);
    }

    public List<ReportData> queryAllData() {
        List<ReportData> list = new ArrayList<>();
        // Rows are sorted by id, which AUTOINCREMENT makes grow with each insert, so the list is
        // in insertion order. An empty table gives an empty list, and try-with-resources closes
        // the cursor even when a column lookup throws.
        try (Cursor cursor = getReadableDatabase().query(ReportData.DB_TABLE_NAME, null, null, null, null, null, ReportData.DB_ID)) {
            while (cursor.moveToNext()) {
                ReportData data = new ReportData(cursor.getString(cursor.getColumnIndexOrThrow(ReportData.DB_NOTICE_ID)));
                data.id = cursor.getInt(cursor.getColumnIndexOrThrow(ReportData.DB_ID));
                ReportPayload payload = new ReportPayload();
                payload.sts = cursor.getLong(cursor.getColumnIndexOrThrow(ReportData.DB_STS));
                payload.ets = cursor.getLong(cursor.getColumnIndexOrThrow(ReportData.DB_ETS));
                payload.uid = cursor.getString(cursor.getColumnIndexOrThrow(ReportData.DB_UID));
                payload.channel = cursor.getString(cursor.getColumnIndexOrThrow(ReportData.DB_CHANNEL));
                payload.platform = cursor.getInt(cursor.getColumnIndexOrThrow(ReportData.DB_PLATFORM));
                payload.reason = cursor.getInt(cursor.getColumnIndexOrThrow(ReportData.DB_REASON));
                data.payload = payload;
                list.add(data);
            }
        }
        return list;
    }

    public List<ReportData> queryAll() {
        return queryAllData();
    }

    /** Returns the number of rows deleted. */
    public int deleteAllData() {
        // The where clause "1" matches every row and makes delete report how many rows it removed.
        return getWritableDatabase().delete(ReportData.DB_TABLE_NAME, "1", null);
    }

    public int deleteAll() {
        return deleteAllData();
    }
}
