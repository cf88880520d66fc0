package app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.calvolio.corelib.entity.db.GDOrderMsgInfo;

import dh.g_2;

/**
 * Maps GDOrderMsgInfo to GDORDER_MSG_INFO with a Long key in _id. Column order 0 to 10 must match
 * the bind indexes (one higher, since SQLite binds from 1), the cursor offsets in B and the
 * Properties ordinals.
 */
public class GDOrderMsgInfoDao extends dh.a_2<GDOrderMsgInfo, Long> {

    public GDOrderMsgInfoDao(gh.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(eh.a_2 db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.b("CREATE TABLE " + constraint + "\"GDORDER_MSG_INFO\" (" +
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
    public static void dropTable(eh.a_2 db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GDORDER_MSG_INFO\"";
        db.b(sql);
    }

    @Override
    public final void d(SQLiteStatement stmt, GDOrderMsgInfo entity) {
        // Bindings are cleared first because null optional fields are skipped. Without this, a
        // reused statement would keep the previous entity's values instead of NULL.
        stmt.clearBindings();

        // A null id leaves _id unbound, so SQLite's AUTOINCREMENT assigns the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // bindString throws on null, so targetid, orderid and loginid must be set before binding.
        // Their columns are NOT NULL as well.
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
    public final void e(eh.c_2 stmt, GDOrderMsgInfo entity) {
        // Binds in the same order and with the same null checks as d. Keep the two in step when
        // columns change.
        stmt.r();

        Long id = entity.getId();
        if (id != null) {
            stmt.q(1, id);
        }
        stmt.p(2, entity.getTargetid());
        stmt.p(3, entity.getOrderid());
        stmt.p(4, entity.getLoginid());

        String sendname = entity.getSendname();
        if (sendname != null) {
            stmt.p(5, sendname);
        }

        String sendavatar = entity.getSendavatar();
        if (sendavatar != null) {
            stmt.p(6, sendavatar);
        }

        String message = entity.getMessage();
        if (message != null) {
            stmt.p(7, message);
        }

        String extra = entity.getExtra();
        if (extra != null) {
            stmt.p(8, extra);
        }
        stmt.q(9, entity.getCreatetime());
        stmt.q(10, entity.getMsgtype());
        stmt.q(11, entity.getUiType());
    }

    @Override
    public Long m(GDOrderMsgInfo entity) {
        // Returns null both for a null entity and for one not yet saved.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public GDOrderMsgInfo B(Cursor cursor, int offset) {
        // The offset lets the row start mid-cursor. For example, offset 3 reads id from column 3
        // and uiType from column 13. isNull is checked so that NULL id and text columns become
        // null.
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
    public Long C(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public final Long D(GDOrderMsgInfo entity, long rowId) {
        // Writes the new row id into the entity and returns it.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Properties of entity GDOrderMsgInfo.
     */
    public static class Properties {
        /**
         * Ordinals and column names must match createTable. Only Id, Orderid and Loginid are
         * reachable as fields.
         */
        public static final g_2 Id = new g_2(0, Long.class, "id", true, "_id");
        public static final g_2 Orderid;
        public static final g_2 Loginid;

        static {
            new g_2(1, String.class, "targetid", false, "TARGETID");
            Orderid = new g_2(2, String.class, "orderid", false, "ORDERID");
            Loginid = new g_2(3, String.class, "loginid", false, "LOGINID");
            new g_2(4, String.class, "sendname", false, "SENDNAME");
            new g_2(5, String.class, "sendavatar", false, "SENDAVATAR");
            new g_2(6, String.class, "message", false, "MESSAGE");
            new g_2(7, String.class, "extra", false, "EXTRA");
            new g_2(8, long.class, "createtime", false, "CREATETIME");
            new g_2(9, int.class, "msgtype", false, "MSGTYPE");
            new g_2(10, int.class, "uiType", false, "UI_TYPE");
        }
    }

}
