package com.calvolio.corelib.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Session exposing the single GDMsgInfo DAO.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig gDMsgInfoDaoConfig;

    private final GDMsgInfoDao gDMsgInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned so this session gets its own identity scope. clear() then empties
        // only this session's cache.
        gDMsgInfoDaoConfig = daoConfigMap.get(GDMsgInfoDao.class).clone();
        gDMsgInfoDaoConfig.initIdentityScope(type);

        gDMsgInfoDao = new GDMsgInfoDao(gDMsgInfoDaoConfig, this);

        registerDao(GDMsgInfo.class, gDMsgInfoDao);
    }
    
    public void clear() {
        gDMsgInfoDaoConfig.clearIdentityScope();
    }

    public GDMsgInfoDao getGDMsgInfoDao() {
        return gDMsgInfoDao;
    }

}
