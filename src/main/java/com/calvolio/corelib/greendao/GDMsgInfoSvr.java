/*
 * Reads, counts, saves and deletes GDMsgInfo rows through greenDAO, mostly scoped to one login
 * user and filtered by a MessageType string and an IsRead string that holds "TRUE" or "FALSE". A
 * single lazily built instance takes its DAO from the session that DaoManager provides, and every
 * query method goes through that shared gDMsgInfoDao. Callers must obtain the instance with
 * getInstance(Context) before any query. After disposeSvr() the next getInstance call rebuilds the
 * instance and its DAO from scratch. Count methods fetch the matching rows and return their
 * number, and list methods return the same rows sorted by ReceiveTime descending.
 */
package com.calvolio.corelib.greendao;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Responsible for providing gDMsgInfo interface methods
 */
public class GDMsgInfoSvr {
    /**
     * Shared instance; null until the first getInstance call and again after disposeSvr.
     */
    private static GDMsgInfoSvr instance = null;
    private DaoManager daoManager;

    private DaoSession mDaoSession;
    /**
     * Both are taken from daoManager once, in getInstance, and every query in this class runs
     * through gDMsgInfoDao.
     */
    private GDMsgInfoDao gDMsgInfoDao;

    /**
     * Holds the application context rather than the caller's context, so a static field does not
     * keep an Activity alive; disposeSvr clears it.
     */
    private static Context appContext;

    private GDMsgInfoSvr() {
    }

    /**
     * Drops the session, the DAO and the static references, so the next getInstance call has to
     * fetch a new context and a new DAO session.
     */
    public static void disposeSvr() {
        if (instance != null) {
            instance.mDaoSession = null;
            instance.gDMsgInfoDao = null;
        }
        appContext = null;
        instance = null;
    }

    public static GDMsgInfoSvr getInstance(Context context) {
        // The DAO chain is set up only when a new instance is created, so later calls ignore their
        // context argument and return the existing object.
        if (instance == null) {
            instance = new GDMsgInfoSvr();
            // Keeps a context that is still held from earlier; after disposeSvr it is null, so the
            // context passed in is used.
            if (appContext == null) {
                appContext = context.getApplicationContext();
            }

            instance.daoManager = DaoManager.getInstance(appContext);
            instance.mDaoSession = instance.daoManager.getDaoSession();
            instance.gDMsgInfoDao = instance.mDaoSession.getGDMsgInfoDao();
        }

        return instance;
    }

    /**
     * Counts unread rows for the user across seven message types, for example 3 unread
     * WD:NormalMessage plus 2 unread WD:SessionRNotify gives 5. A null or empty user id returns 0
     * without querying.
     */
    public int loadSYSUnreadTotal(String loginUserId) {
        if (TextUtils.isEmpty(loginUserId)) {
            return 0;
        }
        QueryBuilder<GDMsgInfo> qb = gDMsgInfoDao.queryBuilder();
        // greenDAO joins separate where calls with AND and makes whereOr one OR group, so the
        // filter is user AND (any of the seven types) AND IsRead.
        qb.where(GDMsgInfoDao.Properties.LoginUserId.eq(loginUserId));
        qb.whereOr(GDMsgInfoDao.Properties.MessageType.eq("WD:NormalMessage"), GDMsgInfoDao.Properties.MessageType.eq("WD:SessionRNotify"),
                GDMsgInfoDao.Properties.MessageType.eq("WD:SessionSNotify"), GDMsgInfoDao.Properties.MessageType.eq("WD:SessionTIRequest"),
                GDMsgInfoDao.Properties.MessageType.eq("WD:SessionTAResponse"), GDMsgInfoDao.Properties.MessageType.eq("WD:SessionOSCGNotify"),
                GDMsgInfoDao.Properties.MessageType.eq("WD:SessionPJGNotify"));
        // IsRead is compared as text, so a row whose value is neither "TRUE" nor "FALSE" is
        // counted by neither this method nor loadSYSEdreadTotal.
        qb.where(GDMsgInfoDao.Properties.IsRead.eq("FALSE"));
        // Every matching entity is loaded only so its count can be taken.
        List<GDMsgInfo> list = qb.list();
        if (list != null) {
            return list.size();
        }

        return 0;
    }

    // 加载已读消息
    public int loadSYSEdreadTotal(String loginUserId) {
        // Uses the same user and seven-type filter as loadSYSUnreadTotal but counts rows with
        // IsRead "TRUE"; in the example above, one read WD:SessionSNotify row gives 1.
        if (TextUtils.isEmpty(loginUserId)) {
            return 0;
        }
        QueryBuilder<GDMsgInfo> qb = gDMsgInfoDao.queryBuilder();
        qb.where(GDMsgInfoDao.Properties.LoginUserId.eq(loginUserId));
        qb.whereOr(GDMsgInfoDao.Properties.MessageType.eq("WD:NormalMessage"), GDMsgInfoDao.Properties.MessageType.eq("WD:SessionRNotify"),
                GDMsgInfoDao.Properties.MessageType.eq("WD:SessionSNotify"), GDMsgInfoDao.Properties.MessageType.eq("WD:SessionTIRequest"),
                GDMsgInfoDao.Properties.MessageType.eq("WD:SessionTAResponse"), GDMsgInfoDao.Properties.MessageType.eq("WD:SessionOSCGNotify"),
                GDMsgInfoDao.Properties.MessageType.eq("WD:SessionPJGNotify"));
        qb.where(GDMsgInfoDao.Properties.IsRead.eq("TRUE"));
        List<GDMsgInfo> list = qb.list();
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    // 加载未读消息
    public List<GDMsgInfo> loadSYSUnreadTotalList(String loginUserId) {
        // Returns null, not an empty list, for a null or empty user id, so callers must check for
        // both.
        if (TextUtils.isEmpty(loginUserId)) {
            return null;
        }
        QueryBuilder<GDMsgInfo> qb = gDMsgInfoDao.queryBuilder();
        qb.where(GDMsgInfoDao.Properties.LoginUserId.eq(loginUserId));
        qb.whereOr(GDMsgInfoDao.Properties.MessageType.eq("WD:NormalMessage"), GDMsgInfoDao.Properties.MessageType.eq("WD:SessionRNotify"),
                GDMsgInfoDao.Properties.MessageType.eq("WD:SessionSNotify"), GDMsgInfoDao.Properties.MessageType.eq("WD:SessionTIRequest"),
                GDMsgInfoDao.Properties.MessageType.eq("WD:SessionTAResponse"), GDMsgInfoDao.Properties.MessageType.eq("WD:SessionOSCGNotify"),
                GDMsgInfoDao.Properties.MessageType.eq("WD:SessionPJGNotify"));
        qb.where(GDMsgInfoDao.Properties.IsRead.eq("FALSE"));
        // Sorts descending on ReceiveTime, so the row with the largest receive time comes first.
        qb.orderDesc(GDMsgInfoDao.Properties.ReceiveTime);
        List<GDMsgInfo> list = qb.list();
        if (list != null) {
            return list;
        }
        return null;
    }

    // 加载所有已读消息
    public List<GDMsgInfo> loadSYSEdreadTotalList(String loginUserId) {
        // Returns the read counterpart of loadSYSUnreadTotalList, with the same seven types and
        // the same descending ReceiveTime order.
        if (TextUtils.isEmpty(loginUserId)) {
            return null;
        }
        QueryBuilder<GDMsgInfo> qb = gDMsgInfoDao.queryBuilder();
        qb.where(GDMsgInfoDao.Properties.LoginUserId.eq(loginUserId));
        qb.whereOr(GDMsgInfoDao.Properties.MessageType.eq("WD:NormalMessage"), GDMsgInfoDao.Properties.MessageType.eq("WD:SessionRNotify"),
                GDMsgInfoDao.Properties.MessageType.eq("WD:SessionSNotify"), GDMsgInfoDao.Properties.MessageType.eq("WD:SessionTIRequest"),
                GDMsgInfoDao.Properties.MessageType.eq("WD:SessionTAResponse"), GDMsgInfoDao.Properties.MessageType.eq("WD:SessionOSCGNotify"),
                GDMsgInfoDao.Properties.MessageType.eq("WD:SessionPJGNotify"));
        qb.where(GDMsgInfoDao.Properties.IsRead.eq("TRUE"));
        qb.orderDesc(GDMsgInfoDao.Properties.ReceiveTime);
        List<GDMsgInfo> list = qb.list();
        if (list != null) {
            return list;
        }
        return null;
    }

    /**
     * Narrows the filter to the single WD:SessionRNotify type; the three where calls are ANDed.
     */
    public int loadSRNotifyUnreadTotal(String loginUserId) {
        if (TextUtils.isEmpty(loginUserId)) {
            return 0;
        }
        QueryBuilder<GDMsgInfo> qb = gDMsgInfoDao.queryBuilder();
        qb.where(GDMsgInfoDao.Properties.LoginUserId.eq(loginUserId));
        qb.where(GDMsgInfoDao.Properties.MessageType.eq("WD:SessionRNotify"));
        qb.where(GDMsgInfoDao.Properties.IsRead.eq("FALSE"));
        List<GDMsgInfo> list = qb.list();
        if (list != null) {
            return list.size();
        }

        return 0;
    }

    /**
     * Counts the read WD:SessionRNotify rows, so its result plus loadSRNotifyUnreadTotal covers
     * every row of that type whose IsRead is "TRUE" or "FALSE".
     */
    public int loadSRNotifyReadedTotal(String loginUserId) {
        if (TextUtils.isEmpty(loginUserId)) {
            return 0;
        }
        QueryBuilder<GDMsgInfo> qb = gDMsgInfoDao.queryBuilder();
        qb.where(GDMsgInfoDao.Properties.LoginUserId.eq(loginUserId));
        qb.where(GDMsgInfoDao.Properties.MessageType.eq("WD:SessionRNotify"));
        qb.where(GDMsgInfoDao.Properties.IsRead.eq("TRUE"));
        List<GDMsgInfo> list = qb.list();
        if (list != null) {
            return list.size();
        }

        return 0;
    }

    /**
     * Has no IsRead filter, so the list holds read and unread WD:SessionRNotify rows together.
     */
    public List<GDMsgInfo> loadSRNotifyMsgTotalList(String loginUserId) {
        if (TextUtils.isEmpty(loginUserId)) {
            return null;
        }
        QueryBuilder<GDMsgInfo> qb = gDMsgInfoDao.queryBuilder();
        qb.where(GDMsgInfoDao.Properties.LoginUserId.eq(loginUserId));
        qb.where(GDMsgInfoDao.Properties.MessageType.eq("WD:SessionRNotify"));
        qb.orderDesc(GDMsgInfoDao.Properties.ReceiveTime);
        List<GDMsgInfo> list = qb.list();
        if (list != null) {
            return list;
        }
        return null;
    }


    /**
     * Counts unread WD:NormalMessage rows; it returns 0 for an empty id as well as when nothing
     * matches.
     */
    public int loadNormalUnreadTotal(String loginUserId) {
        if (TextUtils.isEmpty(loginUserId)) {
            return 0;
        }
        QueryBuilder<GDMsgInfo> qb = gDMsgInfoDao.queryBuilder();
        qb.where(GDMsgInfoDao.Properties.LoginUserId.eq(loginUserId));
        qb.where(GDMsgInfoDao.Properties.MessageType.eq("WD:NormalMessage"));
        qb.where(GDMsgInfoDao.Properties.IsRead.eq("FALSE"));
        List<GDMsgInfo> list = qb.list();
        if (list != null) {
            return list.size();
        }

        return 0;
    }

    /**
     * Counts read WD:NormalMessage rows, the counterpart of loadNormalUnreadTotal.
     */
    public int loadNormalReadedTotal(String loginUserId) {
        if (TextUtils.isEmpty(loginUserId)) {
            return 0;
        }
        QueryBuilder<GDMsgInfo> qb = gDMsgInfoDao.queryBuilder();
        qb.where(GDMsgInfoDao.Properties.LoginUserId.eq(loginUserId));
        qb.where(GDMsgInfoDao.Properties.MessageType.eq("WD:NormalMessage"));
        qb.where(GDMsgInfoDao.Properties.IsRead.eq("TRUE"));
        List<GDMsgInfo> list = qb.list();
        if (list != null) {
            return list.size();
        }

        return 0;
    }

    /**
     * Lists every WD:NormalMessage row for the user whatever its read state, with the largest
     * ReceiveTime first.
     */
    public List<GDMsgInfo> loadNormalMsgTotalList(String loginUserId) {
        if (TextUtils.isEmpty(loginUserId)) {
            return null;
        }
        QueryBuilder<GDMsgInfo> qb = gDMsgInfoDao.queryBuilder();
        qb.where(GDMsgInfoDao.Properties.LoginUserId.eq(loginUserId));
        qb.where(GDMsgInfoDao.Properties.MessageType.eq("WD:NormalMessage"));
        qb.orderDesc(GDMsgInfoDao.Properties.ReceiveTime);
        List<GDMsgInfo> list = qb.list();
        if (list != null) {
            return list;
        }
        return null;
    }

    /**
     * Combines WD:SessionRNotify and WD:SessionSNotify rows into one list, both read and unread.
     */
    public List<GDMsgInfo> loadShdeuleTotalList(String loginUserId) {
        if (TextUtils.isEmpty(loginUserId)) {
            return null;
        }
        QueryBuilder<GDMsgInfo> qb = gDMsgInfoDao.queryBuilder();
        qb.where(GDMsgInfoDao.Properties.LoginUserId.eq(loginUserId));
        // A row matches if its type equals either value; the OR group is still ANDed with the user
        // filter.
        qb.whereOr(GDMsgInfoDao.Properties.MessageType.eq("WD:SessionRNotify"), GDMsgInfoDao.Properties.MessageType.eq("WD:SessionSNotify"));
        qb.orderDesc(GDMsgInfoDao.Properties.ReceiveTime);
        List<GDMsgInfo> list = qb.list();
        if (list != null) {
            return list;
        }
        return null;
    }

    /**
     * Counts unread WD:SessionSNotify rows.
     */
    public int loadSSNotifyUnreadTotal(String loginUserId) {
        if (TextUtils.isEmpty(loginUserId)) {
            return 0;
        }
        QueryBuilder<GDMsgInfo> qb = gDMsgInfoDao.queryBuilder();
        qb.where(GDMsgInfoDao.Properties.LoginUserId.eq(loginUserId));
        qb.where(GDMsgInfoDao.Properties.MessageType.eq("WD:SessionSNotify"));
        qb.where(GDMsgInfoDao.Properties.IsRead.eq("FALSE"));
        List<GDMsgInfo> list = qb.list();
        if (list != null) {
            return list.size();
        }

        return 0;
    }


    /**
     * Lists all WD:SessionSNotify rows, read and unread.
     */
    public List<GDMsgInfo> loadSsNotifyMsgTotalList(String loginUserId) {
        if (TextUtils.isEmpty(loginUserId)) {
            return null;
        }
        QueryBuilder<GDMsgInfo> qb = gDMsgInfoDao.queryBuilder();
        qb.where(GDMsgInfoDao.Properties.LoginUserId.eq(loginUserId));
        qb.where(GDMsgInfoDao.Properties.MessageType.eq("WD:SessionSNotify"));
        qb.orderDesc(GDMsgInfoDao.Properties.ReceiveTime);
        List<GDMsgInfo> list = qb.list();
        if (list != null) {
            return list;
        }
        return null;
    }

    /**
     * Counts unread WD:SessionTIRequest rows.
     */
    public int loadSTIReqUnreadTotal(String loginUserId) {
        if (TextUtils.isEmpty(loginUserId)) {
            return 0;
        }
        QueryBuilder<GDMsgInfo> qb = gDMsgInfoDao.queryBuilder();
        qb.where(GDMsgInfoDao.Properties.LoginUserId.eq(loginUserId));
        qb.where(GDMsgInfoDao.Properties.MessageType.eq("WD:SessionTIRequest"));
        qb.where(GDMsgInfoDao.Properties.IsRead.eq("FALSE"));
        List<GDMsgInfo> list = qb.list();
        if (list != null) {
            return list.size();
        }

        return 0;
    }

    /**
     * Lists all WD:SessionTIRequest rows, read and unread.
     */
    public List<GDMsgInfo> loadSTIReqMsgTotalList(String loginUserId) {
        if (TextUtils.isEmpty(loginUserId)) {
            return null;
        }
        QueryBuilder<GDMsgInfo> qb = gDMsgInfoDao.queryBuilder();
        qb.where(GDMsgInfoDao.Properties.LoginUserId.eq(loginUserId));
        qb.where(GDMsgInfoDao.Properties.MessageType.eq("WD:SessionTIRequest"));
        qb.orderDesc(GDMsgInfoDao.Properties.ReceiveTime);
        List<GDMsgInfo> list = qb.list();
        if (list != null) {
            return list;
        }
        return null;
    }


    /**
     * Counts unread WD:SessionTAResponse rows.
     */
    public int loadSTARespUnreadTotal(String loginUserId) {
        if (TextUtils.isEmpty(loginUserId)) {
            return 0;
        }
        QueryBuilder<GDMsgInfo> qb = gDMsgInfoDao.queryBuilder();
        qb.where(GDMsgInfoDao.Properties.LoginUserId.eq(loginUserId));
        qb.where(GDMsgInfoDao.Properties.MessageType.eq("WD:SessionTAResponse"));
        qb.where(GDMsgInfoDao.Properties.IsRead.eq("FALSE"));
        List<GDMsgInfo> list = qb.list();
        if (list != null) {
            return list.size();
        }

        return 0;
    }

    /**
     * Lists all WD:SessionTAResponse rows, read and unread.
     */
    public List<GDMsgInfo> loadSTARespMsgTotalList(String loginUserId) {
        if (TextUtils.isEmpty(loginUserId)) {
            return null;
        }
        QueryBuilder<GDMsgInfo> qb = gDMsgInfoDao.queryBuilder();
        qb.where(GDMsgInfoDao.Properties.LoginUserId.eq(loginUserId));
        qb.where(GDMsgInfoDao.Properties.MessageType.eq("WD:SessionTAResponse"));
        qb.orderDesc(GDMsgInfoDao.Properties.ReceiveTime);
        List<GDMsgInfo> list = qb.list();
        if (list != null) {
            return list;
        }
        return null;
    }

    /**
     * Counts unread WD:SessionOSCGNotify rows.
     */
    public int loadSOSCGUnreadTotal(String loginUserId) {
        if (TextUtils.isEmpty(loginUserId)) {
            return 0;
        }
        QueryBuilder<GDMsgInfo> qb = gDMsgInfoDao.queryBuilder();
        qb.where(GDMsgInfoDao.Properties.LoginUserId.eq(loginUserId));
        qb.where(GDMsgInfoDao.Properties.MessageType.eq("WD:SessionOSCGNotify"));
        qb.where(GDMsgInfoDao.Properties.IsRead.eq("FALSE"));
        List<GDMsgInfo> list = qb.list();
        if (list != null) {
            return list.size();
        }

        return 0;
    }

    /**
     * Lists all WD:SessionOSCGNotify rows, read and unread.
     */
    public List<GDMsgInfo> loadSOSCGMsgTotalList(String loginUserId) {
        if (TextUtils.isEmpty(loginUserId)) {
            return null;
        }
        QueryBuilder<GDMsgInfo> qb = gDMsgInfoDao.queryBuilder();
        qb.where(GDMsgInfoDao.Properties.LoginUserId.eq(loginUserId));
        qb.where(GDMsgInfoDao.Properties.MessageType.eq("WD:SessionOSCGNotify"));
        qb.orderDesc(GDMsgInfoDao.Properties.ReceiveTime);
        List<GDMsgInfo> list = qb.list();
        if (list != null) {
            return list;
        }
        return null;
    }

    /**
     * Counts unread WD:SessionPJGNotify rows.
     */
    public int loadSPJGUnreadTotal(String loginUserId) {
        if (TextUtils.isEmpty(loginUserId)) {
            return 0;
        }
        QueryBuilder<GDMsgInfo> qb = gDMsgInfoDao.queryBuilder();
        qb.where(GDMsgInfoDao.Properties.LoginUserId.eq(loginUserId));
        qb.where(GDMsgInfoDao.Properties.MessageType.eq("WD:SessionPJGNotify"));
        qb.where(GDMsgInfoDao.Properties.IsRead.eq("FALSE"));
        List<GDMsgInfo> list = qb.list();
        if (list != null) {
            return list.size();
        }

        return 0;
    }

    /**
     * Lists all WD:SessionPJGNotify rows, read and unread.
     */
    public List<GDMsgInfo> loadSPJGMsgTotalList(String loginUserId) {
        if (TextUtils.isEmpty(loginUserId)) {
            return null;
        }
        QueryBuilder<GDMsgInfo> qb = gDMsgInfoDao.queryBuilder();
        qb.where(GDMsgInfoDao.Properties.LoginUserId.eq(loginUserId));
        qb.where(GDMsgInfoDao.Properties.MessageType.eq("WD:SessionPJGNotify"));
        qb.orderDesc(GDMsgInfoDao.Properties.ReceiveTime);
        List<GDMsgInfo> list = qb.list();
        if (list != null) {
            return list;
        }
        return null;
    }


    // load gDMsgInfo
    public List<GDMsgInfo> loadAllGDMsgInfo() {
        // Applies no user filter, so rows stored for every login user are returned.
        return gDMsgInfoDao.loadAll();
    }

    // query with a raw SQL where clause and its parameters
    public List<GDMsgInfo> queryGDMsgInfo(String where, String... params) {
        // The where text is appended after greenDAO's own SELECT of this table, and params are
        // bound in order to its ? placeholders. Passing values as params, not pasting them into
        // the text, keeps them out of the SQL.
        return gDMsgInfoDao.queryRaw(where, params);
    }

    public long saveGDMsgInfo(final GDMsgInfo gDMsgInfo) {
        // A null entity returns 0 without touching the database.
        if (gDMsgInfo == null) {
            return 0;
        }
        // Inserts the row, or replaces an existing row with the same key, and returns the row id
        // greenDAO reports.
        return gDMsgInfoDao.insertOrReplace(gDMsgInfo);
    }

    public void saveGDMsgInfoList(final List<GDMsgInfo> list) {
        if (list == null || list.isEmpty()) {
            return;
        }

        // Runs every insertOrReplace in one transaction, so if any insert throws, the whole batch
        // is rolled back and none of it is kept. A null or empty list returns early without
        // opening a transaction.
        gDMsgInfoDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < list.size(); i++) {
                    GDMsgInfo gDMsgInfo = list.get(i);
                    gDMsgInfoDao.insertOrReplace(gDMsgInfo);
                }
            }
        });
    }

    /**
     * delete all gDMsgInfo
     */
    public void deleteAllGDMsgInfo() {
        // Removes rows for every login user, not just the current one.
        gDMsgInfoDao.deleteAll();
    }

    /**
     * delete gDMsgInfo by login user id
     */
    public void deleteGDMsgInfoByLoginId(String loginUserId) {
        // An empty or null user id deletes nothing instead of running an unfiltered delete.
        if (TextUtils.isEmpty(loginUserId)) {
            return;
        }
        QueryBuilder<GDMsgInfo> qb = gDMsgInfoDao.queryBuilder();
        qb.where(GDMsgInfoDao.Properties.LoginUserId.eq(loginUserId));
        // Runs one SQL DELETE for the user's rows. Entities already loaded into the session's
        // identity scope are not detached, so objects held in memory may still show deleted rows.
        qb.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * delete the given gDMsgInfo
     */
    public void deleteRequest(GDMsgInfo gDMsgInfo) {
        // greenDAO deletes by the entity's key, so the row matching that key is removed.
        gDMsgInfoDao.delete(gDMsgInfo);
    }
}
