/*
 * Exercises the doctor's profile screens against rows in the shared store. Each test first keeps a
 * signed-in doctor id, then seeds or removes that doctor's old_doctor row. It opens a screen and
 * waits for the profile to load. It then types into fields, taps a save button, and checks either
 * the stored row or a freshly opened screen reading the row back. DoctorPersonalInf tests cover
 * the sex mapping and the head picture picker, and one of them drives the activity lifecycle
 * itself.
 */
package telnonia.com.cn.olddoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubserver.Store;
import telnonia.com.cn.DoctorApplication;
import telnonia.com.cn.R;
import telnonia.com.cn.newversion.DoctorDeptInf;
import telnonia.com.cn.newversion.DoctorManageCenterActivity;
import telnonia.com.cn.newversion.DoctorPersonalInf;
import telnonia.com.cn.tab.DoctorBasicInfActivity;

/** The doctor's centre: the profile, its introduction (and the department's texts) read from the server, changed, saved and read back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DoctorApplication.class)
public class DoctorCentreTest extends OldDoctorTestBase {

    /**
     * The row is deleted first so a test can reseed the same id cleanly; an empty dept also leaves
     * DeptId empty, otherwise DeptId is 11.
     */
    void doctor(String id, String dept) {
        store.deleteWhere("old_doctor", Store.matcher("DoctorId", id));
        store.insert("old_doctor", Store.row("DoctorId", id, "DoctorName", "张医生", "Sex", "1", "Email", "zhang@example.com",
                "Hospital", "协和医院", "DeptId", dept.isEmpty() ? "" : "11", "DeptName", dept, "ProvinceId", "1",
                "ProvinceName", "北京", "CityId", "101", "CityName", "北京市", "HospitalAddress", "东城区",
                "Phone", "13900001001"));
    }

    @Test
    public void theChangedProfileIsSavedAndReadBack() throws Exception {
        signedInDoctor("od-1001");
        doctor("od-1001", "内科");
        DoctorManageCenterActivity centre = open(DoctorManageCenterActivity.class, new Intent());
        // The name field is filled only once the profile has loaded, so every later read waits on
        // this.
        assertTrue(runUntil(() -> "张医生".equals(text(centre, R.id.name_edit)), 15));
        assertEquals("内科", text(centre, R.id.dep_edit));

        // Two saves are checked in order: update_btn stores the basic fields, then save_all_btn
        // stores the introduction fields.
        type(centre, R.id.name_edit, "张明");
        type(centre, R.id.hos_edit, "人民医院");
        tap(centre, R.id.update_btn);
        // Success is judged from the store row, not the screen, since the row is what a later open
        // reads.
        assertTrue(runUntil(() -> store.one("old_doctor", "DoctorId", "od-1001", "DoctorName", "张明") != null, 15));
        type(centre, R.id.post_edit, "主治医师");
        type(centre, R.id.desc_edit, "欢迎来访");
        type(centre, R.id.exp_edit, "糖尿病+高血压");
        type(centre, R.id.sum_edit, "从医十年");
        tap(centre, R.id.save_all_btn);
        assertTrue(runUntil(() -> store.one("old_doctor", "DoctorId", "od-1001", "Post", "主治医师") != null, 15));

        DoctorManageCenterActivity again = open(DoctorManageCenterActivity.class, new Intent());
        assertTrue(runUntil(() -> "张明".equals(text(again, R.id.name_edit)), 15));
        assertEquals("人民医院", text(again, R.id.hos_edit));
        assertEquals("内科", text(again, R.id.dep_edit));
        // The address shown is ProvinceName followed directly by CityName from the seeded row.
        assertEquals("北京北京市", text(again, R.id.hos_address));
        assertEquals("欢迎来访", text(again, R.id.desc_edit));
        assertEquals("糖尿病+高血压", text(again, R.id.exp_edit));
        assertEquals("从医十年", text(again, R.id.sum_edit));
    }

    @Test
    public void aProfileWithoutDepartmentIsNotSent() throws Exception {
        signedInDoctor("od-1002");
        doctor("od-1002", "");
        DoctorManageCenterActivity centre = open(DoctorManageCenterActivity.class, new Intent());
        assertTrue(runUntil(() -> "张医生".equals(text(centre, R.id.name_edit)), 15));
        type(centre, R.id.name_edit, "李医生");
        tap(centre, R.id.update_btn);
        // With no department the screen stops at a prompt, and the stored name must stay as
        // seeded.
        assertTrue(toastShows("请选择科室", 5));
        Map<String, Object> row = store.one("old_doctor", "DoctorId", "od-1002");
        assertEquals("张医生", row.get("DoctorName"));
    }

    /** A kept doctor id the server knows no profile for: the basic-information page says so, not that a profile waits for review. */
    @Test
    public void aProfileTheServerDoesNotAnswerShowsTheError() throws Exception {
        signedInDoctor("od-1004");
        // Removing the row guarantees the server has no profile for this id, whatever earlier
        // tests stored.
        store.deleteWhere("old_doctor", Store.matcher("DoctorId", "od-1004"));
        DoctorBasicInfActivity basic = open(DoctorBasicInfActivity.class, new Intent());
        assertTrue(toastShows(basic.getString(R.string.net_error), 15));
        // An empty examine_state shows no review status was written once the load failed.
        assertEquals("", text(basic, R.id.examine_state));
    }

    /** The department page (科室信息) from the basic-information page's row, filled from the loaded profile. */
    static DoctorDeptInf department(DoctorBasicInfActivity basic) throws Exception {
        // The department text appearing shows the profile loaded, so the department page opens
        // with its data.
        assertTrue(runUntil(() -> "内科".equals(text(basic, R.id.detail_dept)), 15));
        tap(basic, R.id.per_inf_dept_lay);
        return open(DoctorDeptInf.class, shadowOf(basic).getNextStartedActivity());
    }

    @Test
    public void theDepartmentsTextsAreSavedAndReadBack() throws Exception {
        signedInDoctor("od-1003");
        doctor("od-1003", "内科");
        DoctorDeptInf dept = department(open(DoctorBasicInfActivity.class, new Intent()));
        type(dept, R.id.dept_name, "主任医师");
        type(dept, R.id.dept_good_at, "高血压");
        type(dept, R.id.dept_welcome, "欢迎咨询");
        type(dept, R.id.dept_introduce, "从医二十年");
        tap(dept, R.id.top_bar_right_btn);
        assertTrue(toastShows(dept.getString(R.string.save_dept_success), 15));

        DoctorDeptInf again = department(open(DoctorBasicInfActivity.class, new Intent()));
        assertEquals("主任医师", text(again, R.id.dept_name));
        assertEquals("高血压", text(again, R.id.dept_good_at));
        assertEquals("欢迎咨询", text(again, R.id.dept_welcome));
        assertEquals("从医二十年", text(again, R.id.dept_introduce));
    }

    /** A picture picked whose path the gallery can't give (a picker's document) is not uploaded in its stead. */
    @Test
    public void aPickedPictureWithoutAPathIsNotUploaded() throws Exception {
        signedInDoctor("od-1004");
        // Built through a controller rather than open so the test can run pause, stop and destroy
        // on it at the end.
        org.robolectric.android.controller.ActivityController<DoctorPersonalInf> built =
                org.robolectric.Robolectric.buildActivity(DoctorPersonalInf.class, new Intent()).setup();
        DoctorPersonalInf info = built.get();
        tap(info, R.id.basic_inf_head);
        android.widget.PopupWindow pop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        telnonia.com.cn.Finger.tap(pop.getContentView().findViewById(R.id.select_galery_btn));
        Intent gallery = shadowOf(info).getNextStartedActivityForResult().intent;
        // Requests are counted before the result arrives, so only those sent after it are searched
        // for an upload.
        int before = server.requests().size();
        // A document-provider URI with an encoded id, the kind the test says yields no file path.
        shadowOf(info).receiveResult(gallery, android.app.Activity.RESULT_OK, new Intent()
                .setData(android.net.Uri.parse("content://com.android.providers.media.documents/document/image%3A1004")));
        // The condition never holds, so queued work gets the full bound of 2 before the checks
        // run.
        runUntil(() -> false, 2);
        assertTrue(server.requests().stream().skip(before).noneMatch(r -> r.body().contains("UploadFile")));
        assertEquals("获取头像失败", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        built.pause().stop().destroy();
    }

    /** A female doctor's profile opened on the personal page: she is shown as female and saved so. */
    @Test
    public void aFemaleDoctorIsShownAndSavedAsFemale() throws Exception {
        signedInDoctor("od-1005");
        doctor("od-1005", "内科");
        telnonia.com.cn.bean.DoctorInfoDetail detail = new telnonia.com.cn.bean.DoctorInfoDetail();
        detail.setDoctorId("od-1005");
        detail.setDoctorName("王医生");
        // Sex is given as 女 on the passed detail, while the seeded row holds 1. Finding 0 in the
        // row afterwards therefore proves this screen saved the female value.
        detail.setSex("女");
        detail.setEmail("wang@example.com");
        detail.setPhone("13900001005");
        DoctorPersonalInf info = open(DoctorPersonalInf.class, new Intent().putExtra("detail", detail));
        assertEquals("女", text(info, R.id.detail_sex));
        tap(info, R.id.top_bar_right_btn);
        assertTrue(runUntil(() -> store.one("old_doctor", "DoctorId", "od-1005", "Sex", "0") != null, 15));
    }
}
