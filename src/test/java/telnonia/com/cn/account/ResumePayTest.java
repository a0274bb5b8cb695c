package telnonia.com.cn.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubserver.Store;
import telnonia.com.cn.R;
import telnonia.com.cn.my.pay.view.PackageListActivity;
import telnonia.com.cn.my.resume.view.BuyRecordActivity;
import telnonia.com.cn.my.resume.view.NewResumePayActivity;

/** Job 10: the paid resume services; the payment stand-in answers unpaid, so the order stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class ResumePayTest extends AccountTestBase {

    @Test
    public void anUnpaidOrderLeavesNoPackageInForce() throws Exception {
        Map<String, Object> u = account("13900001001", "secret1001");
        signedIn(u);
        NewResumePayActivity services = open(NewResumePayActivity.class, new Intent());
        tap(services, R.id.lay_vip1);
        PackageListActivity packages = open(PackageListActivity.class, shadowOf(services).getNextStartedActivity());
        TextView price = packages.findViewById(R.id.tv_price);
        assertTrue(runUntil(() -> "30".contentEquals(price.getText()), 15));
        assertEquals("元/7天", ((TextView) packages.findViewById(R.id.tv_price_unit)).getText().toString());

        tap(packages, R.id.tv_buy);
        PopupWindow pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("简历置顶/7天", ((TextView) pay.getContentView().findViewById(R.id.tv_pac_name)).getText().toString());
        pay.getContentView().findViewById(R.id.ll_zfb_pay).performClick();
        pay.getContentView().findViewById(R.id.btn_pay).performClick();
        assertTrue(toastShows("支付失败", 15));
        Map<String, Object> order = store.one("user_order", "myUserId", String.valueOf(u.get("id")));
        assertEquals(0, order.get("status"));
        assertEquals(1, order.get("packageId")); // the 7-day one shown
        assertTrue(((String) order.get("orderId")).startsWith("U"));

        int asked = requests("/user/order/list");
        BuyRecordActivity records = open(BuyRecordActivity.class, new Intent());
        assertTrue(runUntil(() -> requests("/user/order/list") > asked, 15));
        idle();
        assertEquals(0, ((RecyclerView) records.findViewById(R.id.record_list)).getAdapter().getItemCount());
        services = open(NewResumePayActivity.class, new Intent());
        assertTrue(runUntil(() -> requests("/user/resume/percentage/myuserid") > 0, 15));
        idle();
        assertEquals(View.GONE, services.findViewById(R.id.tv_vip1).getVisibility());
    }

    @Test
    public void aPaidPackageInItsDaysShowsItsBadgeAndRecord() throws Exception {
        Map<String, Object> u = account("13900001002", "secret1002");
        signedIn(u);
        // As the payment service's notice leaves a paid order (the stand-in never pays).
        store.insert("user_order", Store.row("myUserId", String.valueOf(u.get("id")), "packageId", 2, "typeId", 13,
                "orderId", "U1002", "status", 1, "createDate", System.currentTimeMillis(), "payDate", System.currentTimeMillis()));
        NewResumePayActivity services = open(NewResumePayActivity.class, new Intent());
        assertTrue(runUntil(() -> services.findViewById(R.id.tv_vip1).getVisibility() == View.VISIBLE, 15));
        tap(services, R.id.tv_record);
        BuyRecordActivity records = open(BuyRecordActivity.class, shadowOf(services).getNextStartedActivity());
        RecyclerView list = records.findViewById(R.id.record_list);
        assertTrue(runUntil(() -> list.getChildCount() == 1, 15));
        assertEquals("简历置顶/30天", ((TextView) list.getChildAt(0).findViewById(R.id.tv_tit)).getText().toString());
    }
}
