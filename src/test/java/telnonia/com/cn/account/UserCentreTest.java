package telnonia.com.cn.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubserver.Store;
import telnonia.com.cn.R;
import telnonia.com.cn.common.view.HomeActivity;
import telnonia.com.cn.my.resume.view.DeliveryRecordActivity;
import telnonia.com.cn.my.user.LoginActivity;

/** Job 5: the user centre's counts from the server, and an entry opening its screen. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest extends AccountTestBase {

    @Test
    public void theCentreShowsTheServersCountsAndOpensTheDeliveries() throws Exception {
        Map<String, Object> u = account("13900000501", "secret501");
        Object my = String.valueOf(u.get("id"));
        Object resId = u.get("resId");
        store.insert("delivery", Store.row("myUserId", my, "resId", resId, "posId", 9501, "memId", 9501, "applyDate", 1L));
        store.insert("delivery", Store.row("myUserId", my, "resId", resId, "posId", 9502, "memId", 9501, "applyDate", 2L));
        store.insert("favourite", Store.row("myUserId", my, "posId", 9501));
        store.insert("resume_view", Store.row("myUserId", my, "resId", resId, "memId", 9501, "operateDate", 3L, "unread", 0));

        LoginActivity login = open(LoginActivity.class, new Intent());
        type(login, R.id.et_login_name, "13900000501");
        type(login, R.id.et_login_pw, "secret501");
        tap(login, R.id.lay_protocol);
        tap(login, R.id.btn_login);
        Intent toHome = next(login, 15);
        assertNotNull(toHome);

        HomeActivity home = open(HomeActivity.class, toHome);
        tap(home, R.id.tab_mine);
        TextView applied = home.findViewById(R.id.tv_resume_apply);
        assertTrue(runUntil(() -> "2".contentEquals(applied.getText()), 15));
        assertEquals("1", ((TextView) home.findViewById(R.id.tv_resume_collect)).getText().toString());
        assertEquals("1", ((TextView) home.findViewById(R.id.tv_who_see)).getText().toString());
        assertEquals("0", ((TextView) home.findViewById(R.id.tv_interview)).getText().toString());

        shadowOf(home).clearNextStartedActivities();
        tap(home, R.id.rl_resume_apply);
        Intent records = shadowOf(home).getNextStartedActivity();
        assertNotNull(records);
        assertEquals(DeliveryRecordActivity.class.getName(), records.getComponent().getClassName());
    }
}
