/*
 * Tests 投递管理 of the older user center. openForm registers a new account, shows the center through
 * OldLoginJobTest.showCenterPage and waits for its flipper to show the signed-in child. It then
 * opens the send-out form from that child and keeps the account's userId for the store lookups.
 * Native graphics mode is declared so the pages draw for the OldDoctorTestBase.picture calls.
 */
package telnonia.com.cn.oldlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.ViewFlipper;
import android.support.v4.app.FragmentActivity;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import stubserver.Store;
import stubserver.StubServer;
import telnonia.com.cn.DoctorApplication;
import telnonia.com.cn.Finger;
import telnonia.com.cn.R;
import telnonia.com.cn.newversion.MyResumeCenterSendOut;
import telnonia.com.cn.olddoctor.OldDoctorTestBase;

/** 投递管理 of the older user center: the resume mailed to the address given, as the signed-in account. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DoctorApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OldResumeSendOutTest {
    private final Store store = StubServer.ensureStarted().store();
    /**
     * Set by openForm, so each test must open the form before reading it.
     */
    private Object userId;

    /** A new account signed in on the center, its 外发简历 form opened from there. */
    private MyResumeCenterSendOut openForm() throws Exception {
        String email = "oso" + System.nanoTime() + "@mail.example";
        userId = OldLoginJobTest.register(email, "secret1").get("userId");
        FragmentActivity home = OldLoginJobTest.showCenterPage();
        ViewFlipper flipper = home.findViewById(R.id.qiuzhi_layout_group);
        // Child 1 is the one holding the send-out entry, and it is shown only once the center has
        // loaded the signed-in account.
        OldLoginJobTest.runUntil(() -> flipper.getDisplayedChild() == 1, 10);

        Finger.tap(flipper.getChildAt(1).findViewById(R.id.send_out_resume));
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(MyResumeCenterSendOut.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(MyResumeCenterSendOut.class, opened).setup().get();
    }

    @Test
    public void theCentersSendOutMailsTheResume() throws Exception {
        MyResumeCenterSendOut send = openForm();
        OldDoctorTestBase.picture(send, "oldseeker-send-out");
        EditText to = send.findViewById(R.id.edit_email_address);
        assertEquals("对方邮箱", to.getHint().toString());
        to.setText("hr@hospital.example");
        ((EditText) send.findViewById(R.id.edit_posname)).setText("护士");
        // one script: 繁体 picked after 简体 takes its place
        Finger.tap(send.findViewById(R.id.radiobtn_email_jianti));
        // The two radio buttons exclude each other: tapping 繁体 unchecks 简体.
        Finger.tap(send.findViewById(R.id.radiobtn_email_fanti));
        assertFalse(((RadioButton) send.findViewById(R.id.radiobtn_email_jianti)).isChecked());
        Finger.tap(send.findViewById(R.id.top_bar_right_btn));
        OldLoginJobTest.runUntil(send::isFinishing, 10);
        // The toast carries the typed address after its prefix.
        assertEquals("简历已发送至hr@hospital.example", ShadowToast.getTextOfLatestToast());
        // The mail row ties together the address, the account, a subject built from the typed
        // position, and codeType 1, which is what the 繁体 choice is stored as.
        assertNotNull(store.one("old_mail", "to", "hr@hospital.example", "userId", userId,
                "subject", "应聘：护士", "codeType", "1"));
    }

    @Test
    public void thePhotoSwitchShowsOnOnceSaved() throws Exception {
        MyResumeCenterSendOut send = openForm();
        ImageView photo = send.findViewById(R.id.is_show_image);
        Finger.tap(photo);
        // The switch saves through the server, and the toast marks its answer.
        OldLoginJobTest.runUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()), 10);
        Map<String, Object> resume = store.one("old_resume", "userId", userId);
        // photoFlag 1 is the stored form of the photo switch being on.
        assertEquals("1", resume.get("photoFlag"));
        // nothing drawn over the switched background
        assertNull(photo.getDrawable());
        // The on state is shown by the checkbox_checked resource as the background, with no image
        // drawn over it.
        assertEquals(R.drawable.checkbox_checked, shadowOf(photo.getBackground()).getCreatedFromResId());
        OldDoctorTestBase.picture(send, "oldseeker-photo-on");
    }
}
