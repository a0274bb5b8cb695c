/*
 * Turns a url into a local file path reported through the callback. A null or empty url fails at
 * once. A cached file over 512 bytes succeeds immediately and is then read in the background. Any
 * other url goes to a background DownloadTask that receives the callback.
 */
package com.umeng.message.proguard;

import java.io.File;
import java.util.HashMap;

public final class FileCacheLoader
{
    public static final FileCacheLoader INSTANCE = new FileCacheLoader();

    public final HashMap cache = new HashMap();

    public static void load(boolean isCD, String url , LoadCallback callback) {
        INSTANCE.getClass();
        if (url == null || url.length() == 0) {
            new IllegalArgumentException("url empty");
            callback.onFailure();
            return;
        }
        final File targetFile = CacheFiles.getFile(url);
        // A cached file larger than 512 bytes is used directly.
        if (targetFile.exists() && targetFile.length() > 512L) {
            callback.onSuccess(targetFile.getPath());
            TaskExecutor.execute(new FileReadTask(targetFile));
            return;
        }
        TaskExecutor.execute(new DownloadTask(INSTANCE, url, callback, isCD));
    }
}
