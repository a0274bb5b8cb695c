/*
 * Checks a forum block's post list and a post's detail under Robolectric, with the block, users,
 * posts and replies seeded through Forum and its store. openBlock() builds the block screen from a
 * bean. row() and rows() address the list below its ListView header views. counted() checks that a
 * count sits just right of its word on the same line. The first test waits for the rows, checks
 * their order, layout and counts, then taps the newest post and checks its floors and read counts.
 * The second builds ZhiyouBlockDetailAdapter directly on a bare list.
 */
package telnonia.com.cn.oldforum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubserver.Store;
import telnonia.com.cn.DoctorApplication;
import telnonia.com.cn.R;
import telnonia.com.cn.adapter.ZhiyouBlockDetailAdapter;
import telnonia.com.cn.bean.ZhiyouBlockBean;
import telnonia.com.cn.bean.ZhiyouPostBean;
import telnonia.com.cn.newversion.ZhiyouBlockDetail;
import telnonia.com.cn.newversion.ZhiyouBlockQuestionDetail;
import telnonia.com.cn.Finger;
import telnonia.com.cn.olddoctor.OldDoctorTestBase;

/** A block's posts listed, newest first; one opened shows the post and its floors. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DoctorApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlockPostsTest {

    /**
     * Every test in the class signs in as fu-611 first.
     */
    @Before
    public void signedIn() {
        Forum.signIn("fu-611");
    }

    /**
     * The bean carries the id, the name and the not-mine flag "0". setup() takes the activity
     * through create, start and resume before it is returned.
     */
    static ZhiyouBlockDetail openBlock(String forumId, String name) {
        ZhiyouBlockBean block = new ZhiyouBlockBean();
        block.setForumId(forumId);
        block.setForumName(name);
        block.setIsMyForum("0");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZhiyouBlockDetail.class).putExtra("block", block);
        return Robolectric.buildActivity(ZhiyouBlockDetail.class, intent).setup().get();
    }

    /** The rows of the block's list as the screen shows them (the two first rows are its head and pinned posts). */
    static View row(ZhiyouBlockDetail screen, int position) {
        // Positions count after the ListView's header views: 0 is the block head, 1 the pinned
        // row, and posts start at 2.
        ListView list = screen.findViewById(R.id.block_detail_lsv);
        return Forum.shown(list, list.getHeaderViewsCount() + position);
    }

    static int rows(ZhiyouBlockDetail screen) {
        ListView list = screen.findViewById(R.id.block_detail_lsv);
        // Adapter count less header and footer views, or 0 before the list exists. With the head
        // and pinned rows included, three posts give 5.
        return list == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The count shown in the row with its word standing just left of it on the same line; the count's view. */
    private static View counted(View row, int id, String word, String count) {
        // The count's text and its visible, non-zero size are checked before its word is looked
        // for.
        TextView number = row.findViewById(id);
        assertEquals(word, count, number.getText().toString());
        assertTrue(word + "'s count is not shown", number.isShown() && number.getWidth() > 0 && number.getHeight() > 0);
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // findViewsWithText matches case-insensitively on contained text. The loop therefore keeps
        // only views whose text equals the word, and of those the last one that is shown and has
        // width.
        row.findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        View label = null;
        for (View v : found) if (word.equals(((TextView) v).getText().toString()) && v.isShown() && v.getWidth() > 0) label = v;
        assertNotNull("no word " + word + " on the row", label);
        // w and n are the word's and the count's screen positions. The word's right edge must not
        // pass the count's left edge, and their vertical spans must overlap. For example, a word
        // at x 100 with width 30 passes for a count at x 130 or further right.
        int[] w = new int[2], n = new int[2];
        label.getLocationOnScreen(w);
        number.getLocationOnScreen(n);
        assertTrue(word + " at " + w[0] + "," + w[1] + " is not just left of its count at " + n[0] + "," + n[1],
                w[0] + label.getWidth() <= n[0] && w[1] < n[1] + number.getHeight() && n[1] < w[1] + label.getHeight());
        return number;
    }

    /**
     * Screen y of the view's top edge, used to compare rows of counts.
     */
    private static int top(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        return at[1];
    }

    @Test
    public void aBlocksPostsAreListedAndOneOpensWithItsReplies() throws Exception {
        Forum.block("fb-611", "心内科", "fu-690");
        Forum.user("fu-612", "小李护士");
        Forum.post("fb-611", "fu-612", "查房前要看什么");
        String older = Forum.post("fb-611", "fu-612", "早班交接的要点");
        String newer = Forum.post("fb-611", "fu-612", "夜班如何保持精神？");
        // Posted in another block, so it must not be among the five rows.
        Forum.post("fb-619", "fu-612", "别的版块的帖子");
        Store store = Forum.store();
        store.insert("old_forum_reply", Store.row("ReplyId", "r-611", "QuestionId", newer, "UserId", "fu-613",
                "UserType", "2", "Content", "喝点淡茶", "ParentId", "0", "ParentFloor", "", "FloorId", "1",
                "ImgUrl", "", "AddTime", "2026-12-01 09:00:00"));
        // Sets the stored counts on the newest post directly: 1 reply, 2 praises and 1 collect,
        // which its row is then expected to show.
        store.update("old_forum_post", store.one("old_forum_post", "QuestionId", newer).get("id"),
                Store.row("ReplyNum", "1", "PraiseCount", "2", "CollectCount", "1")); // the counts the server keeps as they are made

        ZhiyouBlockDetail screen = openBlock("fb-611", "心内科");
        // 5 rows: the head, the pinned row and the three fb-611 posts.
        assertTrue(Forum.runUntil(() -> rows(screen) == 5, 30));
        // the list fills the page and a post row is no taller than its words: more than one post on screen at once
        ListView list = screen.findViewById(R.id.block_detail_lsv);
        OldDoctorTestBase.picture(screen, "block-posts");
        // With h header views, the last visible position must reach h+3, which means the head, the
        // pinned row and two post rows are on screen. The message's figure, last − h − 1, gives
        // that number of posts: 2 when last is h+3.
        assertTrue("posts on screen: " + (list.getLastVisiblePosition() - list.getHeaderViewsCount() - 1),
                list.getFirstVisiblePosition() == 0 && list.getLastVisiblePosition() >= list.getHeaderViewsCount() + 3);
        assertEquals("心内科", ((TextView) row(screen, 0).findViewById(R.id.item_head_title)).getText().toString());
        // The head reports three posts, matching the three seeded in fb-611.
        assertEquals("3", ((TextView) row(screen, 0).findViewById(R.id.item_head_post_count)).getText().toString());
        // The middle post sits at position 3, below the newest at 2, so the list runs newest
        // first.
        assertEquals("早班交接的要点", ((TextView) row(screen, 3).findViewById(R.id.post_content)).getText().toString());
        View first = row(screen, 2);
        assertEquals("夜班如何保持精神？", ((TextView) first.findViewById(R.id.post_content)).getText().toString());
        // the post's counts, each after its word, the three in one row
        View collect = counted(first, R.id.post_collect, "收藏", "1");
        // Equal tops put all three counts in one row.
        assertEquals(top(collect), top(counted(first, R.id.post_praise, "赞", "2")));
        assertEquals(top(collect), top(counted(first, R.id.post_comments, "评论", "1")));

        Finger.tap(first);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(ZhiyouBlockQuestionDetail.class.getName(), opened.getComponent().getClassName());
        ZhiyouBlockQuestionDetail detail = Robolectric.buildActivity(ZhiyouBlockQuestionDetail.class, opened).setup().get();
        ListView answers = detail.findViewById(R.id.answer_listview);
        int headers = answers.getHeaderViewsCount();
        // Two rows between headers and footers: the post itself and its single reply.
        assertTrue(Forum.runUntil(() -> answers.getAdapter().getCount() - headers - answers.getFooterViewsCount() == 2, 30));
        View head = answers.getAdapter().getView(headers, null, answers);
        assertEquals("夜班如何保持精神？", ((TextView) head.findViewById(R.id.detail_content)).getText().toString());
        assertEquals("小李护士", ((TextView) head.findViewById(R.id.detail_name)).getText().toString());
        View reply = answers.getAdapter().getView(headers + 1, null, answers);
        assertEquals("喝点淡茶", ((TextView) reply.findViewById(R.id.detail_content)).getText().toString());
        assertEquals("第1楼", ((TextView) reply.findViewById(R.id.detail_floor)).getText().toString());
        assertEquals("版块-心内科", ((TextView) detail.findViewById(R.id.activity_title)).getText().toString());
        assertEquals("1", ((TextView) detail.findViewById(R.id.post_reply)).getText().toString());
        // Opening the newer post raised its stored read count to 1, while the unopened older post
        // stays at 0.
        assertEquals("1", store.one("old_forum_post", "QuestionId", newer).get("ReadNum"));
        assertEquals("0", store.one("old_forum_post", "QuestionId", older).get("ReadNum"));
    }

    /** ZhiyouBlockDetailAdapter's rows, its list made as the block page makes it (head and pinned rows first): a post row shows its post. */
    @Test
    public void theBlockAdaptersPostRowShowsItsPost() {
        // The first two beans are empty and take the places of the head and pinned rows, so the
        // real post sits at position 2.
        java.util.List<ZhiyouPostBean> posts = new java.util.ArrayList<>();
        posts.add(new ZhiyouPostBean());
        posts.add(new ZhiyouPostBean());
        ZhiyouPostBean post = new ZhiyouPostBean();
        post.setContent("交班前先查房");
        post.setNickName("小李护士");
        post.setReplyNum("2");
        posts.add(post);
        ZhiyouBlockBean block = new ZhiyouBlockBean();
        block.setForumId("fb-618");
        block.setForumName("心内科");
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(screen);
        screen.setContentView(list);
        list.setAdapter(new ZhiyouBlockDetailAdapter(screen, posts, block, null));
        View row = Forum.shown(list, 2);
        assertEquals("交班前先查房", ((TextView) row.findViewById(R.id.post_content)).getText().toString());
        assertEquals("小李护士", ((TextView) row.findViewById(R.id.post_name)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.post_comments)).getText().toString());
    }
}
