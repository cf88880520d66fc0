package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import eh.d_2;

/**
 * Master of DAO (schema version 2): knows all DAOs.
 */
public class DaoMaster extends dh.b_2 {
    /**
     * Passed to both the open helper and the base class. Raising it sends an existing database
     * through DevOpenHelper's n, which drops every table, so stored rows are lost.
     */
    public static final int SCHEMA_VERSION = 2;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(eh.a_2 db, boolean ifNotExists) {
        GDOrderMsgInfoDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(eh.a_2 db, boolean ifExists) {
        GDOrderMsgInfoDao.dropTable(db, ifExists);
    }

    public static abstract class DaoOpenHelper extends eh.b_2 {
        public DaoOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void g(eh.a_2 db) {
            // Passes false, so CREATE TABLE fails if GDORDER_MSG_INFO already exists. n drops the
            // table before calling this.
            createAllTables(db, false);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new d_2(db));
    }

    public DaoMaster(eh.a_2 db) {
        super(db, SCHEMA_VERSION);
        // Registers the only DAO. DaoSession looks its config up in this map by class, so a DAO
        // added to createAllTables must also be registered here.
        a(GDOrderMsgInfoDao.class);
    }

    public DaoSession newSession() {
        return new DaoSession(a, fh.d_2.Session, b);
    }

    /**
     * Drops all tables on upgrade and creates them again.
     */
    public static class DevOpenHelper extends DaoOpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void n(eh.a_2 db, int oldVersion, int newVersion) {
            new StringBuilder().append("Upgrading schema from version ").append(oldVersion).append(" to ")
                    .append(newVersion).append(" by dropping all tables");
            // The order matters: tables are dropped with IF EXISTS first, so g can create them
            // again without IF NOT EXISTS.
            dropAllTables(db, true);
            g(db);
        }
    }

}
