package telnonia.com.cn.positions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import java.util.Map;
import stubserver.Store;
import telnonia.com.cn.R;
import telnonia.com.cn.base.FragmentController;
import telnonia.com.cn.common.view.ChangeVersionActivity;
import telnonia.com.cn.common.view.HomeActivity;
import telnonia.com.cn.home.fragment.CommPosFragment;
import telnonia.com.cn.im.ui.ConversationListFragment;
import telnonia.com.cn.message.event.RefreshUnreadNumberEvent;
import telnonia.com.cn.utils.LoginUtil;

/** The seeker's home, reached as LoginUtil decides, its tabs and its unread counts. */
@RunWith(RobolectricTestRunner.class)
public class SeekerHomeTest {
    private PositionsFixture fx;

    @Before
    public void setUp() {
        fx = new PositionsFixture();
    }

    private Intent loginNext() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        new LoginUtil(from).loginNext();
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void aSignedInSeekerGetsTheHomeWhoseTabsSwitchTheFragments() throws Exception {
        fx.signInSeeker();
        Intent next = loginNext();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        org.robolectric.android.controller.ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class, next).setup();
        HomeActivity home = c.get();
        Fragment positions = FragmentController.getInstance(home, R.id.fl_home_content).getFragment(0);
        Fragment chat = FragmentController.getInstance(home, R.id.fl_home_content).getFragment(5);
        assertTrue(positions instanceof CommPosFragment);
        assertTrue(chat instanceof ConversationListFragment);
        PositionsFixture.runUntil(() -> !positions.isHidden() && chat.isHidden(), 10);

        PositionsFixture.click(home.findViewById(R.id.tab_message));
        PositionsFixture.runUntil(() -> positions.isHidden() && !chat.isHidden(), 10);
        assertEquals(5, home.getCurrentTab());

        PositionsFixture.click(home.findViewById(R.id.tab_position));
        PositionsFixture.runUntil(() -> !positions.isHidden() && chat.isHidden(), 10);
        c.destroy();
    }

    @Test
    public void withNoAccountLoginUtilOffersTheVersionChoiceInstead() {
        fx.signOut();
        assertEquals(ChangeVersionActivity.class.getName(), loginNext().getComponent().getClassName());
    }

    @Test
    public void theMineTabCountsUnreadResumeViewsAndInterviewRequests() throws Exception {
        fx.signInSeeker();
        fx.company(9001, "第一医院");
        fx.store.insert("resume_view", Store.row("myUserId", PositionsFixture.SEEKER, "memId", 9001, "unread", 0));
        fx.store.insert("resume_view", Store.row("myUserId", PositionsFixture.SEEKER, "memId", 9001, "unread", 1));
        fx.store.insert("interview", Store.row("myUserId", PositionsFixture.SEEKER, "memId", 9001, "memMemo", "周一面试", "inviteReadFlag", 0));
        fx.store.insert("resume_view", Store.row("myUserId", "999", "memId", 9001, "unread", 0));

        org.robolectric.android.controller.ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = c.get();
        TextView mine = home.findViewById(R.id.tv_unread_mine_number);
        PositionsFixture.runUntil(() -> mine.getVisibility() == View.VISIBLE, 10);
        assertEquals("2", mine.getText().toString());

        // Reading them all and refreshing, as the message screens do, takes the count away.
        fx.store.updateWhere("resume_view", r -> true, Store.row("unread", 1));
        fx.store.updateWhere("interview", r -> true, Store.row("inviteReadFlag", 1));
        org.greenrobot.eventbus.EventBus.getDefault().post(new RefreshUnreadNumberEvent());
        PositionsFixture.runUntil(() -> mine.getVisibility() != View.VISIBLE, 10);
        assertFalse(mine.getVisibility() == View.VISIBLE);
        c.destroy();
    }

    private static void login(Map<String, Object> account) throws Exception {
        boolean[] in = new boolean[1];
        com.hyphenate.chat.EMClient.getInstance().login(String.valueOf(account.get("chatName")),
                String.valueOf(account.get("chatPassword")), new com.hyphenate.EMCallBack() {
            @Override public void onSuccess() { in[0] = true; }
            @Override public void onError(int code, String error) { }
            @Override public void onProgress(int progress, String status) { }
        });
        PositionsFixture.runUntil(() -> in[0], 10);
    }

    /** The chat account of a seeker or company: the one the server already made, else a new one. */
    private Map<String, Object> chatAccount(String kind, String owner, String name) {
        Map<String, Object> a = fx.store.one("chat_account", "kind", kind, "ownerId", owner);
        return a != null ? a : fx.store.insert("chat_account", Store.row("kind", kind, "ownerId", owner, "chatName", name, "chatPassword", "pw" + owner));
    }

    /** The view's box in the window. */
    private static Rect box(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
    }

    /** Where the tab's word is drawn in the window. */
    private static Rect word(TextView tab) {
        Rect r = box(tab);
        android.text.Layout l = tab.getLayout();
        int left = r.left + tab.getTotalPaddingLeft(), top = r.top + tab.getTotalPaddingTop();
        return new Rect(left + (int) l.getLineLeft(0), top + l.getLineTop(0), left + (int) l.getLineRight(0), top + l.getLineBottom(0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theChatTabShowsTheUnreadChatMessages() throws Exception {
        fx.signInSeeker();
        Map<String, Object> hr = chatAccount("company", "9001", "mem9001");
        Map<String, Object> me = chatAccount("user", PositionsFixture.SEEKER, "user501");
        fx.store.deleteWhere("im_message", r -> Store.same(r.get("to"), me.get("chatName")));
        com.hyphenate.chat.EMClient im = com.hyphenate.chat.EMClient.getInstance();
        try {
            // The recruiter writes to the seeker.
            login(hr);
            com.hyphenate.chat.EMMessage hello = com.hyphenate.chat.EMMessage.createTxtSendMessage("您好，欢迎来面试", String.valueOf(me.get("chatName")));
            im.chatManager().sendMessage(hello);
            PositionsFixture.runUntil(() -> hello.status() == com.hyphenate.chat.EMMessage.Status.SUCCESS, 10);
            im.logout(true);

            login(me);
            im.chatManager().loadAllConversations();
            PositionsFixture.runUntil(() -> im.chatManager().getUnreadMessageCount() == 1, 10);

            org.robolectric.android.controller.ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
            TextView label = c.get().findViewById(R.id.tv_unread_msg_number);
            assertEquals(View.VISIBLE, label.getVisibility());
            assertEquals("1", label.getText().toString());
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertFalse("the badge covers 消息", Rect.intersects(box(label), word(c.get().findViewById(R.id.tab_message))));

            im.chatManager().markAllConversationsAsRead();
            c.get().updateUnreadLabel();
            assertFalse(label.getVisibility() == View.VISIBLE);
            c.destroy();
        } finally {
            im.logout(true);
        }
    }
}
