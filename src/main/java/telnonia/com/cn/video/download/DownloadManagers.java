/*
 * One shared query object over the stored OkGo downloads. It is made on first use from OkGo's
 * context, so OkGo must be set up before getInstance is called. Both queries compare status as
 * text and pass the folder pattern to LIKE unchanged, so the caller supplies the "%".
 */
package telnonia.com.cn.video.download;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;

import java.util.List;

/** The stored downloads, picked by their folder (an SQL LIKE pattern, e.g. the video path + "%"). */
public class DownloadManagers extends DownloadManager {
    private static DownloadManagers instance;

    private DownloadManagers() {
        super(OkGo.getInstance().getContext());
    }

    /**
     * synchronized so that two threads calling at once can't each create an instance.
     */
    public static synchronized DownloadManagers getInstance() {
        if (instance == null) {
            instance = new DownloadManagers();
        }
        return instance;
    }

    /** Finished downloads whose folder matches. */
    public List<Progress> getFinished(String folder) {
        return query("status=? AND folder LIKE ?", new String[]{String.valueOf(Progress.FINISH), folder});
    }

    /** Unfinished downloads (waiting, running, paused, failed) whose folder matches. */
    public List<Progress> getDownloading(String folder) {
        return query("status!=? AND folder LIKE ?", new String[]{String.valueOf(Progress.FINISH), folder});
    }
}
