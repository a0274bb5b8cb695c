/*
 * Runs the chat's own tools screens (greetings, quick replies, report, sending a position) for
 * seeker 503 and one company with one open position. setUp clears the stored greeting keys so the
 * greeting switch starts off, and creates both chat accounts. Each test sets something up on one
 * of the tools screens and then opens ChatActivity with intentTo or a resId intent. It checks the
 * im_message, chat_quick_reply or chat_report rows the server stored, and the screens' texts and
 * toasts. Screens are built with ChatTests.build and destroyed by closeAll in tearDown.
 */
package telnonia.com.cn.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.StubServer;
import telnonia.com.cn.R;
import telnonia.com.cn.company.position.view.ChoosePubPosActivity;
import telnonia.com.cn.im.ChatActivity;
import telnonia.com.cn.im.ui.ChatWenHouActivity;
import telnonia.com.cn.im.ui.ChatWordAddActivity;
import telnonia.com.cn.im.ui.ReportActivity;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.Finger;

/** Jobs 3 and 4: greetings, quick replies and reporting, as the chat's own screens run them. */
@RunWith(RobolectricTestRunner.class)
public class ChatToolsTest {
    private StubServer server;
    private Map<String, Object> company;
    private Map<String, Object> position;

    @Before
    public void setUp() {
        server = ChatTests.server();
        company = ChatTests.companyRow(server, "万泉河医院", "王经理");
        // The company's one open position; its name and salary come back in the greeting and the
        // position card below.
        position = server.store().insert("position", Store.row("memId", company.get("id"), "posName", "护士长",
                "salaryName", "8000-10000", "jobLocationName", "北京", "reqDegreeName", "本科", "reqWorkyearName", "3年",
                "posState", "2", "updateDate", "2026-12-01"));
        // posId is set equal to the id the insert gave the row, since that id is only known after
        // the insert.
        server.store().update("position", position.get("id"), Store.row("posId", position.get("id")));
        ChatTests.chatAccount(server, "company", company.get("id"));
        ChatTests.chatAccount(server, "user", "503");
        ChatTests.seeker("503", "603", "赵六");
        // Greeting switch, chosen greeting text and greeting id are all emptied, so the greeting
        // screen opens switched off.
        SpUtil.getInstance().put("CHAT_USER_WENHOU_OPEN", "");
        SpUtil.getInstance().put("chat_greet_value", "");
        SpUtil.getInstance().put("chat_greetId", "");
    }

    @After
    public void tearDown() {
        ChatTests.closeAll();
    }

    @Test
    public void theChosenGreetingOpensAChatAboutAPositionWithThePositionsName() throws Exception {
        ChatWenHouActivity greetings = ChatTests.build(ChatWenHouActivity.class).setup().get();
        // Greetings start switched off; switching them on shows the list to choose from.
        Finger.tap(greetings.findViewById(R.id.tb_toggle));
        // Switching on stores "2" under the seeker's greeting key.
        assertEquals("2", SpUtil.getInstance().get("CHAT_USER_WENHOU_OPEN", ""));
        RecyclerView list = greetings.findViewById(R.id.listview);
        // Three adapter items and three laid-out children are both awaited, so getChildAt(1) is a
        // real row.
        ChatTests.runUntil(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() == 3, 10);
        Finger.tap(list.getChildAt(1));
        // The second template is stored with its sample position part and a bracketed tag.
        assertEquals("您好，我对贵公司的产品经理职位（示例职位）很感兴趣[微笑]", SpUtil.getInstance().get("chat_greet_value", ""));

        ChatTests.signIn(greetings);
        ChatTests.build(ChatActivity.class, intentTo(company, position)).setup();
        ChatTests.runUntil(() -> server.store().count("im_message") == 1, 10);
        Map<String, Object> sent = server.store().all("im_message").get(0);
        // When sent, the sample position part is replaced by the position's name and the bracketed
        // tag by the "[):]" code.
        assertEquals("您好，我对贵公司的护士长很感兴趣[):]", text(sent));
        // Both sides are read as Number, so the compare works whatever integer type the server
        // stored.
        assertEquals(((Number) position.get("id")).intValue(), ((Number) attrs(sent).get("bossPosId")).intValue());
        assertEquals("赵六", attrs(sent).get("personalName"));
    }

    @Test
    public void withGreetingsSwitchedOffAnEmptyChatStaysEmpty() throws Exception {
        ChatWenHouActivity greetings = ChatTests.build(ChatWenHouActivity.class).setup().get();
        // The key is set to "2" and the screen built again, so it opens switched on; the first
        // screen stays open until closeAll.
        SpUtil.getInstance().put("CHAT_USER_WENHOU_OPEN", "2");
        greetings = ChatTests.build(ChatWenHouActivity.class).setup().get();
        View toggle = greetings.findViewById(R.id.tb_toggle);
        Finger.tap(toggle);
        assertEquals("1", SpUtil.getInstance().get("CHAT_USER_WENHOU_OPEN", ""));
        // Switching off stores "1" and hides the list of greetings.
        assertEquals(View.GONE, greetings.findViewById(R.id.ll_wenhou).getVisibility());

        ChatTests.signIn(greetings);
        // The meminfo request is counted from a baseline and awaited, so the fixed second after it
        // gives a greeting time to appear.
        long asked = server.requests().stream().filter(r -> r.path().equals("/user/chat/meminfo/get")).count();
        ChatTests.build(ChatActivity.class, intentTo(company, position)).setup();
        ChatTests.runUntil(() -> server.requests().stream().filter(r -> r.path().equals("/user/chat/meminfo/get")).count() > asked, 10);
        ChatTests.runFor(1000);
        assertEquals(0, server.store().count("im_message"));
    }

    @Test
    public void aQuickReplyIsSavedOnlyWithTextAndThenOffersItselfInTheChat() throws Exception {
        ChatWordAddActivity add = ChatTests.build(ChatWordAddActivity.class).setup().get();
        ChatTests.signIn(add);
        // The chat is already open when the reply is saved, so its words list is expected to pick
        // up the new entry on its own.
        ChatActivity chat = ChatTests.build(ChatActivity.class, intentTo(company, position)).setup().get();
        ChatTests.runUntil(() -> chat.findViewById(R.id.words_list) != null, 10);

        Finger.tap(add.findViewById(R.id.tv_save));
        assertEquals("请添加常用语", ShadowToast.getTextOfLatestToast());
        // Saving with empty text shows a toast and stores nothing.
        assertEquals(0, server.store().count("chat_quick_reply"));

        ((EditText) add.findViewById(R.id.edit_content)).setText("请问什么时候方便面试？");
        Finger.tap(add.findViewById(R.id.tv_save));
        ChatTests.runUntil(add::isFinishing, 10);
        assertEquals(1, server.store().count("chat_quick_reply"));
        // The entry is found by its text with View.NO_ID, before btn_words opens the panel.
        View word = ChatTests.find(chat.findViewById(R.id.words_list), View.NO_ID, "请问什么时候方便面试？");
        Finger.tap(chat.findViewById(R.id.btn_words));
        Finger.tap(word);
        // Tapping a quick reply copies its text into the input without sending it.
        assertEquals("请问什么时候方便面试？", ((EditText) chat.findViewById(R.id.et_sendmessage)).getText().toString());
    }

    @Test
    public void aReportNeedsItsTypeListAndIsKeptWithItsText() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, and the original info kept to restore it afterwards, the report
        // types are never loaded.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Intent open = new Intent().putExtra("userId", String.valueOf(company.get("id")));
        ReportActivity offline = ChatTests.build(ReportActivity.class, open).setup().get();
        // Without a network the types never arrive, and nothing can be sent.
        Finger.tap(offline.findViewById(R.id.tv_save));
        ChatTests.runFor(500);
        // The toast asks for report content, and no row is stored.
        assertEquals("请输入举报内容", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.store().count("chat_report"));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        ReportActivity report = ChatTests.build(ReportActivity.class, open).setup().get();
        // The list shows its types only after the server answers.
        ChatTests.runUntil(() -> ChatTests.texts(report.findViewById(R.id.report_types)).contains("骚扰辱骂"), 10);
        ((EditText) report.findViewById(R.id.et_content)).setText("电话里索要押金");
        Finger.tap(report.findViewById(R.id.tv_save));
        ChatTests.runUntil(() -> server.store().count("chat_report") == 1, 10);
        Map<String, Object> kept = server.store().all("chat_report").get(0);
        // No type is tapped, so the stored type is the one the screen has selected by default.
        assertEquals("虚假信息", kept.get("reportType"));
        assertEquals("电话里索要押金", kept.get("reportContent"));
        // myUserId comes from the seeker state written in setUp.
        assertEquals("503", kept.get("myUserId"));
        assertEquals(String.valueOf(company.get("id")), kept.get("memId"));
        ChatTests.runUntil(report::isFinishing, 10);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("举报成功"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCompanySendsAPositionThatTheSeekerSeesAsACard() throws Exception {
        String memId = String.valueOf(company.get("id"));
        server.store().deleteWhere("resume", Store.matcher("id", 603));
        // Resume 603 is replaced, so the company's chat opens a known resume for user503.
        server.store().insert("resume", Store.row("id", 603, "myUserId", "503", "perName", "赵六", "sex", "1"));
        ChatTests.company(memId);
        // With "1" no company greeting goes out, so the position message is the only im_message
        // row.
        SpUtil.getInstance().put("CHAT_COMPANY_WENHOU_OPEN", "1");
        Intent toSeeker = new Intent().putExtra("userid", "user503").putExtra("resId", 603);
        ChatActivity first = ChatTests.build(ChatActivity.class, toSeeker).setup().get();
        // The first screen serves as the sign-in context; the second is the one tested.
        ChatTests.signIn(first);
        ChatActivity chat = ChatTests.build(ChatActivity.class, toSeeker).setup().get();
        ChatTests.runUntil(() -> chat.findViewById(R.id.message_list) != null, 10);

        Finger.tap(chat.findViewById(R.id.send_pos_view));
        // peek waits without removing; the next line takes the intent out for good.
        ChatTests.runUntil(() -> org.robolectric.Shadows.shadowOf(chat).peekNextStartedActivityForResult() != null, 10);
        Intent choose = org.robolectric.Shadows.shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals("telnonia.com.cn.company.position.view.ChoosePubPosActivity", choose.getComponent().getClassName());
        // The picker is built by hand from the intent the chat started, since Robolectric does not
        // start it.
        ChoosePubPosActivity pick = ChatTests.build(ChoosePubPosActivity.class, choose).setup().get();
        RecyclerView rows = pick.findViewById(R.id.pos_list);
        // One row: the company has only the position made in setUp.
        ChatTests.runUntil(() -> rows.getChildCount() == 1, 10);
        // The title and 返回 stand above the list.
        int[] back = new int[2], below = new int[2];
        pick.findViewById(R.id.tv_back).getLocationInWindow(back);
        rows.getLocationInWindow(below);
        assertEquals("请选择职位", ((TextView) pick.findViewById(R.id.tv_tit)).getText().toString());
        // The back button's bottom edge must be no lower than the list's top edge; real sizes need
        // NATIVE graphics.
        assertTrue(back[1] + pick.findViewById(R.id.tv_back).getHeight() <= below[1]);
        Finger.tap(rows.getChildAt(0));
        assertTrue(pick.isFinishing());
        // The picker's result is delivered to the chat by hand, using the same intent as the
        // request.
        shadowOf(chat).receiveResult(choose, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());

        ChatTests.runUntil(() -> server.store().count("im_message") == 1, 10);
        Map<String, Object> sent = server.store().all("im_message").get(0);
        // The message text is the SEND_POSNAME_ID constant; the position's details travel as
        // attributes.
        assertEquals(ChatActivity.SEND_POSNAME_ID, text(sent));
        assertEquals("护士长", attrs(sent).get("bossPosName"));
        // The salary is sent with a monthly suffix: "8000-10000" becomes "8000-10000元/月".
        assertEquals("8000-10000元/月", attrs(sent).get("salary"));
        RecyclerView list = chat.findViewById(R.id.message_list);
        ChatTests.runUntil(() -> ChatTests.texts(list).contains("护士长"), 10);
        // Only the end of the notice text is checked; the sender's own card ends with this notice.
        assertTrue(ChatTests.texts(list).toString(), ChatTests.texts(list).stream().anyMatch(t -> t.endsWith("你发送了该职位给对方")));
    }

    private static Intent intentTo(Map<String, Object> company, Map<String, Object> position) {
        // Opens the seeker's chat to the company about the position: chat name "mem" + id, with
        // memId and posId as ints.
        return new Intent().putExtra("userid", "mem" + company.get("id"))
                .putExtra("memId", ((Number) company.get("id")).intValue())
                .putExtra("posId", ((Number) position.get("id")).intValue());
    }

    @SuppressWarnings("unchecked")
    private static String text(Map<String, Object> message) {
        return String.valueOf(((Map<String, Object>) message.get("body")).get("text"));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> attrs(Map<String, Object> message) {
        // Message attributes are a map under "attrs"; the cast is unchecked.
        return (Map<String, Object>) message.get("attrs");
    }
}
