/*
 * Opens one shared SQLite database per process: getInstance builds the helper lazily, and
 * SQLiteOpenHelper runs onCreate to create both tables the first time a database is opened from
 * it.
 */
package db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local message store (SQLite): table_msg_info holds chat and notice messages
 * (app/message/MessageRepository), table_user_info the conversation partners and their unread
 * counts (app/message/UserStore). The columns are the ones
 * they read and write.
 */
public class DbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "transon_msg.db";
    private static final int DB_VERSION = 1;
    /**
     * volatile lets other threads see a fully built helper once assigned, which the unlocked first
     * check in getInstance relies on.
     */
    private static volatile DbHelper instance;

    public static DbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (DbHelper.class) {
                if (instance == null) {
                    // Holding the application context keeps the singleton from pinning an Activity
                    // in memory.
                    instance = new DbHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private DbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS table_msg_info (id INTEGER PRIMARY KEY AUTOINCREMENT, userId TEXT, userName TEXT, "
                + "userAvatar TEXT, targetId TEXT, targetName TEXT, targetAvatar TEXT, conversationType INTEGER, "
                + "messageDirection INTEGER, receiveTime INTEGER, objectName TEXT, msgType INTEGER, content TEXT, remote TEXT, "
                + "extra TEXT, duration INTEGER)");
        // UNIQUE on userId makes a second plain insert for the same partner fail instead of adding
        // a row; unRead starts at 0 when omitted.
        db.execSQL("CREATE TABLE IF NOT EXISTS table_user_info (id INTEGER PRIMARY KEY AUTOINCREMENT, userId TEXT UNIQUE, "
                + "userName TEXT, userAvatar TEXT, unRead INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
