/*
 * Drives the course comment screen under Robolectric against the shared in-process server and its
 * store. setUp adds a course row and saves a user id and name in SpUtil. open() starts
 * AddApplyActivity with an ApplyModle that carries that course's id. Each test then types text,
 * taps commit and runs the main looper until the screen finishes or a toast appears. The outcome
 * is read straight from the store's course_comment rows for that course id.
 */
package telnonia.com.cn.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import stubserver.Store;
import stubserver.StubServer;
import telnonia.com.cn.R;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.video.model.ApplyModle;
import telnonia.com.cn.Finger;

/** Writing a comment on a course (AddApplyActivity, opened with the course). */
@RunWith(RobolectricTestRunner.class)
public class CourseCommentTest {
    private Store store;
    private Map<String, Object> course;

    @Before
    public void setUp() {
        // ensureStarted hands back the one running server, so rows left by other tests remain;
        // each test inserts its own course and filters counts by its id.
        store = StubServer.ensureStarted().store();
        // ButterKnife's click guard is static: a click left unreleased by an earlier test would swallow these
        org.robolectric.util.ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        course = store.insert("course", Store.row("courseName", "护理基础", "chapterState", 1, "bindState", false));
        SpUtil.getInstance().put("myuserid", "7");
        SpUtil.getInstance().put("pername", "张三");
    }

    private AddApplyActivity open() {
        ApplyModle m = new ApplyModle();
        m.setCourseId(String.valueOf(course.get("id")));
        m.setCourseName("护理基础");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AddApplyActivity.class).putExtra("model", m);
        // setup() takes the activity through create, start and resume, so its views exist before
        // the test types or taps.
        return Robolectric.buildActivity(AddApplyActivity.class, i).setup().get();
    }

    /**
     * Runs the main looper 50 ms of its clock at a time and also sleeps 50 ms of real time, so
     * replies coming back from other threads get a chance to post; runFor(100) makes about two
     * rounds.
     */
    private static void runFor(int millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    @Test
    public void commentIsSavedAndTheScreenCloses() throws Exception {
        AddApplyActivity a = open();
        ((EditText) a.findViewById(R.id.et_content)).setText("讲得很清楚");
        Finger.tap(a.findViewById(R.id.tv_commit));
        // Up to 60 rounds of 100 ms, about 6 s, stopping as soon as the screen is finishing.
        for (int i = 0; i < 60 && !a.isFinishing(); i++) runFor(100);
        assertTrue(a.isFinishing());
        // Exactly one row under this course shows a single tap posted the comment once.
        assertEquals(1, store.count("course_comment", "courseId", String.valueOf(course.get("id"))));
        assertEquals("讲得很清楚", store.one("course_comment", "courseId", String.valueOf(course.get("id"))).get("content"));
    }

    @Test
    public void blankCommentIsRefusedWithoutAsking() throws Exception {
        AddApplyActivity a = open();
        ((EditText) a.findViewById(R.id.et_content)).setText("   ");
        Finger.tap(a.findViewById(R.id.tv_commit));
        // A fixed wait rather than a poll: a refused blank comment is expected to leave nothing
        // behind to wait for.
        runFor(300);
        assertEquals("请填写评论内容", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // No row for the course shows nothing was saved.
        assertEquals(0, store.count("course_comment", "courseId", String.valueOf(course.get("id"))));
    }
}
