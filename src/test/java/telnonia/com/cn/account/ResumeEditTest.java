/*
 * Drives the resume-editing screens under Robolectric and checks that what is typed, tapped or
 * picked reaches the test store and shows again on the resume. Most tests sign in a fresh account,
 * build EditResumeActivity or a form with an ActivityController, take the Intent it started from
 * its shadow and open that screen from it. Each one fills the form and saves, waits for it to
 * finish, then reads the store row. The resume is then brought back with pause and resume and its
 * views are checked. The back-key tests instead check that a changed form stays open behind a
 * prompt.
 */
package telnonia.com.cn.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;
import stubserver.Store;
import telnonia.com.cn.R;
import telnonia.com.cn.base.FragmentController;
import telnonia.com.cn.common.view.HomeActivity;
import telnonia.com.cn.my.resume.EditResumeActivity;
import telnonia.com.cn.my.resume.JobIntensionActivity;
import telnonia.com.cn.my.resume.MyResumeEditActivity;
import telnonia.com.cn.my.resume.WorkListActivity;
import telnonia.com.cn.my.resume.view.MySelfActivity;
import telnonia.com.cn.my.resume.view.MyTagActivity;
import telnonia.com.cn.my.resume.view.ProjectItemEditActivity;
import telnonia.com.cn.my.resume.view.TraItemEditActivity;
import telnonia.com.cn.my.resume.view.WorkExpEditActivity;
import android.view.ViewGroup;
import com.zhy.view.flowlayout.TagFlowLayout;
import telnonia.com.cn.Finger;

/** The resume's self description and tags saved to the server and read back on the resume. */
@RunWith(RobolectricTestRunner.class)
public class ResumeEditTest extends AccountTestBase {

    @Test
    public void theSelfDescriptionIsSavedAndShownOnTheResume() throws Exception {
        // u holds the new account's fields; its resId keys the resume row read back from the
        // store, and its id is the user id other tables use.
        Map<String, Object> u = account("13900000601", "secret601");
        signedIn(u);
        // setup() runs create, start and resume, so the screen is live and has begun its loads
        // before the first tap.
        ActivityController<EditResumeActivity> c = Robolectric.buildActivity(EditResumeActivity.class).setup();
        EditResumeActivity resume = c.get();
        tap(resume, R.id.iv_desc);
        // Under Robolectric the tap does not open the next screen; the Intent it started is taken
        // from the shadow and must name MySelfActivity.
        Intent toSelf = shadowOf(resume).getNextStartedActivity();
        assertNotNull(toSelf);
        assertEquals(MySelfActivity.class.getName(), toSelf.getComponent().getClassName());

        // The self screen is built from that same Intent, so it gets whatever extras the resume
        // screen put on it.
        MySelfActivity self = open(MySelfActivity.class, toSelf);
        type(self, R.id.et_self, "十年急诊护理经验");
        // The counter shows the length of the typed text: the eight characters give "8".
        assertEquals("8", ((TextView) self.findViewById(R.id.tv_number)).getText().toString());
        tap(self, R.id.tv_save);
        // The store is read only after the screen starts finishing, the sign that the save came
        // back; reading it earlier could find the old value.
        assertTrue(runUntil(self::isFinishing, 15));
        assertEquals("十年急诊护理经验", store.get("resume", u.get("resId")).get("selfDescription"));

        // Pausing and resuming the resume screen stands for coming back to it, and self_txt must
        // then take the saved text.
        c.pause().resume();
        TextView shown = resume.findViewById(R.id.self_txt);
        assertTrue(runUntil(() -> "十年急诊护理经验".contentEquals(shown.getText()), 15));
    }

    @Test
    public void tagsChosenFromTheServersListAreSavedAndShownOnTheResume() throws Exception {
        Map<String, Object> u = account("13900000603", "secret603");
        signedIn(u);
        ActivityController<EditResumeActivity> c = Robolectric.buildActivity(EditResumeActivity.class).setup();
        EditResumeActivity resume = c.get();
        // The tag screen needs the tag list the resume screen got from the server, so the test
        // waits until the private tagList field is set before tapping add.
        assertTrue(runUntil(() -> org.robolectric.util.ReflectionHelpers.getField(resume, "tagList") != null, 15)); // the server's tags, kept when their answer is handled
        tap(resume, R.id.add_tv_tag);
        MyTagActivity tags = open(MyTagActivity.class, shadowOf(resume).getNextStartedActivity());
        ViewGroup chips = tags.findViewById(R.id.my_tags);
        // The chip group holds ten chips, one per tag from the server.
        assertEquals(10, chips.getChildCount());
        for (String t : new String[] {"吃苦耐劳", "急诊经验"}) {
            // Chips are matched by title text, not by position, so the tags picked don't depend on
            // where they sit in the list.
            for (int i = 0; i < chips.getChildCount(); i++) {
                TextView chip = chips.getChildAt(i).findViewById(R.id.text_title);
                // Each name matches one chip and is tapped once, so two names give the 2 in the
                // heading's 2/10.
                if (t.contentEquals(chip.getText())) Finger.tap(chip);
            }
        }
        assertEquals("我的个人标签（2/10）", ((TextView) tags.findViewById(R.id.tv_tag)).getText().toString());
        tap(tags, R.id.suggestion_commit);
        assertTrue(runUntil(tags::isFinishing, 15));
        // The two chosen tags are stored as one string joined by a single space.
        assertEquals("吃苦耐劳 急诊经验", store.get("resume", u.get("resId")).get("otherSkills"));

        c.pause().resume();
        TagFlowLayout shown = resume.findViewById(R.id.tfl_my_tag);
        // The flow layout holds one view per saved tag, so two tags give two children, the second
        // one 急诊经验.
        assertTrue(runUntil(() -> shown.getChildCount() == 2, 15));
        assertEquals("急诊经验", ((TextView) shown.getChildAt(1)).getText().toString());
    }

    @Test
    public void anEmptyDescriptionIsNotSent() throws Exception {
        signedIn(account("13900000602", "secret602"));
        // The save requests are counted before the tap; the same count after it shows the blank
        // text never reached the server.
        int before = requests("/new/user/resume/selfdescription/save");
        MySelfActivity self = open(MySelfActivity.class, new Intent());
        // Three spaces count as empty: the hint toast shows and no request goes out.
        type(self, R.id.et_self, "   ");
        tap(self, R.id.tv_save);
        assertTrue(toastShows("请输入我的优势", 2));
        assertEquals(before, requests("/new/user/resume/selfdescription/save"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theBasicInfoFilledAndReopenedShowsEachValueInItsRow() throws Exception {
        Map<String, Object> u = account("13900000604", "secret604");
        signedIn(u);
        ActivityController<EditResumeActivity> c = Robolectric.buildActivity(EditResumeActivity.class).setup();
        EditResumeActivity resume = c.get();
        TextView name = resume.findViewById(R.id.tv_username);
        // Before any name is saved, the name row shows the account's id; waiting for it makes sure
        // the screen has loaded from the server first.
        assertTrue(runUntil(() -> String.valueOf(u.get("id")).contentEquals(name.getText()), 15));
        tap(resume, R.id.iv_basic);
        // The form is built with its own controller so it can be torn down once it has saved.
        ActivityController<MyResumeEditActivity> form = Robolectric.buildActivity(MyResumeEditActivity.class, shadowOf(resume).getNextStartedActivity()).setup();
        MyResumeEditActivity basic = form.get();
        // Each pair is a view's resource name and the text it takes; the same table drives both
        // the typing here and the checks after reopening.
        String[][] typed = {{"et_resume_name", "林晓"}, {"tv_resume_high_education", "本科"}, {"tv_resume_birthday", "1995-03-02"},
            {"et_resume_phone_num", "13900000604"}, {"et_resume_email", "lin@hospital.example"}, {"tv_resume_work_head", "初级"}, {"et_resume_qq", "lin604"}};
        for (String[] f : typed) type(basic, basic.getResources().getIdentifier(f[0], "id", basic.getPackageName()), f[1]);
        // The start year and both cities come from pickers, not typing, so they go through
        // startYear and city, which get the code and the name to show.
        startYear(basic, "2018");
        city(basic, R.id.ll_resume_work_location, "0301", "广州市");
        city(basic, R.id.ll_resume_birth_location, "0301", "广州市");
        TextView man = basic.findViewById(R.id.tv_sex_man), women = basic.findViewById(R.id.tv_sex_women);
        tap(basic, R.id.tv_sex_man);
        // The colour of the chosen sex is kept so both taps can be measured against it: the chosen
        // one takes it and the other does not.
        int chosen = man.getCurrentTextColor();
        assertNotEquals(chosen, women.getCurrentTextColor());
        telnonia.com.cn.olddoctor.OldDoctorTestBase.picture(basic, "resume-basic-info-man");
        // Women is the last choice, so it is the one saved and found selected after reopening.
        tap(basic, R.id.tv_sex_women);
        assertEquals(chosen, women.getCurrentTextColor());
        assertNotEquals(chosen, man.getCurrentTextColor());
        tap(basic, R.id.tv_commit);
        assertTrue(runUntil(basic::isFinishing, 15));
        // The finished form is torn down so only the reopened one below is live.
        form.pause().stop().destroy();

        c.pause().resume();
        // The resume's name row then shows the saved name in place of the id.
        assertTrue(runUntil(() -> "林晓".contentEquals(name.getText()), 15));
        tap(resume, R.id.iv_basic);
        MyResumeEditActivity again = open(MyResumeEditActivity.class, shadowOf(resume).getNextStartedActivity());
        // idle lets the reopened form's load settle before its rows are checked.
        idle();
        // inRows gets row and value pairs; the phone row appears twice, once with its text field
        // and once with tv_mobile_check.
        inRows(again, R.id.ll_resume_name, R.id.et_resume_name, R.id.ll_resume_high_education, R.id.tv_resume_high_education,
                R.id.ll_resume_birth_location, R.id.tv_resume_birth_location, R.id.ll_resume_birthday, R.id.tv_resume_birthday,
                R.id.ll_resume_phone_num, R.id.et_resume_phone_num, R.id.ll_resume_phone_num, R.id.tv_mobile_check,
                R.id.ll_resume_email, R.id.et_resume_email, R.id.ll_resume_work_head, R.id.tv_resume_work_head,
                R.id.ll_resume_work_location, R.id.tv_resume_work_location, R.id.cicv_resume_work_exp, R.id.et_work_year,
                R.id.ll_resume_qq, R.id.et_resume_qq);
        assertTrue(again.findViewById(R.id.tv_sex_women).isSelected());
        // Every value typed must read back in the same field once the form is reopened.
        for (String[] f : typed) assertEquals(f[1], ((TextView) again.findViewById(again.getResources().getIdentifier(f[0], "id", again.getPackageName()))).getText().toString());
        assertEquals("广州市", ((TextView) again.findViewById(R.id.tv_resume_birth_location)).getText().toString());
        assertEquals("广州市", ((TextView) again.findViewById(R.id.tv_resume_work_location)).getText().toString());
        telnonia.com.cn.olddoctor.OldDoctorTestBase.picture(again, "resume-basic-info");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aProjectAddedAndReopenedShowsEachValueInItsRow() throws Exception {
        Map<String, Object> u = account("13900000605", "secret605");
        signedIn(u);
        ActivityController<EditResumeActivity> c = Robolectric.buildActivity(EditResumeActivity.class).setup();
        EditResumeActivity resume = c.get();
        // add_tv_pro starts the project form with no existing project.
        tap(resume, R.id.add_tv_pro);
        ActivityController<ProjectItemEditActivity> form = Robolectric.buildActivity(ProjectItemEditActivity.class, shadowOf(resume).getNextStartedActivity()).setup();
        ProjectItemEditActivity pro = form.get();
        // The name and description are not typed: each row starts an input screen for a result,
        // which the test answers with RESULT_OK and a "content" extra.
        for (Object[] f : new Object[][] {{R.id.ll_pro_name, "ICU质控项目"}, {R.id.et_pro_dec, "牵头科室质控"}}) {
            tap(pro, (Integer) f[0]);
            shadowOf(pro).receiveResult(shadowOf(pro).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("content", (String) f[1]));
        }
        type(pro, R.id.et_start_time, "2020-01");
        type(pro, R.id.et_end_time, "2021-06");
        tap(pro, R.id.tv_commit);
        assertTrue(runUntil(pro::isFinishing, 15));
        form.pause().stop().destroy();

        c.pause().resume();
        ViewGroup listed = resume.findViewById(R.id.pro_exp);
        // One project saved gives one row in pro_exp, and tapping it opens the same form filled
        // from that project.
        assertTrue(runUntil(() -> listed.getChildCount() == 1, 15));
        Finger.tap(listed.getChildAt(0));
        ProjectItemEditActivity again = open(ProjectItemEditActivity.class, shadowOf(resume).getNextStartedActivity());
        idle();
        inRows(again, R.id.ll_pro_name, R.id.et_pro_name, R.id.ll_pro_dec, R.id.et_pro_dec);
        // The start time's label is the first child of its row and must read 开始时间.
        assertEquals("开始时间", ((TextView) ((ViewGroup) again.findViewById(R.id.et_start_time).getParent()).getChildAt(0)).getText().toString());
        assertEquals("ICU质控项目", ((TextView) again.findViewById(R.id.et_pro_name)).getText().toString());
        assertEquals("牵头科室质控", ((TextView) again.findViewById(R.id.et_pro_dec)).getText().toString());
        telnonia.com.cn.olddoctor.OldDoctorTestBase.picture(again, "resume-project");
    }

    /** The back key on a changed form asks first and leaves the form open (the basic info, the job intention). */
    @Test
    public void theBackKeyOnAChangedFormAsksBeforeLeaving() throws Exception {
        signedIn(account("13900000606", "secret606"));
        MyResumeEditActivity basic = open(MyResumeEditActivity.class, new Intent());
        idle();
        // Changing the start year marks the form as changed, so back must ask before leaving.
        startYear(basic, "2018");
        back(basic);
        JobIntensionActivity intention = open(JobIntensionActivity.class, new Intent());
        idle();
        // Opening the place picker on the job intention form is the change there.
        tap(intention, R.id.ll_job_intention_place);
        back(intention);
    }

    /** A work entry deleted from the list of work stays away when one is added after it. */
    @Test
    public void aDeletedWorkEntryStaysAwayWhenAnotherIsAdded() throws Exception {
        Map<String, Object> u = account("13900000607", "secret607");
        for (String m : new String[] {"东湖医院", "西湖医院"}) {
            // Two work rows are put in the store before sign-in, so the resume tab lists both.
            store.insert("resume_workexp", Store.row("myUserId", String.valueOf(u.get("id")), "memName", m, "otherPosition", "护士",
                    "beginDate", "2019-08", "endDate", "2022-06", "description", "护理"));
        }
        signedIn(u);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        tap(home.get(), R.id.tab_resume);
        // The resume tab is fragment 1 of the home content, and its view is read straight from the
        // FragmentController.
        android.view.View tab = FragmentController.getInstance(home.get(), R.id.fl_home_content).getFragment(1).getView();
        assertTrue(runUntil(() -> ((ViewGroup) tab.findViewById(R.id.work_exp)).getChildCount() == 2, 15));
        Finger.tap(tab.findViewById(R.id.work_exp_lay_title));
        WorkListActivity works = open(WorkListActivity.class, shadowOf(home.get()).getNextStartedActivity());
        ViewGroup rows = works.findViewById(R.id.work_exp);
        // The first row opens its edit screen, where the entry is deleted and the delete confirmed
        // in the dialog.
        Finger.tap(rows.getChildAt(0));
        WorkExpEditActivity gone = open(WorkExpEditActivity.class, shadowOf(works).getNextStartedActivity());
        tap(gone, R.id.tv_delete_item_work_exp);
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn1)); // 确认
        // After the delete the list must drop to one row.
        assertTrue(runUntil(() -> rows.getChildCount() == 1, 15));

        tap(works, R.id.add_work_view);
        WorkExpEditActivity added = open(WorkExpEditActivity.class, shadowOf(works).getNextStartedActivity());
        // The new entry's rows are filled through their input screens for results, as in the
        // project test.
        for (Object[] f : new Object[][] {{R.id.lay_company_name, "南湖医院"}, {R.id.lay_company_pro_name, "护士长"}, {R.id.lay_company_co_name, "病区管理"}}) {
            tap(added, (Integer) f[0]);
            shadowOf(added).receiveResult(shadowOf(added).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("content", (String) f[1]));
        }
        type(added, R.id.et_start_time, "2022-07");
        type(added, R.id.et_end_time, "2024-12");
        tap(added, R.id.tv_commit);
        assertTrue(runUntil(added::isFinishing, 15));
        // The remaining row plus the new one make two, not three, so the deleted entry did not
        // come back with the list.
        assertEquals(2, rows.getChildCount());
        home.destroy();
    }

    /**
     * Clears earlier dialogs, presses back as a down then up key event, and requires that the
     * screen is not finishing and that the newest dialog is showing. Without the reset, a dialog
     * left from an earlier step could pass as the prompt.
     */
    private static void back(Activity a) {
        ShadowDialog.reset();
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertFalse(a.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A date picked on each experience form, then the back key: the unsaved-changes prompt shows and the form stays. */
    @Test
    public void theBackKeyAfterADateChangeAsksAndKeepsEachForm() throws Exception {
        signedIn(account("13900000606", "secret606"));
        // Each pair is a form class and the id of the date field that opens its picker; the
        // training form calls it tv_start_time.
        Object[][] forms = {{WorkExpEditActivity.class, R.id.et_start_time}, {TraItemEditActivity.class, R.id.tv_start_time},
            {ProjectItemEditActivity.class, R.id.et_start_time}};
        for (Object[] f : forms) {
            @SuppressWarnings("unchecked")
            ActivityController<Activity> built = Robolectric.buildActivity((Class<Activity>) f[0], new Intent()).setup();
            Activity form = built.get();
            tap(form, (Integer) f[1]);
            // The picker view is reached by position, as the first child of the latest dialog's
            // content view.
            ViewGroup picker = (ViewGroup) ((ViewGroup) org.robolectric.shadows.ShadowDialog.getLatestDialog()
                    .findViewById(android.R.id.content)).getChildAt(0);
            Finger.tap(((ViewGroup) picker.getChildAt(0)).getChildAt(3)); // 确定
            idle();
            form.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
            form.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
            idle();
            // The newest dialog must be a ResumeToastDialog, not the picker dialog that was shown
            // before it.
            assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof telnonia.com.cn.view.ResumeToastDialog);
            assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
            // The class in the failure message tells which form closed.
            assertFalse(f[0] + " closed", form.isFinishing());
            // Each form is destroyed before the next one is built.
            built.pause().stop().destroy(); // its sticky-event subscription goes with it
        }
    }
}
