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
import stubserver.Store;
import telnonia.com.cn.DoctorApplication;
import telnonia.com.cn.R;
import telnonia.com.cn.newversion.DocPhoneAskOrderDetail;
import telnonia.com.cn.newversion.DoctorMyOrder;
import telnonia.com.cn.newversion.DoctorPersOrderActivity;
import telnonia.com.cn.newversion.DoctorPhoneAskOrderActivity;
import telnonia.com.cn.newversion.DoctorZzOrderActivity;

/** Job 2: the doctor's orders reached from "my orders"; the phone consultations listed by state, and one order's detail. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DoctorApplication.class)
public class DoctorOrderTest extends OldDoctorTestBase {

    /** The first shown view with this id whose text is the given one. */
    static TextView shown(View root, int id, String text) {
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

    /** The view of one page (tab) of the order screen. */
    static View page(Activity a, int index) {
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) a.findViewById(R.id.pager);
        return ((telnonia.com.cn.adapter.OrderManageAdapter) pager.getAdapter()).getItem(index).getView();
    }

    @Test
    public void anOrderWaitingForTheCallShowsUnderItsTabAndOpens() throws Exception {
        signedInDoctor("od-2001");
        store.insert("old_doctor_order", Store.row("DoctorId", "od-2001", "Kind", "tel", "OrderId", "T2001",
                "UserName", "li", "NickName", "李先生", "Sex", "1", "Age", "42", "AddTime", "1765000000",
                "ServerFee", "30", "OrderState", "2", "Duration", "20", "TalkTime", "", "DiseaseDesc", "头痛三天"));
        store.insert("old_doctor_order", Store.row("DoctorId", "od-2001", "Kind", "tel", "OrderId", "T2002",
                "UserName", "wang", "NickName", "", "Sex", "0", "Age", "30", "AddTime", "1765000100",
                "ServerFee", "30", "OrderState", "1", "Duration", "20", "TalkTime", "", "DiseaseDesc", "咳嗽"));
        // From the doctor's "my orders" menu: each entry shows and opens its order list.
        DoctorMyOrder menu = open(DoctorMyOrder.class, new Intent());
        int[] entries = {R.id.zz_lay, R.id.per_doc_lay, R.id.phone_ask_lay};
        Class<?>[] lists = {DoctorZzOrderActivity.class, DoctorPersOrderActivity.class, DoctorPhoneAskOrderActivity.class};
        Intent started = null;
        for (int i = 0; i < entries.length; i++) {
            View entry = menu.findViewById(entries[i]);
            assertTrue(entry.isShown() && entry.getHeight() > 0);
            entry.performClick();
            started = shadowOf(menu).getNextStartedActivity();
            assertEquals(lists[i].getName(), started.getComponent().getClassName());
        }
        DoctorPhoneAskOrderActivity orders = open(DoctorPhoneAskOrderActivity.class, started);
        tap(orders, R.id.tab2);
        assertTrue(runUntil(() -> shown(page(orders, 1), R.id.order_ask_id, "T2001") != null, 15));
        idle();
        assertEquals(null, shown(page(orders, 1), R.id.order_ask_id, "T2002"));

        View row = shown(page(orders, 1), R.id.order_ask_id, "T2001");
        while (!(row.getParent() instanceof android.widget.ListView)) row = (View) row.getParent();
        row.performClick();
        Intent toDetail = shadowOf(orders).getNextStartedActivity();
        assertNotNull(toDetail);
        assertEquals(DocPhoneAskOrderDetail.class.getName(), toDetail.getComponent().getClassName());
        DocPhoneAskOrderDetail detail = open(DocPhoneAskOrderDetail.class, toDetail);
        assertEquals("T2001", text(detail, R.id.detail_id));
        assertEquals("李先生", text(detail, R.id.detail_name));
        assertEquals("头痛三天", text(detail, R.id.detail_desc));
    }

    @Test
    public void aDoctorWithoutOrdersSeesTheEmptyView() throws Exception {
        signedInDoctor("od-2002");
        DoctorPhoneAskOrderActivity orders = open(DoctorPhoneAskOrderActivity.class, new Intent());
        tap(orders, R.id.tab2);
        View page = page(orders, 1);
        assertNotNull(page);
        assertTrue(runUntil(() -> page.findViewById(R.id.list_order).getVisibility() == View.GONE
                && page.findViewById(R.id.no_data_txt).getVisibility() == View.VISIBLE, 15));
    }
}
