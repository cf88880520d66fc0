/*
 * Maps GDMsgInfo objects to rows of the GDMSG_INFO SQLite table through greenDAO's AbstractDao,
 * with the Long id held in the "_id" column as the key. The Properties ordinals, the column order
 * in createTable, the 1-based bind positions in both bindValues overloads and the cursor offsets
 * in readKey and both readEntity methods all follow one fixed order of 26 columns, so any change
 * to a column must be made in every one of these places. On writes, bindValues fills a statement
 * from an entity's getters. On reads, readEntity either builds a new entity or refills an existing
 * one from a cursor row. After an insert, updateKeyAfterInsert copies the generated rowid back
 * into the entity, which getKey and hasKey then read.
 */
package com.calvolio.corelib.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * Describes the GDMSG_INFO table and its columns. It also provides static
 * references to all columns of the entity, which are useful to build type
 * safe queries.
 */
public class GDMsgInfoDao extends AbstractDao<GDMsgInfo, Long> {

    /**
     * Must match the quoted table name used in both createTable and dropTable.
     */
    public static final String TABLENAME = "GDMSG_INFO";

    /**
     * Properties of entity GDMsgInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column ordinal. Readers use offset plus the ordinal,
         * and binders use the ordinal plus one because SQLite bind positions start at 1. For
         * example, MsgContent (ordinal 12) is bound at position 13 and read from cursor column
         * offset + 12. Id is the only property whose primary-key flag is true.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LoginUserId = new Property(1, String.class, "loginUserId", false, "LOGIN_USER_ID");
        public final static Property LoginUserName = new Property(2, String.class, "loginUserName", false, "LOGIN_USER_NAME");
        public final static Property LoginUserAvatar = new Property(3, String.class, "loginUserAvatar", false, "LOGIN_USER_AVATAR");
        public final static Property TargetId = new Property(4, String.class, "targetId", false, "TARGET_ID");
        public final static Property TargetName = new Property(5, String.class, "targetName", false, "TARGET_NAME");
        public final static Property TargetAvatar = new Property(6, String.class, "targetAvatar", false, "TARGET_AVATAR");
        public final static Property Sender = new Property(7, String.class, "sender", false, "SENDER");
        public final static Property Receiver = new Property(8, String.class, "receiver", false, "RECEIVER");
        /**
         * The three time properties have primitive long type, so they can never be null; they map
         * to INTEGER NOT NULL columns and are bound without null checks.
         */
        public final static Property SendTime = new Property(9, long.class, "sendTime", false, "SEND_TIME");
        public final static Property ReceiveTime = new Property(10, long.class, "receiveTime", false, "RECEIVE_TIME");
        public final static Property SystemTime = new Property(11, long.class, "systemTime", false, "SYSTEM_TIME");
        public final static Property MsgContent = new Property(12, String.class, "msgContent", false, "MSG_CONTENT");
        public final static Property MsgExtra = new Property(13, String.class, "msgExtra", false, "MSG_EXTRA");
        public final static Property MsgType = new Property(14, String.class, "msgType", false, "MSG_TYPE");
        /**
         * IsRead is a primitive boolean stored in an INTEGER column as 1 or 0.
         */
        public final static Property IsRead = new Property(15, boolean.class, "isRead", false, "IS_READ");
        public final static Property MessageType = new Property(16, String.class, "messageType", false, "MESSAGE_TYPE");
        /**
         * The int properties from here to SentStatus, plus UnReadCount, map to INTEGER NOT NULL
         * columns and are always bound.
         */
        public final static Property ConversationType = new Property(17, int.class, "conversationType", false, "CONVERSATION_TYPE");
        public final static Property MessageId = new Property(18, int.class, "messageId", false, "MESSAGE_ID");
        public final static Property MessageDirection = new Property(19, int.class, "messageDirection", false, "MESSAGE_DIRECTION");
        public final static Property ReceivedStatus = new Property(20, int.class, "receivedStatus", false, "RECEIVED_STATUS");
        public final static Property SentStatus = new Property(21, int.class, "sentStatus", false, "SENT_STATUS");
        public final static Property ObjectName = new Property(22, String.class, "objectName", false, "OBJECT_NAME");
        public final static Property SenderAvatar = new Property(23, String.class, "senderAvatar", false, "SENDER_AVATAR");
        public final static Property SenderName = new Property(24, String.class, "senderName", false, "SENDER_NAME");
        public final static Property UnReadCount = new Property(25, int.class, "unReadCount", false, "UN_READ_COUNT");
    };


    /**
     * Passes the configuration straight to AbstractDao without a session.
     */
    public GDMsgInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the single-argument constructor, but also hands the DaoSession to the superclass.
     */
    public GDMsgInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, calling this on a database that already has the table does nothing.
        // Without it, SQLite fails the statement because the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Reference-typed properties become nullable TEXT columns, except LOGIN_USER_ID, which is
        // NOT NULL. Primitive properties become INTEGER NOT NULL. "_id" is INTEGER PRIMARY KEY
        // AUTOINCREMENT, so an insert that leaves it NULL gets a new rowid from SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"GDMSG_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"LOGIN_USER_ID\" TEXT NOT NULL ," + // 1: loginUserId
                "\"LOGIN_USER_NAME\" TEXT," + // 2: loginUserName
                "\"LOGIN_USER_AVATAR\" TEXT," + // 3: loginUserAvatar
                "\"TARGET_ID\" TEXT," + // 4: targetId
                "\"TARGET_NAME\" TEXT," + // 5: targetName
                "\"TARGET_AVATAR\" TEXT," + // 6: targetAvatar
                "\"SENDER\" TEXT," + // 7: sender
                "\"RECEIVER\" TEXT," + // 8: receiver
                "\"SEND_TIME\" INTEGER NOT NULL ," + // 9: sendTime
                "\"RECEIVE_TIME\" INTEGER NOT NULL ," + // 10: receiveTime
                "\"SYSTEM_TIME\" INTEGER NOT NULL ," + // 11: systemTime
                "\"MSG_CONTENT\" TEXT," + // 12: msgContent
                "\"MSG_EXTRA\" TEXT," + // 13: msgExtra
                "\"MSG_TYPE\" TEXT," + // 14: msgType
                "\"IS_READ\" INTEGER NOT NULL ," + // 15: isRead
                "\"MESSAGE_TYPE\" TEXT," + // 16: messageType
                "\"CONVERSATION_TYPE\" INTEGER NOT NULL ," + // 17: conversationType
                "\"MESSAGE_ID\" INTEGER NOT NULL ," + // 18: messageId
                "\"MESSAGE_DIRECTION\" INTEGER NOT NULL ," + // 19: messageDirection
                "\"RECEIVED_STATUS\" INTEGER NOT NULL ," + // 20: receivedStatus
                "\"SENT_STATUS\" INTEGER NOT NULL ," + // 21: sentStatus
                "\"OBJECT_NAME\" TEXT," + // 22: objectName
                "\"SENDER_AVATAR\" TEXT," + // 23: senderAvatar
                "\"SENDER_NAME\" TEXT," + // 24: senderName
                "\"UN_READ_COUNT\" INTEGER NOT NULL );"); // 25: unReadCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Removes the table and every stored row. ifExists avoids an SQLite error when the table
        // is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GDMSG_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GDMsgInfo entity) {
        // Clearing first sets every position to NULL. A nullable field that is skipped below
        // therefore writes NULL instead of whatever an earlier use of the same statement left
        // bound.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves position 1 NULL, so on insert the AUTOINCREMENT column receives a fresh
        // rowid.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // loginUserId is bound with no null check because its column is NOT NULL, so callers must
        // set it before writing.
        stmt.bindString(2, entity.getLoginUserId());

        String loginUserName = entity.getLoginUserName();
        if (loginUserName != null) {
            stmt.bindString(3, loginUserName);
        }

        String loginUserAvatar = entity.getLoginUserAvatar();
        if (loginUserAvatar != null) {
            stmt.bindString(4, loginUserAvatar);
        }

        String targetId = entity.getTargetId();
        if (targetId != null) {
            stmt.bindString(5, targetId);
        }

        String targetName = entity.getTargetName();
        if (targetName != null) {
            stmt.bindString(6, targetName);
        }

        String targetAvatar = entity.getTargetAvatar();
        if (targetAvatar != null) {
            stmt.bindString(7, targetAvatar);
        }

        String sender = entity.getSender();
        if (sender != null) {
            stmt.bindString(8, sender);
        }

        String receiver = entity.getReceiver();
        if (receiver != null) {
            stmt.bindString(9, receiver);
        }
        stmt.bindLong(10, entity.getSendTime());
        stmt.bindLong(11, entity.getReceiveTime());
        stmt.bindLong(12, entity.getSystemTime());

        String msgContent = entity.getMsgContent();
        if (msgContent != null) {
            stmt.bindString(13, msgContent);
        }

        String msgExtra = entity.getMsgExtra();
        if (msgExtra != null) {
            stmt.bindString(14, msgExtra);
        }

        String msgType = entity.getMsgType();
        if (msgType != null) {
            stmt.bindString(15, msgType);
        }
        // Converts the boolean to 1 or 0. readEntity reverses this by treating any nonzero value
        // as true.
        stmt.bindLong(16, entity.getIsRead() ? 1L: 0L);

        String messageType = entity.getMessageType();
        if (messageType != null) {
            stmt.bindString(17, messageType);
        }
        // These int getters are widened to long for binding. Positions 18 to 22 follow ordinals 17
        // to 21.
        stmt.bindLong(18, entity.getConversationType());
        stmt.bindLong(19, entity.getMessageId());
        stmt.bindLong(20, entity.getMessageDirection());
        stmt.bindLong(21, entity.getReceivedStatus());
        stmt.bindLong(22, entity.getSentStatus());

        String objectName = entity.getObjectName();
        if (objectName != null) {
            stmt.bindString(23, objectName);
        }

        String senderAvatar = entity.getSenderAvatar();
        if (senderAvatar != null) {
            stmt.bindString(24, senderAvatar);
        }

        String senderName = entity.getSenderName();
        if (senderName != null) {
            stmt.bindString(25, senderName);
        }
        // Position 26 is the last one and matches UnReadCount's ordinal 25 plus one.
        stmt.bindLong(26, entity.getUnReadCount());
    }

    /**
     * This overload binds the same 26 positions with the same null rules for Android's own
     * SQLiteStatement. It must be kept identical to the DatabaseStatement overload, or rows
     * written through the two paths will differ.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GDMsgInfo entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getLoginUserId());

        String loginUserName = entity.getLoginUserName();
        if (loginUserName != null) {
            stmt.bindString(3, loginUserName);
        }

        String loginUserAvatar = entity.getLoginUserAvatar();
        if (loginUserAvatar != null) {
            stmt.bindString(4, loginUserAvatar);
        }

        String targetId = entity.getTargetId();
        if (targetId != null) {
            stmt.bindString(5, targetId);
        }

        String targetName = entity.getTargetName();
        if (targetName != null) {
            stmt.bindString(6, targetName);
        }

        String targetAvatar = entity.getTargetAvatar();
        if (targetAvatar != null) {
            stmt.bindString(7, targetAvatar);
        }

        String sender = entity.getSender();
        if (sender != null) {
            stmt.bindString(8, sender);
        }

        String receiver = entity.getReceiver();
        if (receiver != null) {
            stmt.bindString(9, receiver);
        }
        stmt.bindLong(10, entity.getSendTime());
        stmt.bindLong(11, entity.getReceiveTime());
        stmt.bindLong(12, entity.getSystemTime());

        String msgContent = entity.getMsgContent();
        if (msgContent != null) {
            stmt.bindString(13, msgContent);
        }

        String msgExtra = entity.getMsgExtra();
        if (msgExtra != null) {
            stmt.bindString(14, msgExtra);
        }

        String msgType = entity.getMsgType();
        if (msgType != null) {
            stmt.bindString(15, msgType);
        }
        stmt.bindLong(16, entity.getIsRead() ? 1L: 0L);

        String messageType = entity.getMessageType();
        if (messageType != null) {
            stmt.bindString(17, messageType);
        }
        stmt.bindLong(18, entity.getConversationType());
        stmt.bindLong(19, entity.getMessageId());
        stmt.bindLong(20, entity.getMessageDirection());
        stmt.bindLong(21, entity.getReceivedStatus());
        stmt.bindLong(22, entity.getSentStatus());

        String objectName = entity.getObjectName();
        if (objectName != null) {
            stmt.bindString(23, objectName);
        }

        String senderAvatar = entity.getSenderAvatar();
        if (senderAvatar != null) {
            stmt.bindString(24, senderAvatar);
        }

        String senderName = entity.getSenderName();
        if (senderName != null) {
            stmt.bindString(25, senderName);
        }
        stmt.bindLong(26, entity.getUnReadCount());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, which is "_id". A NULL there
        // yields a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GDMsgInfo readEntity(Cursor cursor, int offset) {
        // Constructor arguments are passed in ordinal order, each read from offset plus its
        // ordinal. With offset 3, for example, id comes from column 3 and msgContent from column
        // 15. Nullable TEXT columns are checked with isNull so that NULL becomes a Java null.
        GDMsgInfo entity = new GDMsgInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // loginUserId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // loginUserName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // loginUserAvatar
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // targetId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // targetName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // targetAvatar
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // sender
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // receiver
            cursor.getLong(offset + 9), // sendTime
            cursor.getLong(offset + 10), // receiveTime
            cursor.getLong(offset + 11), // systemTime
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // msgContent
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // msgExtra
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // msgType
            cursor.getShort(offset + 15) != 0, // isRead
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // messageType
            cursor.getInt(offset + 17), // conversationType
            cursor.getInt(offset + 18), // messageId
            cursor.getInt(offset + 19), // messageDirection
            cursor.getInt(offset + 20), // receivedStatus
            cursor.getInt(offset + 21), // sentStatus
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // objectName
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // senderAvatar
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // senderName
            cursor.getInt(offset + 25) // unReadCount
        );
        // The entity is returned without being attached to any identity scope; attaching is left
        // to the superclass.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GDMsgInfo entity, int offset) {
        // Refills an existing instance instead of constructing one, using the same offsets and
        // null checks as the constructor-based readEntity. The two methods must stay in step when
        // a column is added or moved.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLoginUserId(cursor.getString(offset + 1));
        entity.setLoginUserName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLoginUserAvatar(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTargetId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTargetName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTargetAvatar(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSender(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setReceiver(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSendTime(cursor.getLong(offset + 9));
        entity.setReceiveTime(cursor.getLong(offset + 10));
        entity.setSystemTime(cursor.getLong(offset + 11));
        entity.setMsgContent(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setMsgExtra(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setMsgType(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setIsRead(cursor.getShort(offset + 15) != 0);
        entity.setMessageType(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setConversationType(cursor.getInt(offset + 17));
        entity.setMessageId(cursor.getInt(offset + 18));
        entity.setMessageDirection(cursor.getInt(offset + 19));
        entity.setReceivedStatus(cursor.getInt(offset + 20));
        entity.setSentStatus(cursor.getInt(offset + 21));
        entity.setObjectName(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setSenderAvatar(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setSenderName(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setUnReadCount(cursor.getInt(offset + 25));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(GDMsgInfo entity, long rowId) {
        // Stores the rowid SQLite assigned to the inserted row, so that getKey and hasKey see it
        // afterwards. For example, the first insert into an empty table returns rowId 1, and the
        // entity's id becomes 1.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GDMsgInfo entity) {
        // A null entity yields a null key here instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(GDMsgInfo entity) {
        // Unlike getKey, this dereferences the entity directly, so passing null throws a
        // NullPointerException. The result becomes true once an id is set, for example by
        // updateKeyAfterInsert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true, which fits this class changing existing entities through setters in
        // readEntity and updateKeyAfterInsert.
        return true;
    }
    
}
