package telnonia.com.cn.company;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import java.util.Map;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import stubserver.Store;
import telnonia.com.cn.R;
import telnonia.com.cn.company.find.CompanyPopChooseSelectWindow;
import telnonia.com.cn.company.position.event.ChangeFragmentEvent;
import telnonia.com.cn.company.my.view.CompanySearchRecordActivity;
import telnonia.com.cn.company.resume.view.CompanySearchResultActivity;
import telnonia.com.cn.utils.SpUtil;

/** Job 3: the company's keyword search over the resumes that seekers saved. */
@RunWith(RobolectricTestRunner.class)
public class CompanyResumeSearchTest {

    @Test
    public void aKeywordFindsTheSeekersResumesThatHoldIt() throws Exception {
        Store s = CompanyFlow.server().store();
        s.insert("resume", Store.row("myUserId", "501", "perName", "张药师", "jobFunctionName", "临床药师", "speciality", "中药炮制"));
        s.insert("resume", Store.row("myUserId", "502", "perName", "刘医生", "jobFunctionName", "内科医生", "speciality", "临床医学"));
        s.insert("resume", Store.row("myUserId", "503", "perName", "", "jobFunctionName", "中药炮制员"));
        Map<String, Object> c = CompanyFlow.company("药都医院", "yaodu", "hr@yaodu.example", "pw");
        CompanyFlow.loggedIn(c);
        SpUtil.getInstance().put("companytype", "1");

        CompanySearchRecordActivity record = Robolectric.buildActivity(CompanySearchRecordActivity.class).setup().get();
        ((EditText) record.findViewById(R.id.rt_search)).setText("中药炮制");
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

    @Test
    public void theFindTabListsTheResumesForThePositionAndItsFilterNarrowsThem() throws Exception {
        Store s = CompanyFlow.server().store();
        Map<String, Object> c = CompanyFlow.company("妇幼医院", "fuyou", "hr@fuyou.example", "pw");
        s.insert("position", Store.row("memId", String.valueOf(c.get("id")), "posName", "助产士", "jobFunction1", "7731", "posState", "2"));
        s.insert("resume", Store.row("myUserId", "521", "perName", "王助产", "jobFunction1", "7731", "sex", "2"));
        s.insert("resume", Store.row("myUserId", "522", "perName", "李助产", "jobFunction1", "7731", "sex", "1"));
        CompanyFlow.loggedIn(c);
        SpUtil.getInstance().put("companytype", "1");
        EventBus.getDefault().removeStickyEvent(ChangeFragmentEvent.class);
        ActivityController<CompanyHomeActivity> built = Robolectric.buildActivity(CompanyHomeActivity.class).setup();
        CompanyHomeActivity home = built.get();
        View find = home.getSupportFragmentManager().findFragmentByTag("3").getView();
        RecyclerView rv = find.findViewById(R.id.comm_resume_list);
        CompanyFlow.runUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2, 10);

        CompanyFlow.click(find.findViewById(R.id.layout_sx));
        Intent open = shadowOf(home).getNextStartedActivityForResult().intent;
        CompanyPopChooseSelectWindow filter = Robolectric.buildActivity(CompanyPopChooseSelectWindow.class, open).setup().get();
        GridView sex = filter.findViewById(R.id.sex_wel);
        sex.performItemClick(sex.getAdapter().getView(2, null, sex), 2, 2); // 女
        CompanyFlow.click(filter.findViewById(R.id.tv_sure));
        shadowOf(home).receiveResult(open, Activity.RESULT_OK, shadowOf(filter).getResultIntent());

        CompanyFlow.runUntil(() -> rv.getAdapter().getItemCount() == 1, 10);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        CompanyFlow.runUntil(() -> rv.getChildCount() == 1
                && "王助产".equals(((TextView) rv.getChildAt(0).findViewById(R.id.item_resume_name)).getText().toString()), 5);
        built.pause().stop().destroy();
    }
}
