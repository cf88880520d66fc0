package app.db;

import com.calvolio.corelib.entity.db.GDOrderMsgInfo;

import fh.d_2;

import java.util.Map;

public class DaoSession extends dh.c_2 {

    public final gh.a_2 orderMsgInfoDaoConfig;

    public final GDOrderMsgInfoDao gdOrderMsgInfoDao;

    public DaoSession(eh.a_2 db, d_2 type, Map<Class<? extends dh.a_2<?, ?>>
            , gh.a_2> daoConfigMap) {
        super(db);

        // Cloned so the type set next applies only to this session, not to the config shared
        // through the master's map.
        orderMsgInfoDaoConfig = daoConfigMap.get(GDOrderMsgInfoDao.class).clone();
        orderMsgInfoDaoConfig.c(type);

        gdOrderMsgInfoDao = new GDOrderMsgInfoDao(orderMsgInfoDaoConfig, this);

        a(GDOrderMsgInfo.class, gdOrderMsgInfoDao);
    }

    public GDOrderMsgInfoDao getGdOrderMsgInfoDao() {
        return gdOrderMsgInfoDao;
    }
}
