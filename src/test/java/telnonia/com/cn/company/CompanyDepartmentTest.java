/*
 * Drives the company's department screens and the account's password and name changes against the
 * server store. Each test registers a company, writes the login keys and opens the screen. It
 * first submits input the screen must refuse (no name, a wrong old password, a Chinese name) and
 * expects a toast while the screen stays open. It then submits valid input and expects the screen
 * to finish and the store row to change.
 */
package telnonia.com.cn.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import telnonia.com.cn.R;
import telnonia.com.cn.company.my.view.CompanyChangePwActivity;
import telnonia.com.cn.company.my.view.DepartDetailActivity;
import telnonia.com.cn.company.my.view.DepartmentManageActivity;

/** The company's departments and its account's password. */
@RunWith(RobolectricTestRunner.class)
public class CompanyDepartmentTest {

    @Test
    public void aNewDepartmentIsSavedAndListedAndANamelessOneIsRefused() throws Exception {
        Map<String, Object> c = CompanyFlow.company("同仁诊所", "tongren", "hr@tongren.example", "pw");
        CompanyFlow.loggedIn(c);
        DepartmentManageActivity manage = Robolectric.buildActivity(DepartmentManageActivity.class).setup().get();
        assertEquals("新增部门", ((android.widget.TextView) manage.findViewById(R.id.tv_bottom)).getText().toString());
        // The bottom button starts DepartDetailActivity for a new department; its intent is taken
        // and used to build that screen.
        CompanyFlow.click(manage.findViewById(R.id.tv_bottom));
        Intent add = CompanyFlow.nextStarted(manage, 5);
        assertEquals(DepartDetailActivity.class.getName(), add.getComponent().getClassName());

        DepartDetailActivity detail = Robolectric.buildActivity(DepartDetailActivity.class, add).setup().get();
        // Saving with every field empty must be refused with a toast, leaving the screen open.
        CompanyFlow.click(detail.findViewById(R.id.tv_save));
        CompanyFlow.runUntil(() -> "请输入部门名称".equals(ShadowToast.getTextOfLatestToast()), 10);
        assertTrue(!detail.isFinishing());

        ((EditText) detail.findViewById(R.id.et_name)).setText("护理部");
        ((EditText) detail.findViewById(R.id.et_user)).setText("李护士长");
        ((EditText) detail.findViewById(R.id.et_email)).setText("nurse@tongren.example");
        CompanyFlow.click(detail.findViewById(R.id.tv_save));
        // A name is enough to pass the check above; the manager and e-mail are saved with it.
        CompanyFlow.runUntil(detail::isFinishing, 10);

        RecyclerView list = manage.findViewById(R.id.recyclerview);
        // The manage screen must show the new department once the detail screen closes.
        CompanyFlow.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1, 10);
        // The list is measured and laid out by hand so its first child view exists before it is
        // read. The 1080 by 1920 size only gives it room.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("护理部", ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.item_tvname)).getText().toString());
        // Department rows hold memId as a string, so the id is converted before the lookup.
        Map<String, Object> row = CompanyFlow.server().store().one("department", "memId", String.valueOf(c.get("id")));
        assertEquals("护理部", row.get("deptName"));
        assertEquals("李护士长", row.get("manager"));
    }

    @Test
    public void thePasswordChangesOnlyWithTheOldOne() throws Exception {
        Map<String, Object> c = CompanyFlow.company("和平医院", "heping", "hr@heping.example", "old-pw-1");
        CompanyFlow.loggedIn(c);
        CompanyChangePwActivity change = Robolectric.buildActivity(CompanyChangePwActivity.class).setup().get();
        ((EditText) change.findViewById(R.id.et_old_pw)).setText("not-it");
        ((EditText) change.findViewById(R.id.et_new_pw)).setText("new-pw-2");
        ((EditText) change.findViewById(R.id.et_new_sure_pw)).setText("new-pw-2");
        // The new password and its confirmation match, so only the wrong old password can cause
        // the refusal.
        CompanyFlow.click(change.findViewById(R.id.save_button));
        CompanyFlow.runUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()), 10);

        ((EditText) change.findViewById(R.id.et_old_pw)).setText("old-pw-1");
        CompanyFlow.click(change.findViewById(R.id.save_button));
        CompanyFlow.runUntil(change::isFinishing, 10);
        assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
        // The stored password must be the new one, read back from the company's account row.
        assertEquals("new-pw-2", CompanyFlow.server().store().one("mem_account", "memId", c.get("id")).get("password"));
    }

    @Test
    public void theAccountNameChangesToALatinOneAndAChineseOneIsRefused() throws Exception {
        Map<String, Object> c = CompanyFlow.company("安和诊所", "anhe", "hr@anhe.example", "pw");
        // company frees only the name "anhe", so a row left earlier with the new name is deleted
        // here so that the rename is not refused.
        CompanyFlow.server().store().deleteWhere("mem_account", stubserver.Store.matcher("accName", "anhe2026"));
        CompanyFlow.loggedIn(c);
        telnonia.com.cn.company.my.view.CompanyChangeAccountActivity change =
                Robolectric.buildActivity(telnonia.com.cn.company.my.view.CompanyChangeAccountActivity.class).setup().get();
        ((EditText) change.findViewById(R.id.et_old_account_name)).setText("anhe");
        ((EditText) change.findViewById(R.id.et_new_account_name)).setText("安和");
        CompanyFlow.click(change.findViewById(R.id.btn_sure_psw));
        // The Chinese name is refused right after the click, before any network wait, so the check
        // is made on the device.
        assertEquals("新会员名称不能包含中文字符", ShadowToast.getTextOfLatestToast());
        assertTrue(!change.isFinishing());

        ((EditText) change.findViewById(R.id.et_new_account_name)).setText("anhe2026");
        CompanyFlow.click(change.findViewById(R.id.btn_sure_psw));
        CompanyFlow.runUntil(change::isFinishing, 10);
        assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("anhe2026", CompanyFlow.server().store().one("mem_account", "memId", c.get("id")).get("accName"));
    }
}
