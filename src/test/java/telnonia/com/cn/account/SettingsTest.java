package telnonia.com.cn.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import telnonia.com.cn.R;
import telnonia.com.cn.my.setting.view.AdviceActivity;
import telnonia.com.cn.my.setting.view.ChangePasswordActivity;
import telnonia.com.cn.my.setting.view.NoticeSettingActivity;
import telnonia.com.cn.my.setting.view.SettingActivity;

/** Job 9: from the settings, the password changed with the old one, a feedback sent and the notices turned off. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AccountTestBase {

    private ChangePasswordActivity changeWithOld(String old, String fresh, String again) {
        SettingActivity settings = open(SettingActivity.class, new Intent());
        tap(settings, R.id.tv_psw_change_setting);
        Intent toChange = shadowOf(settings).getNextStartedActivity();
        assertEquals(ChangePasswordActivity.class.getName(), toChange.getComponent().getClassName());
        ChangePasswordActivity change = open(ChangePasswordActivity.class, toChange);
        tap(change, R.id.tv_mobile_change);
        type(change, R.id.et_old_psw, old);
        type(change, R.id.et_new_psw, fresh);
        type(change, R.id.et_sure_new_psw, again);
        tap(change, R.id.btn_sure_psw);
        return change;
    }

    @Test
    public void thePasswordChangesAFeedbackIsSentAndNoticesTurnOff() throws Exception {
        Map<String, Object> u = account("13900000901", "secret901");
        signedIn(u);
        ChangePasswordActivity change = changeWithOld("secret901", "fresh9011", "fresh9011");
        assertTrue(runUntil(change::isFinishing, 15));
        assertEquals("fresh9011", store.get("user", u.get("id")).get("password"));

        SettingActivity settings = open(SettingActivity.class, new Intent());
        tap(settings, R.id.tv_feedback_layout);
        AdviceActivity advice = open(AdviceActivity.class, shadowOf(settings).getNextStartedActivity());
        type(advice, R.id.give_advice_edit, "希望增加夜班岗位筛选");
        tap(advice, R.id.suggestion_commit);
        assertTrue(runUntil(advice::isFinishing, 15));
        Map<String, Object> sent = store.one("feedback", "myUserId", String.valueOf(u.get("id")));
        assertEquals("希望增加夜班岗位筛选", sent.get("voteMessage"));
        assertEquals("1", sent.get("htype"));

        tap(settings, R.id.iv_message_open_close);
        NoticeSettingActivity notices = open(NoticeSettingActivity.class, shadowOf(settings).getNextStartedActivity());
        View notice = notices.findViewById(R.id.iv_message_open_close);
        assertTrue(runUntil(notice::isSelected, 15));
        tap(notices, R.id.iv_message_open_close);
        assertTrue(runUntil(() -> !notice.isSelected(), 15));
        assertEquals(1, store.one("push_device", "kind", "personal", "userId", String.valueOf(u.get("id"))).get("closeFlag"));
    }

    @Test
    public void aWrongOldPasswordOrUnequalNewOnesChangeNothing() throws Exception {
        Map<String, Object> u = account("13900000902", "secret902");
        signedIn(u);
        ChangePasswordActivity wrong = changeWithOld("notmine902", "fresh9021", "fresh9021");
        TextView error = wrong.findViewById(R.id.tv_error_msg);
        assertTrue(runUntil(() -> "原密码错误".contentEquals(error.getText()), 15));
        assertFalse(wrong.isFinishing());

        int before = requests("/user/update/password");
        ChangePasswordActivity unequal = changeWithOld("secret902", "fresh9021", "fresh9022");
        assertEquals("两次输入的密码不一致", ((TextView) unequal.findViewById(R.id.tv_error_msg)).getText().toString());
        assertEquals(before, requests("/user/update/password"));
        assertEquals("secret902", store.get("user", u.get("id")).get("password"));
    }
}
