/*
 * Drives the send-post screen for one block: the block's id and name go in as intent extras, text
 * is typed, and the top bar's right button sends it. Success is read from the screen finishing
 * with RESULT_OK and the row appearing in the store. An input of only spaces must leave the screen
 * open and store nothing. A local copy of Forum's polling loop is used to wait.
 */
package telnonia.com.cn.oldforum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import stubserver.Store;
import stubserver.StubServer;
import telnonia.com.cn.DoctorApplication;
import telnonia.com.cn.R;
import telnonia.com.cn.newversion.SendPostActivity;
import telnonia.com.cn.Finger;

/** A post written in a block's send screen reaches the block's posts; an empty one is not sent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DoctorApplication.class)
public class SendPostTest {
    /**
     * The store handle is taken once per test in signedIn.
     */
    private Store store;

    @Before
    public void signedIn() {
        store = StubServer.ensureStarted().store();
        // Only userID is written, with no "result" flag, and the stored post is expected to carry
        // this id.
        RuntimeEnvironment.getApplication().getSharedPreferences("search", Context.MODE_PRIVATE)
                .edit().putString("userID", "fu-601").commit();
    }

    private SendPostActivity open(String forumId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendPostActivity.class)
                .putExtra("forumId", forumId).putExtra("forumName", "护士之家");
        SendPostActivity send = Robolectric.buildActivity(SendPostActivity.class, intent).setup().get();
        send.loadNearBy(null); // no place found: the screen's locating timer stops, else its toast falls in a later test
        return send;
    }

    /**
     * Polls like Forum.runUntil: 50 ms of looper time, then 50 ms of real sleep, until done or the
     * deadline, with one last check at the end.
     */
    private static boolean runUntil(BooleanSupplier done, int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return done.getAsBoolean();
    }

    @Test
    public void aPostSentIsInTheBlockAndTheScreenCloses() throws Exception {
        SendPostActivity send = open("fb-601");
        // The block name passed in the intent becomes the screen's title.
        assertEquals("护士之家", ((TextView) send.findViewById(R.id.activity_title)).getText().toString());
        ((TextView) send.findViewById(R.id.txt_msg)).setText("夜班交接有什么好办法？");
        Finger.tap(send.findViewById(R.id.top_bar_right_btn));
        // Finishing is the sign that the server accepted the post.
        assertTrue(runUntil(send::isFinishing, 15));
        List<Map<String, Object>> posts = store.find("old_forum_post", "ForumId", "fb-601");
        assertEquals(1, posts.size());
        assertEquals("夜班交接有什么好办法？", posts.get(0).get("Content"));
        assertEquals("fu-601", posts.get(0).get("UserId"));
        // -1 is Activity.RESULT_OK.
        assertEquals(-1, shadowOf(send).getResultCode());
    }

    @Test
    public void anEmptyPostIsNotSent() throws Exception {
        // Each test uses its own block id, so a count by block can't include the other test's
        // post.
        SendPostActivity send = open("fb-602");
        ((TextView) send.findViewById(R.id.txt_msg)).setText("   ");
        Finger.tap(send.findViewById(R.id.top_bar_right_btn));
        // The condition is never true, so this just lets a second pass for any request to finish.
        runUntil(() -> false, 1);
        assertTrue(!send.isFinishing());
        assertEquals(0, store.count("old_forum_post", "ForumId", "fb-602"));
    }
}
