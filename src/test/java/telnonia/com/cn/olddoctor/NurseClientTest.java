/*
 * Checks the nurse's client list screen MyClientActivity against orders and patients in the store.
 * signedInNurse stores the nurse id in the application's "config" preferences before the screen
 * opens, and each test seeds patients and old_nurse_order rows for that id. The tests check three
 * things. A client with two orders shows once, and another nurse's client does not show at all. A
 * nurse with no orders sees the empty view with the list gone. Tapping each client opens a dialog
 * with that client's own number, whose confirm starts a tel: intent.
 */
package telnonia.com.cn.olddoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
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
import telnonia.com.cn.Finger;
import telnonia.com.cn.R;
import telnonia.com.cn.newversion.MyClientActivity;

/** The nurse's clients, each once, from the nurse's care orders; none shows the empty view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DoctorApplication.class)
public class NurseClientTest extends OldDoctorTestBase {

    static void signedInNurse(String nurseId) {
        // Writes NurId under the "config" preferences. commit writes synchronously, so the value
        // is in place when the screen opens afterwards.
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE)
                .edit().putString("NurId", nurseId).commit();
    }

    @Test
    public void theClientsOfTheNursesOrdersAreListedOnce() throws Exception {
        signedInNurse("nu-5001");
        store.insert("old_patient", Store.row("UserId", "pa-5001", "UserName", "赵大妈", "Gender", "0", "Age", "71",
                "Mobile", "13900005001", "PortraitUrl", "", "Address", "朝阳区"));
        store.insert("old_patient", Store.row("UserId", "pa-5002", "UserName", "钱大爷", "Gender", "1", "Age", "80",
                "Mobile", "13900005002", "PortraitUrl", "", "Address", "海淀区"));
        // N1 and N2 both belong to pa-5001, so 赵大妈 must appear once; N3 is under nu-5009, so 钱大爷
        // must not appear.
        store.insert("old_nurse_order", Store.row("NurseId", "nu-5001", "UserId", "pa-5001", "OrderId", "N1"));
        store.insert("old_nurse_order", Store.row("NurseId", "nu-5001", "UserId", "pa-5001", "OrderId", "N2"));
        store.insert("old_nurse_order", Store.row("NurseId", "nu-5009", "UserId", "pa-5002", "OrderId", "N3"));

        MyClientActivity clients = open(MyClientActivity.class, new Intent());
        ListView list = (ListView) clients.findViewById(R.id.myclientlistview);
        // Waits until the first laid-out row shows 赵大妈, the only client expected.
        assertTrue(runUntil(() -> list.getAdapter() != null && list.getChildCount() > 0
                && "赵大妈".equals(((TextView) list.getChildAt(0).findViewById(R.id.locallistname)).getText().toString()), 15));
        // Only laid-out rows are counted, which is enough here since a single row is expected.
        int named = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            View name = list.getChildAt(i).findViewById(R.id.locallistname);
            if (name != null && "赵大妈".equals(((TextView) name).getText().toString())) named++;
            assertTrue(name == null || !"钱大爷".equals(((TextView) name).getText().toString()));
        }
        assertEquals(1, named);
    }

    @Test
    public void aNurseWithoutClientsSeesTheEmptyView() throws Exception {
        signedInNurse("nu-5002");
        MyClientActivity clients = open(MyClientActivity.class, new Intent());
        // Both must hold at once: the empty text visible and the list GONE, not merely hidden.
        assertTrue(runUntil(() -> clients.findViewById(R.id.no_data_txt).getVisibility() == View.VISIBLE
                && clients.findViewById(R.id.myclientlistview).getVisibility() == View.GONE, 15));
    }

    /** A tapped client's dialog shows and dials that client's phone, not the last one listed. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTappedClientsOwnPhoneIsShownAndDialled() throws Exception {
        signedInNurse("nu-5003");
        store.insert("old_patient", Store.row("UserId", "pa-5003", "UserName", "孙大妈", "Gender", "0", "Age", "68",
                "Mobile", "13900005003", "PortraitUrl", "", "Address", "东城区"));
        store.insert("old_patient", Store.row("UserId", "pa-5004", "UserName", "李大爷", "Gender", "1", "Age", "75",
                "Mobile", "13900005004", "PortraitUrl", "", "Address", "西城区"));
        store.insert("old_nurse_order", Store.row("NurseId", "nu-5003", "UserId", "pa-5003", "OrderId", "N5"));
        store.insert("old_nurse_order", Store.row("NurseId", "nu-5003", "UserId", "pa-5004", "OrderId", "N6"));

        // Built through a controller so the activity can be destroyed at the end.
        ActivityController<MyClientActivity> c = Robolectric.buildActivity(MyClientActivity.class, new Intent()).setup();
        ListView list = (ListView) c.get().findViewById(R.id.myclientlistview);
        // Both clients must be laid out before their rows are searched.
        assertTrue(runUntil(() -> list.getChildCount() >= 2, 15));
        for (String[] client : new String[][] {{"孙大妈", "13900005003"}, {"李大爷", "13900005004"}}) {
            View row = null;
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = list.getChildAt(i).findViewById(R.id.locallistname);
                // If several rows carry the name, the last matching row is kept.
                if (name != null && client[0].equals(name.getText().toString())) row = list.getChildAt(i);
            }
            // The row must be on screen with a height, so the click lands on a drawn row.
            assertTrue(row.isShown() && row.getHeight() > 0);
            // Clicks by the row's position; the dialog must then show this row's client, not the
            // last one listed.
            list.performItemClick(row, list.getPositionForView(row), 0);
            idle();
            android.app.Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("联系电话:" + client[1], ((TextView) dialog.findViewById(R.id.result_textView)).getText().toString());
            picture(dialog.getWindow().getDecorView(), "nurse-client-dial-" + client[1]);
            Finger.tap(dialog.findViewById(R.id.dlg_confirm));
            // The confirm starts an activity whose data is tel: plus the client's number, for
            // example tel:13900005003 for 孙大妈.
            assertEquals("tel:" + client[1], shadowOf(c.get()).getNextStartedActivity().getDataString());
        }
        c.destroy();
    }
}
