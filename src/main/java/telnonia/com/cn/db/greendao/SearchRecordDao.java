/*
 * Maps SearchRecord to the SQLite table SEARCH_RECORD through greenDAO's AbstractDao, with a Long
 * primary key. Properties gives each of the 15 columns an ordinal. The same ordinal is the
 * position in createTable, the bind index minus one in bindValues, and the cursor offset in
 * readKey and readEntity. On insert, AbstractDao calls bindValues to fill the statement and then
 * updateKeyAfterInsert to copy the new row id into the entity. On reads it uses readKey and
 * readEntity starting at a given column offset. createTable and dropTable are static, so schema
 * code can call them without a DAO instance.
 */
package telnonia.com.cn.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table SEARCH_RECORD.
 */
public class SearchRecordDao extends AbstractDao<SearchRecord, Long> {

    /**
     * Bare table name; the SQL in createTable and dropTable quotes it separately.
     */
    public static final String TABLENAME = "SEARCH_RECORD";

    /**
     * Properties of entity SearchRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the only property marked as primary key; its column is "_id", not "ID".
         * Every ordinal here must match the column order in createTable, because bindValues and
         * readEntity index by position.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Keyword = new Property(1, String.class, "keyword", false, "KEYWORD");
        public final static Property JobFunction1 = new Property(2, String.class, "jobFunction1", false, "JOB_FUNCTION1");
        public final static Property JobFunction2 = new Property(3, String.class, "jobFunction2", false, "JOB_FUNCTION2");
        public final static Property JobFunction3 = new Property(4, String.class, "jobFunction3", false, "JOB_FUNCTION3");
        public final static Property JobFunctionName1 = new Property(5, String.class, "jobFunctionName1", false, "JOB_FUNCTION_NAME1");
        public final static Property JobFunctionName2 = new Property(6, String.class, "jobFunctionName2", false, "JOB_FUNCTION_NAME2");
        public final static Property JobFunctionName3 = new Property(7, String.class, "jobFunctionName3", false, "JOB_FUNCTION_NAME3");
        public final static Property JobLocation1 = new Property(8, String.class, "jobLocation1", false, "JOB_LOCATION1");
        public final static Property JobLocation2 = new Property(9, String.class, "jobLocation2", false, "JOB_LOCATION2");
        public final static Property JobLocation3 = new Property(10, String.class, "jobLocation3", false, "JOB_LOCATION3");
        public final static Property JobLocationName1 = new Property(11, String.class, "jobLocationName1", false, "JOB_LOCATION_NAME1");
        public final static Property JobLocationName2 = new Property(12, String.class, "jobLocationName2", false, "JOB_LOCATION_NAME2");
        public final static Property JobLocationName3 = new Property(13, String.class, "jobLocationName3", false, "JOB_LOCATION_NAME3");
        /**
         * Integer in Java, INTEGER in SQL; a null type is stored as NULL.
         */
        public final static Property Type = new Property(14, Integer.class, "type", false, "TYPE");
    }


    /**
     * Both constructors only pass their arguments on to AbstractDao.
     */
    public SearchRecordDao(DaoConfig config) {
        super(config);
    }

    public SearchRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes "CREATE TABLE IF NOT EXISTS 'SEARCH_RECORD'
        // (...)". With false, SQLite raises an error if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // '_id' INTEGER PRIMARY KEY makes the id an alias of the SQLite rowid, so inserting a row
        // with a NULL id lets SQLite assign one. KEYWORD is the only column declared NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "'SEARCH_RECORD' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'KEYWORD' TEXT NOT NULL ," + // 1: keyword
                "'JOB_FUNCTION1' TEXT," + // 2: jobFunction1
                "'JOB_FUNCTION2' TEXT," + // 3: jobFunction2
                "'JOB_FUNCTION3' TEXT," + // 4: jobFunction3
                "'JOB_FUNCTION_NAME1' TEXT," + // 5: jobFunctionName1
                "'JOB_FUNCTION_NAME2' TEXT," + // 6: jobFunctionName2
                "'JOB_FUNCTION_NAME3' TEXT," + // 7: jobFunctionName3
                "'JOB_LOCATION1' TEXT," + // 8: jobLocation1
                "'JOB_LOCATION2' TEXT," + // 9: jobLocation2
                "'JOB_LOCATION3' TEXT," + // 10: jobLocation3
                "'JOB_LOCATION_NAME1' TEXT," + // 11: jobLocationName1
                "'JOB_LOCATION_NAME2' TEXT," + // 12: jobLocationName2
                "'JOB_LOCATION_NAME3' TEXT," + // 13: jobLocationName3
                "'TYPE' INTEGER);"); // 14: type
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, SQLite raises an error when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SEARCH_RECORD'";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, SearchRecord entity) {
        // Clears any values left from an earlier binding. Null fields below are skipped rather
        // than bound, and an unbound parameter is NULL only after this clear; without it, a
        // previous entity's value could be written instead.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays unbound, so the insert passes NULL and SQLite picks the next rowid.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bound unconditionally, unlike every other column; Android's bindString rejects a null
        // value, so a null keyword fails here.
        stmt.bindString(2, entity.getKeyword());
 
        String jobFunction1 = entity.getJobFunction1();
        if (jobFunction1 != null) {
            stmt.bindString(3, jobFunction1);
        }
 
        String jobFunction2 = entity.getJobFunction2();
        if (jobFunction2 != null) {
            stmt.bindString(4, jobFunction2);
        }
 
        String jobFunction3 = entity.getJobFunction3();
        if (jobFunction3 != null) {
            stmt.bindString(5, jobFunction3);
        }
 
        String jobFunctionName1 = entity.getJobFunctionName1();
        if (jobFunctionName1 != null) {
            stmt.bindString(6, jobFunctionName1);
        }
 
        String jobFunctionName2 = entity.getJobFunctionName2();
        if (jobFunctionName2 != null) {
            stmt.bindString(7, jobFunctionName2);
        }
 
        String jobFunctionName3 = entity.getJobFunctionName3();
        if (jobFunctionName3 != null) {
            stmt.bindString(8, jobFunctionName3);
        }
 
        String jobLocation1 = entity.getJobLocation1();
        if (jobLocation1 != null) {
            stmt.bindString(9, jobLocation1);
        }
 
        String jobLocation2 = entity.getJobLocation2();
        if (jobLocation2 != null) {
            stmt.bindString(10, jobLocation2);
        }
 
        String jobLocation3 = entity.getJobLocation3();
        if (jobLocation3 != null) {
            stmt.bindString(11, jobLocation3);
        }
 
        String jobLocationName1 = entity.getJobLocationName1();
        if (jobLocationName1 != null) {
            stmt.bindString(12, jobLocationName1);
        }
 
        String jobLocationName2 = entity.getJobLocationName2();
        if (jobLocationName2 != null) {
            stmt.bindString(13, jobLocationName2);
        }
 
        String jobLocationName3 = entity.getJobLocationName3();
        if (jobLocationName3 != null) {
            stmt.bindString(14, jobLocationName3);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            // Index 15 is ordinal 14 plus one; the Integer is unboxed and widened to long.
            stmt.bindLong(15, type);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(SearchRecord entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run updates on stored SearchRecord rows.
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset is the column where this entity's columns start in the cursor; the key is the
        // first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public SearchRecord readEntity(Cursor cursor, int offset) {
        // With offset 0, id comes from column 0 and type from column 14. With offset 15, they come
        // from columns 15 and 29. Keyword is the only column read without an isNull check, because
        // the schema makes it NOT NULL.
        SearchRecord entity = new SearchRecord(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // keyword
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // jobFunction1
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // jobFunction2
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // jobFunction3
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // jobFunctionName1
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // jobFunctionName2
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // jobFunctionName3
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // jobLocation1
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // jobLocation2
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // jobLocation3
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // jobLocationName1
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // jobLocationName2
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // jobLocationName3
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14) // type
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SearchRecord entity, int offset) {
        // Overwrites every field of an existing entity from the row, including the id, using the
        // same offsets as the constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKeyword(cursor.getString(offset + 1));
        entity.setJobFunction1(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setJobFunction2(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setJobFunction3(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setJobFunctionName1(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setJobFunctionName2(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setJobFunctionName3(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setJobLocation1(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setJobLocation2(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setJobLocation3(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setJobLocationName1(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setJobLocationName2(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setJobLocationName3(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        // getInt is autoboxed to Integer; isNull keeps a NULL column as null instead of 0.
        entity.setType(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SearchRecord entity, long rowId) {
        // With _id declared as INTEGER PRIMARY KEY, the rowId returned by the insert equals the
        // stored _id. The entity's id is set to it, so later updates and deletes can find the row.
        entity.setId(rowId);
        return rowId;
    }
}
