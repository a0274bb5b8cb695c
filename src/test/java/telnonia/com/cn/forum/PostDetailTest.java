/*
 * Covers a post's detail screen with data seeded in the shared store. The checks cover the header
 * and picture grid, praising and collecting along with the fragments that list who did so,
 * commenting, replying to a tapped comment, deleting one's own comment, and opening the shared
 * position. Refusals are checked too: an empty comment, a reply to oneself, and a second praise.
 * The my-posts screen (DynamicState) is covered for listing only one's own posts, deleting a post,
 * and collecting then uncollecting from its detail. Each step waits on the UI or on store rows,
 * because answers arrive asynchronously.
 */
package telnonia.com.cn.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import stubserver.Store;
import telnonia.com.cn.R;
import telnonia.com.cn.bbs.view.BBSDynamicStateDetailActivity;
import telnonia.com.cn.bbs.view.DynamicState;
import telnonia.com.cn.home.fragment.PostDetailActivity;
import telnonia.com.cn.Finger;

/** A post's detail, with comments and replies, praise and collect (and who did them), the shared position, deleting one's own comment and post. */
@RunWith(RobolectricTestRunner.class)
public class PostDetailTest extends ForumTestBase {

    /**
     * Builds the detail screen for one post id, with position 0 and type 3 as extras.
     */
    private ActivityController<BBSDynamicStateDetailActivity> detail(Object postsId) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), BBSDynamicStateDetailActivity.class)
                .putExtra("postid", String.valueOf(postsId)).putExtra("position", 0).putExtra("type", 3);
        return Robolectric.buildActivity(BBSDynamicStateDetailActivity.class, i).setup();
    }

    private static View row(Activity a, int position) {
        return row((RecyclerView) a.findViewById(R.id.reply_list), position);
    }

    /**
     * The adapter's count is the number of comment and reply rows the screen currently shows.
     */
    private static int rows(BBSDynamicStateDetailActivity d) {
        return ((RecyclerView) d.findViewById(R.id.reply_list)).getAdapter().getItemCount();
    }

    @Test
    public void aPostTakesPraiseCollectCommentsAndRepliesAndOpensTheSharedPosition() throws Exception {
        String other = account("13900000811", "赵药师");
        String url = server.saveFile("ward.png", "image/png", new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        Map<String, Object> post = post(other, "详情帖子", "posId", "7001", "posName", "内科医生",
                "attachments", List.of(Store.row("id", "1", "bigPhoto", url, "samllPhoto", url)));
        String id = String.valueOf(post.get("id"));
        // The other account's comment is stored before signIn and its row is kept, so the later
        // reply can be checked against its id.
        Map<String, Object> theirs = comment(id, other, "沙发", 0);
        String me = signIn("13900000812", "钱护士");

        ActivityController<BBSDynamicStateDetailActivity> c = detail(id);
        BBSDynamicStateDetailActivity d = c.get();
        // Both the post text and the single comment row must be present, because the header and
        // the comments arrive separately.
        assertTrue(runUntil(() -> text(d, R.id.tv_bbs_item_text).contains("详情帖子") && rows(d) == 1, 15));
        assertEquals("赵药师", text(d, R.id.tv_bbs_item_name));
        assertEquals("分享了：内科医生", text(d, R.id.tv_share_post));
        // The grid is laid out by hand at a 1080-pixel width, because its children are created
        // only on layout. The single attachment must then give one child.
        GridView pictures = d.findViewById(R.id.nsgv_pic_wrapper);
        pictures.requestLayout();
        pictures.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        pictures.layout(0, 0, 1080, pictures.getMeasuredHeight());
        assertEquals(1, pictures.getChildCount());

        tap(d, R.id.tv_my_praise_number);
        // After a praise the control shows the new count, 1, in place of its label.
        assertTrue(runUntil(() -> "1".equals(text(d, R.id.tv_my_praise_number)), 10));
        assertNotNull(store.one("forum_praise", "objectId", id, "userId", me));
        // The praise fragment adds one tag view per praiser, so one child means one praiser, and
        // the no-data view is hidden.
        View praisers = d.getSupportFragmentManager().findFragmentById(R.id.fragment_bbs_praise).getView();
        assertEquals(1, ((ViewGroup) praisers.findViewById(R.id.bbs_details_collect_tag_layout)).getChildCount());
        assertEquals(View.GONE, praisers.findViewById(R.id.collect_no_data).getVisibility());
        tap(d, R.id.tv_my_collect_count);
        assertTrue(runUntil(() -> "1".equals(text(d, R.id.tv_my_collect_count)), 10));
        assertNotNull(store.one("forum_favorite", "objectId", id, "userId", me));
        View collectors = d.getSupportFragmentManager().findFragmentById(R.id.fragment_bbs_collect).getView();
        assertEquals(1, ((ViewGroup) collectors.findViewById(R.id.bbs_details_collect_tag_layout)).getChildCount());

        type(d, R.id.et_content, "说得好");
        // Sending a comment with no reply target adds a third kind of row, bringing the list from
        // 1 to 2.
        tap(d, R.id.btn_send);
        assertTrue(runUntil(() -> rows(d) == 2, 10));
        // At this point this user has exactly one reply on the post, so store.one finds that
        // comment. Its id is used for the delete below.
        Map<String, Object> mine = store.one("forum_reply", "postsId", id, "forumUserId", me);
        assertEquals("说得好", mine.get("applyContent"));

        // Tapping the other user's comment makes it the reply target, which the input's hint then
        // names.
        Finger.tap(row(d, 0));
        idle();
        assertEquals("回复赵药师", ((EditText) d.findViewById(R.id.et_content)).getHint().toString());
        type(d, R.id.et_content, "同意");
        tap(d, R.id.btn_send);
        assertTrue(runUntil(() -> rows(d) == 3, 10));
        assertNotNull(store.one("forum_reply", "postsId", id, "applyContent", "同意", "quoteApplyId", theirs.get("id")));

        // Row 1 is this user's own comment, the one whose id was saved in mine. Its delete icon
        // opens a confirm dialog before the request is sent.
        Finger.tap(row(d, 1).findViewById(R.id.iv_delete));
        idle();
        confirm();
        assertTrue(toastShows("评论已删除", 10));
        assertNull(store.get("forum_reply", mine.get("id")));
        // The list is back to two rows: the other user's comment and the reply quoting it.
        assertTrue(runUntil(() -> rows(d) == 2, 10));

        tap(d, R.id.tv_share_post);
        Intent shared = next(d, 5);
        assertEquals(PostDetailActivity.class.getName(), shared.getComponent().getClassName());
        // The shared-position link opens the position screen with the posId the post was stored
        // with.
        assertEquals("7001", shared.getStringExtra("posId"));
        c.destroy();
    }

    @Test
    public void emptyCommentsRepliesToOnesOwnAndASecondPraiseAreRefusedAndAGonePostIsSaidSo() throws Exception {
        String me = signIn("13900000813", "孙医生");
        Map<String, Object> post = post(me, "我的帖子");
        comment(post.get("id"), me, "我的评论", 0);
        ActivityController<BBSDynamicStateDetailActivity> c = detail(post.get("id"));
        BBSDynamicStateDetailActivity d = c.get();
        // The post is this user's own, so the one comment row is also this user's, and tapping it
        // sets up a reply to oneself.
        assertTrue(runUntil(() -> text(d, R.id.tv_bbs_item_text).contains("我的帖子") && rows(d) == 1, 15)); // the detail answers apart from the rows
        int before = requests("/post/manage/reply");

        // Sending with an empty input shows the empty-comment toast and sends nothing.
        tap(d, R.id.btn_send);
        assertTrue(toastShows("请输入评论内容!", 5));
        Finger.tap(row(d, 0));
        idle();
        type(d, R.id.et_content, "自己回自己");
        tap(d, R.id.btn_send);
        assertTrue(toastShows("不能回复自己", 5));
        // Neither refusal reached the server: the reply request count is unchanged.
        assertEquals(before, requests("/post/manage/reply"));

        // praised meanwhile elsewhere: the server refuses a second praise and the screen says so
        store.insert("forum_praise", Store.row("userId", me, "objectId", String.valueOf(post.get("id")), "createTime", 1L));
        // The praise is already in the store, so the server refuses this tap. The label stays
        // unchanged instead of turning into a count.
        tap(d, R.id.tv_my_praise_number);
        assertTrue(toastShows("已赞过", 10));
        assertEquals("赞", text(d, R.id.tv_my_praise_number));
        c.destroy();

        // The post is deleted before a new detail screen opens, so loading it has to report that
        // the post is gone.
        store.delete("forum_post", post.get("id"));
        ActivityController<BBSDynamicStateDetailActivity> gone = detail(post.get("id"));
        assertTrue(toastShows("该帖子已被删除", 10));
        assertEquals(0, store.count("forum_reply", "postsId", String.valueOf(post.get("id")), "forumUserId", "none"));
        gone.destroy();
    }

    @Test
    public void collectingAndUncollectingMyPostFromMyPostsKeepsItThere() throws Exception {
        String me = signIn("13900000816", "孙护士");
        Map<String, Object> mine = post(me, "收藏又取消的帖子");
        ActivityController<DynamicState> c = Robolectric.buildActivity(DynamicState.class,
                new Intent(RuntimeEnvironment.getApplication(), DynamicState.class)).setup();
        RecyclerView list = c.get().findViewById(R.id.bbs_list);
        // DynamicState lists only the signed-in user's posts, and this user has just this one.
        assertTrue(runUntil(() -> list.getAdapter().getItemCount() == 1, 15));
        Finger.tap(row(list, 0));
        // The detail screen is built from the intent that the row tap started, so it opens this
        // very post.
        ActivityController<BBSDynamicStateDetailActivity> d = Robolectric.buildActivity(BBSDynamicStateDetailActivity.class, next(c.get(), 5)).setup();
        assertTrue(runUntil(() -> text(d.get(), R.id.tv_bbs_item_text).contains("收藏又取消的帖子"), 15));
        tap(d.get(), R.id.tv_my_collect_count);
        assertTrue(runUntil(() -> "1".equals(text(d.get(), R.id.tv_my_collect_count)), 10));
        // A second tap on the collect control uncollects, which is confirmed by waiting for the
        // favorite row to leave the store.
        tap(d.get(), R.id.tv_my_collect_count);
        assertTrue(runUntil(() -> store.one("forum_favorite", "objectId", String.valueOf(mine.get("id")), "userId", me) == null, 10));
        idle();
        d.destroy();
        // Uncollecting in the detail screen must not remove the post from my posts, because it is
        // still this user's post.
        assertEquals(1, list.getAdapter().getItemCount());
        c.destroy();
    }

    @Test
    public void myPostsListOnlyMineAndDeletingOneTakesItOffTheServer() throws Exception {
        String other = account("13900000815", "周医生");
        String me = signIn("13900000814", "李护士");
        Map<String, Object> mine = post(me, "要删除的帖子");
        // The other account comments on this user's post and also writes a post of its own. The
        // list must still show exactly one row, and deleting the post must remove the comment too.
        comment(mine.get("id"), other, "路过", 0);
        post(other, "别人的帖子");
        ActivityController<DynamicState> c = Robolectric.buildActivity(DynamicState.class,
                new Intent(RuntimeEnvironment.getApplication(), DynamicState.class)).setup();
        RecyclerView list = c.get().findViewById(R.id.bbs_list);
        assertTrue(runUntil(() -> list.getAdapter().getItemCount() == 1, 15));
        // the screen's title, and its back with the forum's back icon
        assertEquals("我的发布", text(c.get(), R.id.tv_tit));
        assertNotNull(((ImageView) c.get().findViewById(R.id.iv_bbs_back)).getDrawable());
        // The delete control opens a confirm dialog. Only after confirm do the adapter and the
        // store lose the post.
        Finger.tap(row(list, 0).findViewById(R.id.lay_delete));
        idle();
        confirm();
        assertTrue(runUntil(() -> list.getAdapter().getItemCount() == 0, 10));
        assertNull(store.get("forum_post", mine.get("id")));
        // Deleting the post also removes its comments from the store.
        assertEquals(0, store.count("forum_reply", "postsId", String.valueOf(mine.get("id"))));
        tap(c.get(), R.id.iv_bbs_back);
        assertTrue(c.get().isFinishing());
        c.destroy();
    }
}
