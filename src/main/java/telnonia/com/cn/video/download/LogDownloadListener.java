/*
 * A download listener that only logs: the start, each progress step as bytes done over total,
 * errors, the finished file and removal, each keyed by the task's tag.
 */
package telnonia.com.cn.video.download;

import com.lzy.okgo.model.Progress;
import com.lzy.okserver.download.DownloadListener;

import java.io.File;

import telnonia.com.cn.utils.Logger;

/** Writes each step of a download to the log. */
public class LogDownloadListener extends DownloadListener {

    public LogDownloadListener() {
        // The name given to super is this listener's tag, by which a download task tells its
        // listeners apart.
        super("LogDownloadListener");
    }

    @Override
    public void onStart(Progress progress) {
        Logger.d("download start: " + progress.tag);
    }

    @Override
    public void onProgress(Progress progress) {
        Logger.d("download " + progress.tag + ": " + progress.currentSize + "/" + progress.totalSize);
    }

    @Override
    public void onError(Progress progress) {
        Logger.e("download error: " + progress.tag);
    }

    @Override
    public void onFinish(File file, Progress progress) {
        Logger.d("download finished: " + progress.tag + " -> " + file);
    }

    @Override
    public void onRemove(Progress progress) {
        Logger.d("download removed: " + progress.tag);
    }
}
