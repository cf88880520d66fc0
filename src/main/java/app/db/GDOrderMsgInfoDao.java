/*
 * Maps GDOrderMsgInfo rows to and from GDORDER_MSG_INFO for greenDAO. DaoMaster's helpers run the
 * static createTable and dropTable. The two bindValues overloads write an entity's fields into an
 * insert or update statement, and the two readEntity overloads turn a cursor row back into an
 * entity. Key handling runs through getKey, hasKey, readKey and updateKeyAfterInsert, all on the
 * _id column, and Properties names each column by ordinal for queries.
 */
package app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.calvolio.corelib.entity.db.GDOrderMsgInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps GDOrderMsgInfo to GDORDER_MSG_INFO with a Long key in _id. Column order 0 to 10 must match
 * the bind indexes (one higher, since SQLite binds from 1), the cursor offsets in readEntity and the
 * Properties ordinals.
 */
public class GDOrderMsgInfoDao extends AbstractDao<GDOrderMsgInfo, Long> {

    // Read by greenDAO's DaoConfig through reflection.
    public static final String TABLENAME = "GDORDER_MSG_INFO";

    /**
     * Takes the config that DaoSession cloned and scoped, along with the owning session.
     */
    public GDOrderMsgInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // DaoOpenHelper.onCreate passes false, which gives a plain CREATE TABLE that fails if the
        // table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"GDORDER_MSG_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TARGETID\" TEXT NOT NULL ," + // 1: targetid
                "\"ORDERID\" TEXT NOT NULL ," + // 2: orderid
                "\"LOGINID\" TEXT NOT NULL ," + // 3: loginid
                "\"SENDNAME\" TEXT," + // 4: sendname
                "\"SENDAVATAR\" TEXT," + // 5: sendavatar
                "\"MESSAGE\" TEXT," + // 6: message
                "\"EXTRA\" TEXT," + // 7: extra
                "\"CREATETIME\" INTEGER NOT NULL ," + // 8: createtime
                "\"MSGTYPE\" INTEGER NOT NULL ," + // 9: msgtype
                "\"UI_TYPE\" INTEGER NOT NULL );"); // 10: uiType
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, as DevOpenHelper.onUpgrade passes, the statement becomes DROP TABLE
        // IF EXISTS "GDORDER_MSG_INFO" and succeeds on a database that lacks the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GDORDER_MSG_INFO\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, GDOrderMsgInfo entity) {
        // Bindings persist on a reused statement, and the null fields below are skipped rather
        // than bound. Without clearing, a null sendname would insert the previous entity's value.
        stmt.clearBindings();

        // A null id leaves slot 1 as NULL, so SQLite assigns the next _id through INTEGER PRIMARY
        // KEY AUTOINCREMENT.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Targetid, orderid and loginid go to NOT NULL columns and are bound without a check, so
        // they must be non-null here, since bindString rejects a null value.
        stmt.bindString(2, entity.getTargetid());
        stmt.bindString(3, entity.getOrderid());
        stmt.bindString(4, entity.getLoginid());

        // Each nullable text column is bound only when set; an unbound slot stays NULL after
        // clearBindings.
        String sendname = entity.getSendname();
        if (sendname != null) {
            stmt.bindString(5, sendname);
        }

        String sendavatar = entity.getSendavatar();
        if (sendavatar != null) {
            stmt.bindString(6, sendavatar);
        }

        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(7, message);
        }

        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(8, extra);
        }
        // Primitive getters always have a value, so the three NOT NULL integer columns are bound
        // unconditionally.
        stmt.bindLong(9, entity.getCreatetime());
        stmt.bindLong(10, entity.getMsgtype());
        stmt.bindLong(11, entity.getUiType());
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, GDOrderMsgInfo entity) {
        // Binds in the same order and with the same null checks as the SQLiteStatement one. Keep the two in step when
        // columns change.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getTargetid());
        stmt.bindString(3, entity.getOrderid());
        stmt.bindString(4, entity.getLoginid());

        String sendname = entity.getSendname();
        if (sendname != null) {
            stmt.bindString(5, sendname);
        }

        String sendavatar = entity.getSendavatar();
        if (sendavatar != null) {
            stmt.bindString(6, sendavatar);
        }

        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(7, message);
        }

        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(8, extra);
        }
        stmt.bindLong(9, entity.getCreatetime());
        stmt.bindLong(10, entity.getMsgtype());
        stmt.bindLong(11, entity.getUiType());
    }

    @Override
    public Long getKey(GDOrderMsgInfo entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public GDOrderMsgInfo readEntity(Cursor cursor, int offset) {
        // Offset is the cursor column where this entity's columns start, so a row can carry other
        // columns first; with offset 3, id is read from column 3 and uiType from column 13. Only
        // id and the four nullable strings test isNull.
        GDOrderMsgInfo entity = new GDOrderMsgInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getString(offset + 1), // targetid
                cursor.getString(offset + 2), // orderid
                cursor.getString(offset + 3), // loginid
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // sendname
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // sendavatar
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // message
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // extra
                cursor.getLong(offset + 8), // createtime
                cursor.getInt(offset + 9), // msgtype
                cursor.getInt(offset + 10) // uiType
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GDOrderMsgInfo entity, int offset) {
        // Refreshes an existing instance in place, using the same column-to-field mapping as the
        // constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTargetid(cursor.getString(offset + 1));
        entity.setOrderid(cursor.getString(offset + 2));
        entity.setLoginid(cursor.getString(offset + 3));
        entity.setSendname(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSendavatar(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMessage(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setExtra(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCreatetime(cursor.getLong(offset + 8));
        entity.setMsgtype(cursor.getInt(offset + 9));
        entity.setUiType(cursor.getInt(offset + 10));
    }

    @Override
    public boolean hasKey(GDOrderMsgInfo entity) {
        // True once an id is set, for example after updateKeyAfterInsert; unlike getKey, this does
        // not check for a null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset and returns null when _id is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public final Long updateKeyAfterInsert(GDOrderMsgInfo entity, long rowId) {
        // Stores the SQLite row id as the entity's id, so a later update or delete of the same
        // object targets the inserted row. The first insert into a never-used table gets rowId 1,
        // so id becomes 1.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Properties of entity GDOrderMsgInfo.
     */
    public static class Properties {
        /**
         * Ordinals and column names must match createTable. DaoConfig reads every Property field
         * of this class by ordinal, so each column has its field.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Types here follow the readers: Createtime is long.class for getLong, and Msgtype and
         * UiType are int.class for getInt. Only Id is flagged as the primary key.
         */
        public static final Property Targetid = new Property(1, String.class, "targetid", false, "TARGETID");
        public static final Property Orderid = new Property(2, String.class, "orderid", false, "ORDERID");
        public static final Property Loginid = new Property(3, String.class, "loginid", false, "LOGINID");
        public static final Property Sendname = new Property(4, String.class, "sendname", false, "SENDNAME");
        public static final Property Sendavatar = new Property(5, String.class, "sendavatar", false, "SENDAVATAR");
        public static final Property Message = new Property(6, String.class, "message", false, "MESSAGE");
        public static final Property Extra = new Property(7, String.class, "extra", false, "EXTRA");
        public static final Property Createtime = new Property(8, long.class, "createtime", false, "CREATETIME");
        public static final Property Msgtype = new Property(9, int.class, "msgtype", false, "MSGTYPE");
        public static final Property UiType = new Property(10, int.class, "uiType", false, "UI_TYPE");
    }

}
