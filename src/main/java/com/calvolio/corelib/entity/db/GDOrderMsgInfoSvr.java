/*
 * A lazily created singleton wraps the greenDAO DAO for order message rows, taking its DaoSession
 * from AppEnvironment. getInstance must run before any other method, and disposeSvr clears the
 * session, DAO and context so the next getInstance builds them again. Saves go through
 * insertOrReplace. Deletes and loads filter by login id, then order id, then row id, and return
 * early when a required key is empty: loads give null and deletes do nothing.
 */
package com.calvolio.corelib.entity.db;

import android.content.Context;
import android.text.TextUtils;

import user.AppEnvironment;

import app.db.DaoSession;
import app.db.GDOrderMsgInfoDao;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * Description: 订单消息数据库操作服务类
 */
public class GDOrderMsgInfoSvr {
    private static GDOrderMsgInfoSvr instance;
    /**
     * Set only when the first instance is created, and always to the application context rather
     * than the caller's.
     */
    private static Context appContext;
    private DaoSession mDaoSession;
    private GDOrderMsgInfoDao gDOrderMsgInfoDao;

    private GDOrderMsgInfoSvr() {
    }

    /**
     * The context matters only on the first call; later calls return the cached instance whatever
     * context they pass. The DAO session is fetched with the caller's context, not with
     * appContext.
     */
    public static GDOrderMsgInfoSvr getInstance(Context context) {
        if (instance == null) {
            instance = new GDOrderMsgInfoSvr();
            if (appContext == null) {
                appContext = context.getApplicationContext();
            }
            instance.mDaoSession = AppEnvironment.getInstance().getTransDao(context);
            instance.gDOrderMsgInfoDao = instance.mDaoSession.getGdOrderMsgInfoDao();
        }
        return instance;
    }


    /**
     * A reference obtained before this call keeps null DAO fields, so callers must fetch a new one
     * through getInstance.
     */
    public static void disposeSvr() {
        if (instance != null) {
            instance.mDaoSession = null;
            instance.gDOrderMsgInfoDao = null;
        }
        appContext = null;
        instance = null;
    }

    /**
     * A null or empty list returns before the DAO is touched. Entities go to insertOrReplace one at a time, in
     * list order.
     */
    public void saveGDOrderMsgInfoList(final List<GDOrderMsgInfo> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // 在同一事务中逐条保存
        gDOrderMsgInfoDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < list.size(); i++) {
                    GDOrderMsgInfo entity = list.get(i);
                    // INSERT OR REPLACE overwrites a row with the same primary key, so if two list
                    // entries share an id, the later one wins.
                    gDOrderMsgInfoDao.insertOrReplace(entity);
                }
            }
        });
    }

    /**
     * Null returns 0 without any DAO call. Otherwise the result of insertOrReplace is returned.
     */
    public long saveGDOrderMsgInfo(GDOrderMsgInfo notice) {
        if (notice == null) {
            return 0;
        }
        return gDOrderMsgInfoDao.insertOrReplace(notice);
    }

    /**
     * The entity goes straight to the DAO with no null check.
     */
    public void deleteRequest(GDOrderMsgInfo entity) {
        gDOrderMsgInfoDao.delete(entity);
    }

    /**
     * Removes the rows of every login id, not just the current one.
     */
    public void deleteAllGDOrderMsgInfo() {
        gDOrderMsgInfoDao.deleteAll();
    }

    /**
     * All three conditions are ANDed. Unlike loadGDOrderMsgInfoByMsgId, this method does not check
     * id for negative values.
     */
    public void deleteGDOrderMsgInfoById(String loginId, String orderId, long id) {
        if (TextUtils.isEmpty(loginId)
                || TextUtils.isEmpty(orderId)) {
            return;
        }
        QueryBuilder<GDOrderMsgInfo> qb = gDOrderMsgInfoDao.queryBuilder();
        qb.where(GDOrderMsgInfoDao.Properties.Loginid.eq(loginId),
                GDOrderMsgInfoDao.Properties.Orderid.eq(orderId),
                GDOrderMsgInfoDao.Properties.Id.eq(id));
        // Runs a SQL delete without detaching entities from greenDAO's identity scope, so entity
        // objects already loaded stay cached.
        qb.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public void deleteGDOrderMsgInfoByOrderId(String loginId, String orderId) {
        if (TextUtils.isEmpty(loginId)
                || TextUtils.isEmpty(orderId)) {
            return;
        }
        QueryBuilder<GDOrderMsgInfo> qb = gDOrderMsgInfoDao.queryBuilder();
        qb.where(GDOrderMsgInfoDao.Properties.Loginid.eq(loginId),
                GDOrderMsgInfoDao.Properties.Orderid.eq(orderId));
        qb.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public void deleteGDOrderMsgInfoByLoginId(String loginId) {
        if (TextUtils.isEmpty(loginId)) {
            return;
        }
        QueryBuilder<GDOrderMsgInfo> qb = gDOrderMsgInfoDao.queryBuilder();
        qb.where(GDOrderMsgInfoDao.Properties.Loginid.eq(loginId));
        qb.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Returns null, not an empty list, when loginId is empty, so callers must check for null.
     */
    public List<GDOrderMsgInfo> loadGDOrderMsgInfo(String loginId) {
        if (TextUtils.isEmpty(loginId)) {
            return null;
        }
        QueryBuilder<GDOrderMsgInfo> qb = gDOrderMsgInfoDao.queryBuilder();
        qb.where(GDOrderMsgInfoDao.Properties.Loginid.eq(loginId));
        List<GDOrderMsgInfo> list = qb.list();
        return list;
    }

    /**
     * A negative id returns null, while 0 is still queried. The id is compared as a string, so 42
     * becomes "42". The method returns the first match, or null when none exists.
     */
    public GDOrderMsgInfo loadGDOrderMsgInfoByMsgId(String loginId, String orderId, long id) {
        if (TextUtils.isEmpty(loginId)
                || TextUtils.isEmpty(orderId)
                || id < 0) {
            return null;
        }
        QueryBuilder<GDOrderMsgInfo> qb = gDOrderMsgInfoDao.queryBuilder();
        qb.where(GDOrderMsgInfoDao.Properties.Loginid.eq(loginId),
                GDOrderMsgInfoDao.Properties.Orderid.eq(orderId),
                GDOrderMsgInfoDao.Properties.Id.eq("" + id));
        List<GDOrderMsgInfo> list = qb.list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    public List<GDOrderMsgInfo> loadGDOrderMsgInfo(String loginId, String orderId) {
        if (TextUtils.isEmpty(loginId)
                || TextUtils.isEmpty(orderId)) {
            return null;
        }
        QueryBuilder<GDOrderMsgInfo> qb = gDOrderMsgInfoDao.queryBuilder();
        qb.where(GDOrderMsgInfoDao.Properties.Loginid.eq(loginId),
                GDOrderMsgInfoDao.Properties.Orderid.eq(orderId));
        List<GDOrderMsgInfo> list = qb.list();
        return list;
    }

    public List<GDOrderMsgInfo> loadAllGDOrderMsgInfo() {
        return gDOrderMsgInfoDao.loadAll();
    }

    /**
     * The where text is appended to the DAO's SELECT, and params bind to its ? placeholders in
     * order.
     */
    public List<GDOrderMsgInfo> queryGDOrderMsgInfo(String where, String... params) {
        return gDOrderMsgInfoDao.queryRaw(where, params);
    }
}
