/*
 * Drives the company's purchase screens under Robolectric and checks two things: the rows the
 * server keeps in its store and what the screens then show. Each test registers a company through
 * CompanyFlow.company and writes the login keys with CompanyFlow.loggedIn. It then builds the
 * screen and waits with CompanyFlow.runUntil for the network answers to reach the main looper. In
 * each purchase test the unpaid attempt runs before PayTask.setNextResult is called, so that
 * attempt gets the pay task's answer with nothing set. Orders are counted per memId, so rows other
 * tests left in the shared store do not change the counts.
 */
package telnonia.com.cn.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import telnonia.com.cn.R;
import telnonia.com.cn.company.my.view.BuyResumeRecordActivity;
import telnonia.com.cn.company.my.view.CompanyBuyRecordActivity;
import telnonia.com.cn.company.my.view.ContractInformationActivity;
import telnonia.com.cn.company.pay.view.BuyResumeActivity;

/** Buying the company VIP (or a positions package): an order is made and stays unpaid, unless the pay service answers paid and its notice marks it and makes the company a VIP (or adds the positions). */
@RunWith(RobolectricTestRunner.class)
public class CompanyBuyTest {

    /**
     * Three stages share one company and one buy screen: a failed payment, then a paid one, then
     * the records pages that list both.
     */
    @Test
    public void payingForTheVipMakesAnOrderThatStaysUnpaidUnlessThePayServiceAnswersPaid() throws Exception {
        // The company row's id, as a string, is the memId that every mem_order query below filters
        // on.
        Map<String, Object> c = CompanyFlow.company("博爱医院", "boai", "hr@boai.example", "pw");
        CompanyFlow.loggedIn(c);
        BuyCompanyVipActivity buy = Robolectric.buildActivity(BuyCompanyVipActivity.class).setup().get();
        // The description arrives from the server, so the labels are read only once it is filled,
        // waiting at most 10 seconds.
        CompanyFlow.runUntil(() -> ((TextView) buy.findViewById(R.id.vip_desc)).length() > 0, 10);
        // The word is taken as the first child of the number's parent, so this checks the label
        // that sits beside the resume count.
        assertEquals("简历下载", ((TextView) ((android.view.ViewGroup) buy.findViewById(R.id.tv_resuem).getParent()).getChildAt(0)).getText().toString());
        assertEquals("简历下载100份+职位发布50个", ((TextView) buy.findViewById(R.id.vip_desc)).getText().toString());

        CompanyFlow.click(buy.findViewById(R.id.btn_pay));
        // The payment chooser is a PopupWindow, not a view of the activity, so it is found as the
        // application's latest popup.
        PopupWindow pay = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = pay.getContentView();
        CompanyFlow.click(content.findViewById(R.id.ll_zfb_pay));
        // This btn_pay is looked up inside the popup's content, so it is the popup's own button,
        // not the activity's button of the same id.
        CompanyFlow.click(content.findViewById(R.id.btn_pay));

        String memId = String.valueOf(c.get("id"));
        // With no result set on the pay task, the attempt ends in the "支付失败" toast, yet the order
        // already exists by then.
        CompanyFlow.runUntil(() -> "支付失败".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 10);
        List<Map<String, Object>> orders = CompanyFlow.server().store().find("mem_order", "memId", memId);
        assertEquals(1, orders.size());
        // The order stays unpaid and memberType stays 0, so the failed payment changed neither the
        // order nor the company.
        assertEquals(Boolean.FALSE, orders.get(0).get("paid"));
        assertEquals(0, CompanyFlow.server().store().get("company", c.get("id")).get("memberType"));
        // The screen must stay open because the second attempt below reuses it.
        assertFalse(buy.isFinishing());
        // the mine tab still offers the VIP
        org.robolectric.android.controller.ActivityController<CompanyHomeActivity> home = Robolectric.buildActivity(CompanyHomeActivity.class).setup();
        CompanyFlow.click(home.get().findViewById(R.id.tab_company_mine));
        View mine = home.get().getSupportFragmentManager().findFragmentByTag("2").getView();
        TextView vip = mine.findViewById(R.id.tv_vip_date);
        // startsWith is used because the tab's text may go on after the package description.
        CompanyFlow.runUntil(() -> vip.getText().toString().startsWith("简历下载100份+职位发布50个"), 10);
        assertEquals("立即购买", ((TextView) mine.findViewById(R.id.tv_vip_btn)).getText().toString());

        // the pay service answers the next order paid: its notice marks the order paid
        com.alipay.sdk.app.PayTask.setNextResult("resultStatus={9000};memo={};result={}");
        CompanyFlow.click(buy.findViewById(R.id.btn_pay));
        // Each pay tap shows a fresh popup, so the content is fetched again instead of reusing the
        // first one.
        content = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        CompanyFlow.click(content.findViewById(R.id.ll_zfb_pay));
        CompanyFlow.click(content.findViewById(R.id.btn_pay));
        // This waits for the server's notice to mark the order paid. A total of 2 shows that a
        // second order was made and the failed one was not reused.
        CompanyFlow.runUntil(() -> CompanyFlow.server().store().count("mem_order", "memId", memId, "paid", true) == 1, 10);
        assertEquals(2, CompanyFlow.server().store().count("mem_order", "memId", memId));

        // back on the mine tab the company is a VIP until the package's year is over, and its rights hold 50 positions
        home.pause().resume();
        // The end date is built from the paid order's createTime as the server stored it, not from
        // the test's clock, so both sides start from the same instant.
        long bought = (Long) CompanyFlow.server().store().one("mem_order", "memId", memId, "paid", true).get("createTime");
        java.util.Calendar year = java.util.Calendar.getInstance();
        year.setTimeInMillis(bought);
        year.add(java.util.Calendar.YEAR, 1); // a year to the day, not twelve months of 30 days
        String end = android.text.format.DateFormat.format("yyyy-MM-dd", year).toString();
        CompanyFlow.runUntil(() -> ("已开通VIP会员，" + end + "到期").equals(vip.getText().toString()), 10);
        CompanyFlow.tap(mine.findViewById(R.id.lay_vip), "我的权益");
        // The rights screen is built from the intent the home screen started, so it gets whatever
        // extras the tap put on it.
        ContractInformationActivity rights = Robolectric.buildActivity(ContractInformationActivity.class,
                CompanyFlow.nextStarted(home.get(), 5)).setup().get();
        CompanyFlow.runUntil(() -> "50".equals(((TextView) rights.findViewById(R.id.tv_pos_total)).getText().toString()), 10);
        assertEquals("可发布职位总数", ((TextView) ((android.view.ViewGroup) rights.findViewById(R.id.tv_pos_total).getParent()).getChildAt(0)).getText().toString());
        assertEquals("已开通VIP会员，" + end + "到期，续费后有效期将延长", ((TextView) rights.findViewById(R.id.tv_desc)).getText().toString());
        assertEquals(100, CompanyFlow.server().store().get("company", c.get("id")).get("maxResumeNum")); // the package's resume contacts
        home.pause().stop().destroy(); // off the EventBus, as a closed home is

        // the buy records' membership page lists both orders, the paid one first
        CompanyBuyRecordActivity records = Robolectric.buildActivity(CompanyBuyRecordActivity.class,
                new android.content.Intent().putExtra("position", 5)).setup().get();
        RecyclerView list = records.findViewById(R.id.recyclerview);
        // Two rows: the failed order and the paid one.
        CompanyFlow.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2, 10);
        View row = CompanyFlow.firstRow(list);
        assertEquals("VIP会员(年)", ((TextView) row.findViewById(R.id.tv_display_name)).getText().toString());
        // The paid order has an empty second name. The second child is the unpaid order, because
        // the paid one sorts first.
        assertEquals("", ((TextView) row.findViewById(R.id.tv_display_name2)).getText().toString());
        assertEquals("（未支付）", ((TextView) list.getChildAt(1).findViewById(R.id.tv_display_name2)).getText().toString());
        assertEquals("¥3000", ((TextView) list.getChildAt(1).findViewById(R.id.tv_price)).getText().toString());
        // an order made since: pulling the list down reloads it
        CompanyFlow.server().store().insert("mem_order", stubserver.Store.row("memId", memId, "packageId", orders.get(0).get("packageId"),
                "price", 3000, "paid", false, "createTime", System.currentTimeMillis()));
        // The row was inserted straight into the store, so only a reload can show it. pull sends
        // real touch events to the list's top.
        CompanyFlow.pull(list);
        // Three is the two earlier orders plus the inserted one.
        CompanyFlow.runUntil(() -> list.getAdapter().getItemCount() == 3, 10);

        // 我的's buy records open on the page of every kind of order (its indicator threw on an empty colour)
        BuyResumeRecordActivity all = Robolectric.buildActivity(BuyResumeRecordActivity.class).setup().get();
        RecyclerView allList = all.findViewById(R.id.recyclerview);
        // All three orders are VIP orders of this company, so the every-kind page also shows 3.
        CompanyFlow.runUntil(() -> allList.getAdapter() != null && allList.getAdapter().getItemCount() == 3, 10);
        assertEquals("VIP会员(年)", ((TextView) CompanyFlow.firstRow(allList).findViewById(R.id.tv_display_name)).getText().toString());
    }

    /** The buy records: the row that showed the VIP order (no state, its end instead) shows the state of an order that takes its place. */
    @Test
    public void aRowThatShowedTheVipOrderShowsTheStateOfTheOrderThatTakesItsPlace() throws Exception {
        // A paid VIP order and then a positions order are shown in turn in the same first row
        // view, so the row's binding must set the state's visibility each time.
        Map<String, Object> c = CompanyFlow.company("状态记录医院", "zhuangtai", "hr@zhuangtai.example", "pw");
        CompanyFlow.loggedIn(c);
        String memId = String.valueOf(c.get("id"));
        stubserver.Store s = CompanyFlow.server().store();
        // Dated a minute back, this order sorts behind the one inserted later.
        s.insert("mem_order", stubserver.Store.row("memId", memId, "packageId", "1", "price", 3000, "paid", true,
                "createTime", System.currentTimeMillis() - 60000));
        BuyResumeRecordActivity all = Robolectric.buildActivity(BuyResumeRecordActivity.class).setup().get();
        RecyclerView list = all.findViewById(R.id.recyclerview);
        CompanyFlow.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1, 10);
        // The VIP row hides tv_state. The positions row below must show it again on the recycled
        // view.
        assertFalse(CompanyFlow.firstRow(list).findViewById(R.id.tv_state).isShown());

        // a positions package bought since: pulling the list down puts it first
        s.insert("mem_order", stubserver.Store.row("memId", memId, "packageId", "2", "price", 300, "paid", false,
                "createTime", System.currentTimeMillis()));
        // The list reloads only on the pull; the new row sorts first because its createTime is the
        // latest.
        CompanyFlow.pull(list);
        CompanyFlow.runUntil(() -> list.getAdapter().getItemCount() == 2, 10);
        View row = CompanyFlow.firstRow(list);
        assertEquals("职位发布5个", ((TextView) row.findViewById(R.id.tv_display_name)).getText().toString());
        TextView state = row.findViewById(R.id.tv_state);
        // Text and visibility are joined so one assertion reports both.
        assertEquals("已过期 true", state.getText() + " " + state.isShown());
    }

    /** The 购买职位数 screen once its total of positions came in. */
    private static BuyResumeActivity positions(String total) throws InterruptedException {
        // BUY_TYPE_POSITION puts the screen in positions mode. Waiting for the total to equal the
        // expected value is how the caller knows the server's answer has been shown.
        BuyResumeActivity buy = Robolectric.buildActivity(BuyResumeActivity.class,
                new android.content.Intent().putExtra(BuyResumeActivity.BUY_TYPE, BuyResumeActivity.BUY_TYPE_POSITION)).setup().get();
        CompanyFlow.runUntil(() -> total.equals(((TextView) buy.findViewById(R.id.tv_total_num)).getText().toString()), 10);
        return buy;
    }

    /** 确认购买 of the package chosen (the first one, 职位发布5个), paid by Alipay. */
    private static void pay(BuyResumeActivity buy) {
        // tap fails the test unless the button is shown with a size and carries its word, which is
        // what the small-screen configuration puts to the test.
        CompanyFlow.tap(buy.findViewById(R.id.id_activity_buy_resume_comfirm), "确认购买");
        View content = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        CompanyFlow.click(content.findViewById(R.id.ll_zfb_pay));
        CompanyFlow.click(content.findViewById(R.id.btn_pay));
    }

    /** Each of the screen's numbers stands next to its word. */
    private static void worded(BuyResumeActivity buy, String picture) throws java.io.IOException {
        assertEquals("我的职位数", ((TextView) buy.findViewById(R.id.tv_title_view)).getText().toString());
        // The three numbers and their expected words are matched by index, so both arrays must
        // keep the same order.
        int[] numbers = {R.id.tv_total_num, R.id.tv_used_num, R.id.tv_last_num};
        String[] words = {"职位总数", "已使用", "剩余"};
        for (int i = 0; i < numbers.length; i++) {
            // As on the VIP screen, the word is the first child of the number's parent.
            TextView word = (TextView) ((android.view.ViewGroup) buy.findViewById(numbers[i]).getParent()).getChildAt(0);
            assertEquals(words[i], word.getText().toString());
        }
        telnonia.com.cn.olddoctor.OldDoctorTestBase.picture(buy, picture);
    }

    /**
     * NATIVE graphics gives real layout for the pictures, and the qualifiers fix a phone-sized
     * screen so the button's place matches a real device.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi") // a phone's screen: 确认购买 lies below a smaller one
    public void aPaidPositionsPackageRaisesThePositionsLimitAndAnUnpaidOneLeavesIt() throws Exception {
        Map<String, Object> c = CompanyFlow.company("仁爱医院", "renai", "hr@renai.example", "pw");
        CompanyFlow.loggedIn(c);
        String memId = String.valueOf(c.get("id"));
        // A new company starts with a total of 3 positions.
        BuyResumeActivity before = positions("3");
        worded(before, "company-buy-positions-before");
        pay(before);
        // The order exists before the payment answer, and the failure toast follows.
        CompanyFlow.runUntil(() -> CompanyFlow.server().store().count("mem_order", "memId", memId) == 1, 10);
        CompanyFlow.runUntil(() -> "支付失败".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 10);
        // Set only after the failed attempt, so just the second order is answered paid.
        com.alipay.sdk.app.PayTask.setNextResult("resultStatus={9000};memo={};result={}");
        pay(positions("3")); // the unpaid order left 3 | 0 | 3; this one is paid
        CompanyFlow.runUntil(() -> CompanyFlow.server().store().count("mem_order", "memId", memId, "paid", true) == 1, 10);
        // 8 is the 3 from before plus the 5 of the 职位发布5个 package. With none used, all 8 also
        // remain.
        BuyResumeActivity after = positions("8");
        assertEquals("8", ((TextView) after.findViewById(R.id.tv_last_num)).getText().toString());
        worded(after, "company-buy-positions-after");
    }
}
