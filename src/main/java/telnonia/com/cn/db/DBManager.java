/*
 * Installs a prebuilt SQLite file from the app's raw resources into the app's database directory
 * and opens it. openDatabase first reads a flag from the "search" preferences, and while that flag
 * is set it wipes the existing database directory. The private overload copies the resource only
 * when basic.db is absent, so an existing file is kept. closeDatabase releases the handle that
 * openDatabase stored.
 */
package telnonia.com.cn.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import telnonia.com.cn.R;
import telnonia.com.cn.search.SharedPreferencesclass;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DBManager
{
	public static final String PACKAGE_NAME = "telnonia.com.cn"; // 应用程序包名
	// 数据库文件名字
	public static final String DB_NAME = "basic.db";
	private static final String TAG = "DBManager";
	// 写入缓冲区的大小
	private final int BUFFER_SIZE = 400000;
	private SQLiteDatabase database; // 用来打开的数据库
	private Context context; // 用来提供上下文信息
	private boolean isFirstInstall = true;

	public DBManager(Context context)
	{
		this.context = context;
	}

	// 删除文件
	private boolean deleteDir(File dir)
	{
		if (dir.isDirectory())
		{
			String[] children = dir.list();
			// 递归删除目录中的子目录下
			for (int i = 0; i < children.length; i++)
			{
				// Children are removed depth-first. The first failure stops the walk and returns
				// false, leaving the remaining entries in place.
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success)
				{
					return false;
				}
			}
		}
		// 目录此时为空，可以删除
		return dir.delete();
	}

	public void openDatabase()
	{
		// 数据库文件存放的目录
		File dbDir = context.getDatabasePath(DB_NAME).getParentFile();
		// 首次安装时删除旧的数据库目录，不存在则创建文件夹
		isFirstInstall = context.getSharedPreferences("search",
				Context.MODE_PRIVATE).getBoolean("installVer_21", true);
		// installVer_21 defaults to true, so where it was never stored the whole database
		// directory is deleted, not just basic.db, and the bundled copy below replaces it.
		if (dbDir.exists() && isFirstInstall)
		{
			deleteDir(dbDir);
			new SharedPreferencesclass(31, "false", context);
		}

		if (!dbDir.exists())
		{
			dbDir.mkdirs();
		}
		this.database = this.openDatabase(dbDir + "/" + DB_NAME); // 打开数据库
	}

	private SQLiteDatabase openDatabase(String dbfile)
	{
		try
		{
			// The copy runs only when the file is missing; an existing basic.db is opened as is.
			if (!(new File(dbfile).exists()))
			{
				// 获得数据流
				InputStream is = this.context.getResources().openRawResource(
						R.raw.basic);
				// 创建写入流
				FileOutputStream fos = new FileOutputStream(dbfile);
				// 以byte为单位读取流写入
				byte[] buffer = new byte[BUFFER_SIZE];
				int count = 0;
				while ((count = is.read(buffer)) != -1)
				{
					fos.write(buffer, 0, count);
				}
				// 关闭流
				fos.flush();
				fos.close();
				is.close();
			}
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbfile,
					null);
			Log.i("db", "------>数据库创建成功！");
			return db;

		}
		catch (FileNotFoundException e)
		{
			Log.e("Database", "File not found");
			e.printStackTrace();
		}
		catch (IOException e)
		{
			Log.e("Database", "IO exception");
			e.printStackTrace();
			// A read or write error can leave a truncated copy, so the file is deleted and the
			// next call copies it again. A FileNotFoundException is caught above and skips this
			// delete.
			new File(dbfile).delete();
		}
		// A null result leaves database null, which closeDatabase tolerates.
		return null;
	}

	public void closeDatabase()
	{
		if (this.database != null)
		{
			this.database.close();
		}
	}
}
