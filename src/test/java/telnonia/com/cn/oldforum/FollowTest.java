/*
 * Tests following in the forum against the StubServer: following a block from its page or from the
 * forum home, and following a person from their page. Block pages are reached through
 * BlockPostsTest's helpers. The forum home is hosted either as ZhiyouFragment in a bare
 * FragmentActivity or through NewMainActivity's menu. Because Robolectric only records started
 * activities, each test builds the next screen from the recorded intent and hands results back
 * with receiveResult. The private helpers seed an account (nurse), find a block tile (tile) and
 * run a whole follow round trip from the home (follow).
 */
package telnonia.com.cn.oldforum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import stubserver.Store;
import telnonia.com.cn.DoctorApplication;
import telnonia.com.cn.R;
import telnonia.com.cn.fragment.NewMainActivity;
import telnonia.com.cn.olddoctor.OldDoctorTestBase;
import telnonia.com.cn.oldhome.OldHomesTest;
import telnonia.com.cn.newversion.DoctorLoginActivity;
import telnonia.com.cn.newversion.SendPostActivity;
import telnonia.com.cn.newversion.ZhiyouAttentionBlockActivity;
import telnonia.com.cn.newversion.ZhiyouBlockDetail;
import telnonia.com.cn.newversion.ZhiyouPersonalInfoActivity;
import telnonia.com.cn.newversion.ZhiyouRelatedPersonActivity;
import telnonia.com.cn.tab.ZhiyouFragment;
import telnonia.com.cn.Finger;

/**
 * A block followed from its page is among my blocks, and two followed from the forum home are
 * listed under its 我关注的版块; a person followed counts me among their fans.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DoctorApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FollowTest {

    private static int rows(ListView list) {
        // Header and footer views are subtracted from the adapter's count.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void aBlockFollowedFromItsPageIsAmongMyBlocks() throws Exception {
        Forum.signIn("fu-651");
        Forum.block("fb-651", "儿科护理", "fu-699");
        Forum.post("fb-651", "fu-652", "小儿静脉穿刺技巧");
        ZhiyouBlockDetail screen = BlockPostsTest.openBlock("fb-651", "儿科护理");
        // Three rows: the head, the pinned row and the one post.
        assertTrue(Forum.runUntil(() -> BlockPostsTest.rows(screen) == 3, 30));
        View head = BlockPostsTest.row(screen, 0);
        // Before following, the head's label reads "加关注".
        assertEquals("加关注", ((TextView) head.findViewById(R.id.join_tv)).getText().toString());
        Finger.tap(head.findViewById(R.id.attention_lay));
        // The attention row in the store is awaited before the label is expected to change to
        // "取消关注".
        assertTrue(Forum.runUntil(() -> Forum.store().count("old_forum_attention", "UserId", "fu-651") == 1, 30));
        // The head row is looked up again on each poll rather than kept from before the tap.
        assertTrue(Forum.runUntil(() -> "取消关注".equals(((TextView) BlockPostsTest.row(screen, 0)
                .findViewById(R.id.join_tv)).getText().toString()), 30));
        assertEquals("1", ((TextView) BlockPostsTest.row(screen, 0).findViewById(R.id.item_head_att_count)).getText().toString());

        Intent mine = new Intent(RuntimeEnvironment.getApplication(), ZhiyouAttentionBlockActivity.class)
                .putExtra("personId", "fu-651").putExtra("personType", "2").putExtra("isMe", "1");
        ZhiyouAttentionBlockActivity blocks = Robolectric.buildActivity(ZhiyouAttentionBlockActivity.class, mine).setup().get();
        ListView list = blocks.findViewById(R.id.listview);
        assertTrue(Forum.runUntil(() -> rows(list) == 1, 30));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("儿科护理", ((TextView) row.findViewById(R.id.title)).getText().toString());
        // The block's follow count, now 1, is shown as "1人 关注".
        assertEquals("1人 关注", ((TextView) row.findViewById(R.id.atten)).getText().toString());
    }

    @Test
    public void followingABlockWithoutLoggingInGoesToTheLogin() throws Exception {
        Forum.signOut();
        Forum.block("fb-653", "康复护理", "fu-699");
        ZhiyouBlockDetail screen = BlockPostsTest.openBlock("fb-653", "康复护理");
        // Two rows: the head and the pinned row, since the block has no posts.
        assertTrue(Forum.runUntil(() -> BlockPostsTest.rows(screen) == 2, 30));
        Finger.tap(BlockPostsTest.row(screen, 0).findViewById(R.id.attention_lay));
        // A guest's tap starts the login screen instead of following.
        Intent login = shadowOf(screen).getNextStartedActivity();
        assertNotNull(login);
        assertEquals(DoctorLoginActivity.class.getName(), login.getComponent().getClassName());
        // No attention row was written for the block.
        assertEquals(0, Forum.store().count("old_forum_attention", "ForumId", "fb-653"));
    }

    @Test
    public void theForumHomeSendsAGuestFromMyBlocksToTheLogin() throws Exception {
        Forum.signOut();
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment at once, so its views can be found on the next line.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ZhiyouFragment()).commitNow();
        // For a guest, the my-blocks area shows its no-data text, awaited until it is shown.
        assertTrue(Forum.runUntil(() -> home.findViewById(R.id.attention_no_data).isShown(), 30));
        assertEquals(home.getString(R.string.login_immediately), text(home, R.id.attention_no_data));
        // Tapping my blocks as a guest starts DoctorLoginActivity.
        Finger.tap(home.findViewById(R.id.attention_lay));
        Intent login = shadowOf(home).getNextStartedActivity();
        assertNotNull(login);
        assertEquals(DoctorLoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void aGuestSignedInFromTheForumHomeSeesTheBlocksFollowed() throws Exception {
        nurse("663", "吴护士");
        Forum.block("fb-663", "康复护理", "fu-699");
        // The follow is seeded straight into the store, so only loading it after sign-in is under
        // test.
        Forum.store().insert("old_forum_attention", Store.row("UserId", "fu-663", "ForumId", "fb-663"));
        Forum.signOut();
        org.robolectric.android.controller.ActivityController<FragmentActivity> built = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity home = built.get();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ZhiyouFragment()).commitNow();
        assertTrue(Forum.runUntil(() -> home.findViewById(R.id.attention_no_data).isShown(), 30));
        Finger.tap(home.findViewById(R.id.attention_lay));
        // The login is started for a result, which is answered by hand below.
        ShadowActivity.IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
        // signed in on the login screen, which answers RESULT_OK
        Forum.signIn("fu-663");
        // The password and e-mail are stored in the "search" preferences as the login would leave
        // them.
        RuntimeEnvironment.getApplication().getSharedPreferences("search", android.content.Context.MODE_PRIVATE).edit()
                .putString("password", "pw663").putString("email", "fu663@example.com").commit();
        // The home is handed RESULT_OK with no data, and the block's tile is then awaited under my
        // blocks.
        shadowOf(home).receiveResult(login.intent, android.app.Activity.RESULT_OK, null);
        assertTrue(Forum.runUntil(() -> tile(home.findViewById(R.id.attention_lay), "康复护理") != null, 30));
        OldDoctorTestBase.picture(home, "oldforum-guest-signed-in");
        built.pause().stop().destroy();
    }

    /** The block's tile in a list of the forum home (its rows of two tiles after the list's two loading views). */
    private static View tile(ViewGroup blocks, String name) {
        // Starts at index 2 to skip the two loading views. Each later child is a row whose tiles
        // carry the name in block_name.
        for (int i = 2; i < blocks.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) blocks.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                if (name.equals(((TextView) row.getChildAt(j).findViewById(R.id.block_name)).getText().toString())) return row.getChildAt(j);
            }
        }
        return null;
    }

    /** The older account fu-<number> (its e-mail and password by the number) with a nurse's resume, made anew. */
    private static void nurse(String number, String name) {
        String userId = "fu-" + number, email = "fu" + number + "@example.com";
        // Earlier rows for the id are deleted first, so the account and the resume each exist
        // once.
        Forum.store().deleteWhere("old_account", Store.matcher("userId", userId));
        Forum.store().deleteWhere("old_resume", Store.matcher("userId", userId));
        // The e-mail and password are built from the number, matching the ones later stored in the
        // preferences.
        Forum.store().insert("old_account", Store.row("userId", userId, "userName", "u" + userId, "email", email, "password", "pw" + number));
        Forum.store().insert("old_resume", Store.row("userId", userId, "userName", name, "sex", "女", "email", email,
                "mobileNum", "1390000" + number + "0", "birthday", "1990-01-02", "domicile_Name", "北京", "degreeScript", "本科"));
    }

    /** The block's tile tapped on the forum home, the block followed on its page and its page left by 返回. */
    private static void follow(NewMainActivity home, String name) throws Exception {
        ViewGroup recommended = home.findViewById(R.id.no_attention_lay);
        assertTrue(Forum.runUntil(() -> tile(recommended, name) != null, 30));
        // The tile's 今日 line lies whole inside the row's 80dp.
        View today = tile(recommended, name).findViewById(R.id.block_count), row = (View) tile(recommended, name).getParent();
        int[] at = new int[2], rowAt = new int[2];
        today.getLocationInWindow(at);
        row.getLocationInWindow(rowAt);
        assertTrue(today.getHeight() > 0 && at[1] >= rowAt[1] && at[1] + today.getHeight() <= rowAt[1] + row.getHeight());
        Finger.tap(tile(recommended, name));
        // The home opens the block for a result, and the page is built from that intent.
        ShadowActivity.IntentForResult opened = shadowOf(home).getNextStartedActivityForResult();
        ZhiyouBlockDetail screen = Robolectric.buildActivity(ZhiyouBlockDetail.class, opened.intent).setup().get();
        assertTrue(Forum.runUntil(() -> BlockPostsTest.rows(screen) > 0, 30));
        // Row 0 is the block head, which holds the follow control.
        Finger.tap(BlockPostsTest.row(screen, 0).findViewById(R.id.attention_lay));
        assertTrue(Forum.runUntil(() -> "取消关注".equals(((TextView) BlockPostsTest.row(screen, 0)
                .findViewById(R.id.join_tv)).getText().toString()), 30));
        Finger.tap(screen.findViewById(R.id.top_bar_back_btn));
        // The block page's result code and intent are passed back to the home by hand.
        shadowOf(home).receiveResult(opened.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void twoBlocksFollowedFromTheForumHomeAreListedUnderMyBlocks() throws Exception {
        nurse("661", "周护士");
        Forum.signIn("fu-661");
        RuntimeEnvironment.getApplication().getSharedPreferences("search", android.content.Context.MODE_PRIVATE).edit()
                .putString("password", "pw661").putString("email", "fu661@example.com").putBoolean("first_guide_41", false).commit();
        Forum.block("fb-661", "急诊护理", "fu-699");
        Forum.block("fb-662", "手术室护理", "fu-699");
        // 急诊护理 holds an older post and one sent today from its send screen: its tile's 今日 counts today's
        Forum.post("fb-661", "fu-699", "胸痛的分诊");
        SendPostActivity send = Robolectric.buildActivity(SendPostActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SendPostActivity.class).putExtra("forumId", "fb-661").putExtra("forumName", "急诊护理")).setup().get();
        send.loadNearBy(null); // no place found: the locating timer stops (SendPostTest.open)
        ((TextView) send.findViewById(R.id.txt_msg)).setText("今天的抢救交班");
        Finger.tap(send.findViewById(R.id.top_bar_right_btn));
        // The send screen finishing means the post was sent.
        assertTrue(Forum.runUntil(send::isFinishing, 15));

        // The static is cleared before the home is built, so the home does not start from a value
        // left by an earlier screen.
        NewMainActivity.userconfigjson = null;
        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        // The menu is opened and its forum entry tapped to show the forum home.
        OldHomesTest.openMenu(home, R.id.top_title_back_btn);
        Finger.tap(home.findViewById(R.id.menu_zhiyou));
        ViewGroup mine = home.findViewById(R.id.attention_lay);
        // With nothing followed, my blocks shows its no-data text, and both blocks wait among the
        // recommended ones.
        assertTrue(Forum.runUntil(() -> "你还没有任何关注哦".equals(text(home, R.id.attention_no_data)), 30));
        assertTrue(Forum.runUntil(() -> tile(home.findViewById(R.id.no_attention_lay), "手术室护理") != null, 30));
        assertEquals("今日: 1", ((TextView) tile(home.findViewById(R.id.no_attention_lay), "急诊护理").findViewById(R.id.block_count)).getText().toString());
        OldDoctorTestBase.picture(home, "oldforum-recommended-blocks");
        follow(home, "急诊护理");
        // the home reloads both lists on the way back: the next tile is tapped once they stand again
        assertTrue(Forum.runUntil(() -> tile(mine, "急诊护理") != null, 30));
        follow(home, "手术室护理");
        assertTrue(Forum.runUntil(() -> tile(mine, "急诊护理") != null && tile(mine, "手术室护理") != null, 30));
        // Two blocks are followed, so the count reads "( 2 )".
        assertEquals("( 2 )", text(home, R.id.attention_count));
        assertTrue(Finger.tap(tile(mine, "手术室护理")));
        OldDoctorTestBase.picture(home, "oldforum-my-blocks");
    }

    private static ZhiyouPersonalInfoActivity personPage(String personId, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZhiyouPersonalInfoActivity.class)
                .putExtra("personId", personId).putExtra("personType", "2").putExtra("name", name).putExtra("head", "");
        return Robolectric.buildActivity(ZhiyouPersonalInfoActivity.class, intent).setup().get();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aPersonFollowedListsMeAmongTheirFans() throws Exception {
        Forum.signIn("fu-655");
        Forum.user("fu-655", "赵护士");
        Forum.block("fb-655", "老年护理", "fu-699");
        Forum.post("fb-655", "fu-656", "压疮的分期");
        ZhiyouPersonalInfoActivity page = personPage("fu-656", "钱护士长");
        // The page is ready once fu-656's one post is counted.
        assertTrue(Forum.runUntil(() -> "1".equals(text(page, R.id.post_count)), 30));
        // A person not yet followed shows 0 fans and a visible follow button.
        assertEquals("0", text(page, R.id.fans));
        assertEquals(View.VISIBLE, page.findViewById(R.id.atten_btn).getVisibility());

        Finger.tap(page.findViewById(R.id.atten_btn));
        // Following raises the fan count from 0 to 1 once the server answers.
        assertTrue(Forum.runUntil(() -> "1".equals(text(page, R.id.fans)), 30));
        assertEquals(page.getString(R.string.add_attention_success), ShadowToast.getTextOfLatestToast());
        assertEquals(page.getString(R.string.cancel_attention), text(page, R.id.atten_btn));
        // Exactly one follow row links fu-655 to fu-656.
        assertEquals(1, Forum.store().count("old_forum_follow", "UserId", "fu-655", "PersonId", "fu-656"));

        Finger.tap(page.findViewById(R.id.fansLay));
        // The fans area opens the related-person list, which is built from the recorded intent.
        Intent fans = shadowOf(page).getNextStartedActivity();
        assertEquals(ZhiyouRelatedPersonActivity.class.getName(), fans.getComponent().getClassName());
        ZhiyouRelatedPersonActivity fansScreen = Robolectric.buildActivity(ZhiyouRelatedPersonActivity.class, fans).setup().get();
        ListView list = fansScreen.findViewById(R.id.listview);
        assertTrue(Forum.runUntil(() -> rows(list) == 1, 30));
        // The single fan is the signed-in user, named by Forum.user above.
        assertEquals("赵护士", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void followingSomeoneAlreadyFollowedIsToldSo() throws Exception {
        Forum.signIn("fu-657");
        // Two pages show the same person; the first is left showing 0 fans after the second one
        // follows.
        ZhiyouPersonalInfoActivity stale = personPage("fu-658", "孙护士");
        // Each page is awaited until it shows 0 fans, so both have loaded before any follow.
        assertTrue(Forum.runUntil(() -> "0".equals(text(stale, R.id.fans)), 30));
        ZhiyouPersonalInfoActivity page = personPage("fu-658", "孙护士");
        assertTrue(Forum.runUntil(() -> "0".equals(text(page, R.id.fans)), 30));
        Finger.tap(page.findViewById(R.id.atten_btn));
        assertTrue(Forum.runUntil(() -> "1".equals(text(page, R.id.fans)), 30));

        // The stale page still offers to follow. The server refuses, and the screen shows
        // has_add_attention.
        Finger.tap(stale.findViewById(R.id.atten_btn));
        assertTrue(Forum.runUntil(() -> stale.getString(R.string.has_add_attention).equals(ShadowToast.getTextOfLatestToast()), 30));
        // The stale page's count stays 0, and the store holds a single follow.
        assertEquals("0", text(stale, R.id.fans));
        assertEquals(1, Forum.store().count("old_forum_follow", "PersonId", "fu-658"));
    }

    @Test
    public void myOwnPageHasNoFollowButton() throws Exception {
        Forum.signIn("fu-659");
        ZhiyouPersonalInfoActivity page = personPage("fu-659", "我");
        // Opened on the signed-in user's own id, the page hides the follow button and labels the
        // fans with my_fans.
        assertTrue(Forum.runUntil(() -> page.findViewById(R.id.atten_btn).getVisibility() == View.GONE, 30));
        assertEquals(page.getString(R.string.my_fans), text(page, R.id.fans_tv));
    }
}
