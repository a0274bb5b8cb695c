/*
 * Reads and writes the tables of basic.db through DBOpenHelper. region, hy and zw hold
 * parent/child trees keyed by parentId and selfId, with parentId "0" marking top-level rows, and
 * record holds search history. The lookup methods return the highest-id or first matching row, and
 * the list readers return null rather than an empty list when nothing matches. saveCites and
 * savePos each replace a whole table inside one transaction. After savePos commits, it checks for
 * top-level zw rows and, if there are none, deletes the database file so DBManager copies the
 * bundled file back.
 */
package telnonia.com.cn.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;

import telnonia.com.cn.bean.BasicInfoBean;
import telnonia.com.cn.bean.zhiweiBean;
import telnonia.com.cn.myresume.RecordEntity;

import java.util.ArrayList;
import java.util.List;

public class DatabaseService {
	/**
	 * Shared helper whose get*Database calls hand back one connection, reopened after the close
	 * calls in saveCites and savePos.
	 */
	private DBOpenHelper dbOpenHelper;
	/**
	 * Used by savePos to rebuild the database file.
	 */
	Context context;

	public DatabaseService(Context context) {
		this.dbOpenHelper = new DBOpenHelper(context);
		this.context = context;
	}
	/**
	 * 删除表
	 * */
	public void dropTable(String taleName) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		// The table name is concatenated into the SQL because SQLite allows no placeholder for a
		// table name.
		db.execSQL("DROP TABLE IF EXISTS " + taleName);
	}
	public void DeleteTablezw(){
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		// Removes every zw row but keeps the table and its schema.
		db.delete("zw", null, null);
	}
	public void add2(zhiweiBean flag) {

		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		// id is omitted, so SQLite assigns the next rowid as the integer primary key.
		db.execSQL(
						"insert into zw (parentId,selfId,selfName,expand,level) values (?,?,?,?,?)",
						new Object[] { flag.getParentId(),
								flag.getSelfId(),flag.getSelfName(),flag.getExpand(),flag.getLevel()
							});
		System.out.println("添加成功");
	}

	public String search_hy_id(String name) {
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		Cursor cursor = db.query("hy", null, "parentId=?",
				new String[] { name }, null, null, "id desc");
		String hy_id = null;
		if (cursor.moveToNext()) {
			hy_id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
		}
		return hy_id;
	}

	public String searchCityName(String CityId) {
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		Cursor cursor = db.query("region", null, "selfId=?",
				new String[] { CityId }, null, null, "id desc");
		String Cityname = null;
		if (cursor.moveToNext()) {
			Cityname = cursor.getString(cursor
					.getColumnIndexOrThrow("selfName"));
		}
		cursor.close();
		return Cityname;
	}
	public String searchCityselfid(String Cityname) {
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		// LIKE with no wildcard in the argument acts as an equality test that ignores ASCII case.
		// A caller can pass % or _ to match a pattern.
		Cursor cursor = db.query("region", null, "selfName like ?",
				new String[] { Cityname }, null, null, "id desc");
		String CityId = null;
		if (cursor.moveToNext()) {
			CityId = cursor.getString(cursor
					.getColumnIndexOrThrow("selfId"));
		}
		cursor.close();
		return CityId;
	}

	public String[] getRegionByCityName(String cityName)
	{
		// Both entries start as "", so a missing city or any exception yields {"", ""} rather than
		// null.
		String[] ids = new String[]
		{ "", "" };
		try
		{
			SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
			Cursor cursor = db.query("region", null, "selfName like ?",
					new String[] { cityName }, null, null, "id desc");
			if (cursor.moveToNext())
			{
				ids[0] = cursor.getString(cursor
						.getColumnIndexOrThrow("parentId"));
				// Element 0 is the city's parentId and element 1 its selfId, so a row with
				// parentId "5" and selfId "12" yields {"5", "12"}.
				ids[1] = cursor
						.getString(cursor.getColumnIndexOrThrow("selfId"));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return ids;
	}
	/*
	 * 获取城市
	 */
	public ArrayList<BasicInfoBean> getInfoList() {
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		// Stays null when no top-level region exists, so callers must check for null and not just
		// for emptiness.
		ArrayList<BasicInfoBean> list = null;
		Cursor cursor = db.query("region", null,
				"parentId=?", new String[] { "0" }, null, null, null);
		if (cursor.moveToFirst()) {
			list = new ArrayList<BasicInfoBean>();
			do {
				BasicInfoBean info = new BasicInfoBean();

				info.setParentId(cursor.getString(cursor
						.getColumnIndex("parentId")));
				info.setSelfId(cursor.getString(cursor
						.getColumnIndex("selfId")));
				info.setSelfName(cursor.getString(cursor
						.getColumnIndex("selfName")));
				info.setLevel(cursor.getString(cursor
						.getColumnIndex("level")));
				info.setExpand(cursor.getString(cursor
						.getColumnIndex("expand")));
				list.add(info);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return list;
	}
	public ArrayList<BasicInfoBean> getInfoList2(String selfIds) {
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		ArrayList<BasicInfoBean> list = null;
		Cursor cursor = db.query("region", null,
				"parentId=?", new String[] { selfIds }, null, null, null);
		if (cursor.moveToFirst()) {
			list = new ArrayList<BasicInfoBean>();
			do {
				BasicInfoBean info = new BasicInfoBean();

				info.setParentId(cursor.getString(cursor
						.getColumnIndex("parentId")));
				info.setSelfId(cursor.getString(cursor
						.getColumnIndex("selfId")));
				info.setSelfName(cursor.getString(cursor
						.getColumnIndex("selfName")));
				info.setLevel(cursor.getString(cursor
						.getColumnIndex("level")));
				info.setExpand(cursor.getString(cursor
						.getColumnIndex("expand")));
				list.add(info);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return list;
	}
	
	public void saveCites(List<BasicInfoBean> citys) {
		SQLiteDatabase db = this.dbOpenHelper
				.getWritableDatabase();
		db.beginTransaction();
		// The delete runs inside the transaction. If an insert fails before
		// setTransactionSuccessful, the rollback restores the old rows.
		db.delete("region", null, null);
		String sql = "insert into region(parentId,selfId,selfName,expand,level) values(?,?,?,?,?)";
		SQLiteStatement statement = db
				.compileStatement(sql);
		try {
			for (BasicInfoBean citybean : citys) {
				statement.bindString(1, citybean.getParentId());
				statement.bindString(2, citybean.getSelfId());
				statement.bindString(3, citybean.getSelfName());
				statement.bindString(4, citybean.getExpand());
				statement.bindString(5, citybean.getLevel());
				statement.executeInsert();
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		// The helper reopens the connection on the next get*Database call.
		db.close();
	}
	public void savePos(List<BasicInfoBean> posts) {
		SQLiteDatabase db = this.dbOpenHelper
				.getWritableDatabase();
		db.beginTransaction();  
		db.delete("zw", null, null);
		String sql = "insert into zw(parentId,selfId,selfName,expand,level) values(?,?,?,?,?)";
		SQLiteStatement statement = db
				.compileStatement(sql);
		try {
			for (BasicInfoBean posbean : posts) {
				statement.bindString(1, posbean.getParentId());
				statement.bindString(2, posbean.getSelfId());
				statement.bindString(3, posbean.getSelfName());
				statement.bindString(4, posbean.getExpand());
				statement.bindString(5, posbean.getLevel());

				statement.executeInsert();
			} 
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		db.close();
		
		try {
			// When the new zw data has no top-level "telnonia" rows, the database file is deleted
			// and the bundled copy restored.
			boolean isHas = judgePostDataAvailability();
        	
			// 职位数据缺失时，从内置资源重建数据库
        	if(!isHas){
            	// Deleting the file first means DBManager finds no basic.db and copies the bundled
            	// resource. Calling openDatabase and then closeDatabase performs just that copy
            	// and releases the handle.
            	context.deleteDatabase(DBManager.DB_NAME);
    			DBManager dbManager = new DBManager(context);
    			dbManager.openDatabase();
    			dbManager.closeDatabase();
        	}
		} catch (Exception e){
			// Failures of the check or the rebuild are only logged and are not passed to the
			// caller.
			e.printStackTrace();
		}
	}
	/*
	 * 判断zw表中是否有expand为doctorjob的顶级数据
	 */
	public boolean judgePostDataAvailability(){
		// True only when getInfozhiweiList finds at least one matching top-level row. Its null
		// result for no rows counts as false.
		boolean isAvailable = false;
		
		// The "telnonia" tag must match the expand values in the saved data.
		ArrayList<BasicInfoBean> result = getInfozhiweiList("telnonia");
		if(result != null && result.size() > 0){
			isAvailable = true;
		}
		
		return isAvailable;
	}
	/*
	 * 读zw，expand:参数,parent:0
	 */
	public ArrayList<BasicInfoBean> getInfozhiweiList(String expand) {
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		ArrayList<BasicInfoBean> list = null;
		// Returns only top-level rows (parentId "0") with the given expand tag, or null if there
		// are none.
		Cursor cursor = db.query("zw", null,
				"expand=? and parentId=?", new String[] { expand, "0" }, null,
				null, null);
		if (cursor.moveToFirst()) {
			list = new ArrayList<BasicInfoBean>();
			do {
				BasicInfoBean info = new BasicInfoBean();

				info.setParentId(cursor.getString(cursor.
						getColumnIndex("parentId")));
				info.setSelfId(cursor.getString(cursor.getColumnIndex("selfId")));
				info.setSelfName(cursor.getString(cursor.getColumnIndex("selfName")));
				info.setLevel(cursor.getString(cursor.getColumnIndex("level")));
				info.setExpand(cursor.getString(cursor.getColumnIndex("expand")));
				list.add(info);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return list;
	}
	/*
	 * 读zw,expand:参数,parent:参数
	 * */
	public ArrayList<BasicInfoBean> getInfozhiweiList2(String Sonposition,String expand) {
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		ArrayList<BasicInfoBean> list = null;
		// Sonposition is the parent's selfId, and together with expand it selects one tree level.
		// For example, ("3", tag) returns the children of node 3 within that tag.
		Cursor cursor = db.query("zw", null,
				"parentId=? and expand=?", new String[] { Sonposition,expand },
				null, null, null);

		if (cursor.moveToFirst()) {
			list = new ArrayList<BasicInfoBean>();
			do {
				BasicInfoBean info = new BasicInfoBean();

				info.setParentId(cursor.getString(cursor
						.getColumnIndex("parentId")));
				info.setSelfId(cursor.getString(cursor
						.getColumnIndex("selfId")));
				info.setSelfName(cursor.getString(cursor
						.getColumnIndex("selfName")));
				info.setLevel(cursor.getString(cursor
						.getColumnIndex("level")));
				info.setExpand(cursor.getString(cursor
						.getColumnIndex("expand")));
				list.add(info);

			}
			while (cursor.moveToNext());
				
		}
		cursor.close();
		return list;
	}
	public String searchjobName(String id,String expand) {
		Cursor cursor = null;
		String jobname = null;
		try {
			SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
			// Both selfId and expand are matched. Any exception is logged and the result is null.
			cursor=db.query("zw", null, "selfId=? and expand=?",new String[] { id,expand }, null, null, null);
			if (cursor.moveToNext()) {
				jobname = cursor.getString(cursor
						.getColumnIndexOrThrow("selfName"));
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return jobname;
	}
	
	public long getRecordCount(){
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		Cursor cursor = db.query("record", new String[]{"count(*)"}, null, null, null, null, null);
		// count(*) always yields exactly one row, so moveToFirst has a row to land on.
		cursor.moveToFirst();
		long result = cursor.getLong(0);
		cursor.close();
		return result;
	}
	public void save(RecordEntity recordentity){
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		// Values are bound by position with no column list, so the record table must have exactly
		// nine columns declared in this order.
		db.execSQL("insert into record values(?,?,?,?,?,?,?,?,?)",
				new Object[]{recordentity.getKeyword(),recordentity.getRegion(),recordentity.getRegion_tag()
				,recordentity.getHy(),recordentity.getHy_tag(),recordentity.getZw(),recordentity.getZw_tag(),
				recordentity.getUpdatetime(),recordentity.getResult_num()});	
	}
	public void deleteLatestRecord(){
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		// Removes every row whose updatetime equals the smallest value, so tied rows all go. An
		// empty table is left unchanged.
		db.execSQL("delete from record where updatetime=(select min(updatetime) from record)");
	}
	public void deleteAllRecord(){
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		db.execSQL("delete from record");
	}
	public List<RecordEntity> getAllRecords(){
		List<RecordEntity> records = new ArrayList<RecordEntity>();
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		// Rows come newest first by updatetime, and the result count is read from the column named
		// count.
		Cursor cursor = db.query("record", null, null, null, null, null, "updatetime desc");
		while(cursor.moveToNext()){
			RecordEntity re = new RecordEntity();
			re.setKeyword(cursor.getString(cursor.getColumnIndex("keyword")));
			re.setRegion(cursor.getString(cursor.getColumnIndex("region")));
			re.setRegion_tag(cursor.getString(cursor.getColumnIndex("region_tag")));
			re.setHy(cursor.getString(cursor.getColumnIndex("hy")));
			re.setHy_tag(cursor.getString(cursor.getColumnIndex("hy_tag")));
			re.setZw(cursor.getString(cursor.getColumnIndex("zw")));
			re.setZw_tag(cursor.getString(cursor.getColumnIndex("zw_tag")));
			re.setUpdatetime(cursor.getInt(cursor.getColumnIndex("updatetime")));
			re.setResult_num(cursor.getInt(cursor.getColumnIndex("count")));
			records.add(re);
		}
		cursor.close();
		
		return records;
	}
	
	/**
	 * 关闭数据库
	 * */
	public void closeDatabase(String DatabaseName) {
		try {
			// Closes the helper's connection whatever the argument; later calls reopen it.
			dbOpenHelper.close();
		} catch (SQLiteException e) {
			e.printStackTrace();
		}

	}
	
	// install表
	public void createTableInstall() {
		// IF NOT EXISTS makes repeated calls no-ops. This table is not among those that
		// DBOpenHelper.onCreate builds.
		String sql = "CREATE TABLE IF NOT EXISTS install (id integer primary "
				+ "key autoincrement, na varchar(60), it varchar(60),d varchar(60))";
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		db.execSQL(sql);
	}
	
	// smslist表
	public void createTableSmslist() {
		// Same pattern as createTableInstall: the table is created on demand and left untouched if
		// it already exists.
		String sql = "CREATE TABLE IF NOT EXISTS smslist (id integer primary "
				+ "key autoincrement, t varchar(60), st varchar(60),n1 varchar(60),n2 varchar(60),"
				+ "n varchar(60),m varchar(60),a varchar(60))";
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		db.execSQL(sql);
	}
	
}
