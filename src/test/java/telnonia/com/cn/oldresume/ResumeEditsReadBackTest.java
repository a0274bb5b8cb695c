package telnonia.com.cn.oldresume;

import static org.junit.Assert.assertEquals;
import static telnonia.com.cn.oldresume.ResumeHub.follow;
import static telnonia.com.cn.oldresume.ResumeHub.runUntil;
import static telnonia.com.cn.oldresume.ResumeHub.type;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import telnonia.com.cn.DoctorApplication;
import telnonia.com.cn.R;
import telnonia.com.cn.newversion.MyResumeActivity;
import telnonia.com.cn.newversion.MyResumeProjectExpEditPage;
import telnonia.com.cn.newversion.MyResumeProjectExpMain;
import telnonia.com.cn.newversion.MyResumeSpecialTechPage;

/** Job 4 of the older version: each part of the resume edited from the hub, saved and read back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DoctorApplication.class)
public class ResumeEditsReadBackTest {

    @Test
    public void eachEditIsSavedAndReadBackOnTheHub() throws Exception {
        ResumeHub h = new ResumeHub("or-hub");
        MyResumeActivity hub = h.open();

        // special skills
        MyResumeSpecialTechPage tech = follow(hub, R.id.qiuzhi_resume_special_tech_zn, MyResumeSpecialTechPage.class);
        type(tech, R.id.edit_special_tech_title, "主治医师");
        type(tech, R.id.edit_special_tech_skills, "心电图 超声");
        tech.findViewById(R.id.top_bar_right_btn).performClick();
        runUntil(tech::isFinishing, 8);
        h.resumeHub();
        assertEquals("主治医师", MyResumeActivity.jo.getString("techTitle"));
        tech = follow(hub, R.id.qiuzhi_resume_special_tech_zn, MyResumeSpecialTechPage.class);
        assertEquals("心电图 超声", ((EditText) tech.findViewById(R.id.edit_special_tech_skills)).getText().toString());

        // project: added from the list, then listed
        MyResumeProjectExpMain projects = follow(hub, R.id.qiuzhi_resume_case_info_zn, MyResumeProjectExpMain.class);
        runUntil(() -> projects.findViewById(R.id.tv_project_empty).isShown(), 8);
        MyResumeProjectExpEditPage project = follow(projects, R.id.btn_add_project_ex, MyResumeProjectExpEditPage.class);
        type(project, R.id.edit_project_name, "胸痛中心建设");
        type(project, R.id.edit_project_introduct, "区域胸痛中心");
        type(project, R.id.edit_work_introduct, "负责急诊流程");
        project.findViewById(R.id.qiuzhi_resume_project_save_btn_zn).performClick();
        runUntil(project::isFinishing, 8);
        h.resumeHub();
        MyResumeProjectExpMain again = follow(hub, R.id.qiuzhi_resume_case_info_zn, MyResumeProjectExpMain.class);
        LinearLayout list = again.findViewById(R.id.project_experience_main_info);
        runUntil(() -> list.getChildCount() == 1, 8);
        assertEquals("胸痛中心建设", ((TextView) list.getChildAt(0).findViewById(R.id.tv_project_item_name)).getText().toString());
    }
}
