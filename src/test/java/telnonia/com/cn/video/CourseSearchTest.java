package telnonia.com.cn.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.Store;
import stubserver.StubServer;
import telnonia.com.cn.R;

/** Job 1, courses by keyword: the course search screen (opened from the video tab's search icon). */
@RunWith(RobolectricTestRunner.class)
public class CourseSearchTest {
    private Store store;

    @Before
    public void setUp() {
        store = StubServer.ensureStarted().store();
    }

    private static void runFor(int millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    @Test
    public void keywordFindsTheCoursesWhoseNameHoldsIt() throws Exception {
        // bindState is an int in VideoCourseModle (0: a series); the store is shared, so the rows are made here
        store.insert("course", Store.row("courseName", "急救护理入门", "bindState", 1));
        store.insert("course", Store.row("courseName", "急救护理进阶", "bindState", 1));
        store.insert("course", Store.row("courseName", "医院管理", "bindState", 1));
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_search)).setText("急救护理");
        a.findViewById(R.id.tv_search).performClick();
        RecyclerView list = a.findViewById(R.id.video_list);
        for (int i = 0; i < 60 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) runFor(100);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    /** The searches the server has had (other classes' requests may still be arriving). */
    private static long searches() {
        return StubServer.ensureStarted().requests().stream().filter(r -> r.path().equals("/api/course/niceList")).count();
    }

    @Test
    public void emptyKeywordAsksForOne() throws Exception {
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        long before = searches();
        a.findViewById(R.id.tv_search).performClick();
        runFor(300);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertEquals(before, searches());
    }
}
