package telnonia.com.cn.company;

import static org.junit.Assert.assertEquals;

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
import telnonia.com.cn.company.my.view.CompanySearchRecordActivity;
import telnonia.com.cn.company.resume.view.CompanySearchResultActivity;
import telnonia.com.cn.utils.SpUtil;

/** Job 3: the company's keyword search over the resumes that seekers saved. */
@RunWith(RobolectricTestRunner.class)
public class CompanyResumeSearchTest {

    @Test
    public void aKeywordFindsTheSeekersResumesThatHoldIt() throws Exception {
        Store s = CompanyFlow.server().store();
        s.insert("resume", Store.row("myUserId", "501", "perName", "张药师", "jobFunctionName", "核医学药师", "speciality", "药学"));
        s.insert("resume", Store.row("myUserId", "502", "perName", "刘医生", "jobFunctionName", "核医学医生", "speciality", "临床医学"));
        s.insert("resume", Store.row("myUserId", "503", "perName", "", "jobFunctionName", "药剂员"));
        Map<String, Object> c = CompanyFlow.company("药都医院", "yaodu", "hr@yaodu.example", "pw");
        CompanyFlow.loggedIn(c);
        SpUtil.getInstance().put("companytype", "1");

        CompanySearchRecordActivity record = Robolectric.buildActivity(CompanySearchRecordActivity.class).setup().get();
        ((EditText) record.findViewById(R.id.rt_search)).setText("核医学药师");
        CompanyFlow.click(record.findViewById(R.id.tv_search));
        Intent results = CompanyFlow.nextStarted(record, 5);
        assertEquals(CompanySearchResultActivity.class.getName(), results.getComponent().getClassName());

        CompanySearchResultActivity list = Robolectric.buildActivity(CompanySearchResultActivity.class, results).setup().get();
        RecyclerView rv = list.findViewById(R.id.comm_resume_list);
        CompanyFlow.runUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1, 10);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        TextView name = rv.getChildAt(0).findViewById(R.id.item_resume_name);
        assertEquals("张药师", name.getText().toString());
    }

    @Test
    public void anEmptyKeywordOrACompanyWithoutServiceIsNotSearched() throws Exception {
        CompanyFlow.loggedIn(CompanyFlow.company("新华诊所", "xinhua", "hr@xinhua.example", "pw"));
        SpUtil.getInstance().put("companytype", "0");
        CompanySearchRecordActivity record = Robolectric.buildActivity(CompanySearchRecordActivity.class).setup().get();
        CompanyFlow.click(record.findViewById(R.id.tv_search));
        assertEquals("关键字不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) record.findViewById(R.id.rt_search)).setText("护士");
        CompanyFlow.click(record.findViewById(R.id.tv_search));
        assertEquals("新注册用户不能搜索简历,请先购买服务", ShadowToast.getTextOfLatestToast());
        assertEquals(BuyCompanyVipActivity.class.getName(), CompanyFlow.nextStarted(record, 2).getComponent().getClassName());
    }
}
