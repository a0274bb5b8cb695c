/*
 * Tests the company side of chat against a stub server and the Hyphenate chat client, with
 * ChatTests switching the signed-in identity between a seeker and the company. setUp seeds a
 * company, a resume for seeker 501, and chat accounts for both; tearDown closes the activities and
 * logs the chat client out so that every test starts signed out. Chat ids take the form "user"
 * plus a seeker id and "mem" plus the company's memId. The tests send real messages and
 * deliveries, then drive the company home, the resume list and the chat settings, and check both
 * the screens and the stored rows.
 */
package telnonia.com.cn.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.hyphenate.chat.EMClient;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.hyphenate.chat.EMMessage;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.Store;
import stubserver.StubServer;
import telnonia.com.cn.R;
import telnonia.com.cn.company.CompanyHomeActivity;
import telnonia.com.cn.company.resume.view.ChatResumeListActivity;
import telnonia.com.cn.im.ChatActivity;
import telnonia.com.cn.im.ui.CompanyConversationListFragment;
import telnonia.com.cn.im.ui.ChatSettingActivity;
import telnonia.com.cn.Finger;
import telnonia.com.cn.olddoctor.OldDoctorTestBase;

/** The company's chat tab (conversations, the resume notices above them) and clearing a chat's history. */
@RunWith(RobolectricTestRunner.class)
public class ChatCompanyListTest {
    private StubServer server;
    /**
     * Holds the company's row id as a string; it builds the company's chat id and scopes its
     * positions and deliveries.
     */
    private String memId;

    @Before
    public void setUp() {
        server = ChatTests.server();
        memId = String.valueOf(ChatTests.companyRow(server, "协和医院", "刘主任").get("id"));
        // Deleting before inserting leaves user 501 with exactly one resume row, with id 601.
        server.store().deleteWhere("resume", Store.matcher("myUserId", "501"));
        server.store().insert("resume", Store.row("id", 601, "myUserId", "501", "perName", "张三", "jobFunctionName", "护士"));
        ChatTests.chatAccount(server, "user", "501");
        ChatTests.chatAccount(server, "company", memId);
    }

    @After
    public void tearDown() {
        ChatTests.closeAll();
        EMClient.getInstance().logout(true);
    }

    /**
     * The message is sent as whoever is signed in to the chat client. The wait for SUCCESS means
     * the server holds the message before the next step.
     */
    private void send(String from, String text, String to) throws InterruptedException {
        EMMessage m = EMMessage.createTxtSendMessage(text, to);
        EMClient.getInstance().chatManager().sendMessage(m);
        ChatTests.runUntil(() -> m.status() == EMMessage.Status.SUCCESS, 10);
    }

    /** The company's position 病区护士, open. */
    private Map<String, Object> position() {
        Map<String, Object> p = server.store().insert("position", Store.row("memId", memId, "posName", "病区护士", "posState", "2"));
        // posId is only known once the row exists, so it is set to the new row's id afterwards.
        server.store().update("position", p.get("id"), Store.row("posId", p.get("id")));
        return p;
    }

    /** The signed-in seeker's 投递简历 on the position's detail. */
    private void deliver(Map<String, Object> p) throws Exception {
        android.app.Activity post = ChatTests.build(telnonia.com.cn.home.fragment.PostDetailActivity.class, new Intent()
                .putExtra("posId", String.valueOf(p.get("id"))).putExtra("memId", memId)).setup().get();
        // The detail loads asynchronously; the name appearing shows it has loaded before the
        // deliver button is tapped.
        ChatTests.runUntil(() -> "病区护士".equals(((TextView) post.findViewById(R.id.tv_post_name)).getText().toString()), 10);
        Finger.tap(post.findViewById(R.id.btn_requestpost));
    }

    private static void confirmLatestDialog() {
        // btn1 in the latest dialog is tapped as the confirm button.
        Finger.tap(ChatTests.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.btn1, null));
    }

    @Test
    public void theCompanysChatTabListsASeekersConversationUnderTheResumeNoticesAndDropsItOnDelete() throws Exception {
        Map<String, Object> p = position();
        // A plain activity is built only to serve as the context for signing in.
        android.app.Activity any = ChatTests.build(android.app.Activity.class).setup().get();
        ChatTests.seeker("501", "601", "张三");
        ChatTests.signIn(any);
        deliver(p);
        ChatTests.runUntil(() -> "投递成功".equals(ShadowToast.getTextOfLatestToast()), 10);
        send("user501", "您好，我想应聘护士", "mem" + memId);

        ChatTests.company(memId);
        ChatTests.signIn(any);
        // A sticky event posted earlier is removed so that the new company home does not receive
        // it on creation.
        org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(telnonia.com.cn.company.position.event.ChangeFragmentEvent.class);
        CompanyHomeActivity home = ChatTests.build(CompanyHomeActivity.class).setup().get();
        Finger.tap(home.findViewById(R.id.tab_company_message));
        RecyclerView list = home.findViewById(R.id.chat_conversation_list);
        ChatTests.runUntil(() -> ChatTests.texts(list).contains("您好，我想应聘护士"), 10);
        // A single row shows that the seeker's message produced exactly one conversation.
        assertEquals(1, list.getAdapter().getItemCount());
        // each row counts what its list holds: the delivery is under 面试邀约 (投递过我的人); 新简历 (新加入的人) has none that suit
        TextView notice = home.findViewById(R.id.tv_invite_resume);
        ChatTests.runUntil(() -> "有1条新消息".equals(notice.getText().toString()), 10);
        assertEquals(View.VISIBLE, home.findViewById(R.id.view_invite_resume).getVisibility());
        assertEquals("暂无新消息", ((TextView) home.findViewById(R.id.tv_new_resume)).getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.view_new_resume).getVisibility());

        Finger.tap(home.findViewById(R.id.lay_invite_resume));
        Intent resumes = shadowOf(home).getNextStartedActivity();
        assertEquals(ChatResumeListActivity.class.getName(), resumes.getComponent().getClassName());
        // The from extra is 2 for the delivered resumes, the list opened from this row.
        assertEquals(2, resumes.getIntExtra("from", 0));
        // Opening the list hides the row's new-message dot.
        assertEquals(View.GONE, home.findViewById(R.id.view_invite_resume).getVisibility());
        RecyclerView delivered = ChatTests.build(ChatResumeListActivity.class, resumes).setup().get().findViewById(R.id.resume_list);
        ChatTests.runUntil(() -> delivered.getAdapter() != null && delivered.getAdapter().getItemCount() == 1, 10);

        // A long press offers to delete the conversation only: the list drops it, the server keeps the message.
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        Finger.tap(ChatTests.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.delete_conversation, null));
        confirmLatestDialog();
        ChatTests.runUntil(() -> list.getAdapter().getItemCount() == 0, 10);
        // Deleting the conversation removes it from the list only; the one stored message stays.
        assertEquals(1, server.store().count("im_message"));
    }

    /** Two seekers deliver through 投递简历; 面试邀约's rows show each one's degree, and both rows stand whole on the screen. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theInviteListRowsShowTheDegreeAndMoreThanOneFitsTheScreen() throws Exception {
        Map<String, Object> p = position();
        server.store().update("resume", 601, Store.row("degreeId", "50", "sex", "2", "salary", "5000-8000", "birthday", "1995-03-01", "checkedInYear", "2018"));
        server.store().deleteWhere("resume", Store.matcher("myUserId", "502"));
        server.store().insert("resume", Store.row("id", 602, "myUserId", "502", "perName", "李四", "degreeId", "40", "sex", "1"));
        String[][] seekers = {{"501", "601", "张三"}, {"502", "602", "李四"}};
        for (int i = 0; i < seekers.length; i++) {
            ChatTests.seeker(seekers[i][0], seekers[i][1], seekers[i][2]);
            deliver(p);
            int n = i + 1;
            // n is a fresh final copy for the lambda. Waiting for each delivery before the next
            // seeker's keeps the two deliveries in a fixed order.
            ChatTests.runUntil(() -> server.store().find("delivery", "memId", memId).size() == n, 10);
        }

        ChatTests.company(memId);
        android.app.Activity invites = ChatTests.build(ChatResumeListActivity.class, new Intent().putExtra("from", 2)).setup().visible().get();
        RecyclerView rows = invites.findViewById(R.id.resume_list);
        ChatTests.runUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2, 10);
        // A short extra run lets the rows finish laying out before the picture and the size
        // checks.
        ChatTests.runFor(300);
        OldDoctorTestBase.picture(invites, "company-invite-list");
        for (int i = 0; i < 2; i++) {
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            android.graphics.Rect seen = new android.graphics.Rect();
            // A visible height equal to the row's own height means no part of the row is clipped.
            assertTrue("row " + i + " whole on screen", row.getGlobalVisibleRect(seen) && seen.height() == row.getHeight() && row.getHeight() > 0);
            TextView degree = row.findViewById(R.id.degree_txt);
            assertTrue("row " + i + " degree shown", degree.isShown() && degree.getWidth() > 0);
            assertEquals(i == 0 ? "大专" : "本科", degree.getText().toString()); // newest first: 李四 (大专), then 张三 (本科)
        }
    }

    @Test
    public void theChatSettingsClearTheHistoryForTheSeekerOnly() throws Exception {
        android.app.Activity any = ChatTests.build(android.app.Activity.class).setup().get();
        ChatTests.company(memId);
        ChatTests.signIn(any);
        // The company sends first, so the seeker has a conversation to open and clear.
        send("mem" + memId, "明天上午来面试吧", "user501");

        ChatTests.seeker("501", "601", "张三");
        ChatTests.signIn(any);
        ChatActivity chat = ChatTests.build(ChatActivity.class, new Intent().putExtra("userid", "mem" + memId)
                .putExtra("memId", Integer.parseInt(memId))).setup().get();
        ChatTests.runUntil(() -> chat.findViewById(R.id.message_list) != null
                && ChatTests.texts(chat.findViewById(R.id.message_list)).contains("明天上午来面试吧"), 10);
        Finger.tap(chat.findViewById(R.id.tv_rt));
        Intent open = shadowOf(chat).getNextStartedActivity();
        assertEquals(ChatSettingActivity.class.getName(), open.getComponent().getClassName());

        ChatSettingActivity setting = ChatTests.build(ChatSettingActivity.class, open).setup().get();
        Finger.tap(setting.findViewById(R.id.tv_delete));
        confirmLatestDialog();
        // The local conversation is gone right after the confirm.
        assertNull(EMClient.getInstance().chatManager().getConversation("mem" + memId));
        ChatTests.runUntil(() -> "消息清除成功".equals(ShadowToast.getTextOfLatestToast()), 10);
        // On the server the message is kept and only hidden for the seeker; the company still sees
        // it.
        Map<String, Object> kept = server.store().all("im_message").get(0);
        assertTrue(((List<?>) kept.get("hiddenFor")).contains("user501"));
        assertTrue(!((List<?>) kept.get("hiddenFor")).contains("mem" + memId));
    }

    @Test
    public void afterLoadingMoreAndMarkingAllReadLoadingMoreShowsTheRestAgain() throws Exception {
        android.app.Activity any = ChatTests.build(android.app.Activity.class).setup().get();
        ChatTests.company(memId);
        ChatTests.signIn(any);
        // Sixteen distinct seekers make sixteen conversations, one more than a page of 15.
        for (int i = 0; i < 16; i++) { // one page holds 15
            ChatTests.chatAccount(server, "user", 7700 + i);
            send("mem" + memId, "第" + i + "位您好", "user" + (7700 + i));
        }
        org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(telnonia.com.cn.company.position.event.ChangeFragmentEvent.class);
        CompanyHomeActivity home = ChatTests.build(CompanyHomeActivity.class).setup().get();
        Finger.tap(home.findViewById(R.id.tab_company_message));
        CompanyConversationListFragment chats = null;
        // The conversation fragment is found among the home's attached fragments, and its own
        // views are used below.
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof CompanyConversationListFragment) chats = (CompanyConversationListFragment) f;
        }
        RecyclerView list = chats.getView().findViewById(R.id.chat_conversation_list);
        SmartRefreshLayout more = chats.getView().findViewById(R.id.refresh_layout);
        ChatTests.runUntil(() -> list.getAdapter().getItemCount() == 15, 10);
        // onLoadMore is called directly, and the count is checked straight after, without waiting.
        chats.onLoadMore(more);
        assertEquals(16, list.getAdapter().getItemCount());
        Finger.tap(chats.getView().findViewById(R.id.tv_clear));
        // Marking all as read reloads the list back to its first page of 15.
        assertEquals(15, list.getAdapter().getItemCount());
        chats.onLoadMore(more);
        // Loading more again brings back the 16th conversation.
        assertEquals(16, list.getAdapter().getItemCount());
    }
}
