/*
 * Opens basic.db, the same file name DBManager copies, through SQLiteOpenHelper at schema version
 * 2. onCreate runs only when the file reports version 0 and builds the region, hy and zw tables,
 * which share the same six columns. onUpgrade is empty, so moving to a higher version changes no
 * tables.
 */
package telnonia.com.cn.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper {
	public static final String DBNAME = "basic.db";	//数据库名称
	private static final int VERSION = 2;
	public DBOpenHelper(Context context) {
		super(context, DBNAME, null, VERSION);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
 		db.execSQL("create table region (id integer primary key,parentId varchar(20),selfId varchar(20),"
 				+ "selfName varchar(20),expand varchar(20),level varchar(20))");	
 		
 		db.execSQL("create table hy (id integer primary key,parentId varchar(20),selfId varchar(20),"
 				+ "selfName varchar(20),expand varchar(20),level varchar(20))");

 		db.execSQL("create table zw (id integer primary key,parentId varchar(20),selfId varchar(20),"
 				+ "selfName varchar(20),expand varchar(20),level varchar(20))");
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
