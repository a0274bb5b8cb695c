/*
 * Builds one DAO per table from the master's configs. Each config is cloned so this session gets
 * its own identity scope of the chosen type, then the DAO is created and registered under its
 * entity class. Every DAO class must have been registered in DaoMaster's constructor; otherwise
 * its lookup in daoConfigMap returns null and the clone throws.
 */
package telnonia.com.cn.db.greendao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Session over the app's database, holding one DAO per table.
 */
public class DaoSession extends AbstractDaoSession {
    private final DaoConfig cityDaoConfig;
    private final DaoConfig hotcityDaoConfig;
    private final DaoConfig searchRecordDaoConfig;

    private final CityDao cityDao;
    private final HotcityDao hotcityDao;
    private final SearchRecordDao searchRecordDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Cloning keeps this session's identity scope from being shared with other sessions built
        // from the same map.
        cityDaoConfig = daoConfigMap.get(CityDao.class).clone();
        cityDaoConfig.initIdentityScope(type);
        hotcityDaoConfig = daoConfigMap.get(HotcityDao.class).clone();
        hotcityDaoConfig.initIdentityScope(type);
        searchRecordDaoConfig = daoConfigMap.get(SearchRecordDao.class).clone();
        searchRecordDaoConfig.initIdentityScope(type);

        cityDao = new CityDao(cityDaoConfig, this);
        hotcityDao = new HotcityDao(hotcityDaoConfig, this);
        searchRecordDao = new SearchRecordDao(searchRecordDaoConfig, this);

        // Registering by entity class lets the session's generic insert, load and delete calls
        // find the right DAO.
        registerDao(City.class, cityDao);
        registerDao(Hotcity.class, hotcityDao);
        registerDao(SearchRecord.class, searchRecordDao);
    }

    public void clear() {
        // Empties only the cached entities; the database rows are untouched, and later loads read
        // them again.
        cityDaoConfig.getIdentityScope().clear();
        hotcityDaoConfig.getIdentityScope().clear();
        searchRecordDaoConfig.getIdentityScope().clear();
    }

    public CityDao getCityDao() {
        return cityDao;
    }

    public HotcityDao getHotcityDao() {
        return hotcityDao;
    }

    public SearchRecordDao getSearchRecordDao() {
        return searchRecordDao;
    }
}
