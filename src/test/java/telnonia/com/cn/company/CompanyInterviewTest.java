package telnonia.com.cn.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import stubserver.Store;
import telnonia.com.cn.R;
import telnonia.com.cn.company.my.view.InteviewDetailActivity;
import telnonia.com.cn.company.resume.view.SendEmailActivity;
import telnonia.com.cn.my.resume.view.InterViewActivity;
import telnonia.com.cn.my.resume.view.PreviewResumeActivity;
import telnonia.com.cn.utils.SpUtil;

/** An interview invitation by e-mail, seen by the seeker, and the invitation's detail. */
@RunWith(RobolectricTestRunner.class)
public class CompanyInterviewTest {

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void anEmailInvitationGoesOutForThePublishedPositionAndNotWithoutText() throws Exception {
        Store s = CompanyFlow.server().store();
        Map<String, Object> c = CompanyFlow.company("仁爱医院", "renai", "hr@renai.example", "pw");
        String memId = String.valueOf(c.get("id"));
        if (s.one("post_level", "sortId", "1001") == null) s.insert("post_level", Store.row("sortId", "1001", "sortName", "内科医生", "iGrade", 2, "supCode", "10"));
        // the resume as the seeker's screens keep it: ids and a birthday, the names and the age left to the server
        Map<String, Object> r = s.insert("resume", Store.row("myUserId", "621", "perName", "孙医生", "jobFunction1", "1001", "degreeId", "50",
                "birthday", java.time.LocalDate.now().minusYears(30).toString(), "jobLocation1", "0301", "salary", "0"));
        s.insert("resume_edu", Store.row("myUserId", "621", "schoolName", "中山医学院", "beginDate", "2010-09", "endDate", "2015-07",
                "degreeId", "50", "speciality", "临床医学"));
        s.insert("resume_workexp", Store.row("myUserId", "621", "memName", "市第一医院", "otherPosition", "住院医师",
                "beginDate", "2015-08", "endDate", "2020-06", "description", "内科轮转"));
        Map<String, Object> p = s.insert("position", Store.row("memId", memId, "posName", "内科主治医师", "posState", "2"));
        s.update("position", p.get("id"), Store.row("posId", p.get("id")));
        s.insert("resume_download", Store.row("memId", memId, "resId", r.get("id"), "myUserId", "621", "operateDate", System.currentTimeMillis()));
        CompanyFlow.loggedIn(c);

        // The found resume's menu (更多) holds 面试邀请, which opens the invitation.
        PreviewResumeActivity preview = Robolectric.buildActivity(PreviewResumeActivity.class, new Intent().putExtra("way", "search")
                .putExtra("resId", String.valueOf(r.get("id")))).setup().get();
        CompanyFlow.runUntil(() -> "孙医生".equals(((TextView) preview.findViewById(R.id.tv_login_name)).getText().toString()), 10);
        assertEquals("应届生·30岁·本科", ((TextView) preview.findViewById(R.id.tv_basic)).getText().toString());
        android.view.ViewGroup schools = preview.findViewById(R.id.layout_edu_experence);
        assertEquals("本科·临床医学", ((TextView) schools.getChildAt(0).findViewById(R.id.small_title)).getText().toString());
        CompanyFlow.runUntil(() -> schools.getChildAt(0).getWidth() == schools.getWidth(), 5); // the row as wide as its list, its words whole
        // after the person's lines, each list under its title: 工作经历 then 教育经历 (no training or project, no title)
        android.view.ViewGroup work = preview.findViewById(R.id.layout_job_exp), edu = preview.findViewById(R.id.layout_edu);
        assertEquals("工作经历", ((TextView) work.getChildAt(0)).getText().toString());
        assertEquals("教育经历", ((TextView) edu.getChildAt(0)).getText().toString());
        assertTrue(preview.findViewById(R.id.tv_now_salary).getBottom() <= work.getTop() && work.getBottom() <= edu.getTop());
        assertEquals(android.view.View.GONE, preview.findViewById(R.id.layout_tra).getVisibility());
        telnonia.com.cn.olddoctor.OldDoctorTestBase.picture(preview, "company-resume-preview");
        ((android.widget.ScrollView) work.getParent().getParent()).scrollTo(0, work.getTop());
        telnonia.com.cn.olddoctor.OldDoctorTestBase.picture(preview, "company-resume-preview-lists");
        CompanyFlow.tap(preview.findViewById(R.id.iv_head_back2), "更多");
        CompanyFlow.tap(org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView().findViewById(R.id.tv_4), "面试邀请");
        SendEmailActivity mail = Robolectric.buildActivity(SendEmailActivity.class, CompanyFlow.nextStarted(preview, 5)).setup().get();
        TextView position = mail.findViewById(R.id.tv_templete_position);
        EditText content = mail.findViewById(R.id.et_email_content);
        CompanyFlow.runUntil(() -> "内科主治医师".equals(position.getText().toString()) && content.getText().toString().contains("仁爱医院"), 10);
        assertEquals("面试邀请", ((TextView) mail.findViewById(R.id.tv_templete_email)).getText().toString());
        assertEquals("求职意向:内科医生", ((TextView) mail.findViewById(R.id.tv_basic)).getText().toString());
        telnonia.com.cn.olddoctor.OldDoctorTestBase.picture(mail, "company-interview-invitation");

        content.setText(" ");
        CompanyFlow.click(mail.findViewById(R.id.company_position_send_msm_send));
        assertEquals("请输入面试邀请内容", ShadowToast.getTextOfLatestToast());

        content.setText("孙医生您好，请于周三下午来院面试。");
        CompanyFlow.click(mail.findViewById(R.id.company_position_send_msm_send));
        CompanyFlow.runUntil(mail::isFinishing, 10);
        assertEquals("邮件发送成功！", ShadowToast.getTextOfLatestToast());
        Map<String, Object> sent = s.one("interview", "resId", r.get("id"));
        assertEquals(memId, String.valueOf(sent.get("memId")));
        assertEquals(String.valueOf(p.get("id")), String.valueOf(sent.get("posId")));
        assertEquals("孙医生您好，请于周三下午来院面试。", sent.get("memMemo"));

        // The seeker's interview list shows it.
        SpUtil.getInstance().put("loginway", "personal");
        SpUtil.getInstance().put("myuserid", "621");
        SpUtil.getInstance().put("resid", String.valueOf(r.get("id")));
        SpUtil.getInstance().put("companyuserid", "");
        InterViewActivity invited = Robolectric.buildActivity(InterViewActivity.class).setup().get();
        CompanyFlow.runUntil(() -> {
            RecyclerView rows = invited.findViewById(R.id.read_list);
            RecyclerView.ViewHolder first = rows == null ? null : rows.findViewHolderForAdapterPosition(0);
            return first != null && "仁爱医院".equals(((TextView) first.itemView.findViewById(R.id.tv_companyname)).getText().toString())
                    && "内科主治医师".equals(((TextView) first.itemView.findViewById(R.id.tv_postname)).getText().toString());
        }, 10);
    }

    @Test
    public void theDetailShowsTheApplicantAndTheMemoAndOpensTheResumeButNotAnotherCompanysDelivery() throws Exception {
        Store s = CompanyFlow.server().store();
        Map<String, Object> c = CompanyFlow.company("博爱医院", "boai", "hr@boai.example", "pw");
        Map<String, Object> r = s.insert("resume", Store.row("myUserId", "631", "perName", "钱护士", "jobFunctionName", "护士",
                "age", 26, "workedYear", "3", "jobLocationName", "北京,朝阳区"));
        Map<String, Object> d = s.insert("delivery", Store.row("memId", String.valueOf(c.get("id")), "myUserId", "631",
                "resId", r.get("id"), "posId", "1", "applyDate", "2026-12-03"));
        CompanyFlow.loggedIn(c);

        Intent open = new Intent().putExtra("pubId", String.valueOf(d.get("id"))).putExtra("posId", "1")
                .putExtra("resId", String.valueOf(r.get("id"))).putExtra("posName", "病房护士").putExtra("memMemo", "请于<b>周五</b>来院面试");
        InteviewDetailActivity detail = Robolectric.buildActivity(InteviewDetailActivity.class, open).setup().get();
        TextView name = detail.findViewById(R.id.tv_login_name);
        CompanyFlow.runUntil(() -> "钱护士".equals(name.getText().toString()), 10);
        assertEquals("请于周五来院面试", ((TextView) detail.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("26岁", ((TextView) detail.findViewById(R.id.age_txt)).getText().toString());
        assertEquals("工作3年", ((TextView) detail.findViewById(R.id.tv_item_exp)).getText().toString());
        assertEquals("北京·朝阳区", ((TextView) detail.findViewById(R.id.tv_item_location)).getText().toString());
        assertEquals("病房护士", ((TextView) detail.findViewById(R.id.tv_templete_position)).getText().toString());

        CompanyFlow.click(detail.findViewById(R.id.tv_see));
        Intent preview = CompanyFlow.nextStarted(detail, 5);
        assertEquals(PreviewResumeActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("resume", preview.getStringExtra("way"));
        assertEquals(String.valueOf(d.get("id")), preview.getStringExtra("pubId"));

        Map<String, Object> other = CompanyFlow.company("别家医院", "biejia", "hr@biejia.example", "pw");
        CompanyFlow.loggedIn(other);
        InteviewDetailActivity refused = Robolectric.buildActivity(InteviewDetailActivity.class, open).setup().get();
        CompanyFlow.runUntil(refused::isFinishing, 10);
        assertEquals("投递不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());
    }
}
