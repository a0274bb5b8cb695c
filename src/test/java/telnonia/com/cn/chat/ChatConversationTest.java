/*
 * Drives the chat screens from both sides, company and seeker, against the StubServer, and checks
 * what the server stored (im_message, im_blacklist, resume_edu rows) and what the screens show.
 * ChatTests.company and ChatTests.seeker switch the app's stored side, and ChatTests.signIn then
 * reconnects the IM client under that side's chat name. The order is always the same: switch the
 * side, sign in, destroy the old screen, build the next one. setUp rebuilds the company row, a
 * resume for seeker 501 and both chat accounts, so every test starts from the same server state.
 * tearDown destroys every screen built through ChatTests.build. Each wait goes through
 * ChatTests.runUntil, because the network and the IM link run in real time.
 */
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.Store;
import stubserver.StubServer;
import telnonia.com.cn.R;
import telnonia.com.cn.common.view.HomeActivity;
import telnonia.com.cn.im.ChatActivity;
import telnonia.com.cn.im.ui.ChatSearchActivity;
import telnonia.com.cn.utils.SpUtil;
import org.greenrobot.eventbus.EventBus;
import telnonia.com.cn.base.PrintApplication;
import telnonia.com.cn.db.greendao.City;
import telnonia.com.cn.my.resume.view.EduItemEditActivity;
import telnonia.com.cn.company.login.RegisterCodeActivity;
import telnonia.com.cn.my.user.RegisterThreeActivity;
import telnonia.com.cn.my.user.RegisterTwoActivity;
import telnonia.com.cn.my.user.login.UserMobileLoginActivity;
import telnonia.com.cn.search.event.CityListSelectedResultEvent;
import telnonia.com.cn.search.event.SelectPostLevelResultEvent;
import telnonia.com.cn.search.model.PostLevelBean;
import telnonia.com.cn.Finger;

/**
 * Jobs 2 and 3: a company greets a seeker and writes to her, the seeker finds the conversation
 * with its unread count (on her home's chat tab too), and the two exchange phone numbers through
 * the rows' buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatConversationTest {
    private StubServer server;
    /**
     * The row that companyRow returns; its "id" is the memId, and "mem" + memId is the company's
     * chat name in every test here.
     */
    private Map<String, Object> company;

    @Before
    public void setUp() {
        // server() also signs the IM client out and empties the chat tables, so the im_message
        // counts awaited below start at zero.
        server = ChatTests.server();
        company = ChatTests.companyRow(server, "万泉河医院", "王经理");
        // The old resume of user 501 is removed first, so the insert leaves one resume for her,
        // with id 601, which the company's chat opens through resId.
        server.store().deleteWhere("resume", Store.matcher("myUserId", "501"));
        server.store().insert("resume", Store.row("id", 601, "myUserId", "501", "perName", "张三", "sex", "2",
                "jobFunctionName", "护士", "jobStatus", "在职", "mobileNum", ""));
        // The accounts exist before any login, so LoginTaskUtil finds "user501" and "mem" + memId
        // on the server instead of making them.
        ChatTests.chatAccount(server, "user", "501");
        ChatTests.chatAccount(server, "company", company.get("id"));
    }

    @After
    public void tearDown() {
        ChatTests.closeAll();
    }

    @Test
    public void aCompanysMessagesReachTheSeekersConversationAndThePhoneExchangeRunsBothWays() throws Exception {
        // Kept as a String because it is used both in chat names and in ChatTests.company;
        // Integer.parseInt turns it back for the int "memId" extra.
        String memId = String.valueOf(company.get("id"));
        ChatTests.company(memId);
        // With this key empty, the company side sends its greeting into an empty conversation, and
        // that greeting is the first im_message row awaited below.
        SpUtil.getInstance().put("CHAT_COMPANY_WENHOU_OPEN", "");
        // "userid" is the seeker's chat name, the one the conversation is opened with; "resId" is
        // her resume row from setUp.
        Intent toSeeker = new Intent().putExtra("userid", "user501").putExtra("resId", 601);
        // The first open signs the company in to chat; the next one shows the conversation.
        ActivityController<ChatActivity> first = ChatTests.build(ChatActivity.class, toSeeker).setup();
        // Waits until the IM client's current user is "mem" + memId, which shows the first
        // screen's own sign-in has finished.
        ChatTests.runUntil(() -> ("mem" + memId).equals(EMClient.getInstance().getCurrentUser()), 10);
        // Each chat screen is left (destroyed) before the next opens, as going back does.
        first.pause().stop().destroy();
        ActivityController<ChatActivity> chatScreen = ChatTests.build(ChatActivity.class, toSeeker).setup();
        ChatActivity chat = chatScreen.get();
        ChatTests.runUntil(() -> chat.findViewById(R.id.et_sendmessage) != null, 10);

        // The greeting goes out by itself into the empty conversation.
        ChatTests.runUntil(() -> server.store().count("im_message") == 1, 10);
        assertEquals("你好，看了你的简历，方便聊聊吗？", text(server.store().all("im_message").get(0)));

        EditText input = chat.findViewById(R.id.et_sendmessage);
        // "[):]" is an expression code. The server keeps it as typed (checked next), while the
        // message list shows it as the emoji written here as a surrogate pair.
        input.setText("您好[):]");
        Finger.tap(chat.findViewById(R.id.btn_send));
        ChatTests.runUntil(() -> server.store().count("im_message") == 2, 10);
        Map<String, Object> sent = server.store().all("im_message").get(1);
        assertEquals("您好[):]", text(sent));
        assertEquals("user501", sent.get("to"));
        RecyclerView list = chat.findViewById(R.id.message_list);
        ChatTests.runUntil(() -> ChatTests.texts(list).contains("您好\uD83D\uDE0A"), 10);
        // The send step empties the input, so a second tap on btn_send would not resend the same
        // text.
        assertEquals("", input.getText().toString());

        // The seeker signs in: both messages are hers, unread, under the company's contact name.
        ChatTests.seeker("501", "601", "张三");
        // Set for the seeker side before her screens open; the phone swap further down runs with
        // this value in place.
        SpUtil.getInstance().put("chat_user_phone", "13900000001");
        // signIn only needs an Activity as a context, so the company's chat screen is still alive
        // here; it is destroyed right after, so it cannot mark her messages as read.
        ChatTests.signIn(chat);
        chatScreen.pause().stop().destroy();
        // Two unread messages: the greeting and the typed one, both sent to user501 while she was
        // signed out.
        ChatTests.runUntil(() -> EMClient.getInstance().chatManager().getUnreadMessageCount() == 2, 10);
        ChatSearchActivity search = ChatTests.build(ChatSearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_key)).setText("王经");
        RecyclerView found = search.findViewById(R.id.recycler);
        ChatTests.runUntil(() -> ChatTests.texts(found).contains("王经理"), 10);
        assertEquals(1, found.getAdapter().getItemCount());
        List<String> row = ChatTests.texts(found);
        // The single row shows the contact name, the unread count "2" and the last message,
        // already rendered with its emoji.
        assertTrue(row.toString(), row.contains("王经理") && row.contains("2") && row.contains("您好\uD83D\uDE0A"));

        // She opens it and asks for the company's phone.
        ActivityController<ChatActivity> seekerScreen = ChatTests.build(ChatActivity.class, new Intent()
                .putExtra("userid", "mem" + memId).putExtra("memId", Integer.parseInt(memId))).setup();
        ChatActivity seekerChat = seekerScreen.get();
        ChatTests.runUntil(() -> seekerChat.findViewById(R.id.message_list) != null, 10);
        RecyclerView seekerList = seekerChat.findViewById(R.id.message_list);
        ChatTests.runUntil(() -> ChatTests.texts(seekerList).contains("您好\uD83D\uDE0A"), 10);
        // Opening the conversation and waiting for its messages to show brings the whole unread
        // count down to zero.
        assertEquals(0, EMClient.getInstance().chatManager().getUnreadMessageCount());
        Finger.tap(seekerChat.findViewById(R.id.swap_tel_view));
        // The notice appears in her own list first; the request itself is the third im_message
        // row, awaited on the next line.
        ChatTests.runUntil(() -> ChatTests.texts(seekerList).contains("您已发送交换电话请求，等待对方回应"), 10);
        ChatTests.runUntil(() -> server.store().count("im_message") == 3, 10);

        // The company agrees on the request row; the seeker then sees the agreement.
        ChatTests.company(memId);
        // Company sign-in runs on the seeker's screen, and only then is that screen destroyed.
        ChatTests.signIn(seekerChat);
        seekerScreen.pause().stop().destroy();
        ChatActivity companyChat = ChatTests.build(ChatActivity.class, toSeeker).setup().get();
        // The agreement needs the company's own phone, which the header's company profile brings.
        ChatTests.runUntil(() -> !"".equals(org.robolectric.util.ReflectionHelpers.getField(org.robolectric.util.ReflectionHelpers.getField(companyChat, "fragment"), "bossPhone")), 10);
        RecyclerView companyList = companyChat.findViewById(R.id.message_list);
        // A null text makes find match any view with agree_btn, which is the button on the request
        // row.
        ChatTests.runUntil(() -> ChatTests.find(companyList, R.id.agree_btn, null) != null, 10);
        Finger.tap(ChatTests.find(companyList, R.id.agree_btn, null));
        ChatTests.runUntil(() -> server.store().count("im_message") == 4, 10);
        // The fourth row is the agreement, sent as the AGREE_EXCHANGE_PHONE constant, not as a
        // sentence.
        assertEquals(ChatActivity.AGREE_EXCHANGE_PHONE, text(server.store().all("im_message").get(3)));
        // After agreeing, the company's swap button shows the call label instead of the exchange
        // one.
        assertEquals("拨打电话", ((TextView) companyChat.findViewById(R.id.swap_tel_view)).getText().toString());
    }

    @Test
    public void aCompanysMessagesShowUnreadOnTheSeekersChatTabUntilSheClearsThem() throws Exception {
        String memId = String.valueOf(company.get("id"));
        ChatTests.company(memId);
        // A plain Activity only gives signIn and LoginTaskUtil a context; no chat screen is opened
        // on the company side.
        android.app.Activity any = ChatTests.build(android.app.Activity.class).setup().get();
        ChatTests.signIn(any);
        // The messages are sent straight through the IM SDK. bossName and memName are the
        // attributes that the seeker's list shows as the contact.
        for (String t : new String[] {"您好", "明天能来面试吗？"}) {
            com.hyphenate.chat.EMMessage m = com.hyphenate.chat.EMMessage.createTxtSendMessage(t, "user501");
            m.setAttribute("bossName", "王经理");
            m.setAttribute("memName", "万泉河医院");
            EMClient.getInstance().chatManager().sendMessage(m);
            // Each send is awaited before the next, so the second text is the conversation's last
            // message.
            ChatTests.runUntil(() -> m.status() == com.hyphenate.chat.EMMessage.Status.SUCCESS, 10);
        }

        ChatTests.seeker("501", "601", "张三");
        ChatTests.signIn(any);
        HomeActivity home = ChatTests.build(HomeActivity.class).setup().get();
        // The chat tab is opened by a tap, as a user would do it; the badge and the conversation
        // list belong to HomeActivity's view tree.
        Finger.tap(home.findViewById(R.id.tab_message));
        TextView badge = home.findViewById(R.id.tv_unread_msg_number);
        ChatTests.runUntil(() -> badge.getVisibility() == View.VISIBLE, 10);
        // The badge counts both messages: "2".
        assertEquals("2", badge.getText().toString());
        RecyclerView list = home.findViewById(R.id.chat_conversation_list);
        ChatTests.runUntil(() -> ChatTests.texts(list).contains("王经理"), 10);
        // The row holds the unread count and the latest text, that of the second message.
        assertTrue(ChatTests.texts(list).toString(), ChatTests.texts(list).containsAll(List.of("2", "明天能来面试吗？")));

        Finger.tap(home.findViewById(R.id.tv_clear));
        // Clearing has no server row to wait for, so the loop runs for a fixed time before
        // checking.
        ChatTests.runFor(300);
        // The badge becomes INVISIBLE rather than GONE, so it keeps its space in the layout.
        assertEquals(View.INVISIBLE, badge.getVisibility());
        assertFalse(ChatTests.texts(list).contains("2"));
    }

    @Test
    public void aSeekerBlocksACompanyWhoseMessagesThenStayOnTheServer() throws Exception {
        String memId = String.valueOf(company.get("id"));
        ChatTests.seeker("501", "601", "张三");
        Intent toCompany = new Intent().putExtra("userid", "mem" + memId).putExtra("memId", Integer.parseInt(memId));
        // Opening a chat to the company signs the seeker in, which the next line awaits; this
        // screen is later reused as the context for the company's sign-in.
        ChatActivity first = ChatTests.build(ChatActivity.class, toCompany).setup().get();
        ChatTests.runUntil(() -> "user501".equals(EMClient.getInstance().getCurrentUser()), 10);

        telnonia.com.cn.im.ui.ChatSettingActivity setting = ChatTests.build(telnonia.com.cn.im.ui.ChatSettingActivity.class,
                new Intent().putExtra("toChatUsername", "mem" + memId).putExtra("userId", memId)).setup().get();
        TextView black = setting.findViewById(R.id.tv_add_black);
        assertEquals("加入黑名单", black.getText().toString());
        Finger.tap(black);
        // The tap opens a confirmation dialog; its decor view is searched for btn1 because the
        // dialog is not part of the activity's view tree.
        View confirm = ChatTests.find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                R.id.btn1, null);
        assertNotNull("the confirmation dialog", confirm);
        Finger.tap(confirm);
        // The label changes as soon as the confirmation is tapped, before the im_blacklist row is
        // awaited.
        assertEquals("移除黑名单", black.getText().toString());
        ChatTests.runUntil(() -> server.store().count("im_blacklist") == 1, 10);

        // The company writes; the server refuses it and the seeker's conversation stays empty.
        ChatTests.company(memId);
        ChatTests.signIn(first);
        com.hyphenate.chat.EMMessage m = com.hyphenate.chat.EMMessage.createTxtSendMessage("在吗", "user501");
        EMClient.getInstance().chatManager().sendMessage(m);
        // Send status FAIL is the IM client's sign that the server refused the message because of
        // the block.
        ChatTests.runUntil(() -> m.status() == com.hyphenate.chat.EMMessage.Status.FAIL, 10);
        // No stored row holds the text, so the refused message was never kept.
        assertFalse(server.store().all("im_message").stream().anyMatch(r -> "在吗".equals(text(r))));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theSeekersChatAboutAPositionWithTwoCitiesShowsBothOnItsCard() throws Exception {
        // The position has two city codes joined by "|" and two names joined by "+"; the card must
        // show both cities.
        Map<String, Object> p = server.store().insert("position", Store.row("memId", company.get("id"), "posName", "两地护士",
                "salaryName", "6000-7999元/月", "jobLocation", "0701|0301", "jobLocationName", "杭州市+广州市",
                "reqDegreeName", "大专", "reqWorkyearName", "1-3年", "posState", "2"));
        // posId only exists once the insert has given the row its id, so it is written in a second
        // step, equal to that id.
        server.store().update("position", p.get("id"), Store.row("posId", p.get("id")));
        ChatTests.seeker("501", "601", "张三");
        SpUtil.getInstance().put("CHAT_USER_WENHOU_OPEN", "1");
        // The seeker signs in on a throwaway Activity before the chat opens, so the chat finds her
        // already online.
        ChatTests.signIn(ChatTests.build(android.app.Activity.class).setup().get());
        // as the position's 立即沟通 opens it
        ChatActivity chat = ChatTests.build(ChatActivity.class, new Intent().putExtra("userid", "mem" + company.get("id"))
                .putExtra("memId", ((Number) company.get("id")).intValue()).putExtra("posId", ((Number) p.get("id")).intValue())).setup().get();
        // The card fills in after the server answers, so the wait is for non-empty text and not
        // only for the view.
        ChatTests.runUntil(() -> chat.findViewById(R.id.pos_city) != null && ((TextView) chat.findViewById(R.id.pos_city)).length() > 0, 10);
        // "杭州市+广州市" is shown as "杭州市·广州市", followed by degree and years, each separated by " | ".
        assertEquals("杭州市·广州市 | 大专 | 1-3年", ((TextView) chat.findViewById(R.id.pos_city)).getText().toString());
        // NATIVE graphics mode on this test lets the screen be drawn for a picture.
        telnonia.com.cn.olddoctor.OldDoctorTestBase.picture(chat, "chat-two-city-card");
    }

    @Test
    public void theCompanysChatCardShowsWhatTheSeekerRegistered() throws Exception {
        // A new number signs in by its code and fills in the two resume pages, as the launcher's way leads.
        server.store().deleteWhere("user", Store.matcher("mobileNum", "13900002501"));
        SpUtil.getInstance().put("loginway", "personal");
        SpUtil.getInstance().put("mobile", "");
        // The city map normally filled at app start is set by hand, so the resume's city name can
        // be mapped to its code.
        PrintApplication.getInstance().setCityMaps(new java.util.HashMap<>(Map.of("杭州市", "0701"))); // as the start loads it
        UserMobileLoginActivity login = ChatTests.build(UserMobileLoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.et_login_account)).setText("13900002501");
        // The protocol row is tapped before login, in the same order a user follows.
        tap(login.findViewById(R.id.lay_protocol));
        tap(login.findViewById(R.id.btn_login));
        // Robolectric does not start the next screen, so next() takes the intent the login started
        // and the code screen is built from it.
        RegisterCodeActivity code = ChatTests.build(RegisterCodeActivity.class, next(login)).setup().get();
        ((EditText) code.findViewById(R.id.et_code)).setText(String.valueOf(
                server.store().one("sms_code", "mobileNum", "13900002501", "purpose", "common").get("code")));
        RegisterTwoActivity two = ChatTests.build(RegisterTwoActivity.class, next(code)).setup().get();
        String[][] basics = {{"et_resume_name", "林小护"}, {"tv_resume_birthday", "1996-01-01"}, {"tv_resume_high_education", "本科"},
            {"et_work_year", "2018"}, {"tv_resume_work_head", "护士"}, {"tv_resume_work_location", "杭州市"},
            {"tv_resume_birth_location", "杭州市"}, {"et_resume_email", "lin@mail.example"}};
        for (String[] f : basics) {
            ((TextView) two.findViewById(two.getResources().getIdentifier(f[0], "id", two.getPackageName()))).setText(f[1]);
        }
        tap(two.findViewById(R.id.tv_save));
        RegisterThreeActivity three = ChatTests.build(RegisterThreeActivity.class, next(two)).setup().get();
        City city = new City("0701", "杭州市", "", "2", "0700"); // what the pickers post
        // The pickers' results are posted as EventBus events, so the third page, built and set up
        // above, must already be subscribed.
        EventBus.getDefault().post(new CityListSelectedResultEvent(new java.util.ArrayList<>(List.of(city)), 0));
        PostLevelBean nurse = new PostLevelBean();
        nurse.sortId = "2001";
        nurse.sortName = "护士";
        EventBus.getDefault().post(new SelectPostLevelResultEvent(List.of(nurse), 0));
        ((TextView) three.findViewById(R.id.tv_job_intention_now_salary)).setText("5000-8000");
        ((TextView) three.findViewById(R.id.et_job_intention_ex_salary)).setText("8K");
        tap(three.findViewById(R.id.tv_save_btn));
        // The intent of the next screen is only awaited; EduItemEditActivity is built without it.
        next(three);
        EduItemEditActivity edu = ChatTests.build(EduItemEditActivity.class).setup().get();
        String[][] school = {{"et_scholl_name", "浙江大学"}, {"et_scholl_pro_name", "护理学"}, {"et_degree", "本科"},
            {"et_begin_time", "2014-09"}, {"et_end_time", "2018-06"}};
        for (String[] f : school) {
            ((TextView) edu.findViewById(edu.getResources().getIdentifier(f[0], "id", edu.getPackageName()))).setText(f[1]);
        }
        tap(edu.findViewById(R.id.tv_commit));
        // Registration stored the new user's id, and the test reads it back to find her resume_edu
        // row and her chat name.
        String my = String.valueOf(SpUtil.getInstance().get("myuserid", ""));
        ChatTests.runUntil(() -> server.store().count("resume_edu", "myUserId", my) == 1, 10);

        // The company opens a chat with her: the card shows her city, age, degree, years of work, position and school.
        String memId = String.valueOf(company.get("id"));
        ChatTests.company(memId);
        // Switching to the company happens after the registration screens are done; edu serves
        // only as the context.
        ChatTests.signIn(edu);
        ChatActivity chat = ChatTests.build(ChatActivity.class, new Intent().putExtra("userid", "user" + my)
                .putExtra("resId", Integer.parseInt(String.valueOf(SpUtil.getInstance().get("resid", ""))))).setup().get();
        ChatTests.runUntil(() -> chat.findViewById(R.id.tv_item_location) != null
                && ((TextView) chat.findViewById(R.id.tv_item_location)).length() > 0, 10);
        // Age and years of work come from the current year, so the expected card text changes from
        // year to year with the app's own result.
        int year = java.time.LocalDate.now().getYear();
        assertEquals("杭州市 | " + (year - 1996) + "岁 | 本科 | 工作" + (year - 2018) + "年",
                ((TextView) chat.findViewById(R.id.tv_item_location)).getText().toString());
        assertEquals("护士", ((TextView) chat.findViewById(R.id.tv_item_position)).getText().toString());
        // The education list shows "school · start year-end year" and then the major, so the month
        // parts of the entered dates are dropped.
        assertEquals(List.of("浙江大学 · 2014-2018", "护理学"), ChatTests.texts(chat.findViewById(R.id.degree_exp_list)));
    }

    private static void tap(View v) {
        Finger.tap(v);
        // Idling the main looper right after the tap runs everything the tap posted before the
        // test goes on.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The screen that the activity opens next (waits for the server's answer). */
    private static Intent next(android.app.Activity a) throws InterruptedException {
        // One-element array, so the lambda can hand back the intent it read.
        Intent[] found = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each started screen is returned
        // only once; the wait is 15 seconds because a server round trip comes first.
        ChatTests.runUntil(() -> (found[0] = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity()) != null, 15);
        return found[0];
    }

    @SuppressWarnings("unchecked")
    private static String text(Map<String, Object> message) {
        // Messages store their text under body.text. String.valueOf turns a missing text into
        // "null" instead of throwing.
        return String.valueOf(((Map<String, Object>) message.get("body")).get("text"));
    }
}
