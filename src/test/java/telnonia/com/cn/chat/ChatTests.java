/*
 * Helpers shared by the chat tests. server() and closeAll bracket each test: the first resets the
 * IM client and the chat tables, the second destroys every screen that build recorded. seeker and
 * company write the app's stored sign-in state for one side and clear that side's chat name, and
 * signIn then logs the IM client in as that side by having LoginTaskUtil fetch the account.
 * runUntil and runFor drive the main looper while real time passes, and texts and find walk a view
 * tree for assertions.
 */
package telnonia.com.cn.chat;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.hyphenate.chat.EMClient;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.Store;
import telnonia.com.cn.server.CompanyRegistration;
import stubserver.StubServer;
import telnonia.com.cn.base.PrintApplication;
import telnonia.com.cn.utils.SpUtil;

/** What the chat tests share: the stand-in server, the two sides' sign-in state, waiting. */
final class ChatTests {
    private ChatTests() {
    }

    static StubServer server() {
        // One server is started once and shared by every test, so only the chat tables are cleared
        // below; other tables keep earlier tests' rows.
        StubServer s = StubServer.ensureStarted();
        // ButterKnife takes no tap until its re-enabling runnable has run: an earlier test's is dropped with its looper.
        org.robolectric.util.ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        // Each test starts with the IM client signed out.
        EMClient.getInstance().logout(true);
        for (String t : new String[] {"im_message", "im_blacklist", "chat_quick_reply", "chat_report", "chat_contact"}) {
            s.store().clear(t);
        }
        return s;
    }

    /**
     * Static and shared by all tests; build adds to it, closeAll empties it.
     */
    private static final java.util.List<org.robolectric.android.controller.ActivityController<?>> OPENED = new java.util.ArrayList<>();

    /** Builds a screen as Robolectric does, and keeps it so that closeAll can leave it. */
    static <T extends android.app.Activity> org.robolectric.android.controller.ActivityController<T> build(Class<T> c, android.content.Intent... intent) {
        // Only the first intent is used; any further ones are ignored.
        org.robolectric.android.controller.ActivityController<T> a = intent.length == 0 ? org.robolectric.Robolectric.buildActivity(c)
                : org.robolectric.Robolectric.buildActivity(c, intent[0]);
        OPENED.add(a);
        return a;
    }

    /** Leaves every screen still open, as going back does, so that none hears the next test's events. */
    static void closeAll() {
        // Screens are destroyed from the last opened to the first.
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            android.app.Activity a = OPENED.get(i).get();
            // Screens that a test already destroyed, or whose activity is null, are skipped.
            if (a != null && !a.isDestroyed()) {
                OPENED.get(i).pause().stop().destroy();
            }
        }
        OPENED.clear();
    }

    /** The app's stored state of a signed-in seeker (as its login screen leaves it). */
    static void seeker(String myUserId, String resId, String name) {
        SpUtil.getInstance().put("loginway", "personal");
        SpUtil.getInstance().put("myuserid", myUserId);
        SpUtil.getInstance().put("resid", resId);
        SpUtil.getInstance().put("pername", name);
        // Empty chat credentials make the app fetch the account again, which is the path signIn
        // and the sign-in tests rely on.
        PrintApplication.getInstance().setChat_user_name("");
        PrintApplication.getInstance().setChat_user_psw("");
    }

    /** The app's stored state of a signed-in company. */
    static void company(String memId) {
        SpUtil.getInstance().put("loginway", "company");
        SpUtil.getInstance().put("companyuserid", memId);
        PrintApplication.getInstance().setChat_company_name("");
        PrintApplication.getInstance().setChat_company_psw("");
    }

    /** The chat account that the app's login gives a seeker (user) or a company, made here ahead of it. */
    static void chatAccount(StubServer s, String kind, Object ownerId) {
        // Inserts only when no account of that kind and owner exists, so calling it again is
        // harmless. For kind "company" and owner 77 the row is "mem77" with password "pw77"; any
        // other kind than "user" gets the "mem" prefix.
        if (s.store().one("chat_account", "kind", kind, "ownerId", String.valueOf(ownerId)) == null) {
            s.store().insert("chat_account", Store.row("kind", kind, "ownerId", String.valueOf(ownerId),
                    "chatName", ("user".equals(kind) ? "user" : "mem") + ownerId, "chatPassword", "pw" + ownerId));
        }
    }

    /** A company registered as the app registers one (its form, with its contact and phone); an earlier test's of that name goes first. */
    static Map<String, Object> companyRow(StubServer s, String memName, String contact) {
        // Rows left by an earlier test under this name are removed first, since the company table
        // is not cleared between tests.
        s.store().deleteWhere("company", Store.matcher("memName", memName));
        s.store().deleteWhere("mem_account", Store.matcher("accName", "chat" + memName));
        return CompanyRegistration.byForm(memName, "chat" + memName, "", "pw", "contactPerson", contact, "phoneNumber", "13800000077");
    }

    /** Lets the app run (main looper and real time together, for the network and the IM link). */
    static void runUntil(BooleanSupplier done, int seconds) throws InterruptedException {
        // The condition is checked before any idling, so a condition that is already true returns
        // at once. A false one fails with an AssertionError once the deadline passes.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not within " + seconds + " s");
            }
            // Each round advances the main looper's clock by 100 ms and then sleeps 50 ms of real
            // time, so network and IM threads can deliver their callbacks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /** The texts of every TextView under a view, in order. */
    static java.util.List<String> texts(android.view.View v) {
        java.util.List<String> out = new java.util.ArrayList<>();
        // Only the TextView's own visibility is checked; children of a hidden group are still
        // visited and can be collected.
        if (v instanceof android.widget.TextView && v.getVisibility() == android.view.View.VISIBLE) {
            out.add(((android.widget.TextView) v).getText().toString());
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                out.addAll(texts(g.getChildAt(i)));
            }
        }
        return out;
    }

    /** The first view under v whose id is id and whose text is text (a row's button, say). */
    static android.view.View find(android.view.View v, int id, String text) {
        // A null text matches any view with the id; with View.NO_ID it finds views that have no
        // id.
        if (v.getId() == id && (text == null || (v instanceof android.widget.TextView
                && text.equals(((android.widget.TextView) v).getText().toString())))) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.view.View f = find(g.getChildAt(i), id, text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /**
     * Signs the chat in again as the side the app's stored state names (seeker or company), the
     * way the app does when it has no chat name yet: LoginTaskUtil asks the server for the account.
     */
    static void signIn(android.app.Activity activity) throws InterruptedException {
        EMClient.getInstance().logout(true);
        // The side comes from "loginway", as seeker() and company() store it. The chat name is
        // "user" or "mem" followed by the stored id.
        boolean personal = "personal".equals(SpUtil.getInstance().get("loginway", ""));
        String name = personal ? "user" + SpUtil.getInstance().get("myuserid", "") : "mem" + SpUtil.getInstance().get("companyuserid", "");
        String online = personal ? "user_online" : "company_online";
        // The online mark is cleared first, so the wait below sees the one this login sets and not
        // one left by an earlier login.
        SpUtil.getInstance().put(online, "");
        if (personal) {
            // The app's lookups are called on a fresh LoginTaskUtil tied to the given activity;
            // they ask the server for the account and log in with it.
            new telnonia.com.cn.im.utils.LoginTaskUtil(activity).getChatName();
        } else {
            new telnonia.com.cn.im.utils.LoginTaskUtil(activity).getCompanyChatName();
        }
        // The login's own callback loads the conversations and marks the side online after the
        // current user is set; the screens read that mark, so the sign-in ends with it.
        runUntil(() -> name.equals(EMClient.getInstance().getCurrentUser())
                && "true".equals(SpUtil.getInstance().get(online, "")), 10);
    }

    /**
     * Runs for the whole time with no condition; the tests use it where they check that something
     * did not happen.
     */
    static void runFor(int millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }
}
