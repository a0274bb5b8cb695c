/*
 * Robolectric tests of the resume edit pages: the checks they run before saving, and what they do
 * when the stub server's answer is a failure. saves counts the recorded requests that are saves,
 * and refused taps a save button and asserts the expected toast, an open page and no new save.
 * Each test opens the resume hub through ResumeHub and reaches the edit pages through follow. The
 * tests cover field checks, the secrecy keyword saved and read back after the hub is rebuilt,
 * failed saves after the resume row is deleted, and a basic-info save for a user with no resume,
 * which sends maritalStatus 3.
 */
package telnonia.com.cn.oldresume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static telnonia.com.cn.oldresume.ResumeHub.follow;
import static telnonia.com.cn.oldresume.ResumeHub.runUntil;
import static telnonia.com.cn.oldresume.ResumeHub.toast;
import static telnonia.com.cn.oldresume.ResumeHub.type;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.Store;
import stubserver.StubServer;
import telnonia.com.cn.DoctorApplication;
import telnonia.com.cn.R;
import telnonia.com.cn.newversion.MyResumeActivity;
import telnonia.com.cn.newversion.MyResumeBasicInfoPage;
import telnonia.com.cn.newversion.MyResumeEduEditPage;
import telnonia.com.cn.newversion.MyResumeEduMain;
import telnonia.com.cn.newversion.MyResumeOccuSalary;
import telnonia.com.cn.newversion.MyResumeOccupationEditPage;
import telnonia.com.cn.newversion.MyResumeProjectExpEditPage;
import telnonia.com.cn.newversion.MyResumeProjectExpMain;
import telnonia.com.cn.newversion.MyResumeSpecialTechPage;
import telnonia.com.cn.newversion.MyResumeSuperiority;
import telnonia.com.cn.newversion.MyResumeWorkExDesc;
import telnonia.com.cn.newversion.MyResumeWorkExEditPage;
import telnonia.com.cn.newversion.MyResumeWorkExMain;
import telnonia.com.cn.Finger;

/** The rules the resume pages check before saving, and what they do with a failed answer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DoctorApplication.class)
public class ResumeEditRulesTest {

    /**
     * Counts every request recorded since the server started whose path starts with /mobile/update
     * or /mobile/add, or equals /mobile/resumeStatus. The total includes earlier tests' requests,
     * so it is only meaningful as a before-and-after difference.
     */
    private static int saves() {
        int n = 0;
        for (stubserver.Request r : StubServer.ensureStarted().requests()) {
            String p = r.path();
            if (p.startsWith("/mobile/update") || p.startsWith("/mobile/add") || p.equals("/mobile/resumeStatus")) n++;
        }
        return n;
    }

    /** Taps save: the page shows the toast, stays open and sends nothing. */
    private static void refused(Activity page, int button, String expected) {
        // The count is taken before anything is tapped, so any save sent by the tap shows as a
        // difference. The idle after the tap lets the click's handling and its toast run before
        // they are checked.
        int before = saves();
        ShadowToast.reset();
        shadowOf(Looper.getMainLooper()).idle();
        Finger.tap(page.findViewById(button));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(expected, toast());
        assertFalse(page.isFinishing());
        assertEquals(before, saves());
    }

    @Test
    public void emptyOrWrongFieldsAreRefusedBeforeAnyRequest() throws Exception {
        ResumeHub h = new ResumeHub("or-rules");
        MyResumeActivity hub = h.open();

        MyResumeBasicInfoPage basic = follow(hub, R.id.qiuzhi_resume_basic_info_zn, MyResumeBasicInfoPage.class);
        // Each wrong value is fixed before the next one is tried, so each refusal shows that the
        // page got past the earlier checks. A height of 300 is refused and 170 passes, which lets
        // the 5-digit mobile number reach its own check.
        type(basic, R.id.edit_basic_info_name, "");
        refused(basic, R.id.top_bar_right_btn, "请填写真实姓名");
        type(basic, R.id.edit_basic_info_name, "王医生");
        type(basic, R.id.edit_basic_info_stature, "300");
        refused(basic, R.id.top_bar_right_btn, "身高不正确");
        type(basic, R.id.edit_basic_info_stature, "170");
        type(basic, R.id.edit_basic_info_mobile, "12345");
        refused(basic, R.id.top_bar_right_btn, "请输入正确的手机号");

        MyResumeOccupationEditPage occ = follow(hub, R.id.qiuzhi_resume_want_job_zn, MyResumeOccupationEditPage.class);
        refused(occ, R.id.top_bar_right_btn, "请输入职位");
        TextView expect = occ.findViewById(R.id.text_occupation_expect);
        // Sets the text and a tag of "12", as a picker would. The job field then passes, and the
        // next refusal comes from the wanted-positions check.
        expect.setText("护士");
        expect.setTag("12");
        refused(occ, R.id.top_bar_right_btn, "寻求职位至少填写一个");
        Finger.tap(occ.findViewById(R.id.occupation_salary_layout));
        // The salary page is started for a result from the occupation page, not through the hub.
        MyResumeOccuSalary salary = ResumeHub.startedForResult(occ, MyResumeOccuSalary.class);
        type(salary, R.id.edit_salary, "");
        refused(salary, R.id.save, "请正确输入");

        MyResumeEduEditPage edu = follow(follow(hub, R.id.qiuzhi_resume_edu_info_zn, MyResumeEduMain.class),
                R.id.btn_add_edu_ex, MyResumeEduEditPage.class);
        type(edu, R.id.edit_edu_profession, "临床医学");
        // Only the profession is filled in, so the education page refuses with its "incomplete"
        // message.
        refused(edu, R.id.top_bar_right_btn, "信息填写不完整！");

        MyResumeWorkExMain works = follow(hub, R.id.qiuzhi_resume_work_info_zn, MyResumeWorkExMain.class);
        MyResumeWorkExEditPage work = follow(works, R.id.btn_add_work_ex, MyResumeWorkExEditPage.class);
        refused(work, R.id.top_bar_right_btn, "请输入公司名称");
        // A year count of 3 is accepted, so the month value of 13 is what gets refused.
        MyResumeWorkExDesc years = follow(works, R.id.rl_work, MyResumeWorkExDesc.class);
        type(years, R.id.edit_work_ex_year, "3");
        type(years, R.id.edit_work_ex_month, "13");
        refused(years, R.id.top_bar_right_btn, "输入的月份不合理");

        MyResumeSpecialTechPage tech = follow(hub, R.id.qiuzhi_resume_special_tech_zn, MyResumeSpecialTechPage.class);
        refused(tech, R.id.top_bar_right_btn, "请输入专业职称");
        type(tech, R.id.edit_special_tech_title, "主治医师");
        // Once the title is filled in, the skills field is the next one checked.
        refused(tech, R.id.top_bar_right_btn, "请输入专业技能");

        MyResumeProjectExpMain projects = follow(hub, R.id.qiuzhi_resume_case_info_zn, MyResumeProjectExpMain.class);
        MyResumeProjectExpEditPage project = follow(projects, R.id.btn_add_project_ex, MyResumeProjectExpEditPage.class);
        refused(project, R.id.qiuzhi_resume_project_save_btn_zn, "请输入项目名称");
        type(project, R.id.edit_project_name, "胸痛中心");
        // Filling in the project name moves the refusal on to the project description.
        refused(project, R.id.qiuzhi_resume_project_save_btn_zn, "请输入项目介绍");
    }

    @Test
    public void theSecrecySettingNeedsAKeywordWhenPartlyOpenAndIsReadBack() throws Exception {
        ResumeHub h = new ResumeHub("or-secrecy");
        MyResumeActivity hub = h.open();
        TextView status = hub.findViewById(R.id.tv_resume_secrecy_status_zn);
        // Waits for the loaded status to read 完全公开 and be shown before the setting is changed.
        runUntil(() -> "完全公开".equals(status.getText().toString()) && status.isShown(), 8);
        Finger.tap(hub.findViewById(R.id.qiuzhi_resume_secrecy_setting_zn));
        Finger.tap(hub.findViewById(R.id.layout_open_half));
        type(hub, R.id.qiuzhi_resume_secrecy_hide_company_zn, "");
        // With 部分公开 picked, an empty keyword is refused before any request is sent.
        refused(hub, R.id.qiuzhi_resume_secrecy_save_btn_zn, "请输入屏蔽关键字");
        type(hub, R.id.qiuzhi_resume_secrecy_hide_company_zn, "人民医院");
        Finger.tap(hub.findViewById(R.id.qiuzhi_resume_secrecy_save_btn_zn));
        runUntil(() -> "保存成功".equals(toast()), 8);

        // Tears down the hub's controller, so the next open builds a fresh activity that has to
        // read the status and keyword back.
        h.hub.pause().stop().destroy();
        MyResumeActivity again = h.open();
        TextView shown = again.findViewById(R.id.tv_resume_secrecy_status_zn);
        runUntil(() -> "部分公开".equals(shown.getText().toString()), 8);
        Finger.tap(again.findViewById(R.id.qiuzhi_resume_secrecy_setting_zn));
        // The keyword saved earlier reappears in the secrecy panel of the rebuilt hub.
        assertEquals("人民医院", ((TextView) again.findViewById(R.id.qiuzhi_resume_secrecy_hide_company_zn)).getText().toString());
    }

    @Test
    public void aFailedAnswerKeepsThePageOpen() throws Exception {
        ResumeHub h = new ResumeHub("or-gone");
        MyResumeActivity hub = h.open();
        // The server no longer knows the resume: every save is answered as failed.
        h.store.deleteWhere("old_resume", Store.matcher("userId", "or-gone"));

        MyResumeSpecialTechPage tech = follow(hub, R.id.qiuzhi_resume_special_tech_zn, MyResumeSpecialTechPage.class);
        type(tech, R.id.edit_special_tech_title, "主治医师");
        type(tech, R.id.edit_special_tech_skills, "心电图");
        // Resetting the toasts means the 保存失败 checked next comes from this save and not from an
        // earlier one.
        ShadowToast.reset();
        Finger.tap(tech.findViewById(R.id.top_bar_right_btn));
        runUntil(() -> "保存失败".equals(toast()), 8);
        assertFalse(tech.isFinishing());

        MyResumeBasicInfoPage basic = follow(hub, R.id.qiuzhi_resume_basic_info_zn, MyResumeBasicInfoPage.class);
        ShadowToast.reset();
        // The basic page is saved with whatever it loaded, and the deleted resume makes this save
        // fail as well.
        Finger.tap(basic.findViewById(R.id.top_bar_right_btn));
        runUntil(() -> "保存失败".equals(toast()), 8);
        assertFalse(basic.isFinishing());

        // the strengths, whose tags failed to load: 保存 starts no save, so no progress dialog is left up
        MyResumeSuperiority strengths = follow(hub, R.id.qiuzhi_resume_superiority_zn, MyResumeSuperiority.class);
        // Waits until the strengths page shows that its data failed to load, and only then taps
        // 保存.
        runUntil(() -> strengths.findViewById(R.id.load_data_failed_textview).isShown(), 8);
        Finger.tap(strengths.findViewById(R.id.top_bar_right_btn));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // and a hub opened for it reports the failed load
        MyResumeActivity.jo = null;
        ShadowToast.reset();
        Robolectric.buildActivity(MyResumeActivity.class).setup();
        runUntil(() -> "获取数据失败".equals(toast()), 8);
    }

    /** A resume the server holds none of yet: its basic information is sent with the marital status left unpicked (保密, 3). */
    @Test
    public void basicInformationWithoutAMaritalStatusPickedIsSent() throws Exception {
        StubServer server = StubServer.ensureStarted();
        server.store().deleteWhere("old_resume", Store.matcher("userId", "or-unwed"));
        // The user id stored under "userID" names a user whose resume row was just deleted, so
        // loading yields 获取数据为空.
        RuntimeEnvironment.getApplication().getSharedPreferences("search", Context.MODE_PRIVATE).edit()
                .putString("userID", "or-unwed").commit();
        MyResumeActivity.jo = null;
        ShadowToast.reset();
        ActivityController<MyResumeBasicInfoPage> c = Robolectric.buildActivity(MyResumeBasicInfoPage.class).setup();
        MyResumeBasicInfoPage basic = c.get();
        runUntil(() -> "获取数据为空".equals(toast()), 10);
        type(basic, R.id.edit_basic_info_name, "周医生");
        type(basic, R.id.edit_basic_info_nation, "汉族");
        type(basic, R.id.edit_basic_info_stature, "168");
        type(basic, R.id.edit_basic_info_max_workyear, "2");
        type(basic, R.id.edit_basic_info_mobile, "13800000002");
        type(basic, R.id.edit_basic_info_email, "or-unwed@mail.example");
        ((TextView) basic.findViewById(R.id.edit_basic_info_birthday)).setText("1993-3-4");
        // as the degree and city pickers set them
        String[][] picked = {{"本科", "60"}, {"深圳市", "0302"}, {"广州市", "0301"}};
        int[] pickers = {R.id.edit_basic_info_max_xueli, R.id.edit_basic_info_domicile, R.id.edit_basic_info_now_city};
        // Each picker view gets both its shown text and its tag code, for example 本科 with "60",
        // because the pickers fill in both.
        for (int i = 0; i < pickers.length; i++) {
            TextView v = basic.findViewById(pickers[i]);
            v.setText(picked[i][0]);
            v.setTag(picked[i][1]);
        }
        Finger.tap(basic.findViewById(R.id.top_bar_right_btn));
        // the save's answer is handled (its progress dialog hidden) before the page goes
        runUntil(() -> server.requests().stream().anyMatch(r -> r.path().equals("/mobile/updateBasicInfo")
                && "or-unwed".equals(r.param("perParam.myUserID"))) && !ShadowDialog.getLatestDialog().isShowing(), 10);
        // Every basic-info save for this user must send maritalStatus "3", since no status was
        // picked.
        for (stubserver.Request r : server.requests()) {
            if (r.path().equals("/mobile/updateBasicInfo") && "or-unwed".equals(r.param("perParam.myUserID"))) {
                assertEquals("3", r.param("perParam.maritalStatus"));
            }
        }
        // Destroys the activity so it does not remain alive into later tests.
        c.destroy();
    }
}
