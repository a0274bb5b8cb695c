/*
 * Checks the chat sign-in done through LoginTaskUtil and DemoHelper for both sides. Opening
 * ChatActivity with no chat name stored makes the app get its chat account from the server and log
 * in, and the test checks the name and online mark it leaves behind. A wrong password reaches the
 * server but leaves the client signed out, and an empty name never reaches the login endpoint.
 */
package telnonia.com.cn.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import telnonia.com.cn.base.PrintApplication;
import telnonia.com.cn.im.ChatActivity;
import telnonia.com.cn.im.DemoHelper;
import telnonia.com.cn.im.utils.LoginTaskUtil;
import telnonia.com.cn.utils.SpUtil;

/** Signing in to chat (LoginTaskUtil, DemoHelper) for a seeker and a company. */
@RunWith(RobolectricTestRunner.class)
public class ChatSignInTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = ChatTests.server();
    }

    @After
    public void tearDown() {
        ChatTests.closeAll();
    }

    @Test
    public void openingAChatWithoutChatSignInRegistersTheSeekersChatAccountAndSignsIn() throws Exception {
        // No chat account for 501 is created beforehand, and seeker() clears the chat name, so
        // opening the screen has to get the account itself.
        ChatTests.seeker("501", "601", "张三");
        // The "userid" target does not matter here; only the sign-in the screen starts is checked.
        ChatTests.build(ChatActivity.class, new Intent().putExtra("userid", "MEM77")).setup();

        // "user_online" is set last in the login callback, so once it is "true" the other values
        // can be asserted.
        ChatTests.runUntil(() -> "true".equals(SpUtil.getInstance().get("user_online", "")), 10);
        assertTrue(DemoHelper.getInstance().isLoggedIn());
        assertEquals("user501", DemoHelper.getInstance().getCurrentUser());
        assertEquals("user501", PrintApplication.getInstance().getChat_user_name());
        assertEquals("true", SpUtil.getInstance().get("user_first_in", ""));
    }

    @Test
    public void aCompanySignsInUnderItsOwnChatAccount() throws Exception {
        ChatTests.company("77");
        ChatTests.build(ChatActivity.class, new Intent().putExtra("userid", "user501")).setup();

        ChatTests.runUntil(() -> DemoHelper.getInstance().isLoggedIn(), 10);
        assertEquals("mem77", DemoHelper.getInstance().getCurrentUser());
        assertEquals("mem77", PrintApplication.getInstance().getChat_company_name());
        ChatTests.runUntil(() -> "true".equals(SpUtil.getInstance().get("company_online", "")), 10);
    }

    @Test
    public void aWrongPasswordOrNoNameLeavesChatSignedOut() throws Exception {
        ChatTests.seeker("502", "602", "李四");
        ChatActivity activity = ChatTests.build(ChatActivity.class, new Intent().putExtra("userid", "mem77")).setup().get();
        // The first login is awaited and then undone, so the manual logins below start signed out.
        ChatTests.runUntil(() -> DemoHelper.getInstance().isLoggedIn(), 10);
        DemoHelper.getInstance().logout(true, null);
        ChatTests.runUntil(() -> !DemoHelper.getInstance().isLoggedIn(), 10);
        // The server's request log is not cleared between tests, so logins are counted from this
        // baseline.
        int logins = count("/im/login");

        new LoginTaskUtil(activity).loginChat("user502", "not-the-password");
        // The wrong password still makes one call to /im/login; the fixed wait after it gives a
        // login time to take effect.
        ChatTests.runUntil(() -> count("/im/login") > logins, 10);
        ChatTests.runFor(500);
        assertFalse(DemoHelper.getInstance().isLoggedIn());

        new LoginTaskUtil(activity).loginChat("", "");
        ChatTests.runFor(500);
        // With an empty name and password, no request is made: the count stays at the one
        // wrong-password call.
        assertEquals(logins + 1, count("/im/login"));
        assertNull(DemoHelper.getInstance().getCurrentUser());
    }

    private int count(String path) {
        // Matches on the exact path, across all requests the server has seen.
        return (int) server.requests().stream().filter(r -> r.path().equals(path)).count();
    }
}
