package telnonia.com.cn.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
        store.insert("course", Store.row("courseName", "急救护理入门", "bindState", false));
        store.insert("course", Store.row("courseName", "急救护理进阶", "bindState", false));
        store.insert("course", Store.row("courseName", "医院管理", "bindState", false));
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
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_search)).setText("急救护理");
        a.findViewById(R.id.tv_search).performClick();
        RecyclerView list = a.findViewById(R.id.video_list);
        for (int i = 0; i < 60 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) runFor(100);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void emptyKeywordAsksForOne() throws Exception {
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        int before = StubServer.ensureStarted().requests().size();
        a.findViewById(R.id.tv_search).performClick();
        runFor(300);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertTrue(StubServer.ensureStarted().requests().size() == before);
    }
}
