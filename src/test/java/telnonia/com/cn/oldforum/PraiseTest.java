/*
 * Checks praising a post on the post detail screen against the stub server. The first tap on the
 * praise area must update the count and icon on the screen and the server's PraiseCount. A freshly
 * opened copy of the post must show the praiser's nickname in its head row, and tapping that name
 * must open the praiser list. A second tap in the same screen takes the praise back. Each step
 * waits for the head floor to load, or for a toast text, before going on.
 */
package telnonia.com.cn.oldforum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import telnonia.com.cn.DoctorApplication;
import telnonia.com.cn.R;
import telnonia.com.cn.newversion.ZhiyouBlockQuestionDetail;
import telnonia.com.cn.newversion.ZhiyouPostDetailPraiseActivity;
import telnonia.com.cn.Finger;

/** A post praised, its praisers listed; a second press takes the praise back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DoctorApplication.class)
public class PraiseTest {

    @Before
    public void aBlock() {
        // The signed-in user is given a nickname so the head row and the praiser list have a name
        // to show; the block's host is a different user.
        Forum.signIn("fu-631");
        Forum.user("fu-631", "王护士");
        Forum.block("fb-631", "急诊护理", "fu-699");
    }

    @Test
    public void aPraisedPostListsItsPraiser() throws Exception {
        // The post is written by another user, so the praise comes from someone other than its
        // author.
        String id = Forum.post("fb-631", "fu-632", "抢救车每天怎么核对？");
        ZhiyouBlockQuestionDetail detail = ReplyTest.openPost(id);
        // One floor means only the post itself is listed, with no replies yet.
        assertTrue(Forum.runUntil(() -> ReplyTest.floors(detail) == 1, 30));
        Finger.tap(detail.findViewById(R.id.post_praise_lay));
        assertTrue(Forum.runUntil(() -> "赞成功".equals(ShadowToast.getTextOfLatestToast()), 30));
        assertEquals("1", ((TextView) detail.findViewById(R.id.post_praise)).getText().toString());
        assertTrue(detail.findViewById(R.id.post_praise_img).isSelected());
        // The stored row is checked as well, so the count is known to come from the server and not
        // only from the screen.
        assertEquals("1", Forum.store().one("old_forum_post", "QuestionId", id).get("PraiseCount"));

        // A new screen loads everything from the server again, so the praise shown in the head row
        // must come from the stored praise.
        ZhiyouBlockQuestionDetail again = ReplyTest.openPost(id);
        assertTrue(Forum.runUntil(() -> ReplyTest.floors(again) == 1, 30));
        View head = ReplyTest.floor(again, 0);
        assertEquals(View.VISIBLE, head.findViewById(R.id.praiseLay).getVisibility());
        assertEquals("等1人觉得很赞", ((TextView) head.findViewById(R.id.detail_praise_count)).getText().toString());
        TextView names = head.findViewById(R.id.detail_praise_name);
        assertEquals("王护士", names.getText().toString());
        Finger.tap(names);
        // getNextStartedActivity only returns the intent and does not start it, so the praiser
        // screen is built from that same intent below.
        Intent opened = shadowOf(again).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(ZhiyouPostDetailPraiseActivity.class.getName(), opened.getComponent().getClassName());

        ZhiyouPostDetailPraiseActivity praisers = Robolectric.buildActivity(ZhiyouPostDetailPraiseActivity.class, opened).setup().get();
        ListView list = praisers.findViewById(R.id.listview);
        // Footer views are subtracted, so 1 means exactly one praiser row.
        assertTrue(Forum.runUntil(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 1, 30));
        // The row is taken straight from the adapter, with no layout, so its position on screen
        // does not matter.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("王护士", ((TextView) row.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void aSecondPressTakesThePraiseBack() throws Exception {
        String id = Forum.post("fb-631", "fu-632", "留置针几天一换？");
        ZhiyouBlockQuestionDetail detail = ReplyTest.openPost(id);
        assertTrue(Forum.runUntil(() -> ReplyTest.floors(detail) == 1, 30));
        Finger.tap(detail.findViewById(R.id.post_praise_lay));
        assertTrue(Forum.runUntil(() -> "赞成功".equals(ShadowToast.getTextOfLatestToast()), 30));
        // The second tap is on the same screen, which now holds the praised state from the first
        // tap.
        Finger.tap(detail.findViewById(R.id.post_praise_lay));
        assertTrue(Forum.runUntil(() -> "取消赞成功".equals(ShadowToast.getTextOfLatestToast()), 30));
        assertEquals("0", ((TextView) detail.findViewById(R.id.post_praise)).getText().toString());
        // The praise row for this post is gone from the store, not just counted down.
        assertEquals(0, Forum.store().count("old_forum_praise", "QuestionId", id));
    }
}
