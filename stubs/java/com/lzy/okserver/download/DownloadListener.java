// Stand-in for OkServer (com.lzy.okserver), which no registry here serves: file downloads on OkHttp
// with their progress kept in OkGo's download table.
package com.lzy.okserver.download;

import com.lzy.okgo.model.Progress;

import java.io.File;

/** Told of one download's stages on the main thread; tag tells listeners apart. */
public abstract class DownloadListener {
    public final Object tag;

    public DownloadListener(Object tag) {
        this.tag = tag;
    }

    public abstract void onStart(Progress progress);

    public abstract void onProgress(Progress progress);

    public abstract void onError(Progress progress);

    public abstract void onFinish(File file, Progress progress);

    public abstract void onRemove(Progress progress);
}
