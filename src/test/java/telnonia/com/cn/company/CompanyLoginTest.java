/*
 * Robolectric tests that drive the company sign-in, registration and password-request screens
 * against the stub server's store. Each test seeds rows through CompanyFlow, builds a screen with
 * setup(), types into it and clicks. It then waits with runUntil or nextStarted, because server
 * answers arrive asynchronously. Success is judged by the class of the next Intent and by the
 * values SpUtil keeps; refusals are judged by the latest toast or dialog. A following screen is
 * built from the captured Intent so that its extras travel as they do in the app. SpUtil and the
 * store persist across the steps of a test, so the order of those steps matters.
 */
package telnonia.com.cn.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import telnonia.com.cn.R;
import telnonia.com.cn.common.view.ChangeVersionActivity;
import telnonia.com.cn.company.login.MobileLoginActivity;
import telnonia.com.cn.company.login.RegisterCodeActivity;
import telnonia.com.cn.utils.SpUtil;

/** The company's login (account, mobile code), its checks and the password request. */
@RunWith(RobolectricTestRunner.class)
public class CompanyLoginTest {

    /**
     * Casts the view to EditText, so it only suits input fields; a display-only TextView id would
     * throw ClassCastException here.
     */
    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void accountLoginOpensTheCompanyHomeAndKeepsTheCompany() throws Exception {
        // The returned map's "id" is the company's id, which the sign-in is expected to store as
        // companyuserid.
        Map<String, Object> c = CompanyFlow.company("仁心医院", "renxin", "hr@renxin.example", "secret1");
        CompanyLoginActivity login = Robolectric.buildActivity(CompanyLoginActivity.class).setup().get();
        type(login, R.id.et_login_account, "renxin");
        type(login, R.id.et_login_email, "hr@renxin.example");
        type(login, R.id.et_login_pw, "secret1");
        // Ticks the user agreement; without it the login stops at the agreement toast before
        // asking the server, as the next test shows.
        CompanyFlow.click(login.findViewById(R.id.lay_protocol));
        CompanyFlow.click(login.findViewById(R.id.btn_login));

        // Polls until the login screen starts another activity, since the sign-in answer comes
        // back asynchronously.
        Intent next = CompanyFlow.nextStarted(login, 10);
        assertEquals(CompanyHomeActivity.class.getName(), next.getComponent().getClassName());
        // String.valueOf makes the comparison hold whether the store keeps the id as a number or
        // as text.
        assertEquals(String.valueOf(c.get("id")), SpUtil.getInstance().get("companyuserid", ""));
        assertEquals("company", SpUtil.getInstance().get("loginway", ""));
        assertEquals("仁心医院", SpUtil.getInstance().get("companyname", ""));
    }

    @Test
    public void aWrongPasswordOrAnEmptyFieldOrNoAgreementKeepsTheLoginScreen() throws Exception {
        // The seeded password differs from the one typed below, so a server refusal is reached
        // once the local checks pass.
        CompanyFlow.company("康复诊所", "kangfu", "hr@kangfu.example", "right-pw");
        CompanyLoginActivity login = Robolectric.buildActivity(CompanyLoginActivity.class).setup().get();
        // All fields are empty, so the first local check answers at once and the toast can be read
        // without waiting.
        CompanyFlow.click(login.findViewById(R.id.btn_login));
        assertEquals("请输入帐号", ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_login_account, "kangfu");
        type(login, R.id.et_login_email, "hr@kangfu.example");
        type(login, R.id.et_login_pw, "wrong-pw");
        CompanyFlow.click(login.findViewById(R.id.btn_login));
        // The agreement check runs before the credentials go to the server, so the wrong password
        // is not reported yet.
        assertEquals("请先同意用户协议", ShadowToast.getTextOfLatestToast());

        CompanyFlow.click(login.findViewById(R.id.lay_protocol));
        CompanyFlow.click(login.findViewById(R.id.btn_login));
        // This refusal comes from the server, so it is polled for rather than read at once.
        CompanyFlow.runUntil(() -> "用户名、邮箱或密码错误".equals(ShadowToast.getTextOfLatestToast()), 10);
        // A refused login starts nothing.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void theMobileCodeLoginSendsACodeAndTheCodeOpensTheHome() throws Exception {
        Map<String, Object> c = CompanyFlow.company("安康医院", "ankang", "hr@ankang.example", "pw123456");
        // Gives the mem_account row whose memId is the company's id a mobile number, so the code
        // login can find the company by that number.
        CompanyFlow.server().store().update("mem_account", CompanyFlow.server().store().one("mem_account", "memId", c.get("id")).get("id"),
                stubserver.Store.row("mobileNum", "13800001111"));
        // Marks the sign-in as a company one before the screen is built, the same value the
        // company choice stores in a later test.
        SpUtil.getInstance().put("loginway", "company");
        MobileLoginActivity mobile = Robolectric.buildActivity(MobileLoginActivity.class).setup().get();
        type(mobile, R.id.et_login_account, "13800001111");
        CompanyFlow.click(mobile.findViewById(R.id.lay_protocol));
        // With only a number typed, the login button asks for a code and opens the code screen
        // instead of signing in.
        CompanyFlow.click(mobile.findViewById(R.id.btn_login));

        Intent codeScreen = CompanyFlow.nextStarted(mobile, 10);
        assertEquals(RegisterCodeActivity.class.getName(), codeScreen.getComponent().getClassName());
        assertEquals("13800001111", codeScreen.getStringExtra("mobile"));
        // No real SMS is sent, so the code is read back from the store's sms_code row for that
        // number.
        String code = String.valueOf(CompanyFlow.server().store().one("sms_code", "mobileNum", "13800001111").get("code"));

        // Built from the captured Intent so the "mobile" extra reaches the code screen.
        RegisterCodeActivity enter = Robolectric.buildActivity(RegisterCodeActivity.class, codeScreen).setup().get();
        ((EditText) enter.findViewById(R.id.et_code)).setText(code);
        // No button is clicked: entering the code alone is expected to lead on to the company
        // home.
        Intent home = CompanyFlow.nextStarted(enter, 10);
        assertEquals(CompanyHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(String.valueOf(c.get("id")), SpUtil.getInstance().get("companyuserid", ""));
    }

    @Test
    public void aRegistrationIsCheckedAndCarriedIntoTheCompanyInformation() throws Exception {
        // An existing account "youyou" lets the duplicate-name check be provoked below.
        CompanyFlow.company("已有医院", "youyou", "hr@youyou.example", "pw1234");
        CompanyRegister1Activity reg = Robolectric.buildActivity(CompanyRegister1Activity.class).setup().get();
        type(reg, R.id.et_register_company_name, "新建医院");
        type(reg, R.id.et_register_company_email, "hr@xinjian.example");
        type(reg, R.id.et_register_company_account, "xinjian");
        type(reg, R.id.et_register_company_pw1, "abc123");
        // The second password differs in its last character, so the mismatch toast is expected at
        // once, before any server call.
        type(reg, R.id.et_register_company_pw2, "abc124");
        CompanyFlow.click(reg.findViewById(R.id.btn_company_save1));
        assertEquals("两次输入的密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());

        type(reg, R.id.et_register_company_pw2, "abc123");
        // Passwords now match but the account is taken, so the refusal comes from the server and
        // is polled for.
        type(reg, R.id.et_register_company_account, "youyou");
        CompanyFlow.click(reg.findViewById(R.id.btn_company_save1));
        CompanyFlow.runUntil(() -> "该用户名已被使用".equals(ShadowToast.getTextOfLatestToast()), 10);

        type(reg, R.id.et_register_company_account, "xinjian");
        CompanyFlow.click(reg.findViewById(R.id.btn_company_save1));
        // A free account name moves on to the company information screen rather than creating the
        // account here.
        Intent info = CompanyFlow.nextStarted(reg, 10);
        assertEquals(telnonia.com.cn.company.my.view.CompanyInfoActivity.class.getName(), info.getComponent().getClassName());
        // The "way" extra marks the information screen as part of a registration.
        assertEquals("register", info.getStringExtra("way"));

        // the information page binds a mobile by its code and finishes the registration
        telnonia.com.cn.company.my.view.CompanyInfoActivity form = Robolectric.buildActivity(
                telnonia.com.cn.company.my.view.CompanyInfoActivity.class, info).setup().get();
        // The mobile row opens the input screen, whose Intent is captured so its result can be
        // delivered back by hand.
        CompanyFlow.click(form.findViewById(R.id.rl_company_mobile));
        Intent bind = CompanyFlow.nextStarted(form, 5);
        telnonia.com.cn.my.resume.EditInputActivity input = Robolectric.buildActivity(telnonia.com.cn.my.resume.EditInputActivity.class, bind).setup().get();
        type(input, R.id.et_phone, "13600006666");
        CompanyFlow.click(input.findViewById(R.id.tv_get_code));
        stubserver.Store s = CompanyFlow.server().store();
        // The code request is asynchronous; the code row only exists once the server has answered.
        CompanyFlow.runUntil(() -> s.one("sms_code", "mobileNum", "13600006666") != null, 10);
        type(input, R.id.et_code, String.valueOf(s.one("sms_code", "mobileNum", "13600006666").get("code")));
        CompanyFlow.click(input.findViewById(R.id.suggestion_commit));
        CompanyFlow.runUntil(input::isFinishing, 10);
        // The two activities were built separately, so the input screen's result is handed to the
        // form explicitly, as the system would do.
        shadowOf(form).receiveResult(bind, android.app.Activity.RESULT_OK, shadowOf(input).getResultIntent());
        // Posts the location as the location picker would; the form receives it through EventBus.
        org.greenrobot.eventbus.EventBus.getDefault().post(new telnonia.com.cn.company.my.event.LocationEvent.Location("北京", "海淀区1号", "9913"));
        ((TextView) form.findViewById(R.id.tv_company_nature)).setText("民营医院");
        ((TextView) form.findViewById(R.id.tv_company_time)).setText("2015-03-01");
        ((TextView) form.findViewById(R.id.tv_company_humen)).setText("50-200人");
        ((TextView) form.findViewById(R.id.tv_company_contact)).setText("周主任");
        ((TextView) form.findViewById(R.id.tv_company_desc)).setText("一家新建的医院");
        // Saving the form finishes the registration, which is seen as the mem_account row for
        // "xinjian" appearing.
        CompanyFlow.click(form.findViewById(R.id.ll_company_position_edit));
        CompanyFlow.runUntil(() -> s.one("mem_account", "accName", "xinjian") != null, 10);
        // The company row is keyed by the account's memId.
        Map<String, Object> made = s.get("company", s.one("mem_account", "accName", "xinjian").get("memId"));
        assertEquals("新建医院", made.get("memName"));
        assertEquals("13600006666", s.one("mem_account", "accName", "xinjian").get("mobileNum"));
    }

    @Test
    public void theCompanyChoiceTriesTheOneClickLoginAndFallsBackToTheMobileLogin() throws Exception {
        // An empty companyuserid means no company is signed in, so the choice cannot go straight
        // to the company home.
        SpUtil.getInstance().put("companyuserid", "");
        ChangeVersionActivity choice = Robolectric.buildActivity(ChangeVersionActivity.class).setup().get();
        CompanyFlow.click(choice.findViewById(R.id.ll_company_version));
        Intent next = CompanyFlow.nextStarted(choice, 5);
        assertEquals(MobileLoginActivity.class.getName(), next.getComponent().getClassName());
        // Choosing the company side stores loginway "company" before the mobile login opens.
        assertEquals("company", SpUtil.getInstance().get("loginway", ""));
    }

    @Test
    public void thePasswordRequestNeedsItsFieldsAndAKnownCompany() throws Exception {
        CompanyFlow.company("长青医院", "changqing", "hr@changqing.example", "pw");
        CompanyFindPwActivity find = Robolectric.buildActivity(CompanyFindPwActivity.class).setup().get();
        // With every field empty, the company-name check answers first and without a server call.
        CompanyFlow.click(find.findViewById(R.id.btn_find_pw));
        assertEquals("请输入公司名称", ShadowToast.getTextOfLatestToast());

        type(find, R.id.et_register_company_name, "不存在的医院");
        type(find, R.id.et_register_company_account, "王经理");
        type(find, R.id.et_register_company_email, "wang@changqing.example");
        type(find, R.id.et_company_phone_Z, "010");
        type(find, R.id.et_company_phone, "88886666");
        CompanyFlow.click(find.findViewById(R.id.btn_find_pw));
        // With all fields filled, the server is asked and refuses an unknown company name.
        CompanyFlow.runUntil(() -> "没有这家企业".equals(ShadowToast.getTextOfLatestToast()), 10);

        type(find, R.id.et_register_company_name, "长青医院");
        CompanyFlow.click(find.findViewById(R.id.btn_find_pw));
        // A known name is answered with a dialog, not a toast, so the wait is for a showing
        // dialog.
        CompanyFlow.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("申请成功", ((TextView) d.findViewById(R.id.tv_dialog_title)).getText().toString());
        CompanyFlow.click(d.findViewById(R.id.tv_dialog_confirm));
        assertTrue(!d.isShowing());
        // Exactly one request is stored: the earlier submission was refused and left no row.
        assertEquals(1, CompanyFlow.server().store().find("findpwd_request", "memName", "长青医院").size());
    }
}
