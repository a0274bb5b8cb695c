package telnonia.com.cn.oldforum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import telnonia.com.cn.DoctorApplication;
import telnonia.com.cn.R;
import telnonia.com.cn.newversion.DoctorLoginActivity;
import telnonia.com.cn.newversion.ZhiyouAttentionBlockActivity;
import telnonia.com.cn.newversion.ZhiyouBlockDetail;
import telnonia.com.cn.newversion.ZhiyouPersonalInfoActivity;
import telnonia.com.cn.newversion.ZhiyouRelatedPersonActivity;
import telnonia.com.cn.tab.ZhiyouFragment;
import telnonia.com.cn.Finger;

/** Job 6: a block followed from its page is among my blocks; a person followed counts me among their fans. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DoctorApplication.class)
public class FollowTest {

    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void aBlockFollowedFromItsPageIsAmongMyBlocks() throws Exception {
        Forum.signIn("fu-651");
        Forum.block("fb-651", "儿科护理", "fu-699");
        Forum.post("fb-651", "fu-652", "小儿静脉穿刺技巧");
        ZhiyouBlockDetail screen = BlockPostsTest.openBlock("fb-651", "儿科护理");
        assertTrue(Forum.runUntil(() -> BlockPostsTest.rows(screen) == 3, 30));
        View head = BlockPostsTest.row(screen, 0);
        assertEquals("加关注", ((TextView) head.findViewById(R.id.join_tv)).getText().toString());
        Finger.tap(head.findViewById(R.id.attention_lay));
        assertTrue(Forum.runUntil(() -> Forum.store().count("old_forum_attention", "UserId", "fu-651") == 1, 30));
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
        assertEquals("1人 关注", ((TextView) row.findViewById(R.id.atten)).getText().toString());
    }

    @Test
    public void followingABlockWithoutLoggingInGoesToTheLogin() throws Exception {
        Forum.signOut();
        Forum.block("fb-653", "康复护理", "fu-699");
        ZhiyouBlockDetail screen = BlockPostsTest.openBlock("fb-653", "康复护理");
        assertTrue(Forum.runUntil(() -> BlockPostsTest.rows(screen) == 2, 30));
        Finger.tap(BlockPostsTest.row(screen, 0).findViewById(R.id.attention_lay));
        Intent login = shadowOf(screen).getNextStartedActivity();
        assertNotNull(login);
        assertEquals(DoctorLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(0, Forum.store().count("old_forum_attention", "ForumId", "fb-653"));
    }

    @Test
    public void theForumHomeSendsAGuestFromMyBlocksToTheLogin() throws Exception {
        Forum.signOut();
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ZhiyouFragment()).commitNow();
        assertTrue(Forum.runUntil(() -> home.findViewById(R.id.attention_no_data).isShown(), 30));
        assertEquals(home.getString(R.string.login_immediately), text(home, R.id.attention_no_data));
        Finger.tap(home.findViewById(R.id.attention_lay));
        Intent login = shadowOf(home).getNextStartedActivity();
        assertNotNull(login);
        assertEquals(DoctorLoginActivity.class.getName(), login.getComponent().getClassName());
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
        assertTrue(Forum.runUntil(() -> "1".equals(text(page, R.id.post_count)), 30));
        assertEquals("0", text(page, R.id.fans));
        assertEquals(View.VISIBLE, page.findViewById(R.id.atten_btn).getVisibility());

        Finger.tap(page.findViewById(R.id.atten_btn));
        assertTrue(Forum.runUntil(() -> "1".equals(text(page, R.id.fans)), 30));
        assertEquals(page.getString(R.string.add_attention_success), ShadowToast.getTextOfLatestToast());
        assertEquals(page.getString(R.string.cancel_attention), text(page, R.id.atten_btn));
        assertEquals(1, Forum.store().count("old_forum_follow", "UserId", "fu-655", "PersonId", "fu-656"));

        Finger.tap(page.findViewById(R.id.fansLay));
        Intent fans = shadowOf(page).getNextStartedActivity();
        assertEquals(ZhiyouRelatedPersonActivity.class.getName(), fans.getComponent().getClassName());
        ZhiyouRelatedPersonActivity fansScreen = Robolectric.buildActivity(ZhiyouRelatedPersonActivity.class, fans).setup().get();
        ListView list = fansScreen.findViewById(R.id.listview);
        assertTrue(Forum.runUntil(() -> rows(list) == 1, 30));
        assertEquals("赵护士", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void followingSomeoneAlreadyFollowedIsToldSo() throws Exception {
        Forum.signIn("fu-657");
        ZhiyouPersonalInfoActivity stale = personPage("fu-658", "孙护士");
        assertTrue(Forum.runUntil(() -> "0".equals(text(stale, R.id.fans)), 30));
        ZhiyouPersonalInfoActivity page = personPage("fu-658", "孙护士");
        assertTrue(Forum.runUntil(() -> "0".equals(text(page, R.id.fans)), 30));
        Finger.tap(page.findViewById(R.id.atten_btn));
        assertTrue(Forum.runUntil(() -> "1".equals(text(page, R.id.fans)), 30));

        Finger.tap(stale.findViewById(R.id.atten_btn));
        assertTrue(Forum.runUntil(() -> stale.getString(R.string.has_add_attention).equals(ShadowToast.getTextOfLatestToast()), 30));
        assertEquals("0", text(stale, R.id.fans));
        assertEquals(1, Forum.store().count("old_forum_follow", "PersonId", "fu-658"));
    }

    @Test
    public void myOwnPageHasNoFollowButton() throws Exception {
        Forum.signIn("fu-659");
        ZhiyouPersonalInfoActivity page = personPage("fu-659", "我");
        assertTrue(Forum.runUntil(() -> page.findViewById(R.id.atten_btn).getVisibility() == View.GONE, 30));
        assertEquals(page.getString(R.string.my_fans), text(page, R.id.fans_tv));
    }
}
