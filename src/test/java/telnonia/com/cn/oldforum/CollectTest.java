/*
 * Checks collecting forum posts under Robolectric against the stub server, with every test using
 * block fb-641. collect() opens a post, waits for its floor and presses the collect area until the
 * success toast shows. It returns the same detail screen, so a second press can undo the collect.
 * myCollection() and rows() build and count the collection list. drag() moves a slow finger over a
 * list to check paging. The last test builds ZhiyouPostAdapter directly on a bare list.
 */
package telnonia.com.cn.oldforum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import stubserver.Request;
import stubserver.Store;
import stubserver.StubServer;
import telnonia.com.cn.DoctorApplication;
import telnonia.com.cn.R;
import telnonia.com.cn.adapter.ZhiyouPostAdapter;
import telnonia.com.cn.bean.ZhiyouPostBean;
import telnonia.com.cn.newversion.ZhiyouBlockQuestionDetail;
import telnonia.com.cn.newversion.ZhiyouMyCollectActivity;
import telnonia.com.cn.Finger;

/** A post collected shows in my collection; collected again by a second press it leaves it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DoctorApplication.class)
public class CollectTest {

    @Before
    public void aBlock() {
        Forum.block("fb-641", "手术室", "fu-699");
    }

    private static ZhiyouMyCollectActivity myCollection() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZhiyouMyCollectActivity.class);
        return Robolectric.buildActivity(ZhiyouMyCollectActivity.class, intent).setup().get();
    }

    /**
     * Adapter rows less the ListView's header and footer views.
     */
    private static int rows(ZhiyouMyCollectActivity screen) {
        ListView list = screen.findViewById(R.id.listview);
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * Waits until ReplyTest.floors reports one floor before pressing, then waits for the "收藏成功"
     * toast to show that the collect went through.
     */
    private static ZhiyouBlockQuestionDetail collect(String id) throws Exception {
        ZhiyouBlockQuestionDetail detail = ReplyTest.openPost(id);
        assertTrue(Forum.runUntil(() -> ReplyTest.floors(detail) == 1, 30));
        Finger.tap(detail.findViewById(R.id.post_collect_lay));
        assertTrue(Forum.runUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()), 30));
        return detail;
    }

    @Test
    public void aCollectedPostIsInMyCollection() throws Exception {
        Forum.signIn("fu-641");
        Forum.post("fb-641", "fu-642", "器械清点的顺序");
        String id = Forum.post("fb-641", "fu-642", "术中体位怎么摆？");
        ZhiyouBlockQuestionDetail detail = collect(id);
        // After one collect, the count reads 1 and the collect image is selected.
        assertEquals("1", ((TextView) detail.findViewById(R.id.post_collect)).getText().toString());
        assertTrue(detail.findViewById(R.id.post_collect_img).isSelected());

        ZhiyouMyCollectActivity mine = myCollection();
        assertEquals(mine.getString(R.string.my_collect), ((TextView) mine.findViewById(R.id.activity_title)).getText().toString());
        assertTrue(Forum.runUntil(() -> rows(mine) == 1, 30));
        ListView list = mine.findViewById(R.id.listview);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("术中体位怎么摆？", ((TextView) row.findViewById(R.id.post_content)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.post_collect)).getText().toString());
    }

    /** A slow finger drawn over the list from one height to another, so it scrolls and comes to rest without a fling. */
    private static void drag(ListView list, float from, float to) {
        // Events go through the root view, so the list receives them as it would in its window. x
        // is the list's horizontal middle, and from and to are fractions of the list's height.
        View root = list.getRootView();
        int[] at = new int[2];
        list.getLocationInWindow(at);
        float x = at[0] + list.getWidth() / 2f, y0 = at[1] + from * list.getHeight(), y1 = at[1] + to * list.getHeight();
        long t = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y0, 0));
        // Twenty moves, each 500 ms after the last, with the up 500 ms later: the gesture lasts
        // 10.5 s, slow enough that no fling follows.
        for (int k = 1; k <= 20; k++) {
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + k * 500, android.view.MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * k / 20, 0));
        }
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 21 * 500, android.view.MotionEvent.ACTION_UP, x, y1, 0));
    }

    @Test
    public void theEndReachedTwiceWhileThePageLoadsAsksForItOnce() throws Exception {
        Forum.signIn("fu-645");
        // Thirteen favourites for fu-645, one more than the 12 rows the first page is expected to
        // hold, so exactly one further page is needed.
        for (int i = 0; i < 13; i++) {
            String id = Forum.post("fb-641", "fu-642", "交接班要点" + i);
            Forum.store().insert("old_forum_favorite", Store.row("QuestionId", id, "UserId", "fu-645", "UserType", "2", "AddTime", "2026-12-01 09:00:00"));
        }
        ActivityController<ZhiyouMyCollectActivity> built = Robolectric.buildActivity(ZhiyouMyCollectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ZhiyouMyCollectActivity.class)).setup();
        ZhiyouMyCollectActivity mine = built.get();
        ListView list = mine.findViewById(R.id.listview);
        assertTrue(Forum.runUntil(() -> rows(mine) == 12, 30));
        Forum.shown(list, 0);
        // Requests made before the drags are left out, so only those sent while scrolling are
        // counted.
        int before = StubServer.ensureStarted().requests().size();
        // down to the end, back and down to the end again, all before page 2 is in
        for (int i = 0; i < 60 && list.getLastVisiblePosition() < list.getCount() - 1; i++) drag(list, 0.9f, 0.1f);
        drag(list, 0.1f, 0.9f);
        drag(list, 0.9f, 0.1f);
        assertTrue(Forum.runUntil(() -> rows(mine) >= 13, 30));
        int asked = 0;
        for (Request r : StubServer.ensureStarted().requests().subList(before, StubServer.ensureStarted().requests().size())) {
            // Counts requests whose Data parameter names QueryBBSFavoriteList, contains the user
            // id and asks for PageIndex "2".
            if (String.valueOf(r.param("Data")).matches(".*QueryBBSFavoriteList.*fu-645.*\"PageIndex\":\"2\".*")) asked++;
        }
        // Page 2 was asked for once, and the 13 rows hold no duplicates.
        assertEquals(1, asked);
        assertEquals(13, rows(mine));
        // Takes the activity through pause, stop and destroy.
        built.pause().stop().destroy();
    }

    @Test
    public void aSecondPressTakesThePostOutOfMyCollection() throws Exception {
        Forum.signIn("fu-643");
        String id = Forum.post("fb-641", "fu-642", "洗手护士和巡回护士的分工");
        ZhiyouBlockQuestionDetail detail = collect(id);
        // The second press on the same detail screen undoes the collect.
        Finger.tap(detail.findViewById(R.id.post_collect_lay));
        assertTrue(Forum.runUntil(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()), 30));
        assertEquals("0", ((TextView) detail.findViewById(R.id.post_collect)).getText().toString());
        // The favourite row is gone from the store, and the post's stored CollectCount is back to
        // 0.
        assertEquals(0, Forum.store().count("old_forum_favorite", "UserId", "fu-643"));
        assertEquals("0", Forum.store().one("old_forum_post", "QuestionId", id).get("CollectCount"));
    }

    /** ZhiyouPostAdapter's list of posts, as my collection lists them with its delete listener: a row shows its post and is reused. */
    @Test
    public void thePostAdaptersRowShowsItsPost() {
        ZhiyouPostBean post = new ZhiyouPostBean();
        post.setContent("器械清点的顺序");
        post.setNickName("小王护士");
        post.setReplyNum("3");
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(screen);
        screen.setContentView(list);
        // List.of gives an immutable list, so it is copied into an ArrayList for the adapter; the
        // delete listener does nothing.
        ZhiyouPostAdapter adapter = new ZhiyouPostAdapter(screen, new java.util.ArrayList<>(java.util.List.of(post)), position -> { });
        list.setAdapter(adapter);
        View row = Forum.shown(list, 0);
        assertEquals("器械清点的顺序", ((TextView) row.findViewById(R.id.post_content)).getText().toString());
        assertEquals("小王护士", ((TextView) row.findViewById(R.id.post_name)).getText().toString());
        assertEquals("3", ((TextView) row.findViewById(R.id.post_count)).getText().toString());
        // Passing the row back as the convert view must return that same view, so rows are reused.
        assertSame(row, adapter.getView(0, row, list));
    }
}
