/*
 * Checks three rules of the care home against the stub store: switching order-taking off and on
 * through nurse_state, starting an order the server no longer has, and opening the home as a nurse
 * id the store has no row for. Each test sets up the signed-in state through signedInNurse or
 * ConfigUtils before opening the activity.
 */
package telnonia.com.cn.oldpeihu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import stubserver.Store;
import telnonia.com.cn.DoctorApplication;
import telnonia.com.cn.R;
import telnonia.com.cn.config.ConfigUtils;
import telnonia.com.cn.newversion.MyOrderDetailActivity;
import telnonia.com.cn.tab.PeihuActivity;
import telnonia.com.cn.Finger;

/** The rules the care home rests on: taking orders switched off and on, an order that is not hers, an unknown nurse. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DoctorApplication.class, shadows = {PhoneTabHost.class, PhoneTabHost.Spec.class})
public class CareHomeRulesTest extends OldPeihuTestBase {

    @Test
    public void takingOrdersIsSwitchedOffAfterConfirmingAndOnAgain() throws Exception {
        signedInNurse("np-7301", "林护士", "");
        ConfigUtils.saveLoginStatus(RuntimeEnvironment.getApplication(), 1);
        PeihuActivity home = open(PeihuActivity.class, new Intent());
        // Waits until the home has stored CanOrder "1" locally, so the first tap starts from on.
        assertTrue(runUntil(() -> "1".equals(ConfigUtils.getCanOrder(home)), 15));

        tap(home, R.id.nurse_state);
        // Switching off asks for confirmation first.
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dlg_confirm));
        assertTrue(toastShows("关闭接单", 15));
        // The server's row and the local ConfigUtils copy must both flip to "0".
        assertEquals("0", store.one("nurse", "NurseId", "np-7301").get("CanOrder"));
        assertEquals("0", ConfigUtils.getCanOrder(home));

        // No confirm dialog is tapped on the way back on; the toast follows the tap directly.
        tap(home, R.id.nurse_state);
        assertTrue(toastShows("开启接单", 15));
        assertEquals("1", store.one("nurse", "NurseId", "np-7301").get("CanOrder"));
    }

    @Test
    public void anOrderGoneBeforeItIsStartedStaysOpenOnTheScreen() throws Exception {
        signedInNurse("np-7302", "黄护士", "");
        store.insert("old_nurse_order", Store.row("OrderId", "P7302", "NurseId", "np-7302", "UserName", "赵爷爷",
                "OrderState", "1", "IsPay", "0", "IsStart", "1", "ServiceFee", "60.00", "NurseType", "医院陪护",
                "ContactPhone", "", "UserPortraitUrl", "", "UserEvaluateContent", ""));
        MyOrderDetailActivity detail = open(MyOrderDetailActivity.class, new Intent().putExtra("OrderId", "P7302"));
        assertTrue(runUntil(() -> detail.findViewById(R.id.orderinfo_relativeLayout_start_order).getVisibility() == View.VISIBLE, 15));
        // Deleted only after the panel shows, so the screen still holds the order while the server
        // no longer has it.
        store.deleteWhere("old_nurse_order", Store.matcher("OrderId", "P7302"));
        tap(detail, R.id.start_order_button);
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dlg_confirm));
        // The condition never holds, so this only lets queued work run for the whole limit; its
        // result is ignored.
        runUntil(() -> false, 3);
        // The failed start leaves the start panel as it was.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.orderinfo_relativeLayout_start_order).getVisibility());
        // The failed start did not create the row again.
        assertTrue(store.find("old_nurse_order", "OrderId", "P7302").isEmpty());
    }

    @Test
    public void aNurseTheServerDoesNotKnowGetsNoProfile() throws Exception {
        // The preferences are written directly instead of through signedInNurse, so no nurse row
        // exists for this id.
        ConfigUtils.saveNurId(RuntimeEnvironment.getApplication(), "np-nobody");
        ConfigUtils.saveLoginStatus(RuntimeEnvironment.getApplication(), 1);
        ConfigUtils.saveName(RuntimeEnvironment.getApplication(), "");
        PeihuActivity home = open(PeihuActivity.class, new Intent());
        runUntil(() -> false, 3);
        // The name stays empty, and the saved id is left as it was.
        assertEquals("", text(home, R.id.nurse_name));
        assertEquals("np-nobody", ConfigUtils.getNurId(home));
    }
}
