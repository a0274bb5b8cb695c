package telnonia.com.cn.company;

import static org.junit.Assert.assertEquals;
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
import telnonia.com.cn.company.my.view.DownloadResumeListActivity;
import telnonia.com.cn.company.resume.view.SendSmsActivity;

/** Job 4: the company's resume lists (received, invited) and an interview invitation by SMS. */
@RunWith(RobolectricTestRunner.class)
public class CompanyResumeActionTest {

    @Test
    public void theReceivedListHoldsTheDeliveriesAndTheInvitedTabTheInvitations() throws Exception {
        Store s = CompanyFlow.server().store();
        Map<String, Object> c = CompanyFlow.company("人民医院", "renmin", "hr@renmin.example", "pw");
        String memId = String.valueOf(c.get("id"));
        Map<String, Object> r1 = s.insert("resume", Store.row("myUserId", "601", "perName", "周护士", "jobFunctionName", "护士"));
        Map<String, Object> r2 = s.insert("resume", Store.row("myUserId", "602", "perName", "吴医生", "jobFunctionName", "医生"));
        Map<String, Object> p = s.insert("position", Store.row("memId", memId, "posName", "急诊护士", "posState", "2"));
        s.insert("delivery", Store.row("memId", memId, "myUserId", "601", "resId", r1.get("id"), "posId", p.get("id"), "applyDate", "2026-12-01"));
        s.insert("interview", Store.row("memId", memId, "myUserId", "602", "resId", r2.get("id"), "posId", p.get("id"), "operateDate", "2026-12-02"));
        CompanyFlow.loggedIn(c);

        DownloadResumeListActivity lists = Robolectric.buildActivity(DownloadResumeListActivity.class,
                new Intent().putExtra("index", 0)).setup().get();
        RecyclerView rv = lists.findViewById(R.id.resume_list);
        CompanyFlow.runUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1, 10);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        assertEquals("周护士", ((TextView) rv.getChildAt(0).findViewById(R.id.item_resume_name)).getText().toString());
        assertEquals("投递职位：急诊护士", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_item_desc)).getText().toString());

        CompanyFlow.click(lists.findViewById(R.id.tv_tab_invite));
        assertTrue(lists.findViewById(R.id.tv_tab_invite).isSelected());
        CompanyFlow.runUntil(() -> rv.getAdapter().getItemCount() == 1
                && rv.getChildCount() > 0 && "吴医生".equals(((TextView) rv.getChildAt(0).findViewById(R.id.item_resume_name)).getText().toString()), 10);
    }

    @Test
    public void anSmsInvitationGoesOutWithTheTemplateAndNotWithoutText() throws Exception {
        Store s = CompanyFlow.server().store();
        Map<String, Object> c = CompanyFlow.company("中心医院", "zhongxin", "hr@zhongxin.example", "pw");
        Map<String, Object> r = s.insert("resume", Store.row("myUserId", "611", "perName", "郑医生", "mobileNum", "13900002222"));
        CompanyFlow.loggedIn(c);

        SendSmsActivity sms = Robolectric.buildActivity(SendSmsActivity.class,
                new Intent().putExtra("resId", String.valueOf(r.get("id")))).setup().get();
        EditText content = sms.findViewById(R.id.et_content);
        CompanyFlow.runUntil(() -> content.getText().toString().contains("中心医院"), 10);

        content.setText("  ");
        CompanyFlow.click(sms.findViewById(R.id.company_position_send_msm_send));
        assertEquals("请输入短信内容", ShadowToast.getTextOfLatestToast());

        content.setText("郑医生您好，请于周一上午来院面试。");
        CompanyFlow.click(sms.findViewById(R.id.company_position_send_msm_send));
        CompanyFlow.runUntil(sms::isFinishing, 10);
        assertEquals("短信发送成功！", ShadowToast.getTextOfLatestToast());
        Map<String, Object> sent = s.one("sms_sent", "resId", String.valueOf(r.get("id")));
        assertEquals("13900002222", sent.get("mobileNum"));
    }
}
