package telnonia.com.cn.oldlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ViewFlipper;
import android.support.v4.app.FragmentActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;
import telnonia.com.cn.DoctorApplication;
import telnonia.com.cn.Finger;
import telnonia.com.cn.R;
import telnonia.com.cn.newversion.MyResumeCenterSendOut;

/** 投递管理 of the older user center: the resume mailed to the address given, as the signed-in account. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DoctorApplication.class)
public class OldResumeSendOutTest {

    @Test
    public void theCentersSendOutMailsTheResume() throws Exception {
        String email = "oso" + System.nanoTime() + "@mail.example";
        Object userId = OldLoginJobTest.register(email, "secret1").get("userId");
        FragmentActivity home = OldLoginJobTest.showCenterPage();
        ViewFlipper flipper = home.findViewById(R.id.qiuzhi_layout_group);
        OldLoginJobTest.runUntil(() -> flipper.getDisplayedChild() == 1, 10);

        Finger.tap(flipper.getChildAt(1).findViewById(R.id.send_out_resume));
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(MyResumeCenterSendOut.class.getName(), opened.getComponent().getClassName());
        MyResumeCenterSendOut send = Robolectric.buildActivity(MyResumeCenterSendOut.class, opened).setup().get();
        ((EditText) send.findViewById(R.id.edit_email_address)).setText("hr@hospital.example");
        ((EditText) send.findViewById(R.id.edit_posname)).setText("护士");
        Finger.tap(send.findViewById(R.id.top_bar_right_btn));
        OldLoginJobTest.runUntil(send::isFinishing, 10);
        assertEquals("简历已发送至hr@hospital.example", ShadowToast.getTextOfLatestToast());
        assertNotNull(StubServer.ensureStarted().store().one("old_mail", "to", "hr@hospital.example", "userId", userId,
                "subject", "应聘：护士"));
    }
}
