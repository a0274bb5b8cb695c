package telnonia.com.cn.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.FragmentManager;
import java.util.Map;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubserver.Store;
import telnonia.com.cn.R;
import telnonia.com.cn.common.view.ChangeVersionActivity;
import telnonia.com.cn.common.view.HomeActivity;
import telnonia.com.cn.company.my.view.AccountManageActivity;
import telnonia.com.cn.company.position.event.ChangeFragmentEvent;
import telnonia.com.cn.utils.SpUtil;

/** Jobs 1 and 9: the company home's tabs, its unread label, and the company's own tab. */
@RunWith(RobolectricTestRunner.class)
public class CompanyHomeTest {

    private static boolean shown(FragmentManager fm, String tag) {
        return fm.findFragmentByTag(tag) != null && !fm.findFragmentByTag(tag).isHidden();
    }

    @Test
    public void theTabsSwitchTheFragmentsAndTheMineTabShowsTheCompanysCounts() throws Exception {
        Map<String, Object> c = CompanyFlow.company("济世医院", "jishi", "hr@jishi.example", "pw");
        String memId = String.valueOf(c.get("id"));
        Store s = CompanyFlow.server().store();
        s.insert("position", Store.row("memId", memId, "posName", "护士", "posState", "2"));
        s.insert("delivery", Store.row("memId", memId, "myUserId", "77", "posId", "1"));
        s.insert("delivery", Store.row("memId", memId, "myUserId", "78", "posId", "1"));
        CompanyFlow.loggedIn(c);
        EventBus.getDefault().removeStickyEvent(ChangeFragmentEvent.class); // no screen named a tab: the home opens on its first

        org.robolectric.android.controller.ActivityController<CompanyHomeActivity> built = Robolectric.buildActivity(CompanyHomeActivity.class).setup();
        CompanyHomeActivity home = built.get();
        FragmentManager fm = home.getSupportFragmentManager();
        CompanyFlow.run(500);
        assertTrue(shown(fm, "3"));
        assertFalse(shown(fm, "1"));
        assertTrue(home.findViewById(R.id.tab_company_find).isSelected());
        assertEquals(View.GONE, home.findViewById(R.id.tv_unread_count).getVisibility());

        CompanyFlow.click(home.findViewById(R.id.tab_company_position));
        CompanyFlow.run(300);
        assertTrue(shown(fm, "1"));
        assertFalse(shown(fm, "3"));
        View position = CompanyFlow.firstRow(home.findViewById(R.id.pos_list));
        assertEquals("护士", ((TextView) position.findViewById(R.id.company_position_tab_item_name)).getText().toString());

        CompanyFlow.click(home.findViewById(R.id.tab_company_mine));
        View mine = fm.findFragmentByTag("2").getView();
        CompanyFlow.runUntil(() -> "济世医院".equals(((TextView) mine.findViewById(R.id.tv_company_name)).getText().toString()), 10);
        CompanyFlow.runUntil(() -> "2".equals(((TextView) mine.findViewById(R.id.tv_recevice_count)).getText().toString()), 10);
        assertEquals(mine.findViewById(R.id.rl_recevie_resume), mine.findViewById(R.id.tv_recevice_count).getParent()); // in its 收到的简历 row
        assertEquals("1个职位发布中", ((TextView) mine.findViewById(R.id.tv_pos_desc)).getText().toString());
        // An ordinary member is offered the server's VIP package.
        CompanyFlow.runUntil(() -> ((TextView) mine.findViewById(R.id.tv_vip_date)).getText().toString().startsWith("简历下载100份+职位发布50个=3000元/年"), 10);
        android.text.Spanned vip = (android.text.Spanned) ((TextView) mine.findViewById(R.id.tv_vip_date)).getText();
        android.text.style.ForegroundColorSpan[] figures = vip.getSpans(0, vip.length(), android.text.style.ForegroundColorSpan.class);
        assertEquals(3, figures.length);
        for (android.text.style.ForegroundColorSpan figure : figures) {
            assertEquals(0xFF333333, figure.getForegroundColor()); // the page's text colour: white was unreadable on the light page
        }
        built.pause().stop().destroy(); // off the EventBus, as a closed home is
    }

    @Test
    public void aScreenThatSendsTheUserHomeNamesTheTabAndTheLogoutClosesTheHome() throws Exception {
        CompanyFlow.loggedIn(CompanyFlow.company("益民医院", "yimin", "hr@yimin.example", "pw"));
        EventBus.getDefault().postSticky(new ChangeFragmentEvent(2));
        org.robolectric.android.controller.ActivityController<CompanyHomeActivity> built = Robolectric.buildActivity(CompanyHomeActivity.class).setup();
        CompanyHomeActivity home = built.get();
        CompanyFlow.run(300);
        assertTrue(shown(home.getSupportFragmentManager(), "2"));
        assertTrue(home.findViewById(R.id.tab_company_mine).isSelected());

        AccountManageActivity account = Robolectric.buildActivity(AccountManageActivity.class).setup().get();
        CompanyFlow.click(account.findViewById(R.id.tv_button));
        CompanyFlow.runUntil(home::isFinishing, 10);
        assertEquals("", SpUtil.getInstance().get("companyuserid", ""));
        built.pause().stop().destroy(); // off the EventBus, as a closed home is
    }

    @Test
    public void theMineTabSwitchesToTheSeekerSideOrWithoutASeekerToTheVersionChoice() throws Exception {
        CompanyFlow.loggedIn(CompanyFlow.company("普济医院", "puji", "hr@puji.example", "pw"));
        SpUtil.getInstance().put("myuserid", "");
        EventBus.getDefault().removeStickyEvent(ChangeFragmentEvent.class);
        org.robolectric.android.controller.ActivityController<CompanyHomeActivity> built = Robolectric.buildActivity(CompanyHomeActivity.class).setup();
        CompanyHomeActivity home = built.get();
        CompanyFlow.click(home.findViewById(R.id.tab_company_mine));
        View mine = home.getSupportFragmentManager().findFragmentByTag("2").getView();

        CompanyFlow.click(mine.findViewById(R.id.company_grid_9));
        Intent choice = CompanyFlow.nextStarted(home, 5);
        assertEquals(ChangeVersionActivity.class.getName(), choice.getComponent().getClassName());
        assertEquals(2, choice.getIntExtra("from", 0));

        SpUtil.getInstance().put("myuserid", "8801");
        CompanyFlow.click(mine.findViewById(R.id.company_grid_9));
        Intent seeker = CompanyFlow.nextStarted(home, 10);
        assertEquals(HomeActivity.class.getName(), seeker.getComponent().getClassName());
        assertEquals("changeversion", seeker.getStringExtra("changeversion"));
        assertEquals("personal", SpUtil.getInstance().get("loginway", ""));
        assertTrue(home.isFinishing());
        built.pause().stop().destroy();
        com.hyphenate.chat.EMClient.getInstance().logout(true); // the seeker's chat sign-in ends with the test
    }

    private static void chatLogin(String name, String password) throws Exception {
        boolean[] in = new boolean[1];
        com.hyphenate.chat.EMClient.getInstance().login(name, password, new com.hyphenate.EMCallBack() {
            @Override public void onSuccess() { in[0] = true; }
            @Override public void onError(int code, String error) { }
            @Override public void onProgress(int progress, String status) { }
        });
        CompanyFlow.runUntil(() -> in[0], 10);
    }

    @Test
    public void theChatTabShowsTheUnreadMessagesOfASeeker() throws Exception {
        Map<String, Object> c = CompanyFlow.company("仁爱医院", "renai", "hr@renai.example", "pw");
        CompanyFlow.loggedIn(c);
        Store s = CompanyFlow.server().store();
        String hr = "mem" + c.get("id");
        s.insert("chat_account", Store.row("kind", "company", "ownerId", String.valueOf(c.get("id")), "chatName", hr, "chatPassword", "p1"));
        s.insert("chat_account", Store.row("kind", "user", "ownerId", "8831", "chatName", "user8831", "chatPassword", "u1"));
        com.hyphenate.chat.EMClient im = com.hyphenate.chat.EMClient.getInstance();
        try {
            chatLogin("user8831", "u1");
            com.hyphenate.chat.EMMessage hello = com.hyphenate.chat.EMMessage.createTxtSendMessage("您好，我想应聘护士", hr);
            im.chatManager().sendMessage(hello);
            CompanyFlow.runUntil(() -> hello.status() == com.hyphenate.chat.EMMessage.Status.SUCCESS, 10);
            im.logout(true);
            chatLogin(hr, "p1");
            im.chatManager().loadAllConversations();
            CompanyFlow.runUntil(() -> im.chatManager().getUnreadMessageCount() == 1, 10);

            EventBus.getDefault().removeStickyEvent(ChangeFragmentEvent.class);
            org.robolectric.android.controller.ActivityController<CompanyHomeActivity> built = Robolectric.buildActivity(CompanyHomeActivity.class).setup();
            TextView label = built.get().findViewById(R.id.tv_unread_count);
            assertEquals(View.VISIBLE, label.getVisibility());
            assertEquals("1", label.getText().toString());
            built.pause().stop().destroy();
        } finally {
            im.logout(true);
        }
    }

    private static TextView withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                TextView found = withText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theEmptyPositionListsHintStaysOnItsOwnTab() throws Exception {
        CompanyFlow.loggedIn(CompanyFlow.company("安康医院", "ankang", "hr@ankang.example", "pw"));
        EventBus.getDefault().removeStickyEvent(ChangeFragmentEvent.class);
        org.robolectric.android.controller.ActivityController<CompanyHomeActivity> built = Robolectric.buildActivity(CompanyHomeActivity.class).setup();
        CompanyHomeActivity home = built.get();
        CompanyFlow.click(home.findViewById(R.id.tab_company_position));
        View root = home.getWindow().getDecorView();
        CompanyFlow.runUntil(() -> withText(root, "目前您还没有发布职位") != null, 10);
        assertTrue(withText(root, "目前您还没有发布职位").isShown());

        CompanyFlow.click(home.findViewById(R.id.tab_company_find));
        CompanyFlow.run(300);
        assertFalse(withText(root, "目前您还没有发布职位").isShown());
        built.pause().stop().destroy();
    }
}
