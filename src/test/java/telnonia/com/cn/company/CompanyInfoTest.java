package telnonia.com.cn.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;
import java.util.Map;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import telnonia.com.cn.R;
import telnonia.com.cn.common.view.ChangeVersionActivity;
import telnonia.com.cn.company.my.event.LocationEvent;
import telnonia.com.cn.company.my.view.CompanyInfoActivity;
import telnonia.com.cn.utils.SpUtil;

/** The company's information, checked, saved to the server and read back by its mine tab. */
@RunWith(RobolectricTestRunner.class)
public class CompanyInfoTest {

    private static void text(CompanyInfoActivity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    /** The fields as the user fills them: the region from its picker, the others picked or typed. */
    private static void fill(CompanyInfoActivity a, String desc) {
        EventBus.getDefault().post(new LocationEvent.Location("北京", "朝阳区健康路1号", "9911"));
        text(a, R.id.tv_company_nature, "公立医院");
        text(a, R.id.tv_company_time, "2001-05-01");
        text(a, R.id.tv_company_humen, "50-200人");
        text(a, R.id.tv_company_contact, "赵主任");
        text(a, R.id.tv_company_desc, desc);
    }

    /** A logo of five bytes, as the picture picker hands it over. */
    private static void logo(CompanyInfoActivity a) throws java.io.IOException {
        java.io.File logo = java.io.File.createTempFile("logo", ".jpg");
        java.nio.file.Files.write(logo.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        org.robolectric.util.ReflectionHelpers.setField(a, "mFile", logo);
        org.robolectric.util.ReflectionHelpers.setField(a, "mUploadFile", java.util.Collections.singletonMap("uploadFile", logo));
    }

    /** A company signed in by its number's code names itself here, and keeps that name for the version switch and the next edit. */
    @Test
    public void theInformationIsCheckedThenSavedAndTheHomeOpensOnTheMineTab() throws Exception {
        Map<String, Object> c = CompanyFlow.company("", "13700003333", "", "");
        CompanyFlow.loggedIn(c);
        SpUtil.getInstance().put("companymobile", "13700003333");
        CompanyInfoActivity info = Robolectric.buildActivity(CompanyInfoActivity.class,
                new Intent().putExtra("type", 1).putExtra("companyName", "康宁医院")).setup().get();
        CompanyFlow.click(info.findViewById(R.id.ll_company_position_edit));
        assertEquals("请选择地区", ShadowToast.getTextOfLatestToast());

        fill(info, "一家综合性医院");
        logo(info);
        CompanyFlow.run(1100); // the save ignores a second tap within a second
        CompanyFlow.click(info.findViewById(R.id.ll_company_position_edit));

        CompanyFlow.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm) != null, 10); // past the loading dialog
        Map<String, Object> saved = CompanyFlow.server().store().get("company", c.get("id"));
        assertEquals("康宁医院", saved.get("memName"));
        assertEquals("赵主任", saved.get("contactPerson"));
        assertEquals("一家综合性医院", saved.get("memIntroduction"));
        assertEquals("9911", saved.get("address_P"));

        Dialog done = ShadowDialog.getLatestDialog();
        CompanyFlow.click(done.findViewById(R.id.tv_dialog_confirm));
        Intent home = CompanyFlow.nextStarted(info, 5);
        assertEquals(CompanyHomeActivity.class.getName(), home.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<CompanyHomeActivity> opened = Robolectric.buildActivity(CompanyHomeActivity.class, home).setup();
        CompanyFlow.run(300);
        assertTrue(opened.get().findViewById(R.id.tab_company_mine).isSelected());
        android.view.View mine = opened.get().getSupportFragmentManager().findFragmentByTag("2").getView();
        CompanyFlow.runUntil(() -> "康宁医院".equals(((TextView) mine.findViewById(R.id.tv_company_name)).getText().toString()), 10);
        String url = String.valueOf(CompanyFlow.server().store().get("company", c.get("id")).get("logoFileName"));
        assertEquals(url, SpUtil.getInstance().get("companyimageurl", ""));
        java.net.HttpURLConnection served = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        assertEquals(5, served.getInputStream().readAllBytes().length);

        // The version choice's 我要招人 (as the seeker side opens it) brings the company home, with no new login.
        assertEquals("康宁医院", SpUtil.getInstance().get("companyname", ""));
        ChangeVersionActivity choice = Robolectric.buildActivity(ChangeVersionActivity.class).setup().get();
        CompanyFlow.click(choice.findViewById(R.id.ll_company_version));
        assertEquals(CompanyHomeActivity.class.getName(), CompanyFlow.nextStarted(choice, 10).getComponent().getClassName());
        com.hyphenate.chat.EMClient.getInstance().logout(true); // the company's chat sign-in ends here

        // 我的 → 公司信息: an edit saved under the company's name.
        CompanyFlow.click(mine.findViewById(R.id.company_grid_5));
        CompanyInfoActivity edit = Robolectric.buildActivity(CompanyInfoActivity.class, CompanyFlow.nextStarted(opened.get(), 5)).setup().get();
        fill(edit, "一家三甲综合医院");
        CompanyFlow.click(edit.findViewById(R.id.ll_company_position_edit));
        CompanyFlow.runUntil(() -> "一家三甲综合医院".equals(CompanyFlow.server().store().get("company", c.get("id")).get("memIntroduction")), 10);
        assertEquals("康宁医院", CompanyFlow.server().store().get("company", c.get("id")).get("memName"));
        opened.pause().stop().destroy();
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void eachRowOfTheInformationOpensWhatEditsIt() throws Exception {
        CompanyFlow.loggedIn(CompanyFlow.company("", "13700005555", "", ""));
        CompanyInfoActivity info = Robolectric.buildActivity(CompanyInfoActivity.class,
                new Intent().putExtra("type", 1).putExtra("companyName", "仁和医院")).setup().get();
        telnonia.com.cn.olddoctor.OldDoctorTestBase.picture(info, "company-info");
        for (int picker : new int[] {R.id.rl_company_nature, R.id.rl_company_time, R.id.rl_company_humen}) {
            CompanyFlow.click(info.findViewById(picker));
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().dismiss();
        }
        int[] rows = {R.id.rl_company_mobile, R.id.rl_company_phone, R.id.rl_company_email, R.id.rl_company_adress, R.id.rl_company_desc};
        Class<?>[] opens = {telnonia.com.cn.my.resume.EditInputActivity.class, telnonia.com.cn.company.my.view.CompanyInfoPhone.class,
                telnonia.com.cn.company.my.view.CompanyInfoEmail.class, telnonia.com.cn.company.my.view.CompanyInfoLocation.class,
                telnonia.com.cn.company.my.view.CompanyInfoDesc.class};
        for (int i = 0; i < rows.length; i++) {
            CompanyFlow.click(info.findViewById(rows[i]));
            Intent started = CompanyFlow.nextStarted(info, 2);
            assertEquals(opens[i].getName(), started.getComponent().getClassName());
            if (i == 1) pingbi(started);
        }
        CompanyFlow.click(info.findViewById(R.id.ll_company_head_img)); // the logo: first the storage permission is explained
        assertTrue(ShadowDialog.getLatestDialog() instanceof telnonia.com.cn.view.CommonToastDialog);
    }

    /** The phone screen's 屏蔽 switch looks one way on and another off. */
    private static void pingbi(Intent opened) throws Exception {
        org.robolectric.android.controller.ActivityController<telnonia.com.cn.company.my.view.CompanyInfoPhone> phone =
                Robolectric.buildActivity(telnonia.com.cn.company.my.view.CompanyInfoPhone.class, opened).setup();
        android.widget.ImageView pingbi = phone.get().findViewById(R.id.tv_phone_open_close);
        assertTrue(pingbi.isSelected());
        android.graphics.drawable.Drawable on = pingbi.getDrawable().getCurrent();
        telnonia.com.cn.olddoctor.OldDoctorTestBase.picture(phone.get(), "company-phone-pingbi-on");
        CompanyFlow.click(pingbi);
        assertFalse(pingbi.isSelected());
        org.junit.Assert.assertNotSame(on, pingbi.getDrawable().getCurrent());
        telnonia.com.cn.olddoctor.OldDoctorTestBase.picture(phone.get(), "company-phone-pingbi-off");
        phone.pause().stop().destroy(); // off the EventBus
    }

    /** The email typed on its screen with 屏蔽 on goes to the server with the information, shielded. */
    @Test
    public void theEmailAndItsShieldFromTheEmailScreenAreSaved() throws Exception {
        CompanyFlow.loggedIn(CompanyFlow.company("", "13700006666", "", ""));
        SpUtil.getInstance().put("companymobile", "13700006666");
        CompanyInfoActivity info = Robolectric.buildActivity(CompanyInfoActivity.class,
                new Intent().putExtra("type", 1).putExtra("companyName", "安和医院")).setup().get();
        fill(info, "一家社区医院");
        CompanyFlow.click(info.findViewById(R.id.rl_company_email));
        org.robolectric.android.controller.ActivityController<telnonia.com.cn.company.my.view.CompanyInfoEmail> email =
                Robolectric.buildActivity(telnonia.com.cn.company.my.view.CompanyInfoEmail.class, CompanyFlow.nextStarted(info, 2)).setup();
        EventBus.getDefault().removeStickyEvent(telnonia.com.cn.company.my.event.EmailEvent2.Email2.class);
        ((TextView) email.get().findViewById(R.id.tv_company_email)).setText("hr@anhe.example");
        CompanyFlow.click(email.get().findViewById(R.id.tv_email_open_close));
        CompanyFlow.click(email.get().findViewById(R.id.tv_pre));
        email.pause().stop().destroy();
        assertEquals("hr@anhe.example (已屏蔽)", ((TextView) info.findViewById(R.id.tv_company_email)).getText().toString());
        int before = CompanyFlow.server().requests().size();
        CompanyFlow.click(info.findViewById(R.id.ll_company_position_edit));
        CompanyFlow.runUntil(() -> CompanyFlow.server().requests().stream().skip(before).anyMatch(r -> r.path().endsWith("/mem/memInfo/update")), 10);
        stubserver.Request sent = CompanyFlow.server().requests().stream().skip(before)
                .filter(r -> r.path().endsWith("/mem/memInfo/update")).findFirst().get();
        assertEquals("hr@anhe.example", sent.param("email"));
        assertEquals("1", sent.param("emailShowFlag"));
    }

    /** A company registered on the form with a logo gets that logo, not the company signed in on the phone before it. */
    @Test
    public void aCompanyRegisteredWithALogoKeepsItsLogo() throws Exception {
        Map<String, Object> before = CompanyFlow.company("", "13700007777", "", "");
        CompanyFlow.loggedIn(before);
        SpUtil.getInstance().put("companyimageurl", "");
        stubserver.Store s = CompanyFlow.server().store();
        s.deleteWhere("company", stubserver.Store.matcher("memName", "新开医院"));
        s.deleteWhere("mem_account", stubserver.Store.matcher("accName", "xinkai"));
        EventBus.getDefault().postSticky(new telnonia.com.cn.company.my.event.RegisterEvent(new telnonia.com.cn.company.my.model.RegisterModel(
                "新开医院", "hr@xinkai.example", "xinkai", "pw", "pw", new telnonia.com.cn.company.my.model.CompanyInfoModel()))); // as the registration form hands it on
        CompanyInfoActivity info = Robolectric.buildActivity(CompanyInfoActivity.class, new Intent().putExtra("way", "register")).setup().get();
        EventBus.getDefault().removeStickyEvent(telnonia.com.cn.company.my.event.RegisterEvent.class);
        fill(info, "一家新开的医院");
        text(info, R.id.tv_company_mobile, "13700008888");
        logo(info);
        CompanyFlow.click(info.findViewById(R.id.ll_company_position_edit));
        CompanyFlow.runUntil(() -> s.one("mem_account", "accName", "xinkai") != null && !"".equals(SpUtil.getInstance().get("companyimageurl", "")), 10);
        Map<String, Object> made = s.get("company", s.one("mem_account", "accName", "xinkai").get("memId"));
        assertEquals(SpUtil.getInstance().get("companyimageurl", ""), made.get("logoFileName"));
        assertEquals(null, s.get("company", before.get("id")).get("logoFileName"));
    }

    @Test
    public void aNameThatAnotherCompanyHoldsIsRefused() throws Exception {
        CompanyFlow.company("重名医院", "chongming", "hr@chongming.example", "pw");
        Map<String, Object> c = CompanyFlow.company("", "13700004444", "", "");
        CompanyFlow.loggedIn(c);
        SpUtil.getInstance().put("companymobile", "13700004444");
        CompanyInfoActivity info = Robolectric.buildActivity(CompanyInfoActivity.class,
                new Intent().putExtra("type", 1).putExtra("companyName", "重名医院")).setup().get();
        EventBus.getDefault().post(new LocationEvent.Location("上海", "浦东新区1号", "9912"));
        text(info, R.id.tv_company_nature, "公立医院");
        text(info, R.id.tv_company_time, "2010-01-01");
        text(info, R.id.tv_company_humen, "小于50人");
        text(info, R.id.tv_company_contact, "钱主任");
        text(info, R.id.tv_company_desc, "专科医院");
        CompanyFlow.click(info.findViewById(R.id.ll_company_position_edit));
        CompanyFlow.runUntil(() -> "该企业已注册".equals(ShadowToast.getTextOfLatestToast()), 10);
        assertEquals("", CompanyFlow.server().store().get("company", c.get("id")).get("memName"));
    }

    /** Each editor of the information keeps its screen on the back key after an edit, and asks whether to save it. */
    @Test
    @SuppressWarnings("unchecked")
    public void theBackKeyAfterAnEditAsksToSaveIt() throws Exception {
        SpUtil.getInstance().put("companytype", "1"); // the phone's 屏蔽 switch is shown
        Class<?>[] screens = {telnonia.com.cn.company.my.view.CompanyInfoDesc.class, telnonia.com.cn.company.my.view.CompanyInfoInput.class,
                telnonia.com.cn.company.my.view.CompanyInfoEmail.class, telnonia.com.cn.company.my.view.CompanyInfoPhone.class};
        int[] edits = {R.id.et_company_co_desc, R.id.tv_company_email, R.id.tv_company_email, R.id.tv_phone_open_close};
        for (int i = 0; i < screens.length; i++) {
            org.robolectric.android.controller.ActivityController<android.app.Activity> c = Robolectric.buildActivity(
                    (Class<android.app.Activity>) screens[i], new Intent().putExtra("title", "科室").putExtra("flag", "flag")).setup();
            android.view.View edit = c.get().findViewById(edits[i]);
            if (edit instanceof TextView) ((TextView) edit).setText("内科");
            else CompanyFlow.click(edit);
            c.get().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
            c.get().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            assertFalse(screens[i].getSimpleName(), c.get().isFinishing());
            Dialog asked = ShadowDialog.getLatestDialog();
            assertTrue(screens[i].getSimpleName(), asked instanceof telnonia.com.cn.view.ResumeToastDialog && asked.isShowing());
            asked.dismiss();
            c.pause().stop().destroy(); // off the EventBus
        }
    }

    /** The email screen opened from a position shows the email's 屏蔽 switch as that position has it: off stays off. */
    @Test
    public void theEmailScreenOfAPositionKeepsItsSwitchOff() throws Exception {
        EventBus.getDefault().postSticky(new telnonia.com.cn.company.my.event.EmailEvent2.Email2("hr@anhe.example", "2"));
        org.robolectric.android.controller.ActivityController<telnonia.com.cn.company.my.view.CompanyInfoEmail> c = Robolectric.buildActivity(
                telnonia.com.cn.company.my.view.CompanyInfoEmail.class, new Intent().putExtra("flag", "flag")).setup();
        EventBus.getDefault().removeStickyEvent(telnonia.com.cn.company.my.event.EmailEvent2.Email2.class);
        assertEquals("hr@anhe.example", ((TextView) c.get().findViewById(R.id.tv_company_email)).getText().toString());
        assertFalse(c.get().findViewById(R.id.tv_email_open_close).isSelected());
        c.pause().stop().destroy();
    }
}
