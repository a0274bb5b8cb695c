package telnonia.com.cn.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.chat.EMClient;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.Store;
import stubserver.StubServer;
import telnonia.com.cn.R;
import telnonia.com.cn.im.ChatActivity;
import telnonia.com.cn.im.ui.ChatSearchActivity;
import telnonia.com.cn.utils.SpUtil;

/**
 * Jobs 2 and 3: a company greets a seeker and writes to her, the seeker finds the conversation
 * with its unread count, and the two exchange phone numbers through the rows' buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatConversationTest {
    private StubServer server;
    private Map<String, Object> company;

    @Before
    public void setUp() {
        server = ChatTests.server();
        company = ChatTests.companyRow(server, "万泉河医院", "王经理");
        server.store().deleteWhere("resume", Store.matcher("myUserId", "501"));
        server.store().insert("resume", Store.row("id", 601, "myUserId", "501", "perName", "张三", "sex", "2",
                "jobFunctionName", "护士", "jobStatus", "在职", "mobileNum", ""));
        ChatTests.chatAccount(server, "user", "501");
        ChatTests.chatAccount(server, "company", company.get("id"));
    }

    @Test
    public void aCompanysMessagesReachTheSeekersConversationAndThePhoneExchangeRunsBothWays() throws Exception {
        String memId = String.valueOf(company.get("id"));
        ChatTests.company(memId);
        SpUtil.getInstance().put("CHAT_COMPANY_WENHOU_OPEN", "");
        Intent toSeeker = new Intent().putExtra("userid", "user501").putExtra("resId", 601);
        // The first open signs the company in to chat; the next one shows the conversation.
        ActivityController<ChatActivity> first = Robolectric.buildActivity(ChatActivity.class, toSeeker).setup();
        ChatTests.runUntil(() -> ("mem" + memId).equals(EMClient.getInstance().getCurrentUser()), 10);
        // Each chat screen is left (destroyed) before the next opens, as going back does.
        first.pause().stop().destroy();
        ActivityController<ChatActivity> chatScreen = Robolectric.buildActivity(ChatActivity.class, toSeeker).setup();
        ChatActivity chat = chatScreen.get();
        ChatTests.runUntil(() -> chat.findViewById(R.id.et_sendmessage) != null, 5);

        // The greeting goes out by itself into the empty conversation.
        ChatTests.runUntil(() -> server.store().count("im_message") == 1, 10);
        assertEquals("你好，看了你的简历，方便聊聊吗？", text(server.store().all("im_message").get(0)));

        EditText input = chat.findViewById(R.id.et_sendmessage);
        input.setText("您好[):]");
        chat.findViewById(R.id.btn_send).performClick();
        ChatTests.runUntil(() -> server.store().count("im_message") == 2, 10);
        Map<String, Object> sent = server.store().all("im_message").get(1);
        assertEquals("您好[):]", text(sent));
        assertEquals("user501", sent.get("to"));
        RecyclerView list = chat.findViewById(R.id.message_list);
        ChatTests.runUntil(() -> ChatTests.texts(list).contains("您好\uD83D\uDE0A"), 5);
        assertEquals("", input.getText().toString());

        // The seeker signs in: both messages are hers, unread, under the company's contact name.
        ChatTests.seeker("501", "601", "张三");
        SpUtil.getInstance().put("chat_user_phone", "13900000001");
        ChatTests.signIn(chat);
        chatScreen.pause().stop().destroy();
        ChatTests.runUntil(() -> EMClient.getInstance().chatManager().getUnreadMessageCount() == 2, 5);
        ChatSearchActivity search = Robolectric.buildActivity(ChatSearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_key)).setText("王经");
        RecyclerView found = search.findViewById(R.id.recycler);
        ChatTests.runUntil(() -> ChatTests.texts(found).contains("王经理"), 5);
        assertEquals(1, found.getAdapter().getItemCount());
        List<String> row = ChatTests.texts(found);
        assertTrue(row.toString(), row.contains("王经理") && row.contains("2") && row.contains("您好\uD83D\uDE0A"));

        // She opens it and asks for the company's phone.
        ActivityController<ChatActivity> seekerScreen = Robolectric.buildActivity(ChatActivity.class, new Intent()
                .putExtra("userid", "mem" + memId).putExtra("memId", Integer.parseInt(memId))).setup();
        ChatActivity seekerChat = seekerScreen.get();
        ChatTests.runUntil(() -> seekerChat.findViewById(R.id.message_list) != null, 5);
        RecyclerView seekerList = seekerChat.findViewById(R.id.message_list);
        ChatTests.runUntil(() -> ChatTests.texts(seekerList).contains("您好\uD83D\uDE0A"), 5);
        assertEquals(0, EMClient.getInstance().chatManager().getUnreadMessageCount());
        seekerChat.findViewById(R.id.swap_tel_view).performClick();
        ChatTests.runUntil(() -> ChatTests.texts(seekerList).contains("您已发送交换电话请求，等待对方回应"), 10);
        ChatTests.runUntil(() -> server.store().count("im_message") == 3, 5);

        // The company agrees on the request row; the seeker then sees the agreement.
        ChatTests.company(memId);
        ChatTests.signIn(seekerChat);
        seekerScreen.pause().stop().destroy();
        long headers = server.requests().stream().filter(r -> r.path().equals("/mem/center/view")).count();
        ChatActivity companyChat = Robolectric.buildActivity(ChatActivity.class, toSeeker).setup().get();
        // The agreement needs the company's own phone, which the header's company profile brings.
        ChatTests.runUntil(() -> server.requests().stream().filter(r -> r.path().equals("/mem/center/view")).count() > headers, 10);
        ChatTests.runFor(500);
        RecyclerView companyList = companyChat.findViewById(R.id.message_list);
        ChatTests.runUntil(() -> ChatTests.find(companyList, R.id.agree_btn, null) != null, 10);
        ChatTests.find(companyList, R.id.agree_btn, null).performClick();
        ChatTests.runUntil(() -> server.store().count("im_message") == 4, 10);
        assertEquals(ChatActivity.AGREE_EXCHANGE_PHONE, text(server.store().all("im_message").get(3)));
        assertEquals("拨打电话", ((TextView) companyChat.findViewById(R.id.swap_tel_view)).getText().toString());
    }

    @Test
    public void aSeekerBlocksACompanyWhoseMessagesThenStayOnTheServer() throws Exception {
        String memId = String.valueOf(company.get("id"));
        ChatTests.seeker("501", "601", "张三");
        Intent toCompany = new Intent().putExtra("userid", "mem" + memId).putExtra("memId", Integer.parseInt(memId));
        ChatActivity first = Robolectric.buildActivity(ChatActivity.class, toCompany).setup().get();
        ChatTests.runUntil(() -> "user501".equals(EMClient.getInstance().getCurrentUser()), 10);

        telnonia.com.cn.im.ui.ChatSettingActivity setting = Robolectric.buildActivity(telnonia.com.cn.im.ui.ChatSettingActivity.class,
                new Intent().putExtra("toChatUsername", "mem" + memId).putExtra("userId", memId)).setup().get();
        TextView black = setting.findViewById(R.id.tv_add_black);
        assertEquals("加入黑名单", black.getText().toString());
        black.performClick();
        View confirm = ChatTests.find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                R.id.btn1, null);
        assertNotNull("the confirmation dialog", confirm);
        confirm.performClick();
        assertEquals("移除黑名单", black.getText().toString());
        ChatTests.runUntil(() -> server.store().count("im_blacklist") == 1, 5);

        // The company writes; the server refuses it and the seeker's conversation stays empty.
        ChatTests.company(memId);
        ChatTests.signIn(first);
        com.hyphenate.chat.EMMessage m = com.hyphenate.chat.EMMessage.createTxtSendMessage("在吗", "user501");
        EMClient.getInstance().chatManager().sendMessage(m);
        ChatTests.runUntil(() -> m.status() == com.hyphenate.chat.EMMessage.Status.FAIL, 5);
        assertFalse(server.store().all("im_message").stream().anyMatch(r -> "在吗".equals(text(r))));
    }

    @SuppressWarnings("unchecked")
    private static String text(Map<String, Object> message) {
        return String.valueOf(((Map<String, Object>) message.get("body")).get("text"));
    }
}
