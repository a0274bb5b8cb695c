/*
 * Ties the three DAOs together: the constructor registers each DAO class so the base class builds
 * one DaoConfig per table, and newSession hands those configs to a DaoSession. OpenHelper creates
 * the tables when Android first opens the database file. DevOpenHelper answers a version change by
 * dropping and recreating every table, which loses all stored rows. A new table needs its DAO
 * added to createAllTables, dropAllTables and the constructor, or DaoSession finds no config for
 * it.
 */
package telnonia.com.cn.db.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of the app's database (schema version 1): creates its tables and opens sessions.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to SQLiteOpenHelper; raising it makes Android call onUpgrade on databases created
     * with a lower number.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates the underlying tables. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        CityDao.createTable(db, ifNotExists);
        HotcityDao.createTable(db, ifNotExists);
        SearchRecordDao.createTable(db, ifNotExists);
    }

    /** Drops the underlying tables. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        CityDao.dropTable(db, ifExists);
        HotcityDao.dropTable(db, ifExists);
        SearchRecordDao.dropTable(db, ifExists);
    }

    /**
     * Left abstract because onUpgrade is not defined here, so a subclass must decide what happens
     * on a version change.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false because onCreate runs only for a new database file, where the tables cannot
            // exist yet.
            createAllTables(db, false);
        }
    }

    /** Drops all tables and creates them again on an upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // IF EXISTS keeps the drop from failing when a table is absent.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(CityDao.class);
        registerDaoClass(HotcityDao.class);
        registerDaoClass(SearchRecordDao.class);
    }

    public DaoSession newSession() {
        // The Session scope caches entities by key for the life of the session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
