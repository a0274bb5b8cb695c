/*
 * Checks the account settings' e-mail and mobile change screens against the server's mem_account
 * row and the local SpUtil copy. Each test opens AccountManageActivity and takes the intent it
 * starts via CompanyFlow.nextStarted. It builds the change screen from that intent and first
 * submits a wrong value, expecting a refusal toast. It then submits the right value and expects
 * the screen to finish. Both the server row and the SpUtil key are checked at the end.
 */
package telnonia.com.cn.company;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import stubserver.Store;
import telnonia.com.cn.R;
import telnonia.com.cn.company.my.view.AccountManageActivity;
import telnonia.com.cn.company.my.view.CompanyChangeEmailActivity;
import telnonia.com.cn.company.my.view.CompanyEditMobileActivity;
import telnonia.com.cn.utils.SpUtil;

/** The account's login e-mail and mobile number, changed from the account settings. */
@RunWith(RobolectricTestRunner.class)
public class CompanyContactChangeTest {

    @Test
    public void theEmailChangesOnlyWithTheCurrentOne() throws Exception {
        Map<String, Object> c = CompanyFlow.company("安康医院", "ankang", "hr@ankang.example", "pw");
        CompanyFlow.loggedIn(c);
        AccountManageActivity settings = Robolectric.buildActivity(AccountManageActivity.class).setup().get();
        CompanyFlow.click(settings.findViewById(R.id.rl_change_email));
        Intent next = CompanyFlow.nextStarted(settings, 5);
        // The e-mail row must open the e-mail change screen.
        assertEquals(CompanyChangeEmailActivity.class.getName(), next.getComponent().getClassName());

        CompanyChangeEmailActivity change = Robolectric.buildActivity(CompanyChangeEmailActivity.class, next).setup().get();
        ((EditText) change.findViewById(R.id.et_old_email)).setText("hr@other.example");
        ((EditText) change.findViewById(R.id.et_new_email)).setText("jobs@ankang.example");
        // The old e-mail differs from the registered one, so the server refuses the change.
        CompanyFlow.click(change.findViewById(R.id.btn_sure_psw));
        CompanyFlow.runUntil(() -> "原邮箱错误".equals(ShadowToast.getTextOfLatestToast()), 10);

        ((EditText) change.findViewById(R.id.et_old_email)).setText("hr@ankang.example");
        CompanyFlow.click(change.findViewById(R.id.btn_sure_psw));
        // The screen finishing is the only sign of success waited on. The checks after it read the
        // state the change left.
        CompanyFlow.runUntil(change::isFinishing, 10);
        assertEquals("jobs@ankang.example", CompanyFlow.server().store().one("mem_account", "memId", c.get("id")).get("email"));
        // The local copy must match the server row, or screens reading SpUtil would show the old
        // e-mail.
        assertEquals("jobs@ankang.example", SpUtil.getInstance().get("companyemail", ""));
    }

    @Test
    public void theMobileChangesWithTheCodeTheServerSentAndNotWithAnother() throws Exception {
        // The store is kept in a local because the test reads from it several times.
        Store s = CompanyFlow.server().store();
        Map<String, Object> c = CompanyFlow.company("长寿医院", "changshou", "hr@changshou.example", "pw");
        CompanyFlow.loggedIn(c);
        Map<String, Object> acc = s.one("mem_account", "memId", c.get("id"));
        // loggedIn does not write accId, so it is put here from the company's account row. The
        // mobile is later read back by this same id.
        SpUtil.getInstance().put("accId", String.valueOf(acc.get("id")));
        AccountManageActivity settings = Robolectric.buildActivity(AccountManageActivity.class).setup().get();
        CompanyFlow.click(settings.findViewById(R.id.rl_change_mobile));
        Intent next = CompanyFlow.nextStarted(settings, 5);
        CompanyEditMobileActivity edit = Robolectric.buildActivity(CompanyEditMobileActivity.class, next).setup().get();

        CompanyFlow.click(edit.findViewById(R.id.tv_get_code));
        // With no number typed, the refusal toast is shown at once, without a server call, so no
        // wait is needed.
        assertEquals("请输入新的手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.et_mobile)).setText("13600007777");
        CompanyFlow.click(edit.findViewById(R.id.tv_get_code));
        CompanyFlow.runUntil(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()), 10);
        // The code is read back from the sms_code row with purpose mem_mobile. The wrong code
        // typed next is 1111 if this one is 0000, else 0000, so it can never match.
        String code = String.valueOf(s.one("sms_code", "mobileNum", "13600007777", "purpose", "mem_mobile").get("code"));

        ((EditText) edit.findViewById(R.id.et_code)).setText(code.equals("0000") ? "1111" : "0000");
        CompanyFlow.click(edit.findViewById(R.id.btn_sure_psw));
        CompanyFlow.runUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10);

        ((EditText) edit.findViewById(R.id.et_code)).setText(code);
        CompanyFlow.click(edit.findViewById(R.id.btn_sure_psw));
        CompanyFlow.runUntil(edit::isFinishing, 10);
        // The account row is fetched by its own id, the one the test put in SpUtil.
        assertEquals("13600007777", s.get("mem_account", acc.get("id")).get("mobileNum"));
        assertEquals("13600007777", SpUtil.getInstance().get("companymobile", ""));
    }
}
