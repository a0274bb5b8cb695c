/*
 * Drives one resume through every page the hub opens, and checks that each edit is saved and read
 * back. Each page is reached from the hub with follow, filled by typing or by setting a picker
 * field's text and tag directly, and saved with a button. The test then waits for the page to
 * finish, resumes the hub and reads the static MyResumeActivity.jo. Pickers started for a result
 * (salary, start date, gallery) are answered by handing their result back to the page that asked.
 * List pages are opened again to show that the saved entries come back from the server.
 */
package telnonia.com.cn.oldresume;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static telnonia.com.cn.oldresume.ResumeHub.follow;
import static telnonia.com.cn.oldresume.ResumeHub.runUntil;
import static telnonia.com.cn.oldresume.ResumeHub.type;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import telnonia.com.cn.DoctorApplication;
import telnonia.com.cn.R;
import telnonia.com.cn.newversion.MyResumeActivity;
import telnonia.com.cn.newversion.MyResumeBasicInfoPage;
import telnonia.com.cn.newversion.MyResumeEduEditPage;
import telnonia.com.cn.newversion.MyResumeEduMain;
import telnonia.com.cn.newversion.MyResumeOccuDaoGangTime;
import telnonia.com.cn.newversion.MyResumeOccuSalary;
import telnonia.com.cn.newversion.MyResumeOccupationEditPage;
import telnonia.com.cn.newversion.MyResumeProjectExpEditPage;
import telnonia.com.cn.newversion.MyResumeProjectExpMain;
import telnonia.com.cn.newversion.MyResumeShow;
import telnonia.com.cn.newversion.MyResumeSpecialTechPage;
import telnonia.com.cn.newversion.MyResumeSuperiority;
import telnonia.com.cn.newversion.MyResumeWorkExDesc;
import telnonia.com.cn.newversion.MyResumeWorkExEditPage;
import telnonia.com.cn.newversion.MyResumeWorkExMain;
import telnonia.com.cn.newversion.SelectGalleryActivity;
import telnonia.com.cn.Finger;

/** The older version: each part of the resume edited from the hub, saved and read back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DoctorApplication.class)
public class ResumeEditsReadBackTest {
    /**
     * Set by the test before any save; save calls resumeHub on it, so save cannot run before the
     * test assigns it.
     */
    private ResumeHub h;
    /**
     * The hub activity that each follow starts a page from; it stays open for the whole test.
     */
    private MyResumeActivity hub;

    /** Saves a page with the given button and comes back to the hub, which reads the resume again. */
    private JSONObject save(Activity page, int button) throws Exception {
        // Runs the main looper's queued work first, so the page is settled before the save button
        // is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        Finger.tap(page.findViewById(button));
        // The page finishes only once its save is done, so reading jo before this could return the
        // resume as it was before the save.
        runUntil(page::isFinishing, 8);
        // Resuming the hub makes it read the resume again, which refills the static jo returned
        // below.
        h.resumeHub();
        return MyResumeActivity.jo;
    }

    /** Hands a picker screen's result back to the page that started it. */
    private static void answer(Activity page, Activity picker) {
        // The picker's result code and intent are whatever its own save tap set, so this must run
        // after that tap.
        ShadowActivity shadow = shadowOf(picker);
        // Takes the request this page started for a result, so that receiveResult can match it to
        // the page's pending request.
        Intent request = shadowOf(page).getNextStartedActivityForResult().intent;
        shadowOf(page).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
    }

    @Test
    public void eachEditIsSavedAndReadBackOnTheHub() throws Exception {
        h = new ResumeHub("or-hub");
        hub = h.open();

        // basic information: the form shows the resume, a changed name and height are kept
        MyResumeBasicInfoPage basic = follow(hub, R.id.qiuzhi_resume_basic_info_zn, MyResumeBasicInfoPage.class);
        // The form is checked against the values already in the resume before anything is changed.
        assertEquals("王医生", ((EditText) basic.findViewById(R.id.edit_basic_info_name)).getText().toString());
        assertEquals("广州市", ((TextView) basic.findViewById(R.id.edit_basic_info_now_city)).getText().toString());
        type(basic, R.id.edit_basic_info_name, "李医生");
        type(basic, R.id.edit_basic_info_stature, "172");
        JSONObject jo = save(basic, R.id.top_bar_right_btn);
        assertEquals("李医生", jo.getString("userName"));
        assertEquals("172", jo.getString("height"));
        // The city was not touched on the form, yet it must come through the save unchanged.
        assertEquals("广州市", jo.getString("location_Name"));

        // occupation, with the salary and the start date from their own screens
        MyResumeOccupationEditPage occ = follow(hub, R.id.qiuzhi_resume_want_job_zn, MyResumeOccupationEditPage.class);
        // Picker-backed fields are filled as a picker would fill them: the text for display, the
        // tag holding the code.
        TextView expect = occ.findViewById(R.id.text_occupation_expect);
        expect.setText("护士");
        expect.setTag("12");
        TextView region = occ.findViewById(R.id.text_occupation_region);
        region.setText("广州市");
        region.setTag("0301");
        type(occ, R.id.edit_occupation_find1, "病房护士");
        // Tapping the salary row starts MyResumeOccuSalary for a result; its save tap sets that
        // result, and answer delivers it.
        Finger.tap(occ.findViewById(R.id.occupation_salary_layout));
        MyResumeOccuSalary salary = ResumeHub.startedForResult(occ, MyResumeOccuSalary.class);
        type(salary, R.id.edit_salary, "8000");
        Finger.tap(salary.findViewById(R.id.save));
        answer(occ, salary);
        Finger.tap(occ.findViewById(R.id.start_work_time_layout));
        MyResumeOccuDaoGangTime start = ResumeHub.startedForResult(occ, MyResumeOccuDaoGangTime.class);
        Finger.tap(start.findViewById(R.id.radioButton3));
        Finger.tap(start.findViewById(R.id.save));
        answer(occ, start);
        // The page shows the salary with the unit and a trailing space, while the saved salary is
        // the bare "8000".
        assertEquals("8000元/月 ", ((TextView) occ.findViewById(R.id.text_occupation_salary)).getText().toString());
        String startText = ((TextView) occ.findViewById(R.id.text_start_worktime)).getText().toString();
        jo = save(occ, R.id.top_bar_right_btn);
        assertEquals("护士", jo.getString("jobFunction1_Name"));
        assertEquals("广州市", jo.getString("jobLocation1_Name"));
        assertEquals("8000", jo.getString("salary"));
        // The saved date is the shown text with the suffix removed: shown "N个月内到岗" must be saved
        // as "N".
        assertEquals(startText.replace("个月内到岗", ""), jo.getString("checkinDate"));
        assertEquals("病房护士", jo.getString("jobSeeking1"));

        // education: added from the list, then listed with its degree's name
        MyResumeEduMain edus = follow(hub, R.id.qiuzhi_resume_edu_info_zn, MyResumeEduMain.class);
        // The add button opens a blank edit page, so the saved entry is a new one.
        MyResumeEduEditPage edu = follow(edus, R.id.btn_add_edu_ex, MyResumeEduEditPage.class);
        type(edu, R.id.edit_edu_school_name, "中山大学");
        type(edu, R.id.edit_edu_profession, "临床医学");
        TextView degree = edu.findViewById(R.id.text_edu_degree);
        degree.setText("本科");
        degree.setTag("60");
        ((TextView) edu.findViewById(R.id.text_edu_start)).setText("2008-9-1");
        ((TextView) edu.findViewById(R.id.text_edu_end)).setText("2013-7-1");
        jo = save(edu, R.id.top_bar_right_btn);
        assertEquals("中山大学", jo.getJSONArray("educationList").getJSONObject(0).getString("schoolName"));
        // The list is opened again so that its rows are built from the resume just read back, not
        // from the edit page.
        edus = follow(hub, R.id.qiuzhi_resume_edu_info_zn, MyResumeEduMain.class);
        LinearLayout eduRows = edus.findViewById(R.id.edu_main_info);
        // Rows are added through queued main-looper work, so the looper is idled before counting
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, eduRows.getChildCount());
        assertEquals("本科", ((TextView) eduRows.getChildAt(0).findViewById(R.id.tv_edu_item_degree)).getText().toString());

        // work experience and the years worked
        MyResumeWorkExMain works = follow(hub, R.id.qiuzhi_resume_work_info_zn, MyResumeWorkExMain.class);
        MyResumeWorkExEditPage work = follow(works, R.id.btn_add_work_ex, MyResumeWorkExEditPage.class);
        type(work, R.id.edit_work_company_name, "市第一人民医院");
        ((TextView) work.findViewById(R.id.edit_work_ruzhi_time)).setText("2013-8-1");
        ((TextView) work.findViewById(R.id.edit_work_lizhi_time)).setText("2018-8-1");
        TextView trade = work.findViewById(R.id.tv_work_hangye_type);
        trade.setText("医疗");
        trade.setTag("7");
        TextView post = work.findViewById(R.id.tv_work_gangwei_type);
        post.setText("护士");
        post.setTag("12");
        type(work, R.id.edit_work_detail_info, "心内科护理");
        jo = save(work, R.id.top_bar_right_btn);
        // The saved entry is taken as the first of workExpList.
        JSONObject saved = jo.getJSONArray("workExpList").getJSONObject(0);
        assertEquals("市第一人民医院", saved.getString("memName"));
        assertEquals("护士", saved.getString("jobFunctionID_Name"));
        works = follow(hub, R.id.qiuzhi_resume_work_info_zn, MyResumeWorkExMain.class);
        shadowOf(Looper.getMainLooper()).idle();
        // The years page starts as a plain activity, so it is built from the started intent with a
        // controller; this lets the test drive its lifecycle.
        Finger.tap(works.findViewById(R.id.rl_work));
        ActivityController<MyResumeWorkExDesc> yearsPage = Robolectric.buildActivity(MyResumeWorkExDesc.class,
                shadowOf(works).getNextStartedActivity()).setup();
        MyResumeWorkExDesc years = yearsPage.get();
        type(years, R.id.edit_work_ex_year, "6");
        type(years, R.id.edit_work_ex_month, "3");
        type(years, R.id.edit_work_ex_company_count, "2");
        // the page sent to the background and back, then turned, keeps the years typed
        yearsPage.pause().stop().restart().start().resume().recreate();
        // recreate replaces the activity, so the new instance must be fetched; saving from the old
        // one would bypass the restored state.
        years = yearsPage.get();
        jo = save(years, R.id.top_bar_right_btn);
        assertEquals("6", jo.getString("workedYear"));
        assertEquals("2", jo.getString("workedComNumber"));

        // strengths: a public one ticked and one of the user's own
        MyResumeSuperiority strengths = follow(hub, R.id.qiuzhi_resume_superiority_zn, MyResumeSuperiority.class);
        GridView grid = strengths.findViewById(R.id.superiority_mark_gridview);
        // The public marks load asynchronously, so the test waits for at least two tiles before
        // ticking the first.
        runUntil(() -> grid.getChildCount() >= 2, 8);
        Finger.tap(grid.getChildAt(0));
        type(strengths, R.id.resume_center_superiority_edit, "能值夜班");
        jo = save(strengths, R.id.top_bar_right_btn);
        // The ticked mark and the typed text are saved as one string, joined by a single space.
        assertEquals("责任心强 能值夜班", jo.getString("otherSkills"));

        // special skills
        MyResumeSpecialTechPage tech = follow(hub, R.id.qiuzhi_resume_special_tech_zn, MyResumeSpecialTechPage.class);
        type(tech, R.id.edit_special_tech_title, "主治医师");
        type(tech, R.id.edit_special_tech_skills, "心电图 超声");
        jo = save(tech, R.id.top_bar_right_btn);
        assertEquals("主治医师", jo.getString("techTitle"));
        // Reopening the page shows that the skills text comes back from the resume, not from the
        // page's own state.
        tech = follow(hub, R.id.qiuzhi_resume_special_tech_zn, MyResumeSpecialTechPage.class);
        assertEquals("心电图 超声", ((EditText) tech.findViewById(R.id.edit_special_tech_skills)).getText().toString());

        // project: added from the list, then listed
        MyResumeProjectExpMain projects = follow(hub, R.id.qiuzhi_resume_case_info_zn, MyResumeProjectExpMain.class);
        // The empty view shows once the list has loaded, which ensures the add comes after the
        // first read.
        runUntil(() -> projects.findViewById(R.id.tv_project_empty).isShown(), 8);
        MyResumeProjectExpEditPage project = follow(projects, R.id.btn_add_project_ex, MyResumeProjectExpEditPage.class);
        type(project, R.id.edit_project_name, "胸痛中心建设");
        type(project, R.id.edit_project_introduct, "区域胸痛中心");
        type(project, R.id.edit_work_introduct, "负责急诊流程");
        // This page saves with its own button rather than the top bar; the returned resume is not
        // checked here.
        save(project, R.id.qiuzhi_resume_project_save_btn_zn);
        MyResumeProjectExpMain again = follow(hub, R.id.qiuzhi_resume_case_info_zn, MyResumeProjectExpMain.class);
        LinearLayout list = again.findViewById(R.id.project_experience_main_info);
        // The list is read from the server asynchronously, so the test waits for exactly one row.
        runUntil(() -> list.getChildCount() == 1, 8);
        assertEquals("胸痛中心建设", ((TextView) list.getChildAt(0).findViewById(R.id.tv_project_item_name)).getText().toString());

        // my show: opened from the hub, its loading view gone once its photos were asked for
        MyResumeShow show = follow(hub, R.id.qiuzhi_resume_myshow_zn, MyResumeShow.class);
        // The loading view hides once the photos answer has come, so the grid is final before
        // editing.
        runUntil(() -> !show.findViewById(R.id.loading_lay).isShown(), 8);
        // 编辑 shows the add tile, which opens the gallery; the photo picked there is uploaded and shown
        GridView photos = show.findViewById(R.id.image_gridview);
        // With no photos yet, the add tile is the only tile, so index 0 is the add tile.
        Finger.tap(tile(show, 0));
        // An 8×8 PNG written to the app's files directory stands in for the picked photo.
        File file = new File(show.getFilesDir(), "show.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent pick = shadowOf(show).getNextStartedActivityForResult().intent;
        assertEquals(SelectGalleryActivity.class.getName(), pick.getComponent().getClassName());
        // The gallery's answer is imitated with a "path" list holding that one file.
        shadowOf(show).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("path", new ArrayList<>(List.of(file.getPath()))));
        // Two tiles in edit mode: the uploaded photo and the add tile.
        runUntil(() -> photos.getCount() == 2, 8);
        assertEquals("照片上传成功", ResumeHub.toast());
        // opened again, my show lists it from the server; selected in 编辑, 删除 deletes it
        MyResumeShow reopened = follow(hub, R.id.qiuzhi_resume_myshow_zn, MyResumeShow.class);
        GridView listed = reopened.findViewById(R.id.image_gridview);
        // Opened fresh and out of edit mode, the grid holds only the one photo the server lists.
        runUntil(() -> listed.getCount() == 1, 8);
        // tile switches the page into edit mode, and index 0 is the photo, which this tap selects.
        Finger.tap(tile(reopened, 0));
        Button delete = reopened.findViewById(R.id.top_bar_right_btn_wp);
        assertEquals("删除", delete.getText().toString());
        Finger.tap(delete);
        // After the delete, edit mode shows just the add tile, so the count is still 1; the test
        // waits for that and for the user's rows in the store to drop to zero.
        runUntil(() -> listed.getCount() == 1 && h.store.count("old_show_photo", "userId", h.user) == 0, 8);
    }

    /** Taps 编辑 (whose add tile comes last) and answers the tile's image at that place. */
    private static View tile(MyResumeShow show, int i) {
        // The same top-bar button switches edit mode, so each call to tile toggles it.
        Finger.tap(show.findViewById(R.id.top_bar_right_btn_wp));
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt counts visible children, so i is a position among the tiles currently laid
        // out.
        return ((GridView) show.findViewById(R.id.image_gridview)).getChildAt(i).findViewById(R.id.imageview);
    }
}
