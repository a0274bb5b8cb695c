package telnonia.com.cn.olddoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import stubserver.Store;
import telnonia.com.cn.DoctorApplication;
import telnonia.com.cn.R;
import telnonia.com.cn.newversion.MyClientActivity;

/** Job 5: the nurse's clients, each once, from the nurse's care orders; none shows the empty view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DoctorApplication.class)
public class NurseClientTest extends OldDoctorTestBase {

    static void signedInNurse(String nurseId) {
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
        store.insert("old_nurse_order", Store.row("NurseId", "nu-5001", "UserId", "pa-5001", "OrderId", "N1"));
        store.insert("old_nurse_order", Store.row("NurseId", "nu-5001", "UserId", "pa-5001", "OrderId", "N2"));
        store.insert("old_nurse_order", Store.row("NurseId", "nu-5009", "UserId", "pa-5002", "OrderId", "N3"));

        MyClientActivity clients = open(MyClientActivity.class, new Intent());
        ListView list = (ListView) clients.findViewById(R.id.myclientlistview);
        assertTrue(runUntil(() -> list.getAdapter() != null && list.getChildCount() > 0
                && "赵大妈".equals(((TextView) list.getChildAt(0).findViewById(R.id.locallistname)).getText().toString()), 15));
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
        assertTrue(runUntil(() -> clients.findViewById(R.id.no_data_txt).getVisibility() == View.VISIBLE
                && clients.findViewById(R.id.myclientlistview).getVisibility() == View.GONE, 15));
    }
}
