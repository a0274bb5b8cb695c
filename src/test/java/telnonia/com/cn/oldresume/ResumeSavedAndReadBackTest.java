/*
 * Checks that contact details edited on the refresh screen are stored and then shown by the
 * preview screen for the same user. The test seeds one resume row and the "search" preferences,
 * edits email and mobile, taps done and waits for the editor to finish. Only then does it open the
 * preview, which is what makes the preview's fields reflect the save.
 */
package telnonia.com.cn.oldresume;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import java.time.Duration;
import java.util.function.BooleanSupplier;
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
import telnonia.com.cn.myresume.PreviewResumeActivity;
import telnonia.com.cn.newversion.MyResumeRefreshActivity;
import telnonia.com.cn.Finger;

/** The older version: the resume's contact details saved, then read back in its preview. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DoctorApplication.class)
public class ResumeSavedAndReadBackTest {
    /**
     * The stub server is started on first use; the rows below are written into its store.
     */
    private final Store store = StubServer.ensureStarted().store();

    /**
     * Same loop as ResumeHub.runUntil: 100 ms of looper time and 50 ms of sleep per round until
     * done holds or the limit passes.
     */
    static void runUntil(BooleanSupplier done, int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("not within " + seconds + " s");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    @Test
    public void theSavedContactDetailsShowInThePreview() throws Exception {
        // Earlier runs' rows are removed so exactly one resume matches or-r1.
        store.deleteWhere("old_resume", Store.matcher("userId", "or-r1"));
        store.insert("old_resume", Store.row("userId", "or-r1", "email", "old@mail.example", "mobileNum", "13800000000",
                "degreeScript", "本科", "domicile_Name", "广州", "maritalStatus_Name", "未婚", "nationality", "汉族"));
        // count and mobilephone hold the email and number the row starts with, next to the user
        // id.
        RuntimeEnvironment.getApplication().getSharedPreferences("search", Context.MODE_PRIVATE).edit()
                .putString("userID", "or-r1").putString("count", "old@mail.example").putString("mobilephone", "13800000000").commit();

        MyResumeRefreshActivity edit = Robolectric.buildActivity(MyResumeRefreshActivity.class).setup().get();
        ((EditText) edit.findViewById(R.id.refresh_edit_email)).setText("saved@mail.example");
        ((EditText) edit.findViewById(R.id.refresh_edit_mobile)).setText("13912345678");
        Finger.tap(edit.findViewById(R.id.refresh_done_btn));
        // The editor finishing is taken as the save having been answered; the preview opens only
        // after that.
        runUntil(edit::isFinishing, 8);

        PreviewResumeActivity preview = Robolectric.buildActivity(PreviewResumeActivity.class).setup().get();
        TextView mail = preview.findViewById(R.id.inf_mail__value);
        // The preview fills its views after a read that does not finish during setup, so the email
        // is polled first and the other fields checked once it shows.
        runUntil(() -> "saved@mail.example".equals(mail.getText().toString()), 8);
        assertEquals("13912345678", ((TextView) preview.findViewById(R.id.inf_phone__value)).getText().toString());
        // The degree was never edited, so it checks that the rest of the row survived the save.
        assertEquals("本科", ((TextView) preview.findViewById(R.id.inf_edu_value)).getText().toString());
    }
}
