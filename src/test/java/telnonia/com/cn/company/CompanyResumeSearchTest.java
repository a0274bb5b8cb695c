/*
 * Exercises the company's resume search along three paths. The first is a keyword typed into
 * CompanySearchRecordActivity, which starts CompanySearchResultActivity. The second is the search
 * tab of CompanyHomeActivity (fragment "0") picking a position type. The third is the find tab
 * (fragment "3"), which lists resumes for the company's open position and narrows them through
 * CompanyPopChooseSelectWindow; the test feeds that window's result back by hand. Alongside these,
 * the tests check how PreviewResumeActivity charges the contact quota, the kept search history,
 * and paging. Helpers chain the screens (search, byType) and read results from adapter data
 * (names), visible texts (shown), the latest popup or the stub server's recorded requests
 * (lastSearch). A sticky ChangeFragmentEvent is removed before each home is built, and each home
 * is destroyed after use.
 */
package telnonia.com.cn.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import java.util.Map;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.Store;
import telnonia.com.cn.R;
import telnonia.com.cn.common.view.SelectPositionActivity;
import telnonia.com.cn.company.find.CompanyPopChooseSelectWindow;
import telnonia.com.cn.company.my.view.DownloadResumeListActivity;
import telnonia.com.cn.company.position.event.ChangeFragmentEvent;
import telnonia.com.cn.company.my.view.CompanySearchRecordActivity;
import telnonia.com.cn.company.pay.view.BuyResumePositionDialog;
import telnonia.com.cn.company.resume.adapter.CommResumeListAdapter;
import telnonia.com.cn.company.resume.view.CompanySearchResultActivity;
import telnonia.com.cn.my.resume.view.PreviewResumeActivity;
import telnonia.com.cn.positions.PositionSearchTest;
import telnonia.com.cn.utils.SpUtil;

/** The company's keyword search over the resumes that seekers saved, a found resume's contact and the search history. */
@RunWith(RobolectricTestRunner.class)
public class CompanyResumeSearchTest {

    /** The company's contacts: one left, or none when it has used one. */
    private static Map<String, Object> member(String memName, String accName, int used) {
        // Creates and logs in a company with memberType 1 and a quota of one resume. Each used
        // contact is a resume_download row with resId 0, which counts against the quota without
        // matching any resume the test opens.
        Map<String, Object> c = CompanyFlow.company(memName, accName, "hr@" + accName + ".example", "pw");
        CompanyFlow.server().store().update("company", c.get("id"), Store.row("memberType", 1, "maxResumeNum", 1));
        for (int i = 0; i < used; i++) {
            CompanyFlow.server().store().insert("resume_download", Store.row("memId", String.valueOf(c.get("id")), "resId", "0"));
        }
        CompanyFlow.loggedIn(c);
        // The screens read the member type from SpUtil, so it is set to match the memberType just
        // stored.
        SpUtil.getInstance().put("companytype", "1");
        return c;
    }

    private static View popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Unlike a bare getContentView call, this returns null when no popup has been shown, so a
        // wait can poll it before the first popup appears.
        return p == null ? null : p.getContentView();
    }

    /** The names of the resumes the list holds, in its order. */
    private static String names(RecyclerView rv) {
        // Reads the adapter's data rather than its views, so every loaded resume is listed, even
        // rows not laid out. Names are joined by single spaces, and the cast means only lists
        // backed by CommResumeListAdapter can be read.
        return ((CommResumeListAdapter) rv.getAdapter()).getData().stream().map(m -> m.perName).collect(java.util.stream.Collectors.joining(" "));
    }

    /** The texts a row shows, in its order. */
    private static java.util.List<String> shown(View v) {
        java.util.List<String> out = new java.util.ArrayList<>();
        // Walks the tree depth first: a TextView's text is added only while it is shown, so hidden
        // fields drop out, and children follow in child order.
        if (v instanceof TextView && v.isShown()) out.add(((TextView) v).getText().toString());
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) out.addAll(shown(((android.view.ViewGroup) v).getChildAt(i)));
        return out;
    }

    /** The list of the resumes that the company's keyword search (搜索, as a user types and taps it) finds. */
    private static RecyclerView search(String keyWord) throws Exception {
        // Every call builds a fresh record screen and taps 搜索, so each search is also added to the
        // company's history.
        CompanySearchRecordActivity record = Robolectric.buildActivity(CompanySearchRecordActivity.class).setup().get();
        ((EditText) record.findViewById(R.id.rt_search)).setText(keyWord);
        CompanyFlow.click(record.findViewById(R.id.tv_search));
        CompanySearchResultActivity list = Robolectric.buildActivity(CompanySearchResultActivity.class, CompanyFlow.nextStarted(record, 5)).setup().get();
        RecyclerView rv = list.findViewById(R.id.comm_resume_list);
        // Waits for at least one row; a keyword that finds nothing makes this wait time out.
        CompanyFlow.runUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0, 10);
        return rv;
    }

    /** The names of the resumes that the search tab finds once 职位类别 is picked along the path and 搜索 tapped. */
    private static String byType(String... path) throws Exception {
        // A sticky ChangeFragmentEvent left by an earlier step would reach the new home at once
        // and could switch its tab, so it is cleared first.
        EventBus.getDefault().removeStickyEvent(ChangeFragmentEvent.class);
        ActivityController<CompanyHomeActivity> built = Robolectric.buildActivity(CompanyHomeActivity.class).setup();
        CompanyFlow.click(built.get().findViewById(R.id.tab_company_search));
        // After the tab click, fragment tag "0" holds the search tab.
        View tab = built.get().getSupportFragmentManager().findFragmentByTag("0").getView();
        CompanyFlow.click(tab.findViewById(R.id.search_select_position_result));
        // The picker is built from the intent the type field started, and PositionSearchTest.pick
        // walks it along the given path.
        PositionSearchTest.pick(Robolectric.buildActivity(SelectPositionActivity.class, CompanyFlow.nextStarted(built.get(), 5)).setup().get(), path);
        CompanyFlow.click(tab.findViewById(R.id.search_job));
        CompanySearchResultActivity list = Robolectric.buildActivity(CompanySearchResultActivity.class, CompanyFlow.nextStarted(built.get(), 5)).setup().get();
        RecyclerView rv = list.findViewById(R.id.comm_resume_list);
        CompanyFlow.runUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0, 10);
        // The home is destroyed before returning, so the next call's home is the only one still
        // running.
        built.pause().stop().destroy();
        return names(rv);
    }

    /** Jobs 8 and 25: a seeker's 期望职位 keeps 护士 or 儿科医生; the company's 职位类别 sends the finer 手术室护士, 小儿内科医生, or 病房护士 and 小儿内科医生. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi") // a phone's screen: the kept search pushes 搜索简历 below a smaller one
    public void aFinerTypeFindsTheSeekerWhoseIntentionStandsAboveIt() throws Exception {
        Store s = CompanyFlow.server().store();
        // Each seeker keeps the broader type in jobFunction1, while the company picks a finer type
        // under it, so a match needs the search to go from the finer type up to the kept one.
        s.insert("resume", Store.row("myUserId", "561", "perName", "孙护士", "jobFunction1", "2001"));
        s.insert("resume", Store.row("myUserId", "562", "perName", "钱儿医", "jobFunction1", "1004"));
        member("博爱医院", "boai", 0);
        // Nurses and children must each find only their own seeker.
        String nurses = byType("护理", "护士", "手术室护士"), children = byType("医生", "儿科医生", "小儿内科医生");
        assertTrue(nurses, nurses.contains("孙护士") && !nurses.contains("钱儿医"));
        assertTrue(children, children.contains("钱儿医") && !children.contains("孙护士"));
        // Picking one finer type under each branch must find both seekers.
        String both = byType("护理", "护士", "病房护士", "医生", "儿科医生", "小儿内科医生");
        assertTrue(both, both.contains("孙护士") && both.contains("钱儿医"));
    }

    @Test
    public void aKeywordFindsAResumeWhoseContactIsSeenWithinTheQuotaAndTheSearchIsKept() throws Exception {
        Store s = CompanyFlow.server().store();
        Map<String, Object> found = s.insert("resume", Store.row("myUserId", "501", "perName", "张药师", "jobFunctionName", "临床药师",
                "speciality", "中药炮制", "mobileNum", "13900006666"));
        s.insert("resume", Store.row("myUserId", "502", "perName", "刘医生", "jobFunctionName", "内科医生", "speciality", "临床医学"));
        // This third resume also holds the keyword, in its intention, but has an empty name. The
        // result must still hold one row, so the nameless resume is not listed.
        s.insert("resume", Store.row("myUserId", "503", "perName", "", "jobFunctionName", "中药炮制员"));
        Map<String, Object> c = member("药都医院", "yaodu", 0);
        String memId = String.valueOf(c.get("id"));
        SpUtil.getInstance().put("companytype", "1");

        CompanySearchRecordActivity record = Robolectric.buildActivity(CompanySearchRecordActivity.class).setup().get();
        ((EditText) record.findViewById(R.id.rt_search)).setText("中药炮制");
        CompanyFlow.click(record.findViewById(R.id.tv_search));
        // The started intent is checked for its class before the result screen is built from it.
        Intent results = CompanyFlow.nextStarted(record, 5);
        assertEquals(CompanySearchResultActivity.class.getName(), results.getComponent().getClassName());

        CompanySearchResultActivity list = Robolectric.buildActivity(CompanySearchResultActivity.class, results).setup().get();
        RecyclerView rv = list.findViewById(R.id.comm_resume_list);
        CompanyFlow.runUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1, 10);
        // The list is measured and laid out by hand so that getChildAt(0) returns a bound row.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        TextView name = rv.getChildAt(0).findViewById(R.id.item_resume_name);
        assertEquals("张药师", name.getText().toString());

        CompanyFlow.click(rv.getChildAt(0));
        PreviewResumeActivity preview = Robolectric.buildActivity(PreviewResumeActivity.class, CompanyFlow.nextStarted(list, 5)).setup().get();
        TextView phone = preview.findViewById(R.id.tv_phone_number);
        CompanyFlow.runUntil(() -> "张药师".equals(((TextView) preview.findViewById(R.id.tv_login_name)).getText().toString()), 10);
        // Before a contact is spent, the phone is shown masked.
        assertEquals("*********", phone.getText().toString());
        CompanyFlow.runUntil(() -> { // the position picker is built once the positions have loaded
            CompanyFlow.tap(preview.findViewById(R.id.company_resume_see_phone_view), "查看联系方式");
            return popup() != null && popup().findViewById(R.id.company_resume_see_phone) != null;
        }, 10);
        // Confirming spends the company's single contact.
        CompanyFlow.click(popup().findViewById(R.id.company_resume_see_phone));
        CompanyFlow.runUntil(() -> "13900006666".equals(phone.getText().toString()), 10);
        // Exactly one download and one view are recorded for this company and resume.
        assertEquals(1, s.count("resume_download", "memId", memId, "resId", found.get("id")));
        assertEquals(1, s.count("resume_view", "memId", memId, "resId", found.get("id")));

        // 简历管理: 已查看 and 已下载 list the resume opened from the search
        DownloadResumeListActivity lists = Robolectric.buildActivity(DownloadResumeListActivity.class,
                new Intent().putExtra("index", 1)).setup().get();
        RecyclerView rows = lists.findViewById(R.id.resume_list);
        // Each tab click reloads the shared list; both the 已查看 and 已下载 tabs must hold only this
        // resume.
        for (int tab : new int[] {R.id.tv_tab_read, R.id.tv_tab_down}) {
            CompanyFlow.click(lists.findViewById(tab));
            CompanyFlow.runUntil(() -> rows.getAdapter().getItemCount() == 1, 10);
            rows.measure(0, 0);
            rows.layout(0, 0, 1080, 1920);
            assertEquals("张药师", ((TextView) rows.getChildAt(0).findViewById(R.id.item_resume_name)).getText().toString());
        }

        // A fresh record screen loads the saved history, which holds the one keyword searched
        // above.
        CompanySearchRecordActivity again = Robolectric.buildActivity(CompanySearchRecordActivity.class).setup().get();
        LinearLayout history = again.findViewById(R.id.lay_list);
        CompanyFlow.runUntil(() -> history.getChildCount() == 1, 10);
        assertEquals("中药炮制", ((TextView) history.getChildAt(0).findViewById(R.id.tv_tit)).getText().toString());
        // 清除 empties both the screen's list and the server's history rows for this company.
        CompanyFlow.click(again.findViewById(R.id.tv_clear));
        CompanyFlow.runUntil(() -> history.getChildCount() == 0, 10);
        assertTrue(s.find("resume_search_history", "memId", memId).isEmpty());
    }

    @Test
    public void aContactIsNotSeenOnceTheQuotaIsUsed() throws Exception {
        Map<String, Object> r = CompanyFlow.server().store().insert("resume", Store.row("myUserId", "504", "perName", "陈药师",
                "mobileNum", "13900007777"));
        // member with used 1 fills the quota before the preview opens.
        Map<String, Object> c = member("济民医院", "jimin", 1);
        PreviewResumeActivity preview = Robolectric.buildActivity(PreviewResumeActivity.class,
                new Intent().putExtra("way", "search").putExtra("resId", String.valueOf(r.get("id")))).setup().get();
        CompanyFlow.runUntil(() -> "陈药师".equals(((TextView) preview.findViewById(R.id.tv_login_name)).getText().toString()), 10);
        CompanyFlow.tap(preview.findViewById(R.id.company_resume_see_phone_view), "查看联系方式");
        // With the quota used up, the tap opens BuyResumePositionDialog at once instead of the
        // contact popup.
        assertTrue(ShadowDialog.getLatestDialog() instanceof BuyResumePositionDialog);
        java.util.ArrayList<View> asked = new java.util.ArrayList<>();
        // Searches the dialog's window for the used-up message; exactly one view must carry it.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(asked, "简历查看数已用完", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, asked.size());
        // The count is still the one seeded row, so no contact was spent.
        assertEquals(1, CompanyFlow.server().store().count("resume_download", "memId", String.valueOf(c.get("id"))));
    }

    @Test
    public void anExpiredMemberAskingForAContactIsShownTheNoContactSheet() throws Exception {
        Map<String, Object> r = CompanyFlow.server().store().insert("resume", Store.row("myUserId", "505", "perName", "吴技师",
                "mobileNum", "13900007778"));
        Map<String, Object> c = member("仁和医院", "renhe", 0);
        // memberType -1 on the server and companytype -1 in SpUtil together mark the membership as
        // expired.
        CompanyFlow.server().store().update("company", c.get("id"), Store.row("memberType", -1));
        SpUtil.getInstance().put("companytype", "-1");
        PreviewResumeActivity preview = Robolectric.buildActivity(PreviewResumeActivity.class,
                new Intent().putExtra("way", "search").putExtra("resId", String.valueOf(r.get("id")))).setup().get();
        CompanyFlow.runUntil(() -> "吴技师".equals(((TextView) preview.findViewById(R.id.tv_login_name)).getText().toString()), 10);
        CompanyFlow.tap(preview.findViewById(R.id.company_resume_see_phone_view), "查看联系方式");
        // An expired member gets the bottom sheet with its no-contact view, not the buy dialog.
        assertTrue(popup() != null && popup().findViewById(R.id.tv_see_bottom_sheet_no) != null);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        // No download is recorded for the expired member.
        assertEquals(0, CompanyFlow.server().store().count("resume_download", "memId", String.valueOf(c.get("id"))));
    }

    @Test
    public void anEmptyKeywordOrACompanyWithoutServiceIsNotSearched() throws Exception {
        CompanyFlow.loggedIn(CompanyFlow.company("新华诊所", "xinhua", "hr@xinhua.example", "pw"));
        // companytype 0, with no member update on the server, stands for a newly registered
        // company.
        SpUtil.getInstance().put("companytype", "0");
        CompanySearchRecordActivity record = Robolectric.buildActivity(CompanySearchRecordActivity.class).setup().get();
        assertEquals("全国", ((TextView) record.findViewById(R.id.tv_city)).getText().toString());
        // An empty keyword is refused before membership is checked, so the first toast concerns
        // the keyword.
        CompanyFlow.click(record.findViewById(R.id.tv_search));
        assertEquals("关键字不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) record.findViewById(R.id.rt_search)).setText("护士");
        CompanyFlow.click(record.findViewById(R.id.tv_search));
        // With a keyword typed, the membership check refuses and starts BuyCompanyVipActivity.
        assertEquals("新注册用户不能搜索简历,请先购买服务", ShadowToast.getTextOfLatestToast());
        assertEquals(BuyCompanyVipActivity.class.getName(), CompanyFlow.nextStarted(record, 2).getComponent().getClassName());

        EventBus.getDefault().removeStickyEvent(ChangeFragmentEvent.class);
        ActivityController<CompanyHomeActivity> built = Robolectric.buildActivity(CompanyHomeActivity.class).setup();
        CompanyFlow.click(built.get().findViewById(R.id.tab_company_search)); // the search tab, as a user opens it
        View search = built.get().getSupportFragmentManager().findFragmentByTag("0").getView();
        assertEquals("工作地点", ((TextView) search.findViewById(R.id.city_list_result)).getHint().toString());
        // In the search tab, neither a keyword nor a position type is set, so 搜索 is refused with
        // the toast below.
        CompanyFlow.click(search.findViewById(R.id.search_job));
        assertEquals("关键字或者职位类别不能为空", ShadowToast.getTextOfLatestToast());
        built.pause().stop().destroy();
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theFindTabListsTheResumesForThePositionAndItsFilterNarrowsThem() throws Exception {
        Store s = CompanyFlow.server().store();
        Map<String, Object> c = CompanyFlow.company("妇幼医院", "fuyou", "hr@fuyou.example", "pw");
        // The company's one open position has type 7731, and the find tab lists resumes for it
        // without any tab click.
        s.insert("position", Store.row("memId", String.valueOf(c.get("id")), "posName", "助产士", "jobFunction1", "7731", "posState", "2"));
        // The level row for 7731 is inserted only if none exists, so an existing row is not
        // duplicated.
        if (s.one("post_level", "sortId", "7731") == null) s.insert("post_level", Store.row("sortId", "7731", "sortName", "助产士", "iGrade", 2, "supCode", "77"));
        // resumes as the seeker's screens keep them (a start year, a degree, a birthday): six women who worked 0, 2, 4, 6, 9, 12 years
        String[] women = {"赵助产", "钱助产", "孙助产", "王助产", "周助产", "吴助产"};
        // worked[i] pairs with grid position i+1 in the loop below, so each range finds exactly
        // one woman, in the order of women.
        int[] worked = {0, 2, 4, 6, 9, 12};
        int year = java.time.LocalDate.now().getYear();
        for (int i = 0; i < women.length; i++) s.insert("resume", Store.row("myUserId", "52" + i, "perName", women[i], "jobFunction1", "7731",
                "sex", "2", "degreeId", "50", "birthday", "1990-05-01", "checkedInYear", String.valueOf(year - worked[i])));
        // A man with 6 years is listed before filtering, giving 7 rows, and the 女 filter drops
        // him, leaving 6.
        s.insert("resume", Store.row("myUserId", "529", "perName", "李助产", "jobFunction1", "7731", "sex", "1", "checkedInYear", String.valueOf(year - 6)));
        CompanyFlow.loggedIn(c);
        SpUtil.getInstance().put("companytype", "1");
        EventBus.getDefault().removeStickyEvent(ChangeFragmentEvent.class);
        ActivityController<CompanyHomeActivity> built = Robolectric.buildActivity(CompanyHomeActivity.class).setup();
        CompanyHomeActivity home = built.get();
        // Fragment tag "3" is the find tab, created by setup.
        View find = home.getSupportFragmentManager().findFragmentByTag("3").getView();
        RecyclerView rv = find.findViewById(R.id.comm_resume_list);
        CompanyFlow.runUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 7, 10);

        telnonia.com.cn.olddoctor.OldDoctorTestBase.picture(home, "company-find");
        CompanyFlow.click(find.findViewById(R.id.layout_sx));
        // The filter is started for a result; the test builds the window from that intent and
        // hands its result back with receiveResult, as the system would.
        Intent open = shadowOf(home).getNextStartedActivityForResult().intent;
        CompanyPopChooseSelectWindow filter = Robolectric.buildActivity(CompanyPopChooseSelectWindow.class, open).setup().get();
        // Idling the main looper runs the posted layout work, so the grids have their children
        // before they are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        telnonia.com.cn.olddoctor.OldDoctorTestBase.picture(filter, "company-resume-filter");
        GridView degree = filter.findViewById(R.id.degree_wel);
        // Every degree the adapter holds has a child view, so none is cut off.
        assertEquals(degree.getAdapter().getCount(), degree.getChildCount()); // every degree can be chosen
        GridView sex = filter.findViewById(R.id.sex_wel);
        sex.performItemClick(sex.getAdapter().getView(2, null, sex), 2, 2); // 女
        shadowOf(android.os.Looper.getMainLooper()).idle();
        telnonia.com.cn.olddoctor.OldDoctorTestBase.picture(filter, "company-resume-filter-chosen");
        CompanyFlow.click(filter.findViewById(R.id.tv_sure));
        shadowOf(home).receiveResult(open, Activity.RESULT_OK, shadowOf(filter).getResultIntent());

        // Only the six women remain.
        CompanyFlow.runUntil(() -> rv.getAdapter().getItemCount() == 6, 10);

        // each range of 工作经验 (应届生, 1-3年, 3-5年, 5-8年, 8-10年, 10年以上), chosen in turn, finds the woman whose start year gives it
        java.util.List<String> found = new java.util.ArrayList<>();
        // Each pass opens a new window and picks range i, and before makes the wait end only when
        // the list changes. The 5-8年 pass must find only the woman with 6 years, not the man with
        // 6, so the 女 choice carries into every new window through its intent.
        for (int i = 1; i <= women.length; i++) {
            String before = names(rv);
            CompanyFlow.click(find.findViewById(R.id.layout_sx));
            Intent again = shadowOf(home).getNextStartedActivityForResult().intent;
            CompanyPopChooseSelectWindow window = Robolectric.buildActivity(CompanyPopChooseSelectWindow.class, again).setup().get();
            GridView years = window.findViewById(R.id.work_wel);
            years.performItemClick(years.getAdapter().getView(i, null, years), i, i);
            CompanyFlow.click(window.findViewById(R.id.tv_sure));
            shadowOf(home).receiveResult(again, Activity.RESULT_OK, shadowOf(window).getResultIntent());
            CompanyFlow.runUntil(() -> !names(rv).equals(before), 10);
            found.add(names(rv));
        }
        // Each range found exactly the one woman, in order.
        assertEquals(java.util.Arrays.asList(women), found);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        // Rows in the find tab label the intention 期望职位.
        assertEquals("期望职位：助产士", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_item_position)).getText().toString());
        built.pause().stop().destroy();
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aSeekersRowShowsHerFiguresWorkAndSchoolAndHerIntentionSchoolOrEmployerFindsHer() throws Exception {
        Store s = CompanyFlow.server().store();
        int year = java.time.LocalDate.now().getYear();
        // as the seeker's screens keep them: the intention's code (3002 检验技师), sex, degree, birthday and start year; her work and school rows
        s.insert("resume", Store.row("myUserId", "541", "perName", "周晓雯", "jobFunction1", "3002", "sex", "2", "degreeId", "50",
                "birthday", (year - 30) + "-01-01", "checkedInYear", String.valueOf(year - 8), "salary", "6000",
                "jobLocation1", "0301", "selfDescription", "细心负责，擅长临床检验"));
        // The work row's 8年 in the shown texts is derived from its begin and end months.
        s.insert("resume_workexp", Store.row("myUserId", "541", "memName", "仁和康复医院", "beginDate", "2016-03", "endDate", "2024-03",
                "otherPosition", "检验科主管", "description", "临床检验"));
        // The school row shows only its begin and end years.
        s.insert("resume_edu", Store.row("myUserId", "541", "schoolName", "燕京医科学院", "beginDate", "2012-09", "endDate", "2016-07",
                "degreeId", "50", "speciality", "医学检验"));
        member("协和门诊", "xiehe", 0);

        // Searching by part of the school name and by part of the employer name both find her, so
        // those fields are searched too.
        for (String key : new String[] {"燕京医科", "仁和康复"}) assertTrue(key, names(search(key)).contains("周晓雯"));
        RecyclerView rv = search("检验技师");
        assertEquals("周晓雯", names(rv));
        View row = CompanyFlow.firstRow(rv);
        telnonia.com.cn.olddoctor.OldDoctorTestBase.picture(row, "company-search-resume-row");
        assertTrue(row.findViewById(R.id.iv_sex).isShown()); // her sex mark: the women's one
        // Checks the sex mark's drawable resource, not just that it is visible.
        assertEquals(R.drawable.ic_sex_girl, shadowOf(((android.widget.ImageView) row.findViewById(R.id.iv_sex)).getDrawable()).getCreatedFromResId());
        // Empty texts are dropped; the rest must appear in exactly this order, from name and
        // intention through figures, salary and self description to the work and school lines.
        assertEquals(java.util.List.of("周晓雯", "期望职位：检验技师", "广州市", "8年", "本科", "30岁", "6000元", "细心负责，擅长临床检验", "仁和康复医院 · 8年", "检验科主管",
                "燕京医科学院 · 2012-2016", "医学检验"), shown(row).stream().filter(t -> !t.isEmpty()).toList());
        telnonia.com.cn.olddoctor.OldDoctorTestBase.picture(rv.getRootView(), "company-search-results");
        android.graphics.Rect seen = new android.graphics.Rect();
        int[] at = new int[2];
        rv.getGlobalVisibleRect(seen);
        row.getLocationInWindow(at);
        // Compares the row's window position with the list's visible rect, so the row's last line
        // must not be clipped.
        assertTrue("the whole row shows", at[1] >= seen.top && at[1] + row.getHeight() <= seen.bottom); // its school line too
    }

    /** A choice of the filter tapped again is undone: the filter sends no limit for it, as it then shows. */
    @Test
    public void aChoiceTappedAgainInTheFilterIsNoLongerApplied() throws Exception {
        // The window opens with one choice already set in each of the five grids, plus an age
        // range.
        Intent open = new Intent().putExtra("timeId", "7").putExtra("userWorkYearId", "5").putExtra("userDegreeId", "50")
                .putExtra("sexId", "2").putExtra("levelId", "4").putExtra("min_age", "18").putExtra("max_age", "80");
        CompanyPopChooseSelectWindow window = Robolectric.buildActivity(CompanyPopChooseSelectWindow.class, open).setup().get();
        int[] grids = {R.id.time_wel, R.id.work_wel, R.id.degree_wel, R.id.sex_wel, R.id.level_wel};
        int[] chosen = {3, 3, 6, 2, 2}; // 7天内, 3-5年, 本科, 女, 四级
        // Tapping the item already chosen in each grid undoes that choice.
        for (int i = 0; i < grids.length; i++) {
            GridView grid = window.findViewById(grids[i]);
            grid.performItemClick(grid.getAdapter().getView(chosen[i], null, grid), chosen[i], chosen[i]);
        }
        CompanyFlow.click(window.findViewById(R.id.tv_sure));
        Intent back = shadowOf(window).getResultIntent();
        // With every choice undone, the result carries these values for the five grids instead of
        // the opening ones.
        assertEquals(java.util.List.of("0", "11", "-1", "0", "0"), java.util.List.of(back.getStringExtra("timeId"), back.getStringExtra("userWorkYearId"),
                back.getStringExtra("userDegreeId"), back.getStringExtra("sexId"), back.getStringExtra("levelId")));
        // index comes back as 0; -1 would mean it was missing.
        assertEquals(0, back.getIntExtra("index", -1));
    }

    /** The positions reloaded after a change: the first one's places, now two, are searched without the third it had. */
    @Test
    public void aPositionReloadedWithTwoPlacesSearchesNoThirdOne() throws Exception {
        Store s = CompanyFlow.server().store();
        Map<String, Object> c = CompanyFlow.company("康宁医院", "kangning", "hr@kangning.example", "pw");
        // The three places are joined by |, and the find tab's search sends them as jobLocation1
        // to jobLocation3.
        Map<String, Object> p = s.insert("position", Store.row("memId", String.valueOf(c.get("id")), "posName", "药剂师", "jobFunction1", "7731",
                "posState", "2", "jobLocation", "0301|0302|0401"));
        CompanyFlow.loggedIn(c);
        SpUtil.getInstance().put("companytype", "1");
        EventBus.getDefault().removeStickyEvent(ChangeFragmentEvent.class);
        // Requests sent before the home is built are skipped, so lastSearch sees only this page's
        // searches.
        int before = CompanyFlow.server().requests().size();
        ActivityController<CompanyHomeActivity> built = Robolectric.buildActivity(CompanyHomeActivity.class).setup();
        View page = built.get().getSupportFragmentManager().findFragmentByTag("3").getView();
        com.scwang.smart.refresh.layout.SmartRefreshLayout refresh = page.findViewById(R.id.refresh_layout);
        RecyclerView list = page.findViewById(R.id.comm_resume_list);
        java.util.ArrayList<View> hint = new java.util.ArrayList<>();
        // the reload refreshes through autoRefresh, which a refresh still running ignores, as for a finger; the first
        // search's answer, handled during the reload's pull, would end that pull too, so the page waits for it (rows or 暂无数据)
        CompanyFlow.runUntil(() -> {
            page.findViewsWithText(hint, "暂无数据", View.FIND_VIEWS_WITH_TEXT);
            // Waits for rows or the 暂无数据 hint and for the refresh to go idle, so the first
            // search's answer cannot end the reload's pull.
            return (list.getAdapter().getItemCount() > 0 || !hint.isEmpty())
                    && refresh.getState() == com.scwang.smart.refresh.layout.constant.RefreshState.None;
        }, 10);
        // The first search sent the third place.
        assertEquals("0401", lastSearch(before).param("jobLocation3"));

        // The position now has two places; nothing reloads until the event below.
        s.update("position", p.get("id"), Store.row("jobLocation", "0301|0302"));
        int again = CompanyFlow.server().requests().size();
        // UpdateResumeEvent(true) makes the find tab reload the positions and search again.
        EventBus.getDefault().post(new telnonia.com.cn.company.UpdateResumeEvent(true));
        CompanyFlow.runUntil(() -> lastSearch(again) != null, 10);
        assertEquals("0302", lastSearch(again).param("jobLocation2"));
        // jobLocation3 is absent, not carried over from the first search.
        assertEquals(null, lastSearch(again).param("jobLocation3"));
        built.pause().stop().destroy();
    }

    /** The last resume search of the find tab among the requests after the first n. */
    private static stubserver.Request lastSearch(int n) {
        // Scans only the requests from index n on and keeps the last /search/resume one; returns
        // null if there is none.
        java.util.List<stubserver.Request> all = CompanyFlow.server().requests();
        stubserver.Request last = null;
        for (stubserver.Request r : all.subList(n, all.size())) if (r.path().equals("/search/resume")) last = r;
        return last;
    }

    /** A finger pulling the list up from its bottom, once it is scrolled to its end, as a user asks for more. */
    private static void pullUp(RecyclerView list) throws InterruptedException {
        // Scrolls to the end first, since a pull up only asks for more once the list cannot scroll
        // further.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        CompanyFlow.run(200);
        View root = list.getRootView();
        int[] at = new int[2];
        list.getLocationInWindow(at);
        // The touch starts 5 px above the list's bottom edge, at its horizontal centre.
        float x = at[0] + list.getWidth() / 2f, y = at[1] + list.getHeight() - 5;
        long t = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            // Twenty moves, each 10 ms and 15 px further up, drag the finger 300 px.
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, x, y - i * 15, 0));
        }
        // The up event at 210 ms ends the drag, and the run that follows gives the next page time
        // to load.
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 210, android.view.MotionEvent.ACTION_UP, x, y - 300, 0));
        CompanyFlow.run(300);
    }

    /** The results: a pull up at their end brings the next page; a new search's row shows no place of the rows it replaced. */
    @Test
    public void aPullUpBringsTheNextPageAndANewSearchShowsNoOldPlace() throws Exception {
        Store s = CompanyFlow.server().store();
        // Twelve matching resumes: the first page holds 10, so the pull up must add the last 2.
        for (int i = 1; i <= 12; i++) s.insert("resume", Store.row("myUserId", String.valueOf(5700 + i), "perName", "翻页护士" + i,
                "speciality", "康复翻页", "jobLocation1", "0701"));
        // A resume with no place, found only by a different keyword.
        s.insert("resume", Store.row("myUserId", "5799", "perName", "无地护士", "speciality", "无地推拿"));
        member("翻页医院", "fanye", 0);
        RecyclerView rv = search("康复翻页");
        CompanyFlow.runUntil(() -> rv.getAdapter().getItemCount() == 10, 10);
        // The first page's rows show their place, 杭州市 for 0701.
        assertEquals("杭州市", ((TextView) CompanyFlow.firstRow(rv).findViewById(R.id.tv_item_location)).getText().toString());
        pullUp(rv);
        CompanyFlow.runUntil(() -> rv.getAdapter().getItemCount() == 12, 10);

        Activity list = (Activity) rv.getContext();
        ((EditText) list.findViewById(R.id.et_search)).setText("无地推拿");
        // The result screen's own search box starts a new search into the same list.
        CompanyFlow.click(list.findViewById(R.id.lay_search));
        CompanyFlow.runUntil(() -> "无地护士".equals(names(rv)), 10);
        // The extra run lets binding finish; an empty place then proves the reused row did not
        // keep the old row's city.
        CompanyFlow.run(200);
        assertEquals("", ((TextView) CompanyFlow.firstRow(rv).findViewById(R.id.tv_item_location)).getText().toString());
    }

    /** A history row's filters go with that row alone: a keyword typed after it is searched in every city. */
    @Test
    public void aKeywordTypedAfterAHistoryRowIsNotNarrowedByThatRowsCity() throws Exception {
        Store s = CompanyFlow.server().store();
        s.insert("resume", Store.row("myUserId", "5801", "perName", "杭州针灸师", "speciality", "历史针灸", "jobLocation1", "0701"));
        // Two seekers share the speciality but live in different places.
        s.insert("resume", Store.row("myUserId", "5802", "perName", "宁波针灸师", "speciality", "历史针灸", "jobLocation1", "0702"));
        Map<String, Object> c = member("历史医院", "lishi", 0);
        // A history row that narrows its search to 0701; searchLabel is the text the row shows.
        s.insert("resume_search_history", Store.row("memId", String.valueOf(c.get("id")), "keyWord", "历史推拿", "jobLocation", "0701",
                "searchLabel", "历史推拿，杭州市"));
        CompanySearchRecordActivity record = Robolectric.buildActivity(CompanySearchRecordActivity.class).setup().get();
        LinearLayout history = record.findViewById(R.id.lay_list);
        CompanyFlow.runUntil(() -> history.getChildCount() == 1, 10);
        // Tapping the history row starts a search with that row's keyword and place.
        CompanyFlow.click(history.getChildAt(0));
        assertEquals(CompanySearchResultActivity.class.getName(), CompanyFlow.nextStarted(record, 5).getComponent().getClassName());

        // The record screen's city is still 全国, so the row's city was not carried onto the screen.
        assertEquals("全国", ((TextView) record.findViewById(R.id.tv_city)).getText().toString());
        ((EditText) record.findViewById(R.id.rt_search)).setText("历史针灸");
        CompanyFlow.click(record.findViewById(R.id.tv_search));
        CompanySearchResultActivity list = Robolectric.buildActivity(CompanySearchResultActivity.class, CompanyFlow.nextStarted(record, 5)).setup().get();
        RecyclerView rv = list.findViewById(R.id.comm_resume_list);
        CompanyFlow.runUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0, 10);
        // Waits on past the first rows, so a later narrowed reload would have replaced them.
        CompanyFlow.run(500);
        // Both seekers appear, in this order, so the history row's city was not applied to the
        // typed keyword.
        assertEquals("杭州针灸师 宁波针灸师", names(rv));
    }
}
