/*
 * Checks the doctor's order screens under Robolectric, with orders seeded straight into the stub
 * store for a signed-in doctor id. shown() searches a view tree for an id carrying an exact text,
 * and page() reaches one tab's fragment view through the pager's adapter. eachTabListsItsOrder()
 * combines the two: for each tab it taps it, then waits until only that tab's order appears on its
 * page. The tests walk from the orders menu into the referral, personal and phone lists and then
 * one phone order's detail. They also cover the empty view, a call order's detail and the
 * order-management screen's first tab.
 */
package telnonia.com.cn.olddoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubserver.Store;
import telnonia.com.cn.DoctorApplication;
import telnonia.com.cn.R;
import telnonia.com.cn.newversion.DocPhoneAskOrderDetail;
import telnonia.com.cn.newversion.DoctorMyOrder;
import telnonia.com.cn.newversion.DoctorOrderDetailActivity;
import telnonia.com.cn.newversion.DoctorOrderManageActivity;
import telnonia.com.cn.newversion.DoctorPersOrderActivity;
import telnonia.com.cn.newversion.DoctorPhoneAskOrderActivity;
import telnonia.com.cn.newversion.DoctorZzOrderActivity;
import telnonia.com.cn.Finger;

/**
 * The doctor's orders reached from "my orders": the referrals and the phone consultations
 * listed by state under their tabs, the personal-doctor orders, and one order's detail.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = DoctorApplication.class)
public class DoctorOrderTest extends OldDoctorTestBase {

    /** The first shown view with this id whose text is the given one. */
    static TextView shown(View root, int id, String text) {
        // Depth-first search that checks the root before its children, so the first match in
        // layout order wins. It returns null when no view in the tree has both the id and exactly
        // this text.
        if (root.getId() == id && root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = shown(g.getChildAt(i), id, text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The view of one page (tab) of an order screen's pager. */
    static View page(Activity a, int pagerId, int index) {
        // Casts the pager's adapter to OrderManageAdapter and returns the fragment's view, which
        // is null until that fragment has created its view. That is why the empty-view test taps
        // the tab and asserts the page is non-null.
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) a.findViewById(pagerId);
        return ((telnonia.com.cn.adapter.OrderManageAdapter) pager.getAdapter()).getItem(index).getView();
    }

    /**
     * Seeds one order for od-2001 with fixed times, fee and purpose; only the kind, id and state
     * vary, and the user name is "u" followed by the id.
     */
    private void order(String kind, String id, String state) {
        store.insert("old_doctor_order", Store.row("DoctorId", "od-2001", "Kind", kind, "OrderId", id, "UserName", "u" + id,
                "NickName", "", "Sex", "1", "Age", "40", "AddTime", "1765000200", "CreateTime", "1765000200", "ServerFee", "30",
                "OrderState", state, "Duration", "20", "TalkTime", "", "DiseaseDesc", "", "Purpose", "复诊", "CardName", "月卡"));
    }

    /** Each tab of the strip shows its state's word; tapped, its page lists the order in that state and no other. */
    private static void eachTabListsItsOrder(Activity a, int pagerId, int idView, String[] words, String... ids) throws Exception {
        // Only four tabs are addressed, so words may have at most four entries. words[i] and
        // ids[i] pair the i-th tab's label with the only order expected on its page.
        int[] tabs = {R.id.tab1, R.id.tab2, R.id.tab3, R.id.tab4}, texts = {R.id.tab1_txt, R.id.tab2_txt, R.id.tab3_txt, R.id.tab4_txt};
        for (int i = 0; i < words.length; i++) {
            View tab = a.findViewById(tabs[i]);
            assertTrue(tab.isShown() && tab.getHeight() > 0);
            assertNotNull(words[i], shown(tab, texts[i], words[i]));
            Finger.tap(tab);
            // Copied to an effectively final local so the lambda can capture it.
            int index = i;
            assertTrue(words[i], runUntil(() -> shown(page(a, pagerId, index), idView, ids[index]) != null, 15));
            // Every other seeded id must be absent from page i, so an order listed under the wrong
            // state fails the test.
            for (String other : ids) assertTrue(other.equals(ids[i]) || shown(page(a, pagerId, i), idView, other) == null);
        }
    }

    @Test
    public void eachTabListsItsOrdersAndAnOrderWaitingForTheCallOpens() throws Exception {
        signedInDoctor("od-2001");
        // T2001 is written in full with a nickname and a description, because the detail screen is
        // later expected to show them.
        store.insert("old_doctor_order", Store.row("DoctorId", "od-2001", "Kind", "tel", "OrderId", "T2001",
                "UserName", "li", "NickName", "李先生", "Sex", "1", "Age", "42", "AddTime", "1765000000",
                "ServerFee", "30", "OrderState", "2", "Duration", "20", "TalkTime", "", "DiseaseDesc", "头痛三天"));
        store.insert("old_doctor_order", Store.row("DoctorId", "od-2001", "Kind", "tel", "OrderId", "T2002",
                "UserName", "wang", "NickName", "", "Sex", "0", "Age", "30", "AddTime", "1765000100",
                "ServerFee", "30", "OrderState", "1", "Duration", "20", "TalkTime", "", "DiseaseDesc", "咳嗽"));
        // The remaining orders differ only in kind, id and state; F2001 is the single family order
        // for the personal list.
        order("tel", "T2003", "4");
        order("tel", "T2004", "3");
        order("zz", "Z2001", "1");
        order("zz", "Z2002", "3");
        order("zz", "Z2003", "4");
        order("family", "F2001", "1");
        // From the doctor's "my orders" menu: each entry shows and opens its order list.
        DoctorMyOrder menu = open(DoctorMyOrder.class, new Intent());
        // The three arrays run in parallel: the i-th menu entry must start the i-th list screen,
        // and its intent is kept to open that screen below.
        int[] entries = {R.id.zz_lay, R.id.per_doc_lay, R.id.phone_ask_lay};
        Class<?>[] lists = {DoctorZzOrderActivity.class, DoctorPersOrderActivity.class, DoctorPhoneAskOrderActivity.class};
        Intent[] started = new Intent[entries.length];
        for (int i = 0; i < entries.length; i++) {
            View entry = menu.findViewById(entries[i]);
            assertTrue(entry.isShown() && entry.getHeight() > 0);
            Finger.tap(entry);
            started[i] = shadowOf(menu).getNextStartedActivity();
            assertEquals(lists[i].getName(), started[i].getComponent().getClassName());
        }
        DoctorZzOrderActivity referrals = open(DoctorZzOrderActivity.class, started[0]);
        // Z2001 in state 1 is expected under the first word, Z2002 in state 3 under the second,
        // and Z2003 in state 4 under the third.
        eachTabListsItsOrder(referrals, R.id.zz_pager, R.id.order_zz_id, new String[] {"待审核", "未通过", "已完成"},
                "Z2001", "Z2002", "Z2003");
        DoctorPersOrderActivity personal = open(DoctorPersOrderActivity.class, started[1]);
        assertTrue(runUntil(() -> shown(personal.findViewById(R.id.list_order), R.id.patient_id, "F2001") != null, 15));
        picture(personal, "olddoctor-personal-orders");

        DoctorPhoneAskOrderActivity orders = open(DoctorPhoneAskOrderActivity.class, started[2]);
        // T2002 (state 1) belongs to the first tab, T2001 (2) to the second, T2003 (4) to the
        // third and T2004 (3) to the fourth.
        eachTabListsItsOrder(orders, R.id.pager, R.id.order_ask_id, new String[] {"待付款", "待咨询", "已完成", "已取消"},
                "T2002", "T2001", "T2003", "T2004");
        tap(orders, R.id.tab2);
        picture(orders, "olddoctor-phone-orders");

        // Page index 1 is the second tab, where T2001 is listed. The loop climbs from the id text
        // to the view whose parent is the ListView, so the tap lands on the list item itself.
        View row = shown(page(orders, R.id.pager, 1), R.id.order_ask_id, "T2001");
        while (!(row.getParent() instanceof android.widget.ListView)) row = (View) row.getParent();
        Finger.tap(row);
        Intent toDetail = shadowOf(orders).getNextStartedActivity();
        assertNotNull(toDetail);
        assertEquals(DocPhoneAskOrderDetail.class.getName(), toDetail.getComponent().getClassName());
        DocPhoneAskOrderDetail detail = open(DocPhoneAskOrderDetail.class, toDetail);
        // The detail shows the id, nickname and description seeded for T2001.
        assertEquals("T2001", text(detail, R.id.detail_id));
        assertEquals("李先生", text(detail, R.id.detail_name));
        assertEquals("头痛三天", text(detail, R.id.detail_desc));
    }

    @Test
    public void aDoctorWithoutOrdersSeesTheEmptyView() throws Exception {
        signedInDoctor("od-2002");
        // This test stores no orders for od-2002.
        DoctorPhoneAskOrderActivity orders = open(DoctorPhoneAskOrderActivity.class, new Intent());
        tap(orders, R.id.tab2);
        View page = page(orders, R.id.pager, 1);
        assertNotNull(page);
        // Waits until the loaded page hides its list and shows its no-data text instead.
        assertTrue(runUntil(() -> page.findViewById(R.id.list_order).getVisibility() == View.GONE
                && page.findViewById(R.id.no_data_txt).getVisibility() == View.VISIBLE, 15));
    }

    /** A personal-doctor call order opened by its number (type "call"): its number, caller and the call's date and length show. */
    @Test
    public void aCallOrderShowsItsDetails() throws Exception {
        signedInDoctor("od-2101");
        store.insert("old_doctor_order", Store.row("DoctorId", "od-2101", "Kind", "family", "OrderId", "C2101", "UserName", "chen",
                "NickName", "陈女士", "Sex", "0", "AddTime", "2026-01-05 10:00", "CallDate", "2026-01-06 09:30", "CallTime", "125"));
        // Only the order id is set on the bean; the screen is expected to fill in the rest from
        // the store row with that id.
        telnonia.com.cn.bean.DoctorCallBean call = new telnonia.com.cn.bean.DoctorCallBean();
        call.setOrderId("C2101");
        DoctorOrderDetailActivity detail = open(DoctorOrderDetailActivity.class, new Intent().putExtra("type", "call").putExtra("order", call));
        assertTrue(runUntil(() -> "C2101".equals(text(detail, R.id.detail_id)), 15));
        assertEquals("陈女士", text(detail, R.id.detail_name));
        assertEquals("2026-01-06 09:30", text(detail, R.id.detail_call_date));
        // CallTime 125 shows as minutes and seconds: 125 = 2 × 60 + 5.
        assertEquals("2分5秒", text(detail, R.id.detail_call_len));
        assertTrue(detail.findViewById(R.id.detail_call_len).isShown());
    }

    /** The order management screen, opened as its siblings are (Android's own TabHost): its first tab lists the doctor's paid phone orders. */
    @Test
    @Config(shadows = {telnonia.com.cn.oldpeihu.PhoneTabHost.class, telnonia.com.cn.oldpeihu.PhoneTabHost.Spec.class})
    public void theOrderManagementListsThePaidPhoneOrders() throws Exception {
        // Runs with PhoneTabHost and its Spec as shadows, as the annotation sets; T2201 in state 2
        // is the only order seeded for od-2201.
        signedInDoctor("od-2201");
        store.insert("old_doctor_order", Store.row("DoctorId", "od-2201", "Kind", "tel", "OrderId", "T2201", "UserName", "zhao",
                "NickName", "赵先生", "Sex", "1", "Age", "35", "AddTime", "1765000000", "ServerFee", "30", "OrderState", "2",
                "Duration", "20", "TalkTime", "", "DiseaseDesc", ""));
        DoctorOrderManageActivity manage = open(DoctorOrderManageActivity.class, new Intent());
        View list = manage.findViewById(R.id.list_order_0);
        // The first tab's list is found by its id in the activity, without switching tabs.
        assertTrue(runUntil(() -> shown(list, R.id.order_ask_id, "T2201") != null, 15));
        assertTrue(shown(list, R.id.order_ask_id, "T2201").isShown());
    }
}
