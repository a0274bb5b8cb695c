/*
 * Maps City to the CITY table for greenDAO. Properties lists the columns with ordinals 0 to 4 and
 * createTable declares them in that order. bindValues writes them at statement indices 1 to 5, and
 * readEntity reads them at cursor offset plus 0 to 4, so these four must change together. The key
 * is the text cityId, not the SQLite row id, which is why getKey, readKey and updateKeyAfterInsert
 * all work with the city id.
 */
package telnonia.com.cn.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table CITY, keyed by the city id.
 */
public class CityDao extends AbstractDao<City, String> {

    public static final String TABLENAME = "CITY";

    /**
     * Properties of entity City.
     */
    public static class Properties {
        /**
         * The fourth argument marks the primary key; only CityId sets it.
         */
        public final static Property CityId = new Property(0, String.class, "cityId", true, "CITY_ID");
        public final static Property CityName = new Property(1, String.class, "cityName", false, "CITY_NAME");
        public final static Property CityEnName = new Property(2, String.class, "cityEnName", false, "CITY_EN_NAME");
        public final static Property IGrade = new Property(3, String.class, "iGrade", false, "I_GRADE");
        public final static Property SupId = new Property(4, String.class, "supId", false, "SUP_ID");
    }

    public CityDao(DaoConfig config) {
        super(config);
    }

    public CityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // CITY_ID is TEXT PRIMARY KEY NOT NULL, so SQLite refuses a City with a null id, and a
        // second row with the same id conflicts.
        db.execSQL("CREATE TABLE " + constraint + "'CITY' (" +
                "'CITY_ID' TEXT PRIMARY KEY NOT NULL," +
                "'CITY_NAME' TEXT," +
                "'CITY_EN_NAME' TEXT," +
                "'I_GRADE' TEXT," +
                "'SUP_ID' TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CITY'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, City entity) {
        // The statement is reused between rows, so bindings are cleared first; a null field then
        // stays unbound and is stored as NULL instead of keeping the previous row's value.
        stmt.clearBindings();
        String cityId = entity.getCityId();
        if (cityId != null) {
            stmt.bindString(1, cityId);
        }
        String cityName = entity.getCityName();
        if (cityName != null) {
            stmt.bindString(2, cityName);
        }
        String cityEnName = entity.getCityEnName();
        if (cityEnName != null) {
            stmt.bindString(3, cityEnName);
        }
        String iGrade = entity.getIGrade();
        if (iGrade != null) {
            stmt.bindString(4, iGrade);
        }
        String supId = entity.getSupId();
        if (supId != null) {
            stmt.bindString(5, supId);
        }
    }

    @Override
    public String getKey(City entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getCityId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // True lets the base class update rows and refresh entities in place.
        return true;
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The offset lets this entity's columns start anywhere in the cursor's row; a NULL key
        // column gives null.
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    public City readEntity(Cursor cursor, int offset) {
        return new City(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4)
        );
    }

    @Override
    public void readEntity(Cursor cursor, City entity, int offset) {
        // Overwrites every field of the existing City, setting null for NULL columns, so no old
        // value survives.
        entity.setCityId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCityName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCityEnName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIGrade(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSupId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected String updateKeyAfterInsert(City entity, long rowId) {
        // The SQLite row id passed in is ignored, because the key is the cityId the caller already
        // set.
        return entity.getCityId();
    }
}
