/*
 * Builds one session over the master's database. It takes the GDOrderMsgInfoDao config from the
 * map the master registered, gives it an identity scope of the requested type, creates the DAO
 * around it and registers that DAO for the GDOrderMsgInfo entity class.
 */
package app.db;

import com.calvolio.corelib.entity.db.GDOrderMsgInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    public final DaoConfig orderMsgInfoDaoConfig;

    public final GDOrderMsgInfoDao gdOrderMsgInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>
            , DaoConfig> daoConfigMap) {
        super(db);

        // A copy is made so that initIdentityScope sets up a scope for this session only, while
        // the map entry stays shared.
        orderMsgInfoDaoConfig = daoConfigMap.get(GDOrderMsgInfoDao.class).clone();
        orderMsgInfoDaoConfig.initIdentityScope(type);

        gdOrderMsgInfoDao = new GDOrderMsgInfoDao(orderMsgInfoDaoConfig, this);

        registerDao(GDOrderMsgInfo.class, gdOrderMsgInfoDao);
    }

    public GDOrderMsgInfoDao getGdOrderMsgInfoDao() {
        return gdOrderMsgInfoDao;
    }
}
