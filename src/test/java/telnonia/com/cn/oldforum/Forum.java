/*
 * Seeds the stub server's store with blocks, posts and users, and writes the login flags that the
 * older forum screens read from the "search" preferences. It also drives Robolectric's main looper
 * so that tests can wait on screen work that finishes later. A test usually signs in, adds a block
 * and a post, opens a screen, and then waits with runUntil for the rows it expects. Every helper
 * reaches the store through store(), so any of them can be the first to touch the server.
 */
package telnonia.com.cn.oldforum;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.robolectric.RuntimeEnvironment;
import stubserver.Store;
import stubserver.StubServer;

/** What the forum tests share: the stand-in server's store, a signed-in user, waiting for the screens. */
final class Forum {
    /**
     * Only static helpers live here, so no instance is ever made.
     */
    private Forum() {
    }

    /**
     * ensureStarted runs on every call, so no helper depends on another having been called first.
     */
    static Store store() {
        return StubServer.ensureStarted().store();
    }

    /** The older screens count a user as logged in when "result" is set (any value but "-1"). */
    static void signIn(String userId) {
        // commit writes synchronously, so the flags are in place before the caller opens a screen
        // on the next line.
        RuntimeEnvironment.getApplication().getSharedPreferences("search", Context.MODE_PRIVATE).edit()
                .putString("userID", userId).putString("result", "1").commit();
    }

    static void signOut() {
        // An empty id and "-1" in "result" are the logged-out state that the rule on signIn
        // describes.
        RuntimeEnvironment.getApplication().getSharedPreferences("search", Context.MODE_PRIVATE).edit()
                .putString("userID", "").putString("result", "-1").commit();
    }

    /** A block kept by the server, as its administrators make them. */
    static void block(String forumId, String name, String hostUserId) {
        // The note is the name with a suffix added, and the host name is built from the host's id,
        // so each block needs only three inputs.
        store().insert("old_forum", Store.row("ForumId", forumId, "ForumName", name, "ForumNote", name + "的版块",
                "ForumUrl", "", "IsRecommendForum", "1", "HostName", "版主" + hostUserId, "HostUserId", hostUserId));
    }

    /** A post in a block, in the row form the server's AddBBS keeps. */
    static String post(String forumId, String userId, String content) {
        Store s = store();
        // nextId gives the numeric row id, and the same number as a string becomes QuestionId,
        // which tests use to open the post and look it up again.
        long id = s.nextId("old_forum_post");
        // Every counter starts at "0", so tests can expect ReplyNum or PraiseCount to read exactly
        // "1" after one action.
        s.insert("old_forum_post", Store.row("id", id, "QuestionId", String.valueOf(id), "ForumId", forumId,
                "UserId", userId, "UserType", "2", "Content", content, "ImgUrl", "", "HasImg", "0",
                "LocationName", "", "LocationCity", "", "AddTime", "2026-12-01 08:00:00", "UpdateTime", "2026-12-01 08:00:00",
                "ReplyNum", "0", "ReadNum", "0", "PraiseCount", "0", "CollectCount", "0", "IsTop", "0", "IsGood", "0",
                "IsHot", "0", "State", "0"));
        return String.valueOf(id);
    }

    /** The row at the list's position as it stands on the screen, the list scrolled to it first when it is out of sight. */
    static View shown(ListView list, int position) {
        // Pending layout and adapter work runs first, so the visible range read below is current.
        shadowOf(Looper.getMainLooper()).idle();
        // For example, with rows 0–4 on screen and position 6 asked for, setSelection(6) scrolls,
        // and a second idle lays the list out again.
        if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
            list.setSelection(position);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // getChildAt counts from the first visible row, not the adapter position, so the first
        // visible position is subtracted (6 − 3 = child 3 if row 3 now leads).
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    static void user(String userId, String nickName) {
        // The nickname stored here is what the praise and reply screens show for this user id.
        store().insert("old_forum_user", Store.row("UserId", userId, "NickName", nickName, "ImgUrl", "", "Sex", "1"));
    }

    static boolean runUntil(BooleanSupplier done, int seconds) throws InterruptedException {
        // For seconds = 30, the deadline is now + 30 000 ms.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            // Each round advances looper time by 50 ms, so posted callbacks run, and then sleeps
            // 50 ms of real time so server responses on other threads can arrive.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        // One last check after the deadline, then false rather than an exception; callers wrap it
        // in assertTrue or ignore it to just let time pass.
        return done.getAsBoolean();
    }
}
