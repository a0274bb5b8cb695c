/*
 * Runs the care home's screens for a signed-in nurse against StubServer, using the helpers
 * OldPeihuTestBase provides for seeding, opening activities and waiting. order() inserts an order
 * row with fixed fields, and rowOf() finds a laid-out list row by the name text in one of its
 * views. The main test follows the home's profile, its 个人信息 and 本地排名 rows, the current-orders
 * list, an order's detail and its start, then reopens the list to see the new state. The other
 * tests cover the loading footer, dialling an order's phone and OrderListAdapter's list
 * constructor. Native graphics mode gives views real sizes, so the test can require a tapped row
 * to be shown with a height above zero.
 */
package telnonia.com.cn.oldpeihu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import stubserver.Store;
import telnonia.com.cn.DoctorApplication;
import telnonia.com.cn.R;
import telnonia.com.cn.adapter.OrderListAdapter;
import telnonia.com.cn.bean.OrderBean;
import telnonia.com.cn.config.ConfigUtils;
import telnonia.com.cn.newversion.LocalTopListActivity;
import telnonia.com.cn.newversion.MyCurrentOrderActivity;
import telnonia.com.cn.newversion.MyInfoActivity;
import telnonia.com.cn.newversion.MyOrderDetailActivity;
import telnonia.com.cn.tab.PeihuActivity;
import telnonia.com.cn.Finger;

/**
 * The care home shows the signed-in nurse's profile, whose 个人信息 row opens her information and 本地排名 row
 * the nurses of her city by their places, and lists her current orders; an order
 * opened from the list and started ("accepted into care") is kept by the server and listed as in care.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DoctorApplication.class, shadows = {PhoneTabHost.class, PhoneTabHost.Spec.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CareHomeOrderTest extends OldPeihuTestBase {

    // Every order gets the same fee, care type, service time and patient data; only the id, the
    // nurse, the user name and the state vary, and UserId is "u-" plus the order id.
    private void order(String orderId, String nurseId, String user, String state) {
        store.insert("old_nurse_order", Store.row("OrderId", orderId, "NurseId", nurseId, "UserId", "u-" + orderId,
                "UserName", user, "OrderState", state, "IsPay", "0", "IsStart", "1", "ServiceFee", "80.00",
                "NurseType", "居家护理", "StartTime", "", "CreateTime", "", "ServiceTime", "3", "ContactPhone", "",
                "UserPortraitUrl", "", "UserEvaluateContent", "", "PatientGender", "1", "PatientAge", "70"));
    }

    /**
     * The care home's current-orders page, once it lists the order of 李奶奶. The home's order tab
     * embeds this page through LocalActivityManager, which Robolectric's activity thread can't
     * launch on sdk 35, so the test opens the page from the intent the home gives it.
     */
    private MyCurrentOrderActivity currentOrders(PeihuActivity home) throws Exception {
        MyCurrentOrderActivity page = open(MyCurrentOrderActivity.class, new Intent(home, MyCurrentOrderActivity.class));
        ListView list = (ListView) page.findViewById(R.id.current_lsv);
        // Returns only once the order of 李奶奶 is laid out in the list, waiting up to 15 seconds.
        assertTrue(runUntil(() -> rowOf(list, R.id.order_name, "李奶奶") != null, 15));
        return page;
    }

    // Looks only at the list's current child views, not the adapter, so a row counts only once it
    // is laid out; children without the view, such as the footer, are skipped, and null means no
    // match.
    private static View rowOf(ListView list, int nameId, String user) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(nameId);
            if (name != null && user.equals(name.getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void theHomeListsTheNursesOrdersAndAnOrderStartedIsKept() throws Exception {
        // Nurse np-7201 is the signed-in one, and the orders and other nurses below are arranged
        // around her.
        signedInNurse("np-7201", "陈护士", "");
        ConfigUtils.saveLoginStatus(RuntimeEnvironment.getApplication(), 1);
        order("P7201", "np-7201", "李奶奶", "1");
        // An order for a different nurse, which must not appear in her list.
        order("P7202", "np-7999", "王爷爷", "1");
        // She is placed second in city 0301; another nurse is first in the same city, and a third
        // nurse is in city 0302 and must not be ranked.
        store.update("nurse", store.one("nurse", "NurseId", "np-7201").get("id"), Store.row("CityId", "0301", "Ranking", "2"));
        store.insert("nurse", Store.row("NurseId", "np-7202", "Name", "周护士", "CityId", "0301", "Ranking", "1", "Price", "200",
                "Age", "40", "NativePlace", "湖南", "Skilled", "医院陪护，老人护理"));
        store.insert("nurse", Store.row("NurseId", "np-7203", "Name", "吴护士", "CityId", "0302", "Ranking", "1"));
        locatedInGuangzhou();

        PeihuActivity home = open(PeihuActivity.class, new Intent());
        assertTrue(runUntil(() -> text(home, R.id.nurse_name).equals("陈护士"), 15));
        assertEquals("8年", text(home, R.id.nurse_workage));
        // %22 is the URL-encoded double quote, so this matches requests whose body carries
        // "NurseInfo"; reduce((a, b) -> b) takes the last one, and get() fails the test if there
        // is none.
        assertTrue(server.requests().stream().filter(r -> r.body().contains("%22NurseInfo%22")).reduce((a, b) -> b).get().isHttps());
        View info = home.findViewById(R.id.person_info_check_layout);
        // The row must really be laid out and visible before it is tapped, which the native
        // graphics mode makes measurable.
        assertTrue(info.isShown() && info.getHeight() > 0);
        Finger.tap(info);
        openNext(home, MyInfoActivity.class);
        // 本地排名: the nurses of the city she is located in, by their places.
        View rank = home.findViewById(R.id.layout_nurse_locallist);
        assertTrue(rank.isShown() && rank.getHeight() > 0);
        Finger.tap(rank);
        LocalTopListActivity ranking = openNext(home, LocalTopListActivity.class);
        ListView top = (ListView) ranking.findViewById(R.id.member_my_hogong);
        assertTrue(runUntil(() -> rowOf(top, R.id.nurse_name, "陈护士") != null, 15));
        View second = rowOf(top, R.id.nurse_name, "陈护士");
        // The first-place nurse's row sits directly above hers, so the ranking list is ordered by
        // place.
        assertEquals(top.indexOfChild(second) - 1, top.indexOfChild(rowOf(top, R.id.nurse_name, "周护士")));
        assertEquals("2", ((TextView) second.findViewById(R.id.paiming_tv)).getText().toString());
        // The nurse from the other city is left out of the city's ranking.
        assertEquals(null, rowOf(top, R.id.nurse_name, "吴护士"));
        telnonia.com.cn.olddoctor.OldDoctorTestBase.picture(ranking, "oldpeihu-local-ranking");

        MyCurrentOrderActivity page = currentOrders(home);
        ListView list = (ListView) page.findViewById(R.id.current_lsv);
        assertEquals(null, rowOf(list, R.id.order_name, "王爷爷"));
        View row = rowOf(list, R.id.order_name, "李奶奶");
        // OrderState "1" shows as "待护理 >>".
        assertEquals("待护理 >>", ((TextView) row.findViewById(R.id.order_state)).getText().toString());
        // Clicking through the list's own item handler, with the row's adapter position, opens the
        // order's detail.
        list.performItemClick(row, list.getPositionForView(row), 0);
        Intent toDetail = shadowOf(page).getNextStartedActivity();
        assertNotNull(toDetail);
        assertEquals("P7201", toDetail.getStringExtra("OrderId"));

        MyOrderDetailActivity detail = open(MyOrderDetailActivity.class, toDetail);
        // The start area appears only after the detail has loaded an order that can be started.
        assertTrue(runUntil(() -> detail.findViewById(R.id.orderinfo_relativeLayout_start_order).getVisibility() == View.VISIBLE, 15));
        tap(detail, R.id.start_order_button);
        // Starting asks for confirmation in a dialog, and the order is sent only after dlg_confirm
        // is tapped.
        Dialog confirm = ShadowDialog.getLatestDialog();
        Finger.tap(confirm.findViewById(R.id.dlg_confirm));
        // The server must hold OrderState "2" and the start area must be hidden before the test
        // goes on.
        assertTrue(runUntil(() -> "2".equals(String.valueOf(store.one("old_nurse_order", "OrderId", "P7201").get("OrderState")))
                && detail.findViewById(R.id.orderinfo_relativeLayout_start_order).getVisibility() == View.GONE, 15));

        PeihuActivity again = open(PeihuActivity.class, new Intent());
        ListView listAgain = (ListView) currentOrders(again).findViewById(R.id.current_lsv);
        // A new home and list read the state from the server again, and state "2" shows as "护理中
        // >>".
        assertEquals("护理中 >>", ((TextView) rowOf(listAgain, R.id.order_name, "李奶奶").findViewById(R.id.order_state)).getText().toString());
    }

    /** The list's footer, tapped while its spinner shows (the orders still loading), opens no order. */
    @Test
    public void theLoadingFooterTappedOpensNoOrder() throws Exception {
        signedInNurse("np-7211", "何护士", "");
        order("P7211", "np-7211", "孙奶奶", "1");
        // Opened without waiting, so the footer is still showing its spinner while the orders
        // load.
        ActivityController<MyCurrentOrderActivity> c = Robolectric.buildActivity(MyCurrentOrderActivity.class, new Intent()).setup();
        ListView list = (ListView) c.get().findViewById(R.id.current_lsv);
        // The footer is the parent of its progress view.
        View footer = (View) c.get().findViewById(R.id.listview_foot_progress).getParent();
        // Runs only the work already posted, without waiting for the server, so the orders may not
        // have arrived yet.
        idle();
        assertTrue(footer.isShown() && footer.getHeight() > 0);
        // Clicks the footer's position through the list's item handler, as a tap on it would.
        list.performItemClick(footer, list.getPositionForView(footer), 0);
        assertNull(shadowOf(c.get()).getNextStartedActivity());
        // The orders still load after the footer tap.
        assertTrue(runUntil(() -> rowOf(list, R.id.order_name, "孙奶奶") != null, 15));
        c.destroy();
    }

    /** 拨打电话 on an order dials its contact phone as it is, without the label the screen shows before it. */
    @Test
    public void anOrdersContactPhoneIsDialled() throws Exception {
        signedInNurse("np-7212", "宋护士", "");
        order("P7212", "np-7212", "钱奶奶", "1");
        // The contact phone is set only on this order.
        store.update("old_nurse_order", store.one("old_nurse_order", "OrderId", "P7212").get("id"), Store.row("ContactPhone", "13800007212"));
        ActivityController<MyOrderDetailActivity> c = Robolectric.buildActivity(MyOrderDetailActivity.class,
                new Intent().putExtra("OrderId", "P7212")).setup();
        MyOrderDetailActivity detail = c.get();
        // The phone line shows a label before the number, so only its end is compared.
        assertTrue(runUntil(() -> text(detail, R.id.order_phone).endsWith("13800007212"), 15));
        tap(detail, R.id.phonecall);
        // Dialling asks for confirmation first, and the intent is started only after dlg_confirm.
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dlg_confirm));
        // The number is dialled as stored, without the label, in a tel: URI.
        assertEquals("tel:13800007212", shadowOf(detail).getNextStartedActivity().getDataString());
        c.destroy();
    }

    /** An order list made from its orders (OrderListAdapter's list constructor) shows each order's row. */
    @Test
    public void anOrderListMadeFromItsOrdersShowsThem() throws Exception {
        // Only the fields that the row's text uses are set: state, payment, care type and service
        // time.
        OrderBean order = new OrderBean();
        order.setOrderState("1");
        order.setIsPay("0");
        order.setNurseType("居家护理");
        order.setServiceTime("3");
        // A plain activity is enough to host the list.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(screen);
        screen.setContentView(list);
        list.setAdapter(new OrderListAdapter(screen, java.util.Collections.singletonList(order)));
        // Runs the pending layout so the adapter's row views exist as list children.
        idle();
        assertEquals("居家护理", ((TextView) list.getChildAt(0).findViewById(R.id.customname)).getText().toString());
        // The service time "3" shows as "陪护时长：3天".
        assertEquals("陪护时长：3天", ((TextView) list.getChildAt(0).findViewById(R.id.orderdetail_view)).getText().toString());
    }
}
