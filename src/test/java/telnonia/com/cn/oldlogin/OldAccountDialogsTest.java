/*
 * Checks two dialogs that change the saved account: the change-password dialog on the user-center
 * page and the change-e-mail dialog on the account page. Accounts are created through
 * OldLoginJobTest.register, with System.nanoTime in each address so every run makes new ones. Each
 * result is checked in three places: the toast, the server's old_account row and the "search"
 * preferences.
 */
package telnonia.com.cn.oldlogin;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.Store;
import stubserver.StubServer;
import telnonia.com.cn.DoctorApplication;
import telnonia.com.cn.R;
import telnonia.com.cn.newversion.MyResumeCenterAccountManager;
import telnonia.com.cn.Finger;

/** The saved account's dialogs: the center's change of password and the account page's change of e-mail. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DoctorApplication.class)
public class OldAccountDialogsTest {
    private final Store store = StubServer.ensureStarted().store();

    private static SharedPreferences search() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("search", Context.MODE_PRIVATE);
    }

    @Test
    public void theCentersPasswordDialogChecksTheRepeatAndSavesTheNewPassword() throws Exception {
        String email = "olp" + System.nanoTime() + "@mail.example";
        Map<String, Object> account = OldLoginJobTest.register(email, "secret1");
        // Registered and kept signed in: the user-center page opens on the center.
        FragmentActivity home = OldLoginJobTest.showCenterPage();
        ViewFlipper flipper = home.findViewById(R.id.qiuzhi_layout_group);
        // Child 1 is the center; reaching it means the kept login was accepted.
        OldLoginJobTest.runUntil(() -> flipper.getDisplayedChild() == 1, 10);

        Finger.tap(flipper.getChildAt(1).findViewById(R.id.modify_pwd_tv));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The old-password field is filled from the saved login, here the password just
        // registered.
        assertEquals("secret1", ((TextView) dialog.findViewById(R.id.old_pwd)).getText().toString());
        ((EditText) dialog.findViewById(R.id.new_pwd)).setText("secret1");
        ((EditText) dialog.findViewById(R.id.new2_pwd)).setText("secret1");
        Finger.tap(dialog.findViewById(R.id.save_new_password));
        // A new password equal to the old one is refused at once, with no wait.
        assertEquals("密码没有改变", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.new_pwd)).setText("secret5");
        ((EditText) dialog.findViewById(R.id.new2_pwd)).setText("secret6");
        Finger.tap(dialog.findViewById(R.id.save_new_password));
        assertEquals("输入的密码不一样", ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(R.id.new2_pwd)).setText("secret5");
        Finger.tap(dialog.findViewById(R.id.save_new_password));
        // The accepted change goes to the server; the dialog closing marks its end.
        OldLoginJobTest.runUntil(() -> !dialog.isShowing(), 10);
        assertEquals("密码修改成功，请记住新的密码", ShadowToast.getTextOfLatestToast());
        assertEquals("secret5", store.get("old_account", account.get("id")).get("password"));
        // The saved password in preferences is replaced as well.
        assertEquals("secret5", search().getString("password", ""));
    }

    @Test
    public void theAccountPagesEmailDialogRefusesABadOrTakenEmailAndSavesANewOne() throws Exception {
        String email = "ole" + System.nanoTime() + "@mail.example";
        String taken = "olt" + System.nanoTime() + "@mail.example";
        // The taken address is registered first, so the later registration is the account the page
        // shows.
        OldLoginJobTest.register(taken, "secret1");
        Map<String, Object> account = OldLoginJobTest.register(email, "secret1");

        MyResumeCenterAccountManager page = Robolectric.buildActivity(MyResumeCenterAccountManager.class).setup().get();
        TextView shown = page.findViewById(R.id.account_edit_email);
        assertEquals(email, shown.getText().toString());
        Finger.tap(shown);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(email, ((TextView) dialog.findViewById(R.id.old_accout)).getText().toString());
        EditText next = dialog.findViewById(R.id.save_accout);

        next.setText("not-an-email");
        Finger.tap(dialog.findViewById(R.id.save_new_accout));
        // The format check answers at once, while the taken-address check goes to the server and
        // is awaited.
        assertEquals("请输入正确邮箱", ShadowToast.getTextOfLatestToast());
        next.setText(taken);
        Finger.tap(dialog.findViewById(R.id.save_new_accout));
        OldLoginJobTest.runUntil(() -> "邮箱已经注册".equals(ShadowToast.getTextOfLatestToast()), 10);

        String fresh = "oln" + System.nanoTime() + "@mail.example";
        next.setText(fresh);
        Finger.tap(dialog.findViewById(R.id.save_new_accout));
        OldLoginJobTest.runUntil(() -> !dialog.isShowing(), 10);
        assertEquals("修改账户成功", ShadowToast.getTextOfLatestToast());
        assertEquals(fresh, store.get("old_account", account.get("id")).get("email"));
        assertEquals(fresh, shown.getText().toString());
        // The new address replaces both "perName" and "count" in the preferences.
        assertEquals(fresh, search().getString("perName", ""));
        assertEquals(fresh, search().getString("count", ""));
    }
}
