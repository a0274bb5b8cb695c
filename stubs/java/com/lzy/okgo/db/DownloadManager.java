// Stand-in for OkGo (com.lzy.okgo), which no registry here serves: requests on OkHttp, answers
// handed to the callback on the main thread.
package com.lzy.okgo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The downloads' table (okgo.db, table download), one row per tag. */
public class DownloadManager {
    private static DownloadManager instance;
    private final SQLiteDatabase db;

    protected DownloadManager(Context context) {
        db = new SQLiteOpenHelper(context, "okgo.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase d) {
                // The table has no column for the request, unlike OkGo, which stores the
                // serialized request with each row; a restored task here can only send a plain GET
                // to url.
                d.execSQL("CREATE TABLE download (tag TEXT PRIMARY KEY, url TEXT, folder TEXT, filePath TEXT, fileName TEXT,"
                        + " fraction REAL, totalSize INTEGER, currentSize INTEGER, status INTEGER, priority INTEGER, date INTEGER,"
                        + " extra1 BLOB, extra2 BLOB, extra3 BLOB)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase d, int o, int n) {
            }
        }.getWritableDatabase();
    }

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager(OkGo.getInstance().getContext());
        }
        return instance;
    }

    /** Rows matching the SQL selection (with ? arguments), newest first. */
    public List<Progress> query(String selection, String[] selectionArgs) {
        List<Progress> list = new ArrayList<>();
        try (Cursor c = db.query("download", null, selection, selectionArgs, null, null, "date DESC")) {
            while (c.moveToNext()) {
                list.add(parse(c));
            }
        }
        return list;
    }

    public Progress get(String tag) {
        List<Progress> list = query("tag=?", new String[]{tag});
        return list.isEmpty() ? null : list.get(0);
    }

    public List<Progress> getAll() {
        return query(null, null);
    }

    public List<Progress> getFinished() {
        return query("status=?", new String[]{String.valueOf(Progress.FINISH)});
    }

    public List<Progress> getDownloading() {
        return query("status!=?", new String[]{String.valueOf(Progress.FINISH)});
    }

    public boolean replace(Progress p) {
        return db.replace("download", null, values(p)) != -1;
    }

    public boolean update(Progress p) {
        return db.update("download", values(p), "tag=?", new String[]{p.tag}) > 0;
    }

    public void delete(String tag) {
        db.delete("download", "tag=?", new String[]{tag});
    }

    public boolean clear() {
        return db.delete("download", null, null) > 0;
    }

    private static ContentValues values(Progress p) {
        ContentValues v = new ContentValues();
        v.put("tag", p.tag);
        v.put("url", p.url);
        v.put("folder", p.folder);
        v.put("filePath", p.filePath);
        v.put("fileName", p.fileName);
        v.put("fraction", p.fraction);
        v.put("totalSize", p.totalSize);
        v.put("currentSize", p.currentSize);
        v.put("status", p.status);
        v.put("priority", p.priority);
        v.put("date", p.date);
        v.put("extra1", bytes(p.extra1));
        v.put("extra2", bytes(p.extra2));
        v.put("extra3", bytes(p.extra3));
        return v;
    }

    private static Progress parse(Cursor c) {
        Progress p = new Progress();
        p.tag = c.getString(c.getColumnIndexOrThrow("tag"));
        p.url = c.getString(c.getColumnIndexOrThrow("url"));
        p.folder = c.getString(c.getColumnIndexOrThrow("folder"));
        p.filePath = c.getString(c.getColumnIndexOrThrow("filePath"));
        p.fileName = c.getString(c.getColumnIndexOrThrow("fileName"));
        p.fraction = c.getFloat(c.getColumnIndexOrThrow("fraction"));
        p.totalSize = c.getLong(c.getColumnIndexOrThrow("totalSize"));
        p.currentSize = c.getLong(c.getColumnIndexOrThrow("currentSize"));
        p.status = c.getInt(c.getColumnIndexOrThrow("status"));
        p.priority = c.getInt(c.getColumnIndexOrThrow("priority"));
        p.date = c.getLong(c.getColumnIndexOrThrow("date"));
        p.extra1 = object(c.getBlob(c.getColumnIndexOrThrow("extra1")));
        p.extra2 = object(c.getBlob(c.getColumnIndexOrThrow("extra2")));
        p.extra3 = object(c.getBlob(c.getColumnIndexOrThrow("extra3")));
        return p;
    }

    private static byte[] bytes(Serializable o) {
        if (o == null) return null;
        try (ByteArrayOutputStream bos = new ByteArrayOutputStream(); ObjectOutputStream out = new ObjectOutputStream(bos)) {
            out.writeObject(o);
            out.flush();
            return bos.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }

    private static Serializable object(byte[] b) {
        if (b == null) return null;
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(b))) {
            return (Serializable) in.readObject();
        } catch (Exception e) {
            return null;
        }
    }
}
