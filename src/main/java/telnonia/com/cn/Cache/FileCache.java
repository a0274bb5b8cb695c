/*
 * Saves the department list as Gson JSON in the app's private files and reads it back merged into
 * one flat list; MyAsynaTask writes it after each successful load.
 */
package telnonia.com.cn.Cache;

import android.content.Context;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;

import telnonia.com.cn.bean.DeptDetail;
import telnonia.com.cn.bean.GetDeptAllListResult;
import telnonia.com.cn.util.FileUtils;
import telnonia.com.cn.util.L;

/**
 * The department list kept in the app's files (dept.txt) once it has been loaded, for the screens
 * that list departments without asking the server again.
 */
public class FileCache {
	static final String DEPT_FILE = "dept.txt";

	public static void saveDepartmentInfo(Context context, GetDeptAllListResult result) {
		// Overwrites the whole file each time; a failed write is only logged, so callers never
		// learn of it.
		try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), DEPT_FILE))) {
			out.write(new Gson().toJson(result).getBytes("UTF-8"));
		} catch (Exception e) {
			L.e(e.toString());
		}
	}

	/** All departments of the saved list in one DeptDetail's dep_list; null when none is saved. */
	public static DeptDetail getDepartmentInfo(Context context) {
		String text = FileUtils.getFileInfo(context, DEPT_FILE);
		if (text.length() == 0) return null;
		try {
			GetDeptAllListResult result = new Gson().fromJson(text, GetDeptAllListResult.class);
			DeptDetail all = new DeptDetail();
			// Flattens one level: the saved top-level entries are dropped and only their dep_list
			// children are gathered, e.g. two groups of 3 and 4 sections give one list of 7.
			for (DeptDetail d : result.dep_list) {
				all.dep_list.addAll(d.dep_list);
			}
			return all;
		} catch (Exception e) {
			L.e(e.toString());
			return null;
		}
	}
}
