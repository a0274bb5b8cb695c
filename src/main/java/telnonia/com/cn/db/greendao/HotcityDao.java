/*
 * Maps Hotcity to HOTCITY with the same pattern as CityDao on two columns. Ordinals 0 and 1,
 * statement indices 1 and 2 and cursor offsets plus 0 and 1 must stay aligned. The key is the text
 * city id, and these rows sit in their own table apart from CITY.
 */
package telnonia.com.cn.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table HOTCITY, keyed by the city id.
 */
public class HotcityDao extends AbstractDao<Hotcity, String> {

    public static final String TABLENAME = "HOTCITY";

    /**
     * Properties of entity Hotcity.
     */
    public static class Properties {
        public final static Property CityId = new Property(0, String.class, "cityId", true, "CITY_ID");
        public final static Property CityName = new Property(1, String.class, "cityName", false, "CITY_NAME");
    }

    public HotcityDao(DaoConfig config) {
        super(config);
    }

    public HotcityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // CITY_ID is TEXT PRIMARY KEY NOT NULL, so a null id cannot be stored and a repeated id
        // conflicts.
        db.execSQL("CREATE TABLE " + constraint + "'HOTCITY' (" +
                "'CITY_ID' TEXT PRIMARY KEY NOT NULL," +
                "'CITY_NAME' TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'HOTCITY'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Hotcity entity) {
        // Bindings are cleared first, so a null name binds NULL instead of the previous row's
        // value.
        stmt.clearBindings();
        String cityId = entity.getCityId();
        if (cityId != null) {
            stmt.bindString(1, cityId);
        }
        String cityName = entity.getCityName();
        if (cityName != null) {
            stmt.bindString(2, cityName);
        }
    }

    @Override
    public String getKey(Hotcity entity) {
        // A null entity gives a null key.
        return entity != null ? entity.getCityId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key as text from the column at offset, or null for a NULL column.
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    public Hotcity readEntity(Cursor cursor, int offset) {
        return new Hotcity(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1)
        );
    }

    @Override
    public void readEntity(Cursor cursor, Hotcity entity, int offset) {
        entity.setCityId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCityName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected String updateKeyAfterInsert(Hotcity entity, long rowId) {
        // The SQLite row id is ignored; the key is the entity's own city id.
        return entity.getCityId();
    }
}
