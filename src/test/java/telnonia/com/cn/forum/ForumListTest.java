/*
 * Drives the forum tab inside the seeker's HomeActivity against posts stored on the shared server.
 * The check covers the first page of ten rows, each writer's line built from their resume, a
 * picture grid, and opening a post's detail. It then calls the fragment's load-more and refresh
 * handlers directly and checks the adapter's data after each. The tab's fragment is reached
 * through FragmentController, whose static instance is reset first so it binds to this test's home
 * screen.
 */
package telnonia.com.cn.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import stubserver.Store;
import telnonia.com.cn.R;
import telnonia.com.cn.base.FragmentController;
import telnonia.com.cn.bbs.adapter.BBSMainListAdpter;
import telnonia.com.cn.bbs.model.BBSBean;
import telnonia.com.cn.bbs.ui.BBSMainFragment;
import telnonia.com.cn.bbs.view.BBSDynamicStateDetailActivity;
import telnonia.com.cn.common.view.HomeActivity;
import telnonia.com.cn.Finger;

/** The forum tab of the seeker's home lists the server's posts with their writers' line, opens one, loads more and refreshes. */
@RunWith(RobolectricTestRunner.class)
public class ForumListTest extends ForumTestBase {

    @Test
    public void theForumTabListsTenPostsLoadsMoreAndRefreshes() throws Exception {
        String other = account("13900000801", "王护士");
        // her resume as registration keeps it: the codes of the city and the position she wants
        store.updateWhere("resume", Store.matcher("myUserId", other.substring(1)), Store.row("jobLocation1", "0701", "jobFunction1", "2001"));
        // Twelve posts by the other account go in first and this user's post goes in last, so it
        // is the newest. Page one then holds this user's post followed by posts 12 down to 4,
        // which is ten rows. Page two starts with post 3, which loadMore puts at index 10.
        for (int i = 1; i <= 12; i++) post(other, "列表帖子" + i);
        String me = signIn("13900000802", "李医生");
        String url = server.saveFile("duty.png", "image/png", new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        // The attachment points both photo sizes at the one saved file, so row 0's picture grid
        // gets exactly one item.
        String mine = String.valueOf(post(me, "我自己的帖子", "attachments", List.of(Store.row("id", "1", "bigPhoto", url, "samllPhoto", url))).get("id"));

        // A home that an earlier test class left open still holds the tabs' controller; its onDestroy would clear it.
        java.lang.reflect.Field held = FragmentController.class.getDeclaredField("controller");
        held.setAccessible(true);
        held.set(null, null);
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class, home).setup();
        HomeActivity h = c.get();
        tap(h, R.id.tab_bbs);
        // Index 2 is the fragment that tab_bbs shows. Its view holds the list and the refresh
        // layout used below.
        BBSMainFragment forum = (BBSMainFragment) FragmentController.getInstance(h, R.id.fl_home_content).getFragment(2);
        View v = forum.getView();
        RecyclerView list = v.findViewById(R.id.bbs_list);
        BBSMainListAdpter adapter = (BBSMainListAdpter) list.getAdapter();
        // The check waits for both the count and the first row, so it cannot pass on a partly
        // loaded page. content returns null while the data is short, which keeps the polling from
        // throwing.
        assertTrue(runUntil(() -> adapter.getItemCount() == 10 && "我自己的帖子".equals(content(adapter, 0)), 15));
        assertEquals("列表帖子12", content(adapter, 1));
        assertEquals("杭州市 护士", ((TextView) row(list, 1).findViewById(R.id.tv_desc)).getText().toString());
        View first = row(list, 0);
        assertEquals(1, ((GridView) first.findViewById(R.id.nsgv_pic_wrapper)).getAdapter().getCount());
        // Tapping row 0 must start the detail screen with that post's id as the postid extra.
        Finger.tap(first);
        Intent open = shadowOf(h).getNextStartedActivity();
        assertEquals(BBSDynamicStateDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(mine, open.getStringExtra("postid"));
        // This account has written exactly one post, and tv_publish is polled until it reads 1.
        assertTrue(runUntil(() -> "1".contentEquals(((TextView) v.findViewById(R.id.tv_publish)).getText()), 10));

        SmartRefreshLayout refresh = v.findViewById(R.id.refresh_layout);
        forum.onLoadMore(refresh); // what the layout calls on a pull up
        // Loading more appends the next page after the first ten rows.
        assertTrue(runUntil(() -> adapter.getItemCount() > 10, 15));
        assertEquals("列表帖子3", content(adapter, 10));

        post(other, "最新的帖子");
        // A refresh reloads page one, so the newest post is at index 0 and the count falls back to
        // 10, dropping the page appended by load-more.
        forum.onRefresh(refresh); // and on a pull down
        assertTrue(runUntil(() -> "最新的帖子".equals(content(adapter, 0)), 15));
        assertEquals(10, adapter.getItemCount());
        c.destroy();
    }

    /**
     * Returns null rather than throwing when the adapter has no data yet or fewer than i+1 rows,
     * so polling predicates can call it at any time.
     */
    private static String content(BBSMainListAdpter adapter, int i) {
        List<BBSBean.DataBean> data = adapter.getData();
        return data == null || data.size() <= i ? null : data.get(i).getPostContent();
    }
}
