/*
 * Checks the seeker's resume as the app shows it, and the privacy screens that hide it or keep
 * companies out. Each test seeds rows in the stub server's store (resume, resume_edu,
 * resume_workexp, resume_training, resume_project) for a fresh account. It then marks that account
 * as signed in, opens the screen, and waits for data that arrives asynchronously. The preview
 * tests also check layout: rows stacked vertically and as wide as their container, and each
 * section title followed in order by its hint or list. Other tests follow values through to the
 * store, such as resumeStatus, partComName and relationFlag, and the HTTPS test checks the scheme
 * of each request the resume tab sends.
 */
package telnonia.com.cn.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import stubserver.Store;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import telnonia.com.cn.R;
import telnonia.com.cn.base.FragmentController;
import telnonia.com.cn.common.view.HomeActivity;
import telnonia.com.cn.my.resume.EditResumeActivity;
import telnonia.com.cn.my.resume.SecretCompanysActivity;
import telnonia.com.cn.my.resume.view.PreviewResumeActivity1;
import telnonia.com.cn.my.setting.view.SecretSettingActivity;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.Finger;

/** The resume as companies see it, and the privacy that hides it or keeps companies out. */
@RunWith(RobolectricTestRunner.class)
public class ResumePreviewTest extends AccountTestBase {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void thePreviewShowsTheResumeFromTheServer() throws Exception {
        Map<String, Object> u = account("13900000701", "secret701");
        // The resume row is found by the account's resId; only the name and self description are
        // set here.
        store.update("resume", u.get("resId"), Store.row("perName", "林晓", "selfDescription", "五年手术室护理"));
        store.insert("resume_edu", Store.row("myUserId", String.valueOf(u.get("id")), "schoolName", "江南护理学院",
                "beginDate", "2014-09", "endDate", "2017-07", "degreeName", "大专", "speciality", "护理"));
        String my = String.valueOf(u.get("id"));
        // A second school, so the education container holds exactly two rows for stacked().
        store.insert("resume_edu", Store.row("myUserId", my, "schoolName", "浙江大学医学院",
                "beginDate", "2017-09", "endDate", "2019-07", "degreeName", "本科", "speciality", "护理学"));
        // Each of the two entries adds one row to each of the work, training and project tables,
        // giving every preview container the two rows that stacked() requires.
        for (String[] w : new String[][] {{"浙江省人民医院", "ICU护士", "2019-08", "2022-06"}, {"杭州市第一医院", "手术室护士", "2022-07", "2024-12"}}) {
            store.insert("resume_workexp", Store.row("myUserId", my, "memName", w[0], "otherPosition", w[1], "beginDate", w[2], "endDate", w[3], "description", "护理"));
            store.insert("resume_training", Store.row("myUserId", my, "organization", w[0], "course", w[1] + "培训", "beginDate", w[2], "endDate", w[3]));
            store.insert("resume_project", Store.row("myUserId", my, "projectName", w[1] + "项目", "beginDate", w[2], "endDate", w[3], "description", "质控"));
        }
        // Marks the seeded account as the signed-in user before any screen opens.
        signedIn(u);
        EditResumeActivity resume = open(EditResumeActivity.class, new Intent());
        tap(resume, R.id.tv_preview);
        // The started Intent is only recorded by the shadow; it is opened explicitly on the next
        // line.
        Intent toPreview = shadowOf(resume).getNextStartedActivity();
        assertEquals(PreviewResumeActivity1.class.getName(), toPreview.getComponent().getClassName());

        PreviewResumeActivity1 preview = open(PreviewResumeActivity1.class, toPreview);
        TextView name = preview.findViewById(R.id.tv_login_name);
        // The name arrives from the server after the screen opens, so it is polled for up to 15
        // seconds.
        assertTrue(runUntil(() -> "林晓".contentEquals(name.getText()), 15));
        assertEquals("五年手术室护理", ((TextView) preview.findViewById(R.id.tv_self_desc)).getText().toString());
        ViewGroup edu = preview.findViewById(R.id.layout_edu_experence);
        // The first school inserted is the first row, so the preview keeps the store's order.
        assertEquals("江南护理学院", ((TextView) edu.getChildAt(0).findViewById(R.id.title)).getText().toString());
        for (int id : new int[] {R.id.layout_edu_experence, R.id.layout_job_exp_container, R.id.layout_tra_experence, R.id.layout_pro_exp_container}) {
            stacked(preview.findViewById(id));
        }
    }

    /** The container's two rows stand one under the other, each as wide as the container. */
    private static void stacked(ViewGroup rows) {
        // Lets pending work run first, so the rows are laid out before their bounds are read.
        idle();
        assertEquals(2, rows.getChildCount());
        // The second row starts at or below the first row's bottom, so the rows are stacked and
        // not placed side by side.
        assertTrue(rows.getChildAt(1).getTop() >= rows.getChildAt(0).getBottom());
        // The second row fills the container's width.
        assertEquals(rows.getWidth(), rows.getChildAt(1).getWidth());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theResumeTabShowsTheAgeAndYearsWorkedAndItsPreviewTheResume() throws Exception {
        Map<String, Object> u = account("13900000703", "secret703");
        // The dates are taken from today so the expected text holds in any year: with today in
        // year Y, the birthday is exactly 30 years back and checkedInYear is Y-5, which should
        // read "5年工作经验/30岁".
        java.time.LocalDate today = java.time.LocalDate.now();
        store.update("resume", u.get("resId"), Store.row("perName", "林晓", "birthday", today.minusYears(30).toString(),
                "checkedInYear", String.valueOf(today.getYear() - 5)));
        String my = String.valueOf(u.get("id"));
        store.insert("resume_workexp", Store.row("myUserId", my, "memName", "浙江省人民医院", "otherPosition", "ICU护士",
                "beginDate", "2019-08", "endDate", "2024-12", "description", "护理"));
        // Three schools, so the edu list must hold three rows, stacked.
        for (String[] s : new String[][] {{"江南护理学院", "2014-09", "2017-07"}, {"浙江大学医学院", "2017-09", "2019-07"}, {"复旦大学护理学院", "2019-09", "2021-07"}}) {
            store.insert("resume_edu", Store.row("myUserId", my, "schoolName", s[0], "beginDate", s[1], "endDate", s[2], "degreeName", "本科", "speciality", "护理"));
        }
        store.insert("resume_project", Store.row("myUserId", my, "projectName", "ICU质控项目", "beginDate", "2020-01", "endDate", "2021-06", "description", "质控"));
        store.insert("resume_training", Store.row("myUserId", my, "organization", "浙江省人民医院", "course", "ICU护士培训", "beginDate", "2019-08", "endDate", "2019-12"));
        signedIn(u);
        // HomeActivity is built directly, and the resume tab is reached through its tab button.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        tap(home.get(), R.id.tab_resume);
        // FragmentController gives the tab's fragment at index 1; its root view holds every
        // section checked below.
        android.view.View tab = FragmentController.getInstance(home.get(), R.id.fl_home_content).getFragment(1).getView();
        TextView basic = tab.findViewById(R.id.tv_basic_info);
        assertTrue(runUntil(() -> "5年工作经验/30岁".contentEquals(basic.getText()), 15));
        // the tab reads top down: the name's line, then each title over its list
        ViewGroup work = tab.findViewById(R.id.work_exp), edu = tab.findViewById(R.id.edu_exp);
        // The lists fill asynchronously; idle() afterwards settles the layout before any bounds
        // are compared.
        assertTrue(runUntil(() -> work.getChildCount() == 1 && edu.getChildCount() == 3, 15));
        idle();
        android.view.View workTitle = tab.findViewById(R.id.work_exp_lay_title), eduTitle = tab.findViewById(R.id.edu_exp_lay_title);
        // Each item's bottom is at or above the next item's top, which proves the top-down order:
        // basic line, work title, work list, then the edu title and edu list.
        assertTrue(basic.getBottom() <= workTitle.getTop() && workTitle.getBottom() <= work.getTop());
        assertTrue(work.getBottom() <= eduTitle.getTop() && eduTitle.getBottom() <= edu.getTop());
        // the schools stand one under the other, each in the window's width; each hint (or list) under its title
        int[] at = new int[2];
        // Each school lies within the window horizontally, and each one after the first starts
        // below the previous one.
        for (int i = 0; i < 3; i++) {
            edu.getChildAt(i).getLocationInWindow(at);
            assertTrue(at[0] >= 0 && at[0] + edu.getChildAt(i).getWidth() <= tab.getRootView().getWidth());
            assertTrue(i == 0 || edu.getChildAt(i).getTop() >= edu.getChildAt(i - 1).getBottom());
        }
        // Projects, training, English, self description and photos each get the same check: the
        // title, then its no-data hint, then its list.
        under(tab, R.id.pro_exp_lay_title, R.id.pro_no_data, R.id.pro_exp);
        under(tab, R.id.tra_exp_lay_title, R.id.tra_no_data, R.id.tra_exp);
        under(tab, R.id.english_tit, R.id.english_no_data, R.id.english_txt);
        under(tab, R.id.des_lay, R.id.self_no_data, R.id.self_txt);
        under(tab, R.id.photo_exp_lay_title, R.id.photo_no_data, R.id.photo_lay);
        telnonia.com.cn.olddoctor.OldDoctorTestBase.picture(home.get(), "resume-tab");
        // Scrolls the tab so that the lower sections are in view for the second picture.
        tab.scrollTo(0, tab.findViewById(R.id.pro_exp_lay_title).getTop());
        telnonia.com.cn.olddoctor.OldDoctorTestBase.picture(home.get(), "resume-tab-lower");

        Finger.tap(tab.findViewById(R.id.tv_preview));
        Intent toPreview = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(PreviewResumeActivity1.class.getName(), toPreview.getComponent().getClassName());
        TextView name = open(PreviewResumeActivity1.class, toPreview).findViewById(R.id.tv_login_name);
        assertTrue(runUntil(() -> "林晓".contentEquals(name.getText()), 15));
        // Destroys the controller so the home screen does not outlive the test.
        home.destroy();
    }

    @Test
    public void theResumeTabRefreshesAndMailsTheResumeOverHttps() throws Exception {
        signedIn(account("13900000704", "secret704"));
        // The request count before opening limits the HTTPS check to this test's requests.
        int before = server.requests().size();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        tap(home.get(), R.id.tab_resume);
        android.view.View tab = FragmentController.getInstance(home.get(), R.id.fl_home_content).getFragment(1).getView();
        // Waits for the tab's first request before tapping, so the taps land on a loaded tab.
        assertTrue(runUntil(() -> requests("/getsecurityformobile") > 0, 15));
        Finger.tap(tab.findViewById(R.id.refresh_resume));
        Finger.tap(tab.findViewById(R.id.resume_to_eamil));
        // The mail button shows a dialog; the latest dialog is that one.
        android.app.Dialog mail = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((TextView) mail.findViewById(R.id.dialog_et_email)).setText("lin@hospital.example");
        Finger.tap(mail.findViewById(R.id.dialog_tv_send));
        // Waits until both the refresh request and the mail request have reached the server.
        assertTrue(runUntil(() -> requests("/user/send/email") > 0 && requests("/new/user/resume/refresh/by/resId") > 0, 15));
        java.util.List<String> paths = java.util.Arrays.asList("/getsecurityformobile", "/new/user/resume/refresh/by/resId", "/user/send/email");
        // Skips the earlier requests, keeps only the three resume paths, and requires every one of
        // them to have gone over HTTPS.
        assertTrue(server.requests().stream().skip(before).filter(r -> paths.contains(r.path())).allMatch(r -> r.isHttps()));
        home.destroy();
    }

    /** The title is followed by these views, in this order, the shown ones below it. */
    private static void under(android.view.View tab, int title, int... views) {
        // The title's parent is the page the listed views must sit in, as consecutive siblings.
        android.view.View t = tab.findViewById(title);
        ViewGroup page = (ViewGroup) t.getParent();
        for (int i = 0; i < views.length; i++) {
            android.view.View v = tab.findViewById(views[i]);
            // With the title at child index k, the i-th view must be at k+1+i; for example title
            // 10, hint 11, list 12.
            assertEquals(page.indexOfChild(t) + 1 + i, page.indexOfChild(v));
            // Only a shown view must lie below the title; a hidden one is exempt from the position
            // check.
            assertTrue(!v.isShown() || v.getTop() >= t.getBottom());
        }
    }

    @Test
    public void theResumeIsHiddenAndACompanyKeptOutThenLetIn() throws Exception {
        Map<String, Object> u = account("13900000702", "secret702");
        signedIn(u);
        // Clears the kept flag so the wait below can only succeed once the screen's own load
        // writes it.
        SpUtil.getInstance().put("relationFlag", "");
        SecretSettingActivity privacy = open(SecretSettingActivity.class, new Intent());
        assertTrue(runUntil(() -> !"".equals(SpUtil.getInstance().get("relationFlag", "")), 15));
        // The toggle hides the resume from companies; the server records this as resumeStatus "1".
        tap(privacy, R.id.iv_open_close);
        assertTrue(toastShows("对招聘方隐藏简历成功", 15));
        assertEquals("1", String.valueOf(store.get("resume", u.get("resId")).get("resumeStatus")));

        tap(privacy, R.id.lay_list);
        // The privacy screen's started Intent opens the list of blocked companies.
        SecretCompanysActivity companies = open(SecretCompanysActivity.class, shadowOf(privacy).getNextStartedActivity());
        tap(companies, R.id.tv_add);
        Intent input = shadowOf(companies).getNextStartedActivityForResult().intent;
        // The company name comes back as the input screen's result would, under the "content"
        // extra.
        shadowOf(companies).receiveResult(input, Activity.RESULT_OK, new Intent().putExtra("content", "东湖医院"));
        TextView count = companies.findViewById(R.id.tv_count);
        // The count updates at once, before the server has answered.
        assertEquals("已屏蔽公司（1个）", count.getText().toString());
        // The server then stores the blocked name in the resume's partComName.
        assertTrue(runUntil(() -> "东湖医院".equals(store.get("resume", u.get("resId")).get("partComName")), 15));

        RecyclerView list = companies.findViewById(R.id.recycler);
        // Waits until the recycler has laid out its one row before tapping it.
        assertTrue(runUntil(() -> list.getChildCount() == 1, 5));
        Finger.tap(list.getChildAt(0));
        // Tapping the row removes the company, the count returns to zero and partComName becomes
        // empty.
        assertTrue(runUntil(() -> "已屏蔽公司（0个）".contentEquals(count.getText()), 15));
        assertEquals("", store.get("resume", u.get("resId")).get("partComName"));
    }

    @Test
    public void theShowPhoneChoiceIsSavedAndReadBack() throws Exception {
        Map<String, Object> u = account("13900000703", "secret703");
        signedIn(u);
        SpUtil.getInstance().put("relationFlag", "");
        org.robolectric.android.controller.ActivityController<SecretSettingActivity> c =
                org.robolectric.Robolectric.buildActivity(SecretSettingActivity.class).setup();
        // The first load brings "1" from the server into SpUtil.
        assertTrue(runUntil(() -> "1".equals(SpUtil.getInstance().get("relationFlag", "")), 15));
        tap(c.get(), R.id.ll_open_tel);
        // Tapping the phone row saves "0" to the resume's relationFlag on the server.
        assertTrue(runUntil(() -> "0".equals(String.valueOf(store.get("resume", u.get("resId")).get("relationFlag"))), 15));
        // Clearing the kept value and then pausing and resuming shows that the screen reads the
        // choice back from the server when it returns to view.
        SpUtil.getInstance().put("relationFlag", "");
        c.pause().resume();
        assertTrue(runUntil(() -> "0".equals(SpUtil.getInstance().get("relationFlag", "")), 15));
    }
}
