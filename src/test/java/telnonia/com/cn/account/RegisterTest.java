/*
 * Walks a mobile registration through its screens. The number and accepted terms bring up the code
 * screen, carrying the mobile extra. The code read back under "register" leads to the password
 * screen. Saving the password creates the user and its resume in the store, keeps the user id, and
 * opens resume step two. Steps two and three are then filled, and their labels and values are
 * checked to share rows; the save button is checked to be wholly on screen. A wrong code, a short
 * number and an already registered number never reach the next screen.
 */
package telnonia.com.cn.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.widget.TextView;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import telnonia.com.cn.R;
import telnonia.com.cn.my.user.RegisterActivity;
import telnonia.com.cn.my.user.RegisterCodeActivity;
import telnonia.com.cn.my.user.RegisterPasswordActivity;
import telnonia.com.cn.my.user.RegisterThreeActivity;
import telnonia.com.cn.my.user.RegisterTwoActivity;
import telnonia.com.cn.utils.SpUtil;

/** A new account by mobile with the server's code, then signed in, its resume's first steps; the code's refusals. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AccountTestBase {

    /** The first screen asks for the number and the terms, then the server sends a code. */
    private RegisterCodeActivity askCode(String mobile) throws Exception {
        // The number is removed first, so the server treats it as new and issues a code.
        store.deleteWhere("user", stubserver.Store.matcher("mobileNum", mobile));
        RegisterActivity reg = open(RegisterActivity.class, new Intent());
        type(reg, R.id.et_login_name, mobile);
        tap(reg, R.id.lay_protocol);
        tap(reg, R.id.btn_login);
        Intent toCode = next(reg, 15);
        assertNotNull("no code screen", toCode);
        assertEquals(RegisterCodeActivity.class.getName(), toCode.getComponent().getClassName());
        assertEquals(mobile, toCode.getStringExtra("mobile"));
        // The opened code screen is returned, so each test carries on from it.
        return open(RegisterCodeActivity.class, toCode);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void mobileRegisterWithTheServersCodeMakesAnAccountThatSignsIn() throws Exception {
        RegisterCodeActivity codeScreen = askCode("13900000201");
        String code = code("13900000201", "register");
        // A null code would mean the server never issued one for this number.
        assertNotNull(code);
        type(codeScreen, R.id.et_code, code);
        Intent toPassword = next(codeScreen, 15);
        assertNotNull("no password screen", toPassword);
        assertEquals(RegisterPasswordActivity.class.getName(), toPassword.getComponent().getClassName());

        RegisterPasswordActivity pw = open(RegisterPasswordActivity.class, toPassword);
        type(pw, R.id.et_psw, "secret201");
        type(pw, R.id.et_psw1, "secret201");
        tap(pw, R.id.btn_login);
        Intent toResume = next(pw, 15);
        assertNotNull("no screen after register", toResume);
        assertEquals(RegisterTwoActivity.class.getName(), toResume.getComponent().getClassName());

        Map<String, Object> u = store.one("user", "mobileNum", "13900000201");
        assertNotNull(u);
        // The store keeps the password as it was typed, so it is compared directly with the
        // entered text.
        assertEquals("secret201", u.get("password"));
        assertEquals(String.valueOf(u.get("id")), SpUtil.getInstance().get("myuserid", ""));
        assertNotNull(store.get("resume", u.get("resId")));

        RegisterTwoActivity two = open(RegisterTwoActivity.class, toResume);
        type(two, R.id.et_resume_name, "林小护");
        type(two, R.id.et_resume_email, "lin@hospital.example");
        type(two, R.id.tv_resume_birthday, "1996-05-01");
        type(two, R.id.tv_resume_high_education, "本科");
        startYear(two, "2018");
        type(two, R.id.tv_resume_work_head, "初级");
        type(two, R.id.tv_sex, "女");
        city(two, R.id.ll_resume_work_location, "0301", "广州市");
        city(two, R.id.ll_resume_birth_location, "0301", "广州市");
        // The ids come in pairs, each row layout followed by the value view it holds.
        inRows(two, R.id.ll_basic_info_gender, R.id.tv_sex, R.id.ll_resume_work_location, R.id.tv_resume_work_location,
                R.id.ll_resume_birthday, R.id.tv_resume_birthday, R.id.ll_resume_high_education, R.id.tv_resume_high_education,
                R.id.cicv_resume_work_exp, R.id.et_work_year, R.id.ll_resume_work_head, R.id.tv_resume_work_head,
                R.id.ll_resume_birth_location, R.id.tv_resume_birth_location, R.id.ll_resume_phone_num, R.id.et_resume_phone_num);
        Rect save = new Rect();
        // A visible rectangle whose height equals the button's full height means the save button
        // is not cut off at the screen's edge.
        assertTrue(two.findViewById(R.id.tv_save).getGlobalVisibleRect(save));
        assertEquals(two.findViewById(R.id.tv_save).getHeight(), save.height());
        tap(two, R.id.tv_save);
        Intent toThree = next(two, 15);
        assertNotNull("no step three", toThree);
        RegisterThreeActivity three = open(RegisterThreeActivity.class, toThree);
        type(three, R.id.tv_job_intention_place, "广州市");
        type(three, R.id.tv_job_intention_position, "护士");
        type(three, R.id.tv_job_intention_now_salary, "6000-8000");
        type(three, R.id.et_job_intention_ex_salary, "8000-10000");
        // Lets the typed values settle before the row layout is checked.
        idle();
        inRows(three, R.id.ll_job_intention_place, R.id.tv_job_intention_place, R.id.ll_job_intention_position,
                R.id.tv_job_intention_position, R.id.ll_job_intention_now_salary, R.id.tv_job_intention_now_salary,
                R.id.ll_job_intention_salary, R.id.et_job_intention_ex_salary, R.id.ll_resume_work_status, R.id.tv_resume_work_status);
    }

    @Test
    public void aWrongCodeIsRefusedAndNoAccountIsMade() throws Exception {
        RegisterCodeActivity codeScreen = askCode("13900000202");
        String right = code("13900000202", "register");
        // For a right code of "1234" this gives "1235"; "9999" wraps to "0000", so the wrong code
        // never matches and stays four digits.
        String wrong = String.format("%04d", (Integer.parseInt(right) + 1) % 10000);
        type(codeScreen, R.id.et_code, wrong);
        assertTrue(toastShows("验证码错误", 15));
        assertNull(Shadows.shadowOf(codeScreen).getNextStartedActivity());
        // No user row for the number confirms the refusal came before any account was made.
        assertNull(store.one("user", "mobileNum", "13900000202"));
    }

    @Test
    public void aShortNumberAndAKnownNumberGetNoCode() throws Exception {
        RegisterActivity reg = open(RegisterActivity.class, new Intent());
        // A seven-digit number is refused on the screen, hence the short wait of 2.
        type(reg, R.id.et_login_name, "1390000");
        tap(reg, R.id.lay_protocol);
        tap(reg, R.id.btn_login);
        assertTrue(toastShows("请输入正确的手机号", 2));

        account("13900000203", "secret203");
        // The terms are still accepted from the first tap, so only the number changes between the
        // two attempts.
        type(reg, R.id.et_login_name, "13900000203");
        tap(reg, R.id.btn_login);
        assertTrue(toastShows("该手机号已注册，请直接登录", 15));
        // No code stored for the known number shows the server refused it before issuing one.
        assertNull(code("13900000203", "register"));
        assertNull(Shadows.shadowOf(reg).getNextStartedActivity());
    }
}
