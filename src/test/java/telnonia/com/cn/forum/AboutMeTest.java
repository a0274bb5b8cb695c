/*
 * Covers the forum screens about the signed-in user's own activity. The about-me list shows
 * others' praise and comments on the user's posts. A comment row opens the comment screen, which
 * sends an answer quoting that comment. The collection list lists favorites and removes one after
 * a confirm. Every test puts rows straight into the shared store, signs in through ForumTestBase,
 * and polls with runUntil, because the screens load from the server asynchronously.
 */
package telnonia.com.cn.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import stubserver.Store;
import telnonia.com.cn.R;
import telnonia.com.cn.bbs.view.AboutMeDynamicState;
import telnonia.com.cn.bbs.view.BBSCommActivity;
import telnonia.com.cn.bbs.view.MyCollectActivity;
import telnonia.com.cn.Finger;

/** About me (what others did to my posts), answering from the comment screen, my collection. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AboutMeTest extends ForumTestBase {

    private static Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    /**
     * Finds the row in the bbs_list RecyclerView, laid out by the base helper. Both the about-me
     * screen and the collection screen use that view id.
     */
    private static View row(Activity a, int position) {
        return row((RecyclerView) a.findViewById(R.id.bbs_list), position);
    }

    private static int rows(Activity a) {
        return ((RecyclerView) a.findViewById(R.id.bbs_list)).getAdapter().getItemCount();
    }

    /**
     * Searches the view tree depth first. It is true only when some TextView holds exactly the
     * given text and isShown() is true, which also needs every ancestor to be visible. A matching
     * text inside a GONE hint layout therefore counts as not shown.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void aboutMeListsOthersPraiseAndCommentsAndTheCommentScreenAnswers() throws Exception {
        String other = account("13900000831", "冯医生");
        String me = signIn("13900000832", "陈护士");
        String id = String.valueOf(post(me, "求助帖").get("id"));
        // The praise is dated one minute back, while the comment below is stamped now. That makes
        // the comment the newer of the two, and the list checks expect the comment at row 0 and
        // the praise at row 1.
        store.insert("forum_praise", Store.row("userId", other, "objectId", id, "createTime", System.currentTimeMillis() - 60000));
        Map<String, Object> theirs = comment(id, other, "我来帮你", 0);

        ActivityController<AboutMeDynamicState> c = Robolectric.buildActivity(AboutMeDynamicState.class, intent(AboutMeDynamicState.class)).setup();
        AboutMeDynamicState a = c.get();
        // Two rows are expected, the praise and the comment. runUntil keeps the looper turning
        // until the server's answer fills the adapter, or gives up after 15 seconds.
        assertTrue(runUntil(() -> rows(a) == 2, 15));
        View comment = row(a, 0);
        assertEquals("评论了你", ((TextView) comment.findViewById(R.id.tv_bbs_item_txt)).getText().toString());
        assertEquals("赞了你", ((TextView) row(a, 1).findViewById(R.id.tv_bbs_item_txt)).getText().toString());

        Finger.tap(comment.findViewById(R.id.iv_bbs_apply));
        Intent answer = shadowOf(a).getNextStartedActivity();
        assertEquals(BBSCommActivity.class.getName(), answer.getComponent().getClassName());
        // The comment screen is built from the exact intent the row started, so it carries the
        // row's reply target. That is why its title names the commenter.
        ActivityController<BBSCommActivity> cc = Robolectric.buildActivity(BBSCommActivity.class, answer).setup();
        BBSCommActivity screen = cc.get();
        assertEquals("回复冯医生", text(screen, R.id.tv_tit));
        type(screen, R.id.et_content, "谢谢你");
        tap(screen, R.id.tv_send);
        // The screen finishes only after the server accepts the reply, so waiting for isFinishing
        // also waits for the request.
        assertTrue(runUntil(screen::isFinishing, 15));
        // quoteApplyId must equal the id of the other user's comment, which shows that the answer
        // was sent as a reply to that comment and not as a plain comment on the post.
        assertNotNull(store.one("forum_reply", "postsId", id, "forumUserId", me, "applyContent", "谢谢你", "quoteApplyId", theirs.get("id")));
        // Both controllers are destroyed, inner screen first, so no activity from this test
        // lingers into the next one.
        cc.destroy();
        c.destroy();
    }

    @Test
    public void myCollectionListsTheCollectedPostAndTakingItBackEmptiesIt() throws Exception {
        String other = account("13900000833", "褚医生");
        String me = signIn("13900000834", "卫护士");
        String id = String.valueOf(post(other, "值得收藏").get("id"));
        // The favorite goes straight into the store, dated now, so the collection screen finds
        // exactly one row without any tap on a detail screen.
        store.insert("forum_favorite", Store.row("userId", me, "objectId", id, "createTime", System.currentTimeMillis()));

        ActivityController<MyCollectActivity> c = Robolectric.buildActivity(MyCollectActivity.class, intent(MyCollectActivity.class)).setup();
        MyCollectActivity m = c.get();
        assertTrue(runUntil(() -> rows(m) == 1, 15));
        // its back with the forum's back icon
        assertNotNull(((ImageView) m.findViewById(R.id.iv_left)).getDrawable());
        telnonia.com.cn.olddoctor.OldDoctorTestBase.picture(m, "forum-my-collect");
        // Tapping the row's collect area opens a confirm dialog. idle lets it show, and confirm
        // then taps its first button.
        Finger.tap(row(m, 0).findViewById(R.id.lay_collect_count));
        idle();
        confirm();
        assertTrue(runUntil(() -> rows(m) == 0, 10));
        // The favorite row must be gone from the store, not only from the adapter.
        assertNull(store.one("forum_favorite", "userId", me, "objectId", id));
        // the hint stands in the list's place (hint_layout), not over the title: its back still finishes the screen
        assertTrue(runUntil(() -> shows(m.findViewById(R.id.hint_layout), "您目前还没有任何收藏记录"), 5));
        // After the list is emptied, iv_left must still take the tap and finish the screen.
        tap(m, R.id.iv_left);
        assertTrue(m.isFinishing());
        c.destroy();
    }

    @Test
    public void theCommentScreenRefusesAnEmptyAnswer() throws Exception {
        signIn("13900000835", "蒋医生");
        // A bare intent with no reply target is enough, because the empty-text check runs before
        // anything is sent.
        ActivityController<BBSCommActivity> c = Robolectric.buildActivity(BBSCommActivity.class, intent(BBSCommActivity.class)).setup();
        // The server's request log outlives a single test, so the count is taken before the tap
        // and compared after it. An equal count means no reply request went out.
        int before = requests("/post/manage/reply");
        tap(c.get(), R.id.tv_send);
        assertTrue(toastShows("请输入评论内容!", 5));
        assertEquals(before, requests("/post/manage/reply"));
        c.destroy();
    }
}
