// Stand-in for OkServer (com.lzy.okserver), which no registry here serves: file downloads on OkHttp
// with their progress kept in OkGo's download table.
package com.lzy.okserver.download;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/** One file download: it resumes from what is on disk and reports its progress. */
public class DownloadTask implements Runnable {
    public final Progress progress;
    private final Map<Object, DownloadListener> listeners = new LinkedHashMap<>();
    private volatile Call call;

    public DownloadTask(String tag, GetRequest<File> request) {
        progress = new Progress();
        progress.tag = tag;
        progress.url = request.getUrl();
        progress.folder = OkDownload.getInstance().getFolder();
    }

    public DownloadTask(Progress progress) {
        this.progress = progress;
    }

    public DownloadTask folder(String folder) {
        progress.folder = folder;
        return this;
    }

    public DownloadTask fileName(String fileName) {
        progress.fileName = fileName;
        return this;
    }

    public DownloadTask priority(int priority) {
        progress.priority = priority;
        return this;
    }

    public DownloadTask extra1(Serializable extra) {
        progress.extra1 = extra;
        return this;
    }

    public DownloadTask extra2(Serializable extra) {
        progress.extra2 = extra;
        return this;
    }

    public DownloadTask extra3(Serializable extra) {
        progress.extra3 = extra;
        return this;
    }

    public DownloadTask save() {
        DownloadManager.getInstance().replace(progress);
        return this;
    }

    public DownloadTask register(DownloadListener listener) {
        if (listener != null) listeners.put(listener.tag, listener);
        return this;
    }

    public void unRegister(DownloadListener listener) {
        listeners.values().remove(listener);
    }

    public void unRegister(String tag) {
        listeners.remove(tag);
    }

    public void start() {
        // A finished task passes this check, so it is queued again and requests the bytes from the
        // file's current length. OkServer instead reports onFinish, or onError when the file is
        // gone, without downloading.
        if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) return;
        progress.status = Progress.WAITING;
        // start saves the row itself here, whereas OkServer's start throws IllegalStateException
        // when save was not called first.
        save();
        OkDownload.getInstance().execute(this);
    }

    public void restart() {
        pause();
        deleteFile();
        progress.currentSize = 0;
        progress.fraction = 0;
        progress.status = Progress.NONE;
        start();
    }

    public void pause() {
        Call c = call;
        if (c != null) c.cancel();
        if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) {
            progress.status = Progress.PAUSE;
            save();
            post(l -> l.onProgress(progress));
        }
    }

    public DownloadTask remove() {
        return remove(false);
    }

    public DownloadTask remove(boolean deleteFile) {
        pause();
        if (deleteFile) deleteFile();
        DownloadManager.getInstance().delete(progress.tag);
        OkDownload.getInstance().removeTask(progress.tag);
        post(l -> l.onRemove(progress));
        return this;
    }

    private void deleteFile() {
        if (progress.filePath != null) new File(progress.filePath).delete();
    }

    @Override
    public void run() {
        File dir = new File(progress.folder);
        dir.mkdirs();
        if (progress.fileName == null) {
            String name = progress.url.substring(progress.url.lastIndexOf('/') + 1);
            progress.fileName = name.isEmpty() ? progress.tag : name;
        }
        File file = new File(dir, progress.fileName);
        progress.filePath = file.getAbsolutePath();
        long start = file.exists() ? file.length() : 0;
        progress.status = Progress.LOADING;
        save();
        post(l -> l.onStart(progress));
        Request.Builder rb = new Request.Builder().url(progress.url);
        if (start > 0) rb.header("Range", "bytes=" + start + "-");
        call = OkGo.getInstance().getOkHttpClient().newCall(rb.build());
        try (Response response = call.execute()) {
            if (!response.isSuccessful()) throw new java.io.IOException("HTTP " + response.code());
            boolean append = response.code() == 206;
            if (!append) start = 0;
            long length = response.body().contentLength();
            progress.totalSize = length < 0 ? -1 : start + length;
            progress.currentSize = start;
            long last = System.currentTimeMillis();
            try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file, append)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    progress.currentSize += n;
                    progress.fraction = progress.totalSize > 0 ? progress.currentSize * 1f / progress.totalSize : 0;
                    long now = System.currentTimeMillis();
                    if (now - last >= 300) {
                        last = now;
                        save();
                        post(l -> l.onProgress(progress));
                    }
                }
            }
            progress.fraction = 1f;
            progress.status = Progress.FINISH;
            save();
            post(l -> {
                l.onProgress(progress);
                l.onFinish(file, progress);
            });
        } catch (Exception e) {
            if (progress.status == Progress.PAUSE) return;
            progress.status = Progress.ERROR;
            progress.exception = e;
            save();
            post(l -> l.onError(progress));
        } finally {
            call = null;
            OkDownload.getInstance().taskEnded();
        }
    }

    private interface Each {
        void call(DownloadListener l);
    }

    private void post(Each each) {
        OkGo.getInstance().getDelivery().post(() -> {
            for (DownloadListener l : new java.util.ArrayList<>(listeners.values())) each.call(l);
        });
    }
}
