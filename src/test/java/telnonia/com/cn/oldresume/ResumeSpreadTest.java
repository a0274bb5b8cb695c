/*
 * Walks the spread services screen for a fresh hub user: its pay-record button, the highlight
 * offer's detail, and the purchase screen. The pay button is tapped twice. The first time no pay
 * result is set in advance, which leaves an unpaid order and keeps the screen open. The second
 * time PayTask is given a result first, after which the screen closes and the store holds exactly
 * one paid order. The records screen must then list that order, and its paid total mentions 30.
 */
package telnonia.com.cn.oldresume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static telnonia.com.cn.oldresume.ResumeHub.follow;
import static telnonia.com.cn.oldresume.ResumeHub.runUntil;
import static telnonia.com.cn.oldresume.ResumeHub.toast;

import android.widget.ListView;
import android.widget.TextView;
import java.util.Map;
import stubserver.Store;
import com.alipay.sdk.app.PayTask;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import telnonia.com.cn.DoctorApplication;
import telnonia.com.cn.R;
import telnonia.com.cn.newversion.MyResumePayRecord;
import telnonia.com.cn.newversion.MyResumeSpreadActivity;
import telnonia.com.cn.newversion.MyresumeSpreadBuyActivity;
import telnonia.com.cn.newversion.MyresumeSpreadDetailActivity;
import telnonia.com.cn.Finger;

/** The older version: the resume's spread services, each offer's detail, buying it and the pay records. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DoctorApplication.class)
public class ResumeSpreadTest {

    @Test
    public void anOfferLeadsToItsDetailAndItsPurchaseWhichNeedsAPaidOrder() throws Exception {
        // The hub is built only for its store rows and preferences; its screen is never opened
        // here.
        ResumeHub hub = new ResumeHub("os-spread");
        // Orders are cleared so the single unpaid order and the paid count of 1 below come from
        // this test alone.
        hub.store.deleteWhere("old_order", Store.matcher("userId", hub.user));
        MyResumeSpreadActivity spread = Robolectric.buildActivity(MyResumeSpreadActivity.class).setup().get();
        // Only checks that the top-bar button starts the records screen; the screen built is
        // dropped, and the started queue is left empty for the next follow.
        follow(spread, R.id.top_bar_right_btn_wp, MyResumePayRecord.class);

        MyresumeSpreadDetailActivity detail = follow(spread, R.id.spread_highlight_lay, MyresumeSpreadDetailActivity.class);
        assertEquals("简历高亮", ((TextView) detail.findViewById(R.id.activity_title)).getText().toString());

        // unpaid: the purchase screen stays open
        MyresumeSpreadBuyActivity buy = follow(detail, R.id.detail_btn, MyresumeSpreadBuyActivity.class);
        // Cleared so the wait below matches a toast from this tap, not one left from before.
        ShadowToast.reset();
        Finger.tap(buy.findViewById(R.id.recharge_pay_btn));
        runUntil(() -> "支付未完成".equals(toast()), 8);
        assertFalse(buy.isFinishing());
        // the order is kept, with its number, unpaid
        Map<String, Object> unpaid = hub.store.one("old_order", "userId", hub.user);
        assertEquals("简历高亮", unpaid.get("orderType"));
        // paid is stored as 0 or 1, so the later count of paid 1 finds only orders marked after
        // payment.
        assertEquals(0, unpaid.get("paid"));

        // paid: it closes
        PayTask.setNextResult("resultStatus={9000};memo={};result={}");
        Finger.tap(buy.findViewById(R.id.recharge_pay_btn));
        runUntil(buy::isFinishing, 8);
        assertTrue(buy.isFinishing());
        // the pay notice marked the second order paid; 付费记录 lists it alone
        assertEquals(0, hub.store.get("old_order", unpaid.get("id")).get("paid"));
        assertEquals(1, hub.store.count("old_order", "userId", hub.user, "paid", 1));
        MyResumePayRecord records = follow(detail, R.id.top_bar_right_btn_wp, MyResumePayRecord.class);
        ListView list = records.findViewById(R.id.record_list);
        // The child check waits until the first row is laid out, since the adapter can report the
        // count before any row view exists.
        runUntil(() -> list.getAdapter().getCount() == 2 // the order and the list's footer
                && list.getChildAt(0).findViewById(R.id.record_name) != null, 8);
        assertEquals("简历高亮", ((TextView) list.getChildAt(0).findViewById(R.id.record_name)).getText().toString());
        // Only requires that the has_pay text contains 30, leaving the rest of its wording free.
        assertTrue(((TextView) records.findViewById(R.id.has_pay)).getText().toString().contains("30"));
    }
}
