package telnonia.com.cn.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import androidx.recyclerview.widget.RecyclerView;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import telnonia.com.cn.R;
import telnonia.com.cn.company.dao.CompanyInfoDao;
import telnonia.com.cn.company.position.view.CompanyPositionManagerActivity;
import telnonia.com.cn.http.BaseCallBack;

/** Job 5: a published position in the company's list and the seeker's search; shielding it. */
@RunWith(RobolectricTestRunner.class)
public class CompanyPositionTest {

    private static String seekerSearch(String keyWord) throws Exception {
        URL u = new URL("http://app.service.example/search/position?keyWord=" + URLEncoder.encode(keyWord, "UTF-8"));
        try (InputStream in = u.openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void aPublishedPositionIsListedForTheCompanyAndTheSeekerAndShieldingTakesItOffThePublishedTab() throws Exception {
        Map<String, Object> c = CompanyFlow.company("华山医院", "huashan", "hr@huashan.example", "pw");
        CompanyFlow.loggedIn(c);
        HashMap<String, String> p = new HashMap<>();
        p.put("memId", String.valueOf(c.get("id")));
        p.put("posName", "心内科主治医师");
        p.put("jobFunction1", "1001");
        p.put("salary", "15000");
        p.put("salary1", "20000");
        p.put("reqWorkyear", "5");
        p.put("reqDegreeId", "60");
        p.put("posDescription", "负责心内科门诊与病房");
        p.put("deptId", "0");
        Object[] answer = new Object[1];
        CompanyInfoDao.savePosition(1, "http://app.jobsite.example/mem/position/save", p, new BaseCallBack() {
            @Override
            public void success(Object o) {
                answer[0] = o;
            }

            @Override
            public void failed(Object o) {
                answer[0] = "failed";
            }
        });
        CompanyFlow.runUntil(() -> answer[0] != null, 10);
        assertTrue(seekerSearch("心内科").contains("心内科主治医师"));

        CompanyPositionManagerActivity manager = Robolectric.buildActivity(CompanyPositionManagerActivity.class).setup().get();
        RecyclerView list = manager.findViewById(R.id.pos_list);
        CompanyFlow.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1, 10);

        CompanyFlow.click(manager.findViewById(R.id.tv_company_manager));
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        CompanyFlow.click(list.getChildAt(0));
        CompanyFlow.click(manager.findViewById(R.id.company_position_publising_operate_shield));
        Dialog confirm = ShadowDialog.getLatestDialog();
        CompanyFlow.click(confirm.findViewById(R.id.btn1));
        CompanyFlow.runUntil(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()), 10);
        CompanyFlow.runUntil(() -> list.getAdapter().getItemCount() == 0, 10);
        assertEquals("1", CompanyFlow.server().store().one("position", "posName", "心内科主治医师").get("posState"));
    }

    @Test
    public void anOrdinaryMemberMayHoldThreePublishedPositions() throws Exception {
        Map<String, Object> c = CompanyFlow.company("小诊所", "xiao", "hr@xiao.example", "pw");
        String[] msg = new String[1];
        for (int i = 1; i <= 4; i++) {
            HashMap<String, String> p = new HashMap<>();
            p.put("memId", String.valueOf(c.get("id")));
            p.put("posName", "护士" + i);
            msg[0] = null;
            CompanyInfoDao.savePosition(1, "http://app.jobsite.example/mem/position/save", p, new BaseCallBack() {
                @Override
                public void success(Object o) {
                    msg[0] = String.valueOf(o);
                }

                @Override
                public void failed(Object o) {
                    msg[0] = "failed";
                }
            });
            CompanyFlow.runUntil(() -> msg[0] != null, 10);
        }
        assertTrue(msg[0], msg[0].contains("您发布的职位数已达上限"));
        assertEquals(3, CompanyFlow.server().store().find("position", "memId", String.valueOf(c.get("id"))).size());
    }
}
