/*
 * Checks the lesson download path from end to end under Robolectric. A URL is encrypted the way
 * lesson addresses arrive, and AESUtil.getUrl must give it back unchanged. The plain URL is then
 * queued through OkDownload with the lesson and course models as extras, and the test waits on the
 * task's status. The saved file is compared byte for byte with what the server holds. The test
 * then checks DownLoadAdapter's finished view and DownloadManagers' folder queries, removes the
 * task, and expects both the file and its record to be gone.
 */
package telnonia.com.cn.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.util.Base64;

import org.robolectric.RuntimeEnvironment;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import stubserver.Store;
import stubserver.StubServer;
import telnonia.com.cn.video.adapter.DownLoadAdapter;
import telnonia.com.cn.video.base.AESUtil;
import telnonia.com.cn.video.base.AppConfig;
import telnonia.com.cn.video.download.DownloadManagers;
import telnonia.com.cn.video.download.LogDownloadListener;
import telnonia.com.cn.video.model.DownLoadModle;
import telnonia.com.cn.video.model.VideoCourseModle;

/**
 * Downloads: a lesson's secret address is read back to the file's address, the download
 * (queued the way the download list queues it) runs to its end from the stand-in server, the
 * finished list shows it, and deleting it takes the file and the record away.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CourseDownloadTest {
    private StubServer server;
    private Application app;

    @Before
    public void setUp() {
        server = StubServer.ensureStarted();
        app = RuntimeEnvironment.getApplication();
        // OkGo is initialised with the application before any request is built.
        OkGo.getInstance().init(app);
        // the download tables are singletons: opened afresh on this test's files (another test may have opened them)
        org.robolectric.util.ReflectionHelpers.setStaticField(com.lzy.okgo.db.DownloadManager.class, "instance", null);
        // With both static instances cleared, the next getInstance call opens the tables again, so
        // records from an earlier test are not read as this test's.
        org.robolectric.util.ReflectionHelpers.setStaticField(DownloadManagers.class, "instance", null);
    }

    /**
     * Encrypts with AES/ECB/PKCS5Padding under a fixed 16-byte UTF-8 key and Base64-encodes the
     * result without line breaks, the form AESUtil.getUrl is expected to read back.
     */
    private static String secret(String url) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("cnvideocourse016".getBytes(StandardCharsets.UTF_8), "AES"));
        return Base64.encodeToString(c.doFinal(url.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    /**
     * Polls up to 200 times at 25 ms (about 5 s), running the main looper each time so listener
     * callbacks posted there take effect. The last idle flushes whatever the final status change
     * posted. On timeout it returns without failing, and the caller's assertion reports it.
     */
    private static void waitFor(DownloadTask task, int status) throws InterruptedException {
        for (int i = 0; i < 200 && task.progress.status != status; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void lessonDownloadsToItsEndAndIsDeleted() throws Exception {
        // A repeating pattern instead of zeros, so a truncated or shifted file fails the byte
        // comparison; i * 7 wraps at 256, e.g. byte 37 is 259, stored as 3.
        byte[] video = new byte[64 * 1024];
        for (int i = 0; i < video.length; i++) video[i] = (byte) (i * 7);
        Store store = server.store();
        // nanoTime keeps the file name unique in the store, which outlives a single test.
        store.insert("video_file", Store.row("name", "lesson-" + System.nanoTime() + ".mp4", "bytes", video));
        // Reads the name back from the last row the video_file table lists.
        String name = (String) store.all("video_file").get(store.all("video_file").size() - 1).get("name");

        String url = AESUtil.getUrl(secret("http://lessons.example/video/" + name));
        assertEquals("http://lessons.example/video/" + name, url);

        // Each course's lessons go into their own folder under the video folder; the later queries
        // pass the video folder followed by "%".
        String courseFolder = AppConfig.getVideoUrl() + "42/";
        OkDownload.getInstance().setFolder(courseFolder);
        DownLoadModle lesson = new DownLoadModle();
        lesson.setId("item-1");
        lesson.setCourseId("42");
        VideoCourseModle course = new VideoCourseModle();
        course.setId("42");
        // The tag "item-1" is what the finished list reports back later. save() writes the record
        // before start(), so the managers can find the task.
        DownloadTask task = OkDownload.request("item-1", OkGo.<File>get(url))
                .extra1(lesson).extra2(course).save()
                .register(new LogDownloadListener());
        task.start();
        waitFor(task, Progress.FINISH);

        assertEquals(Progress.FINISH, task.progress.status);
        File file = new File(task.progress.filePath);
        assertArrayEquals(video, Files.readAllBytes(file.toPath()));

        // TYPE_FINISH with updateData() lists finished records; a count of exactly one relies on
        // the tables having been reset in setUp.
        DownLoadAdapter finished = new DownLoadAdapter(app, DownLoadAdapter.TYPE_FINISH);
        finished.updateData();
        assertEquals(1, finished.getItemCount());
        assertEquals("item-1", finished.getItem(0).progress.tag);
        // The finished lesson must not also be listed as downloading.
        assertTrue(DownloadManagers.getInstance().getDownloading(AppConfig.getVideoUrl() + "%").isEmpty());

        // remove(true) asks for the file to go with the record; the idle lets posted callbacks run
        // before the checks.
        task.remove(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(file.exists());
        List<Progress> left = DownloadManagers.getInstance().getFinished(AppConfig.getVideoUrl() + "%");
        assertTrue(left.isEmpty());
    }
}
