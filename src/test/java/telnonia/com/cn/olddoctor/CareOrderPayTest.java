/*
 * Drives a care order's fee payment end to end: openPayment seeds an unpaid, finished order row,
 * opens its detail page, follows the pay button to InfoChargePayActivity and returns that screen.
 * The two PayTask tests differ only in the result queued with PayTask.setNextResult before the pay
 * tap, which decides whether the screen stays open or finishes with RESULT_OK. The web payment
 * tests open PaymentActivity and PeihuPaymentActivity directly and fire the WebView client's
 * onPageFinished by hand. That call stands in for a real page load, so each screen's reaction to
 * the loaded URL can be checked.
 */
package telnonia.com.cn.olddoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import com.alipay.sdk.app.PayTask;
import stubserver.Store;
import telnonia.com.cn.DoctorApplication;
import telnonia.com.cn.R;
import telnonia.com.cn.newversion.InfoChargePayActivity;
import telnonia.com.cn.newversion.MyOrderDetailActivity;
import telnonia.com.cn.newversion.PaymentActivity;
import telnonia.com.cn.newversion.PeihuPaymentActivity;

/** A finished care order's fee is paid from its detail page; the payment stand-in answers unpaid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DoctorApplication.class)
public class CareOrderPayTest extends OldDoctorTestBase {

    @After
    public void noPaymentLeft() {
        // PayTask's queued result is static and outlives a test, so it is cleared here; the unpaid
        // test relies on no result being queued.
        PayTask.setNextResult(null);
    }

    private InfoChargePayActivity openPayment(String orderId) throws Exception {
        // OrderState 3, IsPay 0 and IsStart 1 are the row's values for a finished, unpaid order;
        // ServiceFee is the amount the detail and pay screens must both show.
        store.insert("old_nurse_order", Store.row("OrderId", orderId, "NurseId", "nur-5001", "UserId", "u-5001",
                "UserName", "钱先生", "OrderState", "3", "IsPay", "0", "IsStart", "1", "ServiceFee", "120.00",
                "NurseType", "医院陪护", "ContactPhone", "", "UserPortraitUrl", "", "UserEvaluateContent", ""));
        Intent intent = new Intent().putExtra("OrderId", orderId);
        MyOrderDetailActivity detail = open(MyOrderDetailActivity.class, intent);
        // The detail page fills in after its load, so the fee check waits instead of reading the
        // view at once.
        assertTrue(runUntil(() -> text(detail, R.id.servicefree).contains("120.00"), 15));
        tap(detail, R.id.wantnuring_button);
        // Null here means the tap started no screen; the next line turns that into a clear failure
        // before getComponent is read.
        Intent toPay = shadowOf(detail).getNextStartedActivity();
        assertNotNull(toPay);
        assertEquals(InfoChargePayActivity.class.getName(), toPay.getComponent().getClassName());
        // The pay screen is opened with the very intent the detail page built, so it sees the
        // extras the app itself passes.
        return open(InfoChargePayActivity.class, toPay);
    }

    @Test
    public void aPaymentNotCompletedLeavesTheOrderUnpaid() throws Exception {
        InfoChargePayActivity pay = openPayment("N5001");
        assertEquals("120.00", text(pay, R.id.charge_fee));
        tap(pay, R.id.charge_pay_btn);
        assertTrue(toastShows(pay.getString(R.string.info_charge_unpaid), 10));
        // After an unpaid answer the pay screen stays open rather than finishing.
        assertFalse(pay.isFinishing());
    }

    @Test
    public void aCompletedPaymentReturnsToTheOrder() throws Exception {
        InfoChargePayActivity pay = openPayment("N5002");
        // Queued before the tap so the pay call gets this result; the screen then finishes with
        // RESULT_OK.
        PayTask.setNextResult("resultStatus={9000};memo={};result={}");
        tap(pay, R.id.charge_pay_btn);
        assertTrue(runUntil(pay::isFinishing, 10));
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
    }

    /** Each web payment page (the order's and the care home's) loads its page and closes 正在加载 once the page has loaded. */
    @Test
    public void theWebPaymentPagesLoadTheirPage() throws Exception {
        String page = "http://pay.example/WS_WAP_PAYWAP/WapPay.aspx";
        for (Class<? extends Activity> screen : java.util.List.of(PaymentActivity.class, PeihuPaymentActivity.class)) {
            Activity pay = open(screen, new Intent().putExtra("url", page).putExtra("params", "OrderId=N5003"));
            WebView web = pay.findViewById(R.id.website_view);
            assertTrue(screen.getSimpleName(), runUntil(() -> shadowOf(web).getWebViewClient() != null, 5)); // set after the page is asked for
            // Robolectric's WebView loads nothing, so the page-finished callback is fired by hand
            // to simulate the load completing.
            shadowOf(web).getWebViewClient().onPageFinished(web, page);
            // The latest dialog is taken to be the loading dialog the screen opened.
            assertTrue(runUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 5));
        }
    }

    /** A result page read without its order has no JY_PAY_STATE: each web payment page reports the payment failed. */
    @Test
    public void aResultPageWithoutItsStateIsAFailedPayment() throws Exception {
        assertEquals("1", resultOf(PaymentActivity.class, "SyncPayResult.aspx").getStringExtra("result"));
        // The default true makes a missing isPay extra fail the check, so false must really be
        // sent.
        assertFalse(resultOf(PeihuPaymentActivity.class, "SyncNurseOrderPayResult.aspx").getBooleanExtra("isPay", true));
    }

    /** What a web payment page hands back once the WebView has finished loading the result page given. */
    private Intent resultOf(Class<? extends Activity> screen, String resultPage) throws Exception {
        String site = "http://pay.example/WS_WAP_PAYWAP/";
        Activity pay = open(screen, new Intent().putExtra("url", site + "WapPay.aspx").putExtra("params", "OrderId=N5004"));
        WebView web = pay.findViewById(R.id.website_view);
        assertTrue(screen.getSimpleName(), runUntil(() -> shadowOf(web).getWebViewClient() != null, 5));
        // Finishing on a result page is what makes either screen read the page and return a
        // result.
        shadowOf(web).getWebViewClient().onPageFinished(web, site + resultPage);
        assertTrue(screen.getSimpleName(), runUntil(pay::isFinishing, 10));
        return shadowOf(pay).getResultIntent();
    }
}
