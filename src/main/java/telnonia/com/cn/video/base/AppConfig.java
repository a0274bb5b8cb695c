/*
 * Works out the folder for downloaded course videos from the context OkGo was set up with.
 */
package telnonia.com.cn.video.base;

import android.content.Context;

import com.lzy.okgo.OkGo;

import java.io.File;

/** Settings of the course videos: where the downloaded videos are kept. */
public class AppConfig {

    /**
     * The folder of the downloaded videos, ending in "/": each course downloads into a folder
     * below it named after the course id, so the downloads of all courses match this path + "%".
     */
    public static String getVideoUrl() {
        Context context = OkGo.getInstance().getContext();
        // Tries the app's external files folder, then its internal one, then the JVM temp folder
        // when there is no context; a video subfolder is always added.
        File base = context != null ? context.getExternalFilesDir(null) : null;
        if (base == null && context != null) {
            base = context.getFilesDir();
        }
        if (base == null) {
            base = new File(System.getProperty("java.io.tmpdir"));
        }
        return new File(base, "video").getAbsolutePath() + "/";
    }
}
