/*
 * Runs the paid resume services flow: from the services screen to the package list, then into the
 * pay pop-up with Alipay chosen. Afterwards it checks the order row in the test store, the
 * purchase records and the badge on the services screen. buySevenDays drives the shared first half
 * and returns the pay button untapped, so each test decides how PayTask answers before tapping it.
 * The unpaid test keeps the default answer and the paid test sets the next result first. The
 * layout checks in onCard need real measuring, hence the class-wide native graphics mode.
 */
package telnonia.com.cn.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import com.alipay.sdk.app.PayTask;
import org.robolectric.shadows.ShadowToast;
import telnonia.com.cn.R;
import telnonia.com.cn.my.pay.view.PackageListActivity;
import telnonia.com.cn.my.resume.view.BuyRecordActivity;
import telnonia.com.cn.my.resume.view.NewResumePayActivity;
import telnonia.com.cn.Finger;

/** The paid resume services; the payment stand-in answers unpaid unless the test pays, then the pay service's notice marks the order paid. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class ResumePayTest extends AccountTestBase {

    /** From the services screen, the 7-day package bought with Alipay; returns the pay pop-up's pay button. */
    private View buySevenDays() throws Exception {
        // The services screen is opened with a bare Intent, with no extras.
        NewResumePayActivity services = open(NewResumePayActivity.class, new Intent());
        tap(services, R.id.lay_vip1);
        PackageListActivity packages = open(PackageListActivity.class, shadowOf(services).getNextStartedActivity());
        TextView price = packages.findViewById(R.id.tv_price);
        // The first package's price turning to 30 shows the list has arrived from the server.
        assertTrue(runUntil(() -> "30".contentEquals(price.getText()), 15));
        assertEquals("元/7天", ((TextView) packages.findViewById(R.id.tv_price_unit)).getText().toString());
        // each package's name (once) and its price and days stand on its card
        idle();
        RecyclerView cards = packages.findViewById(R.id.recycleview);
        // Each row is the name and the money text expected on one card, in list order.
        String[][] shown = {{"简历置顶/7天", "30元/7天"}, {"简历置顶/30天", "98元/30天"}};
        assertEquals(2, cards.getChildCount());
        for (int i = 0; i < cards.getChildCount(); i++) {
            View card = cards.getChildAt(i).findViewById(R.id.rl_pay_detail);
            // onCard is given the card and, in turn, its name view and its money view.
            for (int text : new int[] {R.id.tv_pay_detail_type, R.id.tv_pay_detail_money}) onCard(card, cards.getChildAt(i).findViewById(text));
            assertEquals(shown[i][0], ((TextView) card.findViewById(R.id.tv_pay_detail_type)).getText().toString());
            assertEquals(shown[i][1], ((TextView) card.findViewById(R.id.tv_pay_detail_money)).getText().toString());
        }
        // the older 我的账户's views in the same layout stay out of sight
        for (int id : new int[] {R.id.top_bar_back_btn, R.id.banlceview, R.id.income_detail, R.id.pay_detail, R.id.member_private_all_order_lin,
                R.id.member_private_no_pay_lin, R.id.incomedetail_listview, R.id.no_data_txt, R.id.network_error}) assertFalse(packages.findViewById(id).isShown());
        telnonia.com.cn.olddoctor.OldDoctorTestBase.picture(packages, "resume-pay-packages");

        tap(packages, R.id.tv_buy);
        // The pop-up is not a started activity, so it is taken as the latest popup window from the
        // application's shadow.
        PopupWindow pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("简历置顶/7天", ((TextView) pay.getContentView().findViewById(R.id.tv_pac_name)).getText().toString());
        Finger.tap(pay.getContentView().findViewById(R.id.ll_zfb_pay));
        // The button is handed back untapped so the caller can set PayTask's answer first.
        return pay.getContentView().findViewById(R.id.btn_pay);
    }

    /**
     * Passes when the text view has some text and its on-screen rectangle lies inside the card's.
     * For example, a card at (0,100) measuring 400 by 80 holds a text at (20,110) measuring 100 by
     * 30.
     */
    private static void onCard(View card, View text) {
        int[] c = new int[2], t = new int[2];
        card.getLocationOnScreen(c);
        text.getLocationOnScreen(t);
        assertTrue(((TextView) text).getText().length() > 0 && new android.graphics.Rect(c[0], c[1], c[0] + card.getWidth(), c[1] + card.getHeight())
                .contains(new android.graphics.Rect(t[0], t[1], t[0] + text.getWidth(), t[1] + text.getHeight())));
    }

    @Test
    public void anUnpaidOrderLeavesNoPackageInForce() throws Exception {
        Map<String, Object> u = account("13900001001", "secret1001");
        signedIn(u);
        Finger.tap(buySevenDays());
        // With no result set, the payment answers unpaid and the screen toasts 支付失败.
        assertTrue(toastShows("支付失败", 15));
        Map<String, Object> order = store.one("user_order", "myUserId", String.valueOf(u.get("id")));
        // The user's one order row stays at status 0 and names package 1.
        assertEquals(0, order.get("status"));
        assertEquals(1, order.get("packageId")); // the 7-day one shown
        assertTrue(((String) order.get("orderId")).startsWith("U"));

        int asked = requests("/user/order/list");
        BuyRecordActivity records = open(BuyRecordActivity.class, new Intent());
        // The list request count must rise above the count taken before opening, so the empty list
        // below is the server's answer and not the screen's starting state.
        assertTrue(runUntil(() -> requests("/user/order/list") > asked, 15));
        idle();
        assertEquals(0, ((RecyclerView) records.findViewById(R.id.record_list)).getAdapter().getItemCount());
        // the empty hint stands in the list's place under the title, so 返回 stays in reach and closes the screen
        ViewGroup listArea = records.findViewById(R.id.hint_layout);
        assertTrue(runUntil(() -> listArea.getChildCount() == 2, 5));
        // The hint text is the second child of the hint layout's second child.
        assertEquals("你目前还没有购买记录", ((TextView) ((ViewGroup) listArea.getChildAt(1)).getChildAt(1)).getText().toString());
        tap(records, R.id.tv_back);
        assertTrue(records.isFinishing());
        NewResumePayActivity services = open(NewResumePayActivity.class, new Intent());
        // Once the services screen has asked for the resume's details, no package badge may show.
        assertTrue(runUntil(() -> requests("/user/resume/percentage/myuserid") > 0, 15));
        idle();
        assertEquals(View.GONE, services.findViewById(R.id.tv_vip1).getVisibility());
    }

    @Test
    public void aPackagePaidThroughAlipayShowsItsBadgeAndRecord() throws Exception {
        Map<String, Object> u = account("13900001002", "secret1002");
        signedIn(u);
        View payButton = buySevenDays();
        // The answer is set just before the tap so that this pay, and no other, gets it.
        PayTask.setNextResult("resultStatus={9000};memo={};result={}"); // the test's own paid answer
        Finger.tap(payButton);
        // (screens of earlier tests that still listen for pay results may toast their own words)
        assertTrue(runUntil(() -> ShadowToast.showedToast("支付成功"), 15));
        // The order turns to status 1 only after the pay service's notice, so the test waits on
        // the store row.
        assertTrue(runUntil(() -> Integer.valueOf(1).equals(store.one("user_order", "myUserId", String.valueOf(u.get("id"))).get("status")), 15));

        NewResumePayActivity services = open(NewResumePayActivity.class, new Intent());
        // With a paid package the badge on the services screen becomes visible.
        assertTrue(runUntil(() -> services.findViewById(R.id.tv_vip1).getVisibility() == View.VISIBLE, 15));
        tap(services, R.id.tv_record);
        BuyRecordActivity records = open(BuyRecordActivity.class, shadowOf(services).getNextStartedActivity());
        RecyclerView list = records.findViewById(R.id.record_list);
        // The purchase record list then holds one row, named after the 7-day package.
        assertTrue(runUntil(() -> list.getChildCount() == 1, 15));
        assertEquals("简历置顶/7天", ((TextView) list.getChildAt(0).findViewById(R.id.tv_tit)).getText().toString());
    }
}
