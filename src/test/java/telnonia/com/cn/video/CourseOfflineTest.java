/*
 * Follows courses through downloading, the offline lists, joining, playing and commenting, all
 * under Robolectric against the shared server store. setUp saves a new user id for each test,
 * initialises OkGo and drops the download-table singletons. tearDown restores every saved task and
 * removes it with its file, so the next test starts with no downloads. Helpers pump the main
 * looper in real time, lay out a RecyclerView so a row can be tapped, wait for an adapter count,
 * and encrypt lesson URLs the way course items carry them. Tests move from screen to screen by
 * building the next activity from the Intent the previous one started.
 */
package telnonia.com.cn.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import stubserver.Store;
import stubserver.StubServer;
import telnonia.com.cn.R;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.video.adapter.MyApplyAdapter;
import telnonia.com.cn.video.adapter.MyHadApplyAdapter;
import telnonia.com.cn.video.base.AppConfig;
import telnonia.com.cn.video.download.DownloadManagers;
import telnonia.com.cn.video.model.ApplyModle;
import telnonia.com.cn.video.model.DownLoadModle;
import telnonia.com.cn.video.model.OfflineCourseBean;
import telnonia.com.cn.video.model.VideoCourseModle;
import telnonia.com.cn.Finger;

/**
 * Lessons downloaded together from the course's download list are found among the offline
 * courses and open there; a course the user joined (its share offered, its lessons numbered) plays its lesson, is listed in the study
 * records and the learning centre (which counts its comment), and waits in "my comments" until it is commented.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CourseOfflineTest {
    private Store store;
    private String user;

    @Before
    public void setUp() {
        store = StubServer.ensureStarted().store();
        // ButterKnife's click guard is static: a click left unreleased by an earlier test would swallow these
        org.robolectric.util.ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        // nanoTime makes the user unique, so lists drawn from the shared store, such as study
        // records and my comments, hold only this test's courses.
        user = "learner" + System.nanoTime();
        SpUtil.getInstance().put("myuserid", user);
        SpUtil.getInstance().put("pername", "李四");
        // the app sets its downloader up once the user has agreed to the terms (PrintApplication.initPushData)
        OkGo.getInstance().init(RuntimeEnvironment.getApplication());
        // the download tables are singletons: opened afresh on this test's files, as in one run of the app
        closeDownloadTables();
    }

    @After
    public void tearDown() {
        // Runs before the singletons are dropped, so it restores tasks from this test's tables and
        // removes each along with its file.
        for (DownloadTask t : OkDownload.restore(DownloadManagers.getInstance().getAll())) t.remove(true);
        closeDownloadTables();
    }

    /**
     * Nulling both static instances makes the next getInstance open the download tables afresh.
     */
    private static void closeDownloadTables() {
        org.robolectric.util.ReflectionHelpers.setStaticField(com.lzy.okgo.db.DownloadManager.class, "instance", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(DownloadManagers.class, "instance", null);
    }

    /**
     * Runs the main looper in 50 ms steps and sleeps the same real time, so download and network
     * threads can deliver what they post.
     */
    private static void runFor(int millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /**
     * A RecyclerView has no child views until it is laid out, so it is measured and laid out at a
     * fixed 1080x1920 first. position is a child index, so the row must fall within that height. A
     * viewId of 0 taps the row itself; any other id taps that view inside the row.
     */
    private static void clickRow(RecyclerView rows, int position, int viewId) throws InterruptedException {
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        View row = rows.getChildAt(position);
        Finger.tap((viewId == 0 ? row : row.findViewById(viewId)));
        runFor(100);
    }

    /**
     * Up to 60 rounds of 100 ms. The adapter may still be null while the screen loads, and the
     * method returns quietly on timeout.
     */
    private static void waitForRows(RecyclerView rows, int count) throws InterruptedException {
        for (int i = 0; i < 60 && (rows.getAdapter() == null || rows.getAdapter().getItemCount() != count); i++) runFor(100);
    }

    private static String secret(String url) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("cnvideocourse016".getBytes(StandardCharsets.UTF_8), "AES"));
        return Base64.encodeToString(c.doFinal(url.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    /** 全选 and 删除 (and the count of the chosen) show only once 编辑 is tapped, and go with 取消. */
    private static void assertOnlyEditingOffersDeleting(Activity screen, int delete) throws InterruptedException {
        // Some screens have no tv_del_num, which is why chosen is null-checked.
        View all = screen.findViewById(R.id.tv_select_all), del = screen.findViewById(delete), chosen = screen.findViewById(R.id.tv_del_num);
        // Before editing, none of the delete controls is visible.
        assertFalse(all.isShown() || del.isShown() || (chosen != null && chosen.isShown()));
        Finger.tap(screen.findViewById(R.id.tv_edit));
        runFor(100);
        assertTrue(all.isShown() && del.isShown());
        // The second tap on tv_edit acts as 取消.
        Finger.tap(screen.findViewById(R.id.tv_edit));
        runFor(100);
        assertFalse(all.isShown() || del.isShown());
    }

    @Test
    public void lessonsDownloadedTogetherAreListedOfflineAndOpenTheirCourse() throws Exception {
        Map<String, Object> course = store.insert("course", Store.row("courseName", "护理离线课", "chapterState", 1, "isFree", 0));
        String id = String.valueOf(course.get("id"));
        for (String lesson : new String[] {"第一课", "第二课"}) {
            String name = "offline-" + System.nanoTime() + ".mp4";
            store.insert("video_file", Store.row("name", name, "bytes", new byte[32 * 1024]));
            // Each lesson gets its own file on the server and a course_item whose fdsecretURL is
            // that file's encrypted address.
            store.insert("course_item", Store.row("courseId", id, "itemName", lesson, "fdsecretURL", secret("http://lessons.example/video/" + name)));
        }

        VideoCourseModle m = new VideoCourseModle();
        m.setId(id);
        m.setCourseId(id);
        m.setCourseName("护理离线课");
        m.setChapterState(1);
        // DownListActivity reads the course from the "modle" extra.
        ActivityController<DownListActivity> downScreen = Robolectric.buildActivity(DownListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DownListActivity.class).putExtra("modle", m)).setup();
        DownListActivity down = downScreen.get();
        RecyclerView items = down.findViewById(R.id.down_list);
        // Waits until both lessons are rows, then gives another 200 ms so their texts fill in.
        waitForRows(items, 2);
        runFor(200);
        Lists.assertRowsShow(items, 2);
        // each lesson with the size of its file on the server (32 KB)
        assertEquals("共0.0分钟 · 32.00KB", ((TextView) items.getChildAt(0).findViewById(R.id.tv_date)).getText().toString());
        telnonia.com.cn.olddoctor.OldDoctorTestBase.picture(down, "video-download-list");
        // Both rows are tapped before tv_sure, so the two lessons are queued in one go.
        clickRow(items, 0, 0);
        clickRow(items, 1, 0);
        Finger.tap(down.findViewById(R.id.tv_sure));
        List<Progress> done = null;
        // Polls up to 100 rounds (about 10 s) until two finished records lie under this course's
        // folder.
        for (int i = 0; i < 100 && (done == null || done.size() < 2); i++) {
            runFor(100);
            done = DownloadManagers.getInstance().getFinished(AppConfig.getVideoUrl() + id + "/");
        }
        assertEquals(2, done.size());
        // The download screen is taken down before the offline list opens.
        downScreen.pause().stop().destroy();

        OffLineCourseListActivity offline = Robolectric.buildActivity(OffLineCourseListActivity.class).setup().get();
        RecyclerView courses = offline.findViewById(R.id.course_list);
        runFor(200);
        // nothing is downloading any more: no download status shows
        assertFalse(offline.findViewById(R.id.tv_status).isShown());
        assertFalse(offline.findViewById(R.id.tv_downloading_num).isShown());
        // The check ends with editing off.
        assertOnlyEditingOffersDeleting(offline, R.id.tv_del);
        // 删除 with no course chosen is refused
        Finger.tap(offline.findViewById(R.id.tv_edit));
        Finger.tap(offline.findViewById(R.id.tv_del));
        assertEquals("请选择删除项", ShadowToast.getTextOfLatestToast());
        // Leaves editing, so the row taps below open a course instead of choosing it.
        Finger.tap(offline.findViewById(R.id.tv_edit));
        // Row order is not fixed, so every row is tapped and only the one whose bean carries this
        // course's id is checked. If none does, row stays -1 and the assertion after the loop
        // fails.
        int row = -1;
        for (int i = 0; i < courses.getAdapter().getItemCount(); i++) {
            clickRow(courses, i, 0);
            Intent next = shadowOf(offline).getNextStartedActivity();
            OfflineCourseBean bean = (OfflineCourseBean) next.getSerializableExtra("bean");
            if (id.equals(bean.getCourseId())) {
                row = i;
                assertEquals(OfflineCourseDetailActivity.class.getName(), next.getComponent().getClassName());
                // downNum is a string; "2" matches the two lessons downloaded above.
                assertEquals("2", bean.getDownNum());
                assertEquals("护理离线课", bean.getCourseName());
                assertOnlyEditingOffersDeleting(Robolectric.buildActivity(OfflineCourseDetailActivity.class, next).setup().get(), R.id.tv_del);
            }
        }
        assertTrue(row >= 0);
        // The offline list put itself on the OkDownload singleton as an all-tasks-ended listener,
        // and it is taken off here so later tests' downloads do not call it.
        OkDownload.getInstance().removeOnAllTaskEndListener(offline);
    }

    @Test
    public void eachRowOfTheDownloadListStartsItsOwnDownload() throws Exception {
        // two lessons left unstarted (as the app finds them again after a restart), queued as the download list queues them
        Map<String, Object> course = store.insert("course", Store.row("courseName", "护理续传课", "chapterState", 1, "isFree", 0));
        String id = String.valueOf(course.get("id"));
        VideoCourseModle m = new VideoCourseModle();
        m.setId(id);
        m.setCourseName("护理续传课");
        // The folder is set before the requests, so both tasks are saved under this course's
        // folder, which the finished query checks.
        OkDownload.getInstance().setFolder(AppConfig.getVideoUrl() + id + "/");
        for (String lesson : new String[] {"第一课", "第二课"}) {
            String name = "resume-" + System.nanoTime() + ".mp4";
            store.insert("video_file", Store.row("name", name, "bytes", new byte[32 * 1024]));
            DownLoadModle item = new DownLoadModle();
            // nanoTime keeps the tags distinct across tests; the tag is the download's key.
            item.setId(lesson + System.nanoTime());
            item.setCourseId(id);
            item.setItemName(lesson);
            // save() without start() leaves each task recorded but not started.
            OkDownload.request(item.getId(), OkGo.<java.io.File>get("http://lessons.example/video/" + name)).extra1(item).extra2(m).save();
        }
        DownloadingActivity list = Robolectric.buildActivity(DownloadingActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        waitForRows(rows, 2);
        assertOnlyEditingOffersDeleting(list, R.id.tv_delete);
        // Laid out at a fixed size so both child rows exist to be tapped.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        // the lower row first: a row whose download has ended leaves the list, the rows under it move up
        Finger.tap(rows.getChildAt(1));
        Finger.tap(rows.getChildAt(0));
        List<Progress> done = null;
        for (int i = 0; i < 100 && (done == null || done.size() < 2); i++) {
            runFor(100);
            // Polls up to 100 rounds until both lessons have finished under the course's folder.
            done = DownloadManagers.getInstance().getFinished(AppConfig.getVideoUrl() + id + "/");
        }
        assertEquals(2, done.size());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aJoinedCourseWaitsForItsCommentInMyComments() throws Exception {
        Map<String, Object> course = store.insert("course", Store.row("courseName", "免费急救课", "chapterState", 1, "isFree", 0, "bindState", 1));
        String id = String.valueOf(course.get("id"));
        store.insert("course_item", Store.row("courseId", id, "itemName", "止血", "itemNo", "1",
                "fdsecretURL", secret("http://lessons.example/video/first-aid.mp4")));
        CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class).putExtra("courseId", id)).setup().get();
        // Polls until tv_goto reads 立即学习, which shows the course details have loaded.
        for (int i = 0; i < 60 && !"立即学习".contentEquals(((TextView) detail.findViewById(R.id.tv_goto)).getText()); i++) runFor(100);
        runFor(100);
        // a free course: no original price and no buyers' count
        assertEquals("免费", ((TextView) detail.findViewById(R.id.item_price)).getText().toString());
        // The joined text is empty only when both the original price and the buyers' count are
        // empty.
        assertEquals("", ((TextView) detail.findViewById(R.id.item_disc_price)).getText().toString() + ((TextView) detail.findViewById(R.id.item_buy_num)).getText());
        telnonia.com.cn.olddoctor.OldDoctorTestBase.picture(detail, "video-free-course");
        // the course's share offers where to share it
        Finger.tap(detail.findViewById(R.id.iv_share));
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        // The tap that joins the course. The next activity is started only once the server
        // replies, so the loop polls for it.
        Finger.tap(detail.findViewById(R.id.tv_buy));
        Intent study = null;
        for (int i = 0; i < 60 && study == null; i++) {
            runFor(100);
            study = shadowOf(detail).getNextStartedActivity();
        }
        assertEquals(VideoDetailActivity.class.getName(), study.getComponent().getClassName());
        // the lesson plays in the player, sized to 16:9 of the screen's width
        VideoDetailActivity player = Robolectric.buildActivity(VideoDetailActivity.class, study).setup().get();
        com.fssh.livevideo.aliyun.AliyunVodPlayerView view = player.findViewById(R.id.video_view);
        // Polls until the player view has a source, then checks that it is the decrypted lesson
        // URL.
        for (int i = 0; i < 60 && view.getLocalSource() == null; i++) runFor(100);
        assertEquals("http://lessons.example/video/first-aid.mp4", view.getLocalSource().getUri());
        assertTrue(view.isPlaying());
        // At w360dp and xhdpi the screen is 720 px wide, so the expected height is 720 * 9 / 16 =
        // 405 in integer division.
        assertEquals(player.getResources().getDisplayMetrics().widthPixels * 9 / 16, view.getLayoutParams().height);

        RecordListActivity records = Robolectric.buildActivity(RecordListActivity.class).setup().get();
        RecyclerView recorded = records.findViewById(R.id.course_list);
        waitForRows(recorded, 1);
        runFor(200);
        Lists.assertRowsShow(recorded, 1);
        assertEquals("免费急救课", ((TextView) recorded.getChildAt(0).findViewById(R.id.tv_tit)).getText().toString());

        // Without a flag, ApplyListActivity lists the joined courses still waiting for a comment.
        ApplyListActivity mine = Robolectric.buildActivity(ApplyListActivity.class).setup().get();
        RecyclerView rows = mine.findViewById(R.id.course_list);
        waitForRows(rows, 1);
        runFor(200);
        Lists.assertRowsShow(rows, 1);
        assertEquals("免费急救课", ((MyApplyAdapter) rows.getAdapter()).getItem(0).getCourseName());
        // The row's tv_goto, not the row itself, leads to the comment screen.
        clickRow(rows, 0, R.id.tv_goto);
        Intent toComment = shadowOf(mine).getNextStartedActivity();
        assertEquals(AddApplyActivity.class.getName(), toComment.getComponent().getClassName());

        // The comment screen is built from the started Intent, so it gets the course the list gave
        // it.
        AddApplyActivity add = Robolectric.buildActivity(AddApplyActivity.class, toComment).setup().get();
        ((EditText) add.findViewById(R.id.et_content)).setText("很实用");
        Finger.tap(add.findViewById(R.id.tv_commit));
        for (int i = 0; i < 60 && !add.isFinishing(); i++) runFor(100);
        assertTrue(add.isFinishing());

        // The home screen and its tab are set up by CourseSearchTest's helpers; tv_center switches
        // to the learning centre.
        ActivityController<telnonia.com.cn.common.view.HomeActivity> home = CourseSearchTest.newHome();
        View tab = CourseSearchTest.openTab(home).getView();
        Finger.tap(tab.findViewById(R.id.tv_center));
        Lists.drawFrames(tab, 800);
        RecyclerView centre = tab.findViewById(R.id.course_list);
        waitForRows(centre, 1);
        runFor(200);
        Lists.assertRowsShow(centre, 1);
        // the course's centre shows the lesson last studied, and 继续学习 plays it
        Finger.tap(centre.getChildAt(0));
        // The home screen is destroyed once the Intent it started has been read.
        CourseCenterActivity learning = Robolectric.buildActivity(CourseCenterActivity.class, shadowOf(home.get()).getNextStartedActivity()).setup().get();
        home.destroy();
        TextView last = learning.findViewById(R.id.tv_record);
        // tv_record only shows once the last-studied lesson has loaded.
        for (int i = 0; i < 60 && !last.isShown(); i++) runFor(100);
        assertEquals("1. 止血", last.getText().toString());
        // "/1条" counts the one comment written above.
        assertEquals("/1条", ((TextView) learning.findViewById(R.id.tv_apply_num)).getText().toString());
        // the course's lessons are numbered
        RecyclerView lessons = learning.findViewById(R.id.recyclerview);
        waitForRows(lessons, 1);
        runFor(200);
        assertEquals("1. 止血", ((TextView) lessons.getChildAt(0).findViewById(R.id.tv_tit)).getText().toString());
        Finger.tap(learning.findViewById(R.id.tv_goto));
        // 继续学习 starts the player with the last-studied lesson, which must be the same URL again.
        VideoDetailActivity again = Robolectric.buildActivity(VideoDetailActivity.class, shadowOf(learning).getNextStartedActivity()).setup().get();
        assertEquals("http://lessons.example/video/first-aid.mp4",
                ((com.fssh.livevideo.aliyun.AliyunVodPlayerView) again.findViewById(R.id.video_view)).getLocalSource().getUri());

        // With the HAD_INDEX flag the list shows commented courses; tapping one opens the course
        // by its courseId.
        ApplyListActivity after = Robolectric.buildActivity(ApplyListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ApplyListActivity.class).putExtra("flag", ApplyListActivity.HAD_INDEX)).setup().get();
        RecyclerView had = after.findViewById(R.id.course_list);
        waitForRows(had, 1);
        clickRow(had, 0, 0);
        assertEquals("很实用", ((MyHadApplyAdapter) had.getAdapter()).getItem(0).getContent());
        assertEquals(id, shadowOf(after).getNextStartedActivity().getStringExtra("courseId"));
        // The list without a flag again: the course now has its comment, so none is waiting.
        ApplyListActivity notYet = Robolectric.buildActivity(ApplyListActivity.class).setup().get();
        runFor(500);
        assertEquals(0, ((RecyclerView) notYet.findViewById(R.id.course_list)).getAdapter().getItemCount());
        // the empty list's 暂无数据 stands in the list's place: 返回 stays in sight and closes the screen
        java.util.ArrayList<View> hint = new java.util.ArrayList<>();
        notYet.getWindow().getDecorView().findViewsWithText(hint, "暂无数据", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(hint.get(0).isShown());
        // over is the area of the hint's parent, back the area of 返回; the two must not overlap.
        android.graphics.Rect over = new android.graphics.Rect(), back = new android.graphics.Rect();
        ((View) hint.get(0).getParent()).getGlobalVisibleRect(over);
        notYet.findViewById(R.id.tv_back).getGlobalVisibleRect(back);
        assertFalse("the hint covers 返回", android.graphics.Rect.intersects(over, back));
        Finger.tap(notYet.findViewById(R.id.tv_back));
        runFor(100); // ButterKnife's click guard opens again for the next test's taps
        assertTrue(notYet.isFinishing());
    }

    @Test
    public void aCommentTheServerRefusesKeepsTheScreenWithItsWords() throws Exception {
        ApplyModle m = new ApplyModle();
        // A course id the store has no row for, so the server refuses the comment.
        m.setCourseId("no-such-course");
        m.setCourseName("已下架课程");
        AddApplyActivity add = Robolectric.buildActivity(AddApplyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddApplyActivity.class).putExtra("model", m)).setup().get();
        ((EditText) add.findViewById(R.id.et_content)).setText("想看");
        Finger.tap(add.findViewById(R.id.tv_commit));
        // Polls until any toast appears, then expects the server's message and the screen still
        // open.
        for (int i = 0; i < 60 && ShadowToast.getTextOfLatestToast() == null; i++) runFor(100);
        assertEquals("课程不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }

    /** A lesson of the course (its itemNo given), downloaded to its end as the download list leaves it. */
    private void downloaded(Map<String, Object> course, String lesson, String itemNo) throws Exception {
        // nanoTime keeps the file name unique in the shared store.
        String id = String.valueOf(course.get("id")), name = "own-" + System.nanoTime() + ".mp4";
        store.insert("video_file", Store.row("name", name, "bytes", new byte[16 * 1024]));
        Map<String, Object> item = store.insert("course_item", Store.row("courseId", id, "itemName", lesson, "itemNo", itemNo,
                "fdsecretURL", secret("http://lessons.example/video/" + name)));
        DownLoadModle m = new DownLoadModle();
        // The download tag is the course_item's id, so the finished record points at that store
        // row.
        m.setId(String.valueOf(item.get("id")));
        m.setCourseId(id);
        m.setItemName(lesson);
        VideoCourseModle c = new VideoCourseModle();
        c.setId(id);
        c.setCourseId(id);
        c.setCourseName(String.valueOf(course.get("courseName")));
        c.setChapterState(1);
        // The folder is set before the request, so the finished record lies under this course's
        // folder.
        OkDownload.getInstance().setFolder(AppConfig.getVideoUrl() + id + "/");
        OkDownload.request(m.getId(), OkGo.<java.io.File>get("http://lessons.example/video/" + name)).extra1(m).extra2(c).save().start();
        // Waits up to 100 rounds until the folder has any finished record; it returns without
        // failing if none appears.
        for (int i = 0; i < 100 && DownloadManagers.getInstance().getFinished(AppConfig.getVideoUrl() + id + "/").isEmpty(); i++) runFor(100);
    }

    @Test
    public void aLessonPlaysWhileAnotherLessonOfItsCourseIsDownloaded() throws Exception {
        Map<String, Object> course = store.insert("course", Store.row("courseName", "护理入门课", "chapterState", 1, "isFree", 0));
        String id = String.valueOf(course.get("id"));
        store.insert("course_item", Store.row("courseId", id, "itemName", "第一课", "itemNo", "1",
                "fdsecretURL", secret("http://lessons.example/video/first-lesson.mp4")));
        // Only the second lesson is downloaded; the first exists only on the server.
        downloaded(course, "第二课", "2");
        ActivityController<VideoDetailActivity> player = Robolectric.buildActivity(VideoDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class).putExtra("courseId", id)
                        .putExtra("courseName", "护理入门课").putExtra("chapterState", 1)).setup();
        com.fssh.livevideo.aliyun.AliyunVodPlayerView view = player.get().findViewById(R.id.video_view);
        for (int i = 0; i < 60 && view.getLocalSource() == null; i++) runFor(100);
        // the first lesson, not downloaded, plays from the server
        assertTrue(view.getLocalSource() != null);
        assertEquals("http://lessons.example/video/first-lesson.mp4", view.getLocalSource().getUri());
        // The player is taken down before the test ends.
        player.pause().stop().destroy();
    }

    /** 编辑, one row chosen, 取消, 编辑 again: nothing is chosen any more, so 删除 asks for a choice. */
    private static void chooseCancelAndDelete(Activity screen, RecyclerView rows) throws InterruptedException {
        Finger.tap(screen.findViewById(R.id.tv_edit));
        runFor(100);
        clickRow(rows, 0, 0);
        Finger.tap(screen.findViewById(R.id.tv_edit));
        runFor(100);
        Finger.tap(screen.findViewById(R.id.tv_edit));
        runFor(100);
        // Clears older toasts, so the assertion sees only what the 删除 tap shows.
        ShadowToast.reset();
        Finger.tap(screen.findViewById(R.id.tv_del));
        runFor(100);
        assertEquals("请选择删除项", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aChoiceCancelledWithTheEditIsNotDeleted() throws Exception {
        Map<String, Object> course = store.insert("course", Store.row("courseName", "护理留存课", "chapterState", 1, "isFree", 0));
        String id = String.valueOf(course.get("id"));
        downloaded(course, "第一课", "1");
        ActivityController<OffLineCourseListActivity> offline = Robolectric.buildActivity(OffLineCourseListActivity.class).setup();
        RecyclerView courses = offline.get().findViewById(R.id.course_list);
        waitForRows(courses, 1);
        chooseCancelAndDelete(offline.get(), courses);
        // The course chosen and then cancelled is still listed.
        assertEquals(1, courses.getAdapter().getItemCount());
        // the course's own screen likewise
        Finger.tap(offline.get().findViewById(R.id.tv_edit));
        runFor(100);
        clickRow(courses, 0, 0);
        ActivityController<OfflineCourseDetailActivity> detail = Robolectric.buildActivity(OfflineCourseDetailActivity.class,
                shadowOf(offline.get()).getNextStartedActivity()).setup();
        RecyclerView lessons = detail.get().findViewById(R.id.recyclerview);
        waitForRows(lessons, 1);
        chooseCancelAndDelete(detail.get(), lessons);
        assertEquals(1, lessons.getAdapter().getItemCount());
        // The lesson's finished record is still stored after the cancelled choice.
        assertEquals(1, DownloadManagers.getInstance().getFinished(AppConfig.getVideoUrl() + id + "/").size());
        detail.pause().stop().destroy();
        offline.pause().stop().destroy();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void eachLessonOfAChapterShowsItsOwnLengthAndSize() throws Exception {
        // chapterState 0 with a course_chapter row: the download list shows a row for the chapter,
        // with its lessons inside lay_list.
        Map<String, Object> course = store.insert("course", Store.row("courseName", "分章护理课", "chapterState", 0, "isFree", 0));
        String id = String.valueOf(course.get("id"));
        Map<String, Object> chapter = store.insert("course_chapter", Store.row("courseId", id, "chapterName", "基础护理", "chapterNo", "1"));
        // Each pair is stored as seconds and bytes: {2, 16} becomes duration 120 and 16384 bytes,
        // shown as "共2.0分钟 · 16.00KB".
        int[][] lessons = {{2, 16}, {5, 48}}; // minutes, KB
        for (int i = 0; i < lessons.length; i++) {
            String name = "chapter-" + System.nanoTime() + ".mp4";
            store.insert("video_file", Store.row("name", name, "bytes", new byte[lessons[i][1] * 1024]));
            store.insert("course_item", Store.row("courseId", id, "chapterId", String.valueOf(chapter.get("id")), "itemName", "第" + (i + 1) + "节",
                    "itemNo", String.valueOf(i + 1), "duration", lessons[i][0] * 60, "fdsecretURL", secret("http://lessons.example/video/" + name)));
        }
        VideoCourseModle m = new VideoCourseModle();
        m.setId(id);
        m.setCourseName("分章护理课");
        m.setChapterState(0);
        ActivityController<DownListActivity> down = Robolectric.buildActivity(DownListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DownListActivity.class).putExtra("modle", m)).setup();
        RecyclerView rows = down.get().findViewById(R.id.down_list);
        // One row, the chapter, holds both lessons.
        waitForRows(rows, 1);
        runFor(200);
        android.view.ViewGroup items = rows.getChildAt(0).findViewById(R.id.lay_list);
        assertEquals("共2.0分钟 · 16.00KB", ((TextView) items.getChildAt(0).findViewById(R.id.tv_date)).getText().toString());
        assertEquals("共5.0分钟 · 48.00KB", ((TextView) items.getChildAt(1).findViewById(R.id.tv_date)).getText().toString());
        telnonia.com.cn.olddoctor.OldDoctorTestBase.picture(down.get(), "video-download-chapter-lessons");
        down.pause().stop().destroy();
    }
}
