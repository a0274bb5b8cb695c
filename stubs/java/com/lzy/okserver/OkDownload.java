// Stand-in for OkServer (com.lzy.okserver), which no registry here serves: file downloads on OkHttp
// with their progress kept in OkGo's download table.
package com.lzy.okserver;

import android.os.Environment;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.download.DownloadTask;
import com.lzy.okserver.task.XExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** The download queue: at most three at a time; tasks by tag. */
public class OkDownload {
    private static final OkDownload INSTANCE = new OkDownload();
    private final Map<String, DownloadTask> taskMap = new LinkedHashMap<>();
    /**
     * This is a plain FIFO queue, so a task's priority is stored but never orders the waiting
     * tasks here, whereas OkDownload's pool takes queued tasks by priority.
     */
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(3, 3, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
    private final List<XExecutor.OnAllTaskEndListener> endListeners = new ArrayList<>();
    private final AtomicInteger running = new AtomicInteger();
    private String folder;

    public static OkDownload getInstance() {
        return INSTANCE;
    }

    public String getFolder() {
        if (folder == null) {
            File base = OkGo.getInstance().getContext() != null
                    ? OkGo.getInstance().getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) : null;
            folder = (base != null ? base : new File(System.getProperty("java.io.tmpdir"))).getAbsolutePath();
        }
        return folder;
    }

    public OkDownload setFolder(String folder) {
        this.folder = folder;
        return this;
    }

    /** The task of tag, made for the request when there is none yet. */
    public static DownloadTask request(String tag, GetRequest<File> request) {
        Map<String, DownloadTask> map = INSTANCE.taskMap;
        DownloadTask task = map.get(tag);
        if (task == null) {
            task = new DownloadTask(tag, request);
            map.put(tag, task);
        }
        return task;
    }

    /** Tasks for the stored downloads (the known task where there is one). */
    public static List<DownloadTask> restore(List<Progress> progressList) {
        List<DownloadTask> tasks = new ArrayList<>();
        for (Progress p : progressList) {
            DownloadTask task = INSTANCE.taskMap.get(p.tag);
            if (task == null) {
                task = new DownloadTask(p);
                INSTANCE.taskMap.put(p.tag, task);
            }
            tasks.add(task);
        }
        return tasks;
    }

    public Map<String, DownloadTask> getTaskMap() {
        return taskMap;
    }

    public DownloadTask getTask(String tag) {
        return taskMap.get(tag);
    }

    public boolean hasTask(String tag) {
        return taskMap.containsKey(tag);
    }

    /** Pauses every task. */
    public void pauseAll() {
        for (DownloadTask task : new ArrayList<>(taskMap.values())) task.pause();
    }

    /** Starts every task that has not finished. */
    public void startAll() {
        for (DownloadTask task : new ArrayList<>(taskMap.values())) {
            if (task.progress.status != Progress.FINISH) task.start();
        }
    }

    public DownloadTask removeTask(String tag) {
        return taskMap.remove(tag);
    }

    public void addOnAllTaskEndListener(XExecutor.OnAllTaskEndListener listener) {
        endListeners.add(listener);
    }

    public void removeOnAllTaskEndListener(XExecutor.OnAllTaskEndListener listener) {
        endListeners.remove(listener);
    }

    public void execute(DownloadTask task) {
        running.incrementAndGet();
        executor.execute(task);
    }

    public void taskEnded() {
        if (running.decrementAndGet() == 0) {
            OkGo.getInstance().getDelivery().post(() -> {
                for (XExecutor.OnAllTaskEndListener l : new ArrayList<>(endListeners)) l.onAllTaskEnd();
            });
        }
    }

    /** The pool that runs the downloads; setCorePoolSize sets how many run at a time. */
    public ThreadPool getThreadPool() {
        return new ThreadPool();
    }

    public class ThreadPool {
        public void setCorePoolSize(int size) {
            if (size > executor.getMaximumPoolSize()) {
                executor.setMaximumPoolSize(size);
                executor.setCorePoolSize(size);
            } else {
                executor.setCorePoolSize(size);
                executor.setMaximumPoolSize(size);
            }
        }
    }
}
