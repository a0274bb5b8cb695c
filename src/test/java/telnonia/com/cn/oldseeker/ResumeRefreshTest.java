/*
 * Exercises the resume refresh screen, which takes a new email, mobile number and phone number and
 * saves them through the stub server. The open helper seeds an old_resume row and the search
 * preferences with the same user id and contact details, then builds the screen. One test checks
 * the saved row, the success toast and the stored refresh time. The other checks the local email
 * check and the failure path when the server has no such resume.
 */
package telnonia.com.cn.oldseeker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import stubserver.Store;
import stubserver.StubServer;
import telnonia.com.cn.R;
import telnonia.com.cn.newversion.MyResumeRefreshActivity;
import telnonia.com.cn.Finger;

/** The older version: the resume's refresh, its contact details saved through the server. */
@RunWith(RobolectricTestRunner.class)
public class ResumeRefreshTest {
    private final StubServer server = StubServer.ensureStarted();
    private final Store store = server.store();

    private MyResumeRefreshActivity open(String userId) {
        store.deleteWhere("old_resume", Store.matcher("userId", userId));
        store.insert("old_resume", Store.row("userId", userId, "email", "old@mail.example", "mobileNum", "13800000000"));
        SharedPreferences search = RuntimeEnvironment.getApplication().getSharedPreferences("search", Context.MODE_PRIVATE);
        // userID, count and mobilephone are written with commit, which is synchronous, so they are
        // stored before setup runs. The email and mobile match the seeded row.
        search.edit().putString("userID", userId).putString("count", "old@mail.example").putString("mobilephone", "13800000000").commit();
        return Robolectric.buildActivity(MyResumeRefreshActivity.class).setup().get();
    }

    @Test
    public void theNewContactDetailsAreSavedAndTheScreenCloses() throws Exception {
        MyResumeRefreshActivity screen = open("os-r1");
        ((EditText) screen.findViewById(R.id.refresh_edit_email)).setText("new@mail.example");
        ((EditText) screen.findViewById(R.id.refresh_edit_mobile)).setText("13912345678");
        ((EditText) screen.findViewById(R.id.refresh_edit_phone)).setText("020-12345678");
        Finger.tap(screen.findViewById(R.id.refresh_done_btn));
        // The save happens in the background, and the screen finishing marks that the reply has
        // been handled. The row then holds all three new values, with the phone field stored as
        // relationPhone.
        MemberSettingsTest.runUntil(screen::isFinishing, 8);

        Map<String, Object> row = store.one("old_resume", "userId", "os-r1");
        assertEquals("new@mail.example", row.get("email"));
        assertEquals("13912345678", row.get("mobileNum"));
        assertEquals("020-12345678", row.get("relationPhone"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        SharedPreferences search = screen.getSharedPreferences("search", Context.MODE_PRIVATE);
        // Only a non-empty refreshtime is required, since its exact value depends on the clock.
        assertTrue(search.getString("refreshtime", "").length() > 0);
    }

    @Test
    public void aBadEmailIsRefusedAndAnUnknownResumeFails() throws Exception {
        MyResumeRefreshActivity screen = open("os-r2");
        ((EditText) screen.findViewById(R.id.refresh_edit_email)).setText("not-an-email");
        int before = server.requests().size();
        Finger.tap(screen.findViewById(R.id.refresh_done_btn));
        // One idle is enough here: the malformed email must be refused without any request to
        // /mobile/refreshResume.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请填写正确的邮箱", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests().stream().skip(before).noneMatch(r -> r.path().equals("/mobile/refreshResume")));

        // With the resume row deleted, the server's save fails. A valid email then yields the
        // failure toast, and the screen stays open.
        store.deleteWhere("old_resume", Store.matcher("userId", "os-r2"));
        ((EditText) screen.findViewById(R.id.refresh_edit_email)).setText("new@mail.example");
        Finger.tap(screen.findViewById(R.id.refresh_done_btn));
        MemberSettingsTest.runUntil(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()), 8);
        assertFalse(screen.isFinishing());
    }
}
