/*
 * Tests editing the nurse's own info against the stub server and store. The introduction test goes
 * from the edit page to the introduction page, then to the server, then back to the edit page
 * through a result, and finally to the info page. The others check that an empty introduction is
 * refused, that a phone change with its SMS code goes over https, and that with no wifi the user
 * is told there is no network while the stored introduction stays unchanged.
 */
package telnonia.com.cn.oldpeihu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import telnonia.com.cn.DoctorApplication;
import telnonia.com.cn.R;
import telnonia.com.cn.newversion.MemberEditInfoActivity;
import telnonia.com.cn.newversion.MemberSelfIntroduceActivity;
import telnonia.com.cn.newversion.MemberUpdatePhoneActivity;
import telnonia.com.cn.newversion.MyInfoActivity;

/** The nurse's own info edited from her edit page, kept by the server and read back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DoctorApplication.class)
public class MemberInfoTest extends OldPeihuTestBase {

    @Test
    public void anIntroductionEditedIsKeptAndReadBack() throws Exception {
        signedInNurse("np-7001", "孙护士", "五年经验");
        MemberEditInfoActivity edit = open(MemberEditInfoActivity.class, new Intent());
        assertEquals("五年经验", text(edit, R.id.nurse_introdution));

        tap(edit, R.id.modify_introdution);
        // Peeked before openNext takes it, so the same intent can be handed to receiveResult later
        // and match the request that started the page.
        Intent started = shadowOf(edit).peekNextStartedActivityForResult().intent;
        MemberSelfIntroduceActivity intro = openNext(edit, MemberSelfIntroduceActivity.class);
        assertEquals("五年经验", text(intro, R.id.mobile_num));
        type(intro, R.id.mobile_num, "十年护理经验，擅长术后照护");
        tap(intro, R.id.regist_btn);
        // The page finishes only after the save succeeds, with RESULT_OK as its result.
        assertTrue(runUntil(intro::isFinishing, 15));
        assertEquals(Activity.RESULT_OK, shadowOf(intro).getResultCode());
        assertEquals("十年护理经验，擅长术后照护", store.one("nurse", "NurseId", "np-7001").get("Introdution"));

        // Robolectric does not deliver the result by itself; feeding it back makes the edit page
        // show the new text.
        shadowOf(edit).receiveResult(started, Activity.RESULT_OK, null);
        idle();
        assertEquals("十年护理经验，擅长术后照护", text(edit, R.id.nurse_introdution));
        // A fresh info page reads the saved text back.
        MyInfoActivity info = open(MyInfoActivity.class, new Intent());
        assertEquals("十年护理经验，擅长术后照护", text(info, R.id.myinfo_Introdution));
    }

    @Test
    public void anEmptyIntroductionIsRefusedByTheServer() throws Exception {
        signedInNurse("np-7002", "周护士", "旧的简介");
        MemberSelfIntroduceActivity intro = open(MemberSelfIntroduceActivity.class,
                new Intent().putExtra("introdution", "旧的简介"));
        // Whitespace only, so the text is not literally empty but still has to be refused.
        type(intro, R.id.mobile_num, "  ");
        tap(intro, R.id.regist_btn);
        assertTrue(toastShows("简介不能为空", 15));
        // The page stays open, and the stored introduction is unchanged.
        assertFalse(intro.isFinishing());
        assertEquals("旧的简介", store.one("nurse", "NurseId", "np-7002").get("Introdution"));
    }

    /** A new phone number, with the code sent to it, is kept; the code and the number go over https. */
    @Test
    public void aNewPhoneWithItsCodeIsKeptAndSentOverHttps() throws Exception {
        signedInNurse("np-7003", "吴护士", "");
        ActivityController<MemberEditInfoActivity> editing = Robolectric.buildActivity(MemberEditInfoActivity.class, new Intent()).setup();
        MemberEditInfoActivity edit = editing.get();
        tap(edit, R.id.layout_edit_phone);
        ActivityController<MemberUpdatePhoneActivity> phoning =
                Robolectric.buildActivity(MemberUpdatePhoneActivity.class, shadowOf(edit).getNextStartedActivity()).setup();
        MemberUpdatePhoneActivity phone = phoning.get();
        // Counts only the requests made after this point, so earlier sign-in traffic is not
        // included.
        int before = server.requests().size();
        type(phone, R.id.mobile_num, "13900007003");
        tap(phone, R.id.get_valide_code);
        assertTrue(toastShows("已成功发送验证码到你的手机", 15));
        // The code is read from the store row kept for that number, as if it had been received by
        // SMS.
        type(phone, R.id.mobile_valide_code, String.valueOf(store.one("sms_code", "mobileNum", "13900007003").get("code")));
        tap(phone, R.id.regist_btn);
        assertTrue(runUntil(phone::isFinishing, 15));
        assertEquals("13900007003", store.one("nurse", "NurseId", "np-7003").get("MobilePhone"));
        // Exactly two ExecuteNurseService calls are made in this flow, and every one of them must
        // be https.
        assertEquals(2, server.requests().stream().skip(before).filter(r -> r.path().endsWith("ExecuteNurseService")).count());
        assertTrue(server.requests().stream().skip(before).filter(r -> r.path().endsWith("ExecuteNurseService")).allMatch(r -> r.isHttps()));
        // Torn down in the reverse order of building, so the phone page goes before the edit page.
        phoning.pause().stop().destroy();
        editing.pause().stop().destroy();
    }

    @Test
    public void aWifiOnlyPhoneWithoutWifiIsToldThereIsNoNetwork() throws Exception {
        signedInNurse("np-7004", "吴护士", "三年经验");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wifi exists but is disconnected, there is no mobile network, and no network is active.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivityController<MemberSelfIntroduceActivity> c = Robolectric.buildActivity(MemberSelfIntroduceActivity.class,
                new Intent().putExtra("introdution", "三年经验")).setup();
        MemberSelfIntroduceActivity intro = c.get();
        type(intro, R.id.mobile_num, "五年护理经验");
        tap(intro, R.id.regist_btn);
        // The network error shows as a toast, and the page stays open.
        assertTrue(toastShows("网络连接错误", 5));
        assertFalse(intro.isFinishing());
        assertEquals("三年经验", store.one("nurse", "NurseId", "np-7004").get("Introdution"));
        c.destroy();
    }
}
