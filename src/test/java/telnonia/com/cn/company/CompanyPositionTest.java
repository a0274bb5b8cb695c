/*
 * Takes a company's position through the company's screens and the seeker's screens with
 * Robolectric and the CompanyFlow helpers. CompanyFlow.company makes a company and loggedIn signs
 * it in; CompanyFlow.server().store() seeds and reads the server's rows. The edit form's pickers
 * are not opened. Instead the EventBus events they send are posted (category, cities, benefits),
 * texts are set directly, and the salary bounds are set by reflection. After each tap the tests
 * poll with runUntil, or read ShadowToast, for a toast or a store change. Counts, top marks and
 * layout are then checked on freshly built screens. The helpers newPosition, fill and publish form
 * one sequence: open, fill once the defaults are in, then save.
 */
package telnonia.com.cn.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.Store;
import telnonia.com.cn.R;
import telnonia.com.cn.company.position.view.CompanyPositionDetailActivity;
import telnonia.com.cn.company.position.view.CompanyPositionEditActivity;
import telnonia.com.cn.company.position.view.CompanyPositionManagerActivity;
import telnonia.com.cn.company.position.view.NewPopularizePostActivity;
import telnonia.com.cn.company.position.view.SelectMobileListActivity;
import telnonia.com.cn.my.resume.EditInputActivity;
import telnonia.com.cn.db.greendao.City;
import telnonia.com.cn.home.fragment.PostDetailActivity;
import telnonia.com.cn.im.ChatActivity;
import telnonia.com.cn.my.user.SearchJobResultActivity;
import telnonia.com.cn.search.event.CityListSelectedResultEvent;
import telnonia.com.cn.search.event.SelectPostLevelResultEvent;
import telnonia.com.cn.search.model.PostLevelBean;
import telnonia.com.cn.utils.SpUtil;

/** A position published on its screen shows on the seeker's list; its checks; shielding it. */
@RunWith(RobolectricTestRunner.class)
public class CompanyPositionTest {

    /**
     * Sets the text directly, as the matching picker or input screen would leave it.
     */
    private static void text(android.app.Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    /** The new-position screen once the company's defaults have come in. */
    private static CompanyPositionEditActivity newPosition() throws InterruptedException {
        // The "way" extra "new" opens the form for a new position rather than an edit.
        CompanyPositionEditActivity edit = Robolectric.buildActivity(CompanyPositionEditActivity.class,
                new Intent().putExtra("way", "new")).setup().get();
        // The department reading "默认" shows the company's defaults have loaded; the form is filled
        // only after this.
        CompanyFlow.runUntil(() -> "默认".equals(((TextView) edit.findViewById(R.id.tv_company_position_department)).getText().toString()), 10);
        // The department text sits inside the rl_company_position_department row.
        assertEquals(R.id.rl_company_position_department, ((android.view.View) edit.findViewById(R.id.tv_company_position_department).getParent()).getId());
        return edit;
    }

    /** Fills the form as its pickers and the category and city screens would. */
    private static void fill(CompanyPositionEditActivity edit, String posName) {
        // The category is handed in as the category screen would send it: a one-item list holding
        // sortId 7701 and its name.
        PostLevelBean type = new PostLevelBean();
        type.sortId = "7701";
        type.sortName = "心内科医生";
        // Inserts the post_level row only if it is absent, so repeated fills do not add duplicates
        // and the store knows the category the event names.
        if (CompanyFlow.server().store().one("post_level", "sortId", "7701") == null) {
            CompanyFlow.server().store().insert("post_level", Store.row("sortId", "7701", "sortName", "心内科医生", "iGrade", 2, "supCode", "77"));
        }
        // Posting to the default EventBus delivers the picks to the open form, as the category and
        // city screens would.
        EventBus.getDefault().post(new SelectPostLevelResultEvent(new ArrayList<>(Collections.singletonList(type))));
        EventBus.getDefault().post(new CityListSelectedResultEvent(new ArrayList<>(Collections.singletonList(new City("9921", "北京", "", "1", "")))));
        text(edit, R.id.tv_company_position_name, posName);
        text(edit, R.id.tv_company_position_salary, "6000-7999"); // as the salary picker sets it
        // The visible text alone does not carry the salary; the picker also sets the bounds in the
        // salary1 and salary2 fields, which are set here by reflection.
        org.robolectric.util.ReflectionHelpers.setField(edit, "salary1", "6000");
        org.robolectric.util.ReflectionHelpers.setField(edit, "salary2", "7999");
        // Experience, degree, description, contact, mobile and email are set as plain texts; fill
        // leaves the position's name to its caller.
        text(edit, R.id.tv_company_position_exp, "3-5年");
        text(edit, R.id.tv_company_position_degree, "本科");
        text(edit, R.id.tv_company_position_desc, "负责心内科门诊与病房");
        text(edit, R.id.tv_company_contact, "孙主任");
        text(edit, R.id.tv_company_mobile, "13800003333");
        text(edit, R.id.tv_company_position_email, "hr@huashan.example");
    }

    /** Publishes the filled form with the cities that the city screen hands back; the signed-in company's. */
    public static void publish(String posName, City... cities) throws Exception {
        // publish opens a new form and fills it, so it uses whichever company is signed in.
        CompanyPositionEditActivity edit = newPosition();
        fill(edit, posName);
        // Posted after fill, this city event replaces the single city that fill chose with the
        // cities the caller passed.
        EventBus.getDefault().post(new CityListSelectedResultEvent(new ArrayList<>(java.util.Arrays.asList(cities))));
        // Resetting the toasts makes showedToast match only the toast from this save.
        ShadowToast.reset();
        CompanyFlow.click(edit.findViewById(R.id.company_position_save));
        CompanyFlow.runUntil(() -> ShadowToast.showedToast("发布成功"), 10); // a screen left open may toast after it
    }

    @Test
    public void aPositionPublishedOnItsScreenShowsOnTheSeekersList() throws Exception {
        Map<String, Object> c = CompanyFlow.company("华山医院", "huashan", "hr@huashan.example", "pw");
        CompanyFlow.loggedIn(c);
        // companytype "1" is kept in SpUtil before the form opens.
        SpUtil.getInstance().put("companytype", "1");
        CompanyPositionEditActivity edit = newPosition();
        fill(edit, "心内科主治医师");
        CompanyFlow.click(edit.findViewById(R.id.company_position_save));
        // The latest toast must read "发布成功", meaning the save reached the server and was accepted.
        CompanyFlow.runUntil(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()), 10);
        Map<String, Object> p = CompanyFlow.server().store().one("position", "posName", "心内科主治医师");
        // jobFunction1 holds the posted category's sortId and jobLocation holds the city's id,
        // both taken from the events.
        assertEquals("7701", p.get("jobFunction1"));
        assertEquals("9921", p.get("jobLocation"));
        CompanyPositionDetailActivity detail = Robolectric.buildActivity(CompanyPositionDetailActivity.class,
                new Intent().putExtra(CompanyPositionDetailActivity.POSID, Integer.parseInt(String.valueOf(p.get("posId"))))).setup().get();
        TextView type = detail.findViewById(R.id.tv_pos_type);
        CompanyFlow.runUntil(() -> type.getText().length() > 0, 10);
        assertEquals("职位类别：心内科医生", type.getText().toString());
        // The stored bounds 6000 and 7999 show as "6000-7999元/月".
        assertEquals("6000-7999元/月", ((TextView) detail.findViewById(R.id.tv_salary)).getText().toString());

        // The seeker searches with part of the name; exactly one result is expected.
        SearchJobResultActivity seeker = Robolectric.buildActivity(SearchJobResultActivity.class,
                new Intent().putExtra("keyword", "心内科主治")).setup().get();
        RecyclerView list = seeker.findViewById(R.id.comm_pos_list);
        CompanyFlow.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1, 10);
        // Measuring and laying out the recycler at 1080 by 1920 creates the row views that are
        // read next.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("心内科主治医师", ((TextView) list.getChildAt(0).findViewById(R.id.tv_post_name)).getText().toString());
        assertEquals("华山医院", ((TextView) list.getChildAt(0).findViewById(R.id.tv_company_name)).getText().toString());

        // A seeker opens it (one type only): its detail, and 立即沟通 opens a chat with the company's account
        Store s = CompanyFlow.server().store();
        // Gives the company a chat account named "mem" plus its id; the chat opened at the end
        // must use that name.
        s.insert("chat_account", Store.row("kind", "company", "ownerId", String.valueOf(c.get("id")), "chatName", "mem" + c.get("id"), "chatPassword", "p"));
        // A seeker with a user row, a resume linked back through resId, and one school.
        Map<String, Object> u = s.insert("user", Store.row("mobileNum", "13900007801"));
        Map<String, Object> res = s.insert("resume", Store.row("myUserId", u.get("id"), "perName", "韩医生", "jobLocation1", "9921"));
        s.update("user", u.get("id"), Store.row("resId", res.get("id")));
        s.insert("resume_edu", Store.row("myUserId", u.get("id"), "schoolName", "医学院"));
        // These three SpUtil keys make the app treat the seeker as signed in.
        SpUtil.getInstance().put("loginway", "personal");
        SpUtil.getInstance().put("myuserid", String.valueOf(u.get("id")));
        SpUtil.getInstance().put("resid", String.valueOf(res.get("id")));
        CompanyFlow.click(list.getChildAt(0));
        // The row tap's started Intent opens PostDetailActivity.
        PostDetailActivity post = Robolectric.buildActivity(PostDetailActivity.class, CompanyFlow.nextStarted(seeker, 5)).setup().get();
        CompanyFlow.runUntil(() -> "心内科主治医师".equals(((TextView) post.findViewById(R.id.tv_post_name)).getText().toString()), 10);
        assertEquals("职位类别：心内科医生", ((TextView) post.findViewById(R.id.tv_pos_type)).getText().toString());
        // it collects it and delivers to it: the company's page of the position counts these and the read
        CompanyFlow.runUntil(() -> org.robolectric.util.ReflectionHelpers.<Boolean>getField(post, "iscollect"), 10); // the star's state, answered after the detail
        // The star tap and the deliver tap each wait for their own success toast before the next
        // step.
        CompanyFlow.click(post.findViewById(R.id.tv_shoucang));
        CompanyFlow.runUntil(() -> ShadowToast.showedToast("收藏成功"), 10);
        CompanyFlow.click(post.findViewById(R.id.btn_requestpost));
        CompanyFlow.runUntil(() -> ShadowToast.showedToast("投递成功"), 10);
        // A new detail screen built from the same Intent reloads the counts from the server; the
        // hit count shows 1 once they arrive.
        CompanyPositionDetailActivity counted = Robolectric.buildActivity(CompanyPositionDetailActivity.class, detail.getIntent()).setup().get();
        TextView hits = counted.findViewById(R.id.company_position_tv_hitCounter);
        CompanyFlow.runUntil(() -> "1".equals(hits.getText().toString()), 10);
        assertEquals("1", ((TextView) counted.findViewById(R.id.company_position_tv_share_count)).getText().toString()); // 投递次数
        assertEquals("1", ((TextView) counted.findViewById(R.id.company_position_tv_favouriate_count)).getText().toString());
        // tap also checks the button reads "立即沟通" before tapping it.
        CompanyFlow.tap(post.findViewById(R.id.btn_contact), "立即沟通");
        Intent chat = CompanyFlow.nextStarted(post, 10);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is started with the "userid" extra set to the company's chat name.
        assertEquals("mem" + c.get("id"), chat.getStringExtra("userid"));
    }

    /** A landline kept without an extension shows on the position's page as its area code and number alone. */
    @Test
    public void aLandlineWithoutAnExtensionShowsWithoutOne() throws Exception {
        Map<String, Object> c = CompanyFlow.company("瑞金座机医院", "ruijintel", "hr@ruijintel.example", "pw");
        CompanyFlow.loggedIn(c);
        SpUtil.getInstance().put("companytype", "1");
        // Publishes with a single city, then gives the stored row an area code, a number and
        // telShowFlag "2", with no extension.
        publish("座机康复师", new City("0701", "杭州市", "", "2", "0700"));
        Store s = CompanyFlow.server().store();
        Map<String, Object> p = s.one("position", "posName", "座机康复师");
        s.update("position", p.get("id"), Store.row("contactTel_Z", "0571", "contactTel", "88886666", "telShowFlag", "2"));
        CompanyPositionDetailActivity detail = Robolectric.buildActivity(CompanyPositionDetailActivity.class,
                new Intent().putExtra(CompanyPositionDetailActivity.POSID, Integer.parseInt(String.valueOf(p.get("posId"))))).setup().get();
        TextView tel = detail.findViewById(R.id.tv_phonenumbers);
        CompanyFlow.runUntil(() -> tel.getText().length() > 0, 10);
        // The area code and number are joined with a hyphen and nothing is added after them.
        assertEquals("座机号：0571-88886666", tel.getText().toString());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aPositionWithTwoCitiesReopensThroughEditWithBothAndKeepsThemWhenSaved() throws Exception {
        Map<String, Object> c = CompanyFlow.company("宁波博爱康复医院", "boai", "hr@boai.example", "pw");
        CompanyFlow.loggedIn(c);
        SpUtil.getInstance().put("companytype", "1");
        // Two cities passed to publish are both saved.
        publish("博爱两地护士", new City("0701", "杭州市", "", "2", "0700"), new City("0301", "广州市", "", "2", "0300"));
        Store s = CompanyFlow.server().store();
        Map<String, Object> p = s.one("position", "posName", "博爱两地护士");
        // The store keeps both city ids, joined with "|" in the order they were picked.
        assertEquals("0701|0301", p.get("jobLocation"));

        // 编辑 on the position's page reopens it with both cities on the city row and in the picker's selection
        CompanyPositionDetailActivity detail = Robolectric.buildActivity(CompanyPositionDetailActivity.class,
                new Intent().putExtra(CompanyPositionDetailActivity.POSID, Integer.parseInt(String.valueOf(p.get("posId"))))).setup().get();
        CompanyFlow.runUntil(() -> ((TextView) detail.findViewById(R.id.tv_post_name)).getText().toString().contains("博爱两地护士"), 10);
        CompanyFlow.tap(detail.findViewById(R.id.company_position_edit), "编辑");
        // The edit form opens from the Intent that the detail's edit button started.
        CompanyPositionEditActivity again = Robolectric.buildActivity(CompanyPositionEditActivity.class, CompanyFlow.nextStarted(detail, 5)).setup().get();
        CompanyFlow.runUntil(() -> "博爱两地护士".equals(((TextView) again.findViewById(R.id.tv_company_position_name)).getText().toString()), 10);
        // The city row joins the city names with "·".
        assertEquals("杭州市·广州市", ((TextView) again.findViewById(R.id.tv_company_position_place)).getText().toString());
        telnonia.com.cn.olddoctor.OldDoctorTestBase.picture(again, "company-position-edit-two-cities");
        java.util.List<String> picked = new ArrayList<>();
        // mSelectedCities is read by reflection to check the picker's selection as id and name
        // pairs, in order.
        for (City city : org.robolectric.util.ReflectionHelpers.<java.util.List<City>>getField(again, "mSelectedCities")) picked.add(city.getCityId() + " " + city.getCityName());
        assertEquals(java.util.Arrays.asList("0701 杭州市", "0301 广州市"), picked);
        CompanyFlow.click(again.findViewById(R.id.company_position_save)); // the cities untouched
        // Waits for either toast, so that an empty-location refusal fails the assertion below with
        // its message instead of timing out.
        CompanyFlow.runUntil(() -> ShadowToast.showedToast("修改成功") || ShadowToast.showedToast("工作地点不能为空"), 10);
        // Joining the toast and the stored location into one string shows both in a single failure
        // message.
        assertEquals("修改成功 0701|0301", ShadowToast.getTextOfLatestToast() + " " + s.get("position", p.get("id")).get("jobLocation"));
    }

    @Test
    public void anEmptyFormOrARefusalOfTheServerPublishesNothing() throws Exception {
        Map<String, Object> c = CompanyFlow.company("小诊所", "xiao", "hr@xiao.example", "pw");
        String memId = String.valueOf(c.get("id"));
        // Three published positions (posState "2") are seeded for this company before it signs in.
        for (int i = 1; i <= 3; i++) {
            CompanyFlow.server().store().insert("position", Store.row("memId", memId, "posName", "护士" + i, "posState", "2"));
        }
        CompanyFlow.loggedIn(c);
        SpUtil.getInstance().put("companytype", "1");
        CompanyPositionEditActivity edit = newPosition();
        // A save on the untouched form is refused at once with the category toast, with no wait
        // for the server.
        CompanyFlow.click(edit.findViewById(R.id.company_position_save));
        assertEquals("职位类别不能为空", ShadowToast.getTextOfLatestToast());

        fill(edit, "药剂师");
        CompanyFlow.run(1100); // the save ignores a second tap within a second
        CompanyFlow.click(edit.findViewById(R.id.company_position_save));
        // With the form now complete, the refusal comes from the server: the number of published
        // positions is at its limit.
        CompanyFlow.runUntil(() -> "您发布的职位数已达上限".equals(ShadowToast.getTextOfLatestToast()), 10);
        // Still three rows, so the refused save added nothing, and the form stays open.
        assertEquals(3, CompanyFlow.server().store().find("position", "memId", memId).size());
        assertTrue(!edit.isFinishing());
    }

    @Test
    public void shieldingFromTheListTakesThePositionOffThePublishedTab() throws Exception {
        Map<String, Object> c = CompanyFlow.company("瑞金医院", "ruijin", "hr@ruijin.example", "pw");
        Store s = CompanyFlow.server().store();
        Map<String, Object> p = s.insert("position", Store.row("memId", String.valueOf(c.get("id")), "posName", "急诊科医师", "posState", "2"));
        // posId is set to the row's own id, as published() does.
        s.update("position", p.get("id"), Store.row("posId", p.get("id")));
        CompanyFlow.loggedIn(c);

        CompanyPositionManagerActivity manager = Robolectric.buildActivity(CompanyPositionManagerActivity.class).setup().get();
        RecyclerView list = manager.findViewById(R.id.pos_list);
        // The list shows the one seeded position before anything else happens.
        CompanyFlow.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1, 10);
        CompanyFlow.firstRow(list);
        // A second position is added while the list is already shown; it appears only after the
        // pull reloads the list.
        published(c, "儿科医师"); // published since: pulling the list down reloads it
        CompanyFlow.pull(list);
        CompanyFlow.runUntil(() -> list.getAdapter().getItemCount() == 2, 10);

        // The manager button, then the first row, then the shield action, then confirming with
        // btn1 in the dialog.
        CompanyFlow.click(manager.findViewById(R.id.tv_company_manager));
        CompanyFlow.click(CompanyFlow.firstRow(list));
        CompanyFlow.click(manager.findViewById(R.id.company_position_publising_operate_shield));
        Dialog confirm = ShadowDialog.getLatestDialog();
        CompanyFlow.click(confirm.findViewById(R.id.btn1));
        CompanyFlow.runUntil(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()), 10);
        CompanyFlow.runUntil(() -> list.getAdapter().getItemCount() == 1, 10);
        // Shielding sets the position's posState to "1", and the published list drops to one item.
        assertEquals("1", s.get("position", p.get("id")).get("posState"));
    }

    /**
     * Inserts a published position and copies its id into posId; it returns the updated row.
     */
    private static Map<String, Object> published(Map<String, Object> c, String posName) {
        Store s = CompanyFlow.server().store();
        Map<String, Object> p = s.insert("position", Store.row("memId", String.valueOf(c.get("id")), "posName", posName, "posState", "2"));
        return s.update("position", p.get("id"), Store.row("posId", p.get("id")));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void promotingAPositionOrdersThePackageChosenWhichStaysUnpaidAndPaidWeeksTopThePosition() throws Exception {
        Map<String, Object> c = CompanyFlow.company("中山医院", "zhongshan", "hr@zhongshan.example", "pw");
        CompanyFlow.loggedIn(c);
        Map<String, Object> p = published(c, "麻醉科医师");
        CompanyPositionManagerActivity manager = Robolectric.buildActivity(CompanyPositionManagerActivity.class).setup().get();
        RecyclerView list = manager.findViewById(R.id.pos_list);
        CompanyFlow.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1, 10);
        CompanyFlow.click(CompanyFlow.firstRow(list)); // the position's page from the 职位 list
        // The row tap's started Intent opens the position's detail page.
        CompanyPositionDetailActivity detail = Robolectric.buildActivity(CompanyPositionDetailActivity.class, CompanyFlow.nextStarted(manager, 5)).setup().get();
        TextView name = detail.findViewById(R.id.tv_post_name);
        CompanyFlow.runUntil(() -> name.getText().toString().contains("麻醉科医师"), 10);
        // its counts each stand beside their word
        int[] counts = {R.id.company_position_tv_share_count, R.id.company_position_tv_favouriate_count, R.id.company_position_tv_hitCounter};
        String[] words = {"投递次数", "收藏次数", "浏览次数"};
        for (int i = 0; i < counts.length; i++) {
            // In each count's parent row, child 0 is the word and child 1 is the number; with no
            // activity yet, each reads the word followed by "0".
            android.view.ViewGroup row = (android.view.ViewGroup) detail.findViewById(counts[i]).getParent();
            assertEquals(words[i] + "0", ((TextView) row.getChildAt(0)).getText() + "" + ((TextView) row.getChildAt(1)).getText());
        }
        // Scrolls so the hit counter is in view for the picture.
        detail.findViewById(R.id.company_position_tv_hitCounter).requestRectangleOnScreen(new android.graphics.Rect(0, 0, 1, 40), true);
        telnonia.com.cn.olddoctor.OldDoctorTestBase.picture(detail, "company-position-counts");
        CompanyFlow.click(detail.findViewById(R.id.lay_pos_top)); // 职位置顶 on the position's page
        NewPopularizePostActivity promote = Robolectric.buildActivity(NewPopularizePostActivity.class, CompanyFlow.nextStarted(detail, 5)).setup().get();
        android.widget.LinearLayout prices = promote.findViewById(R.id.ll_pay_detail);
        // The offered prices must match the mem_package rows with type 12, one price row for each.
        java.util.List<Map<String, Object>> tops = CompanyFlow.server().store().find("mem_package", "type", 12);
        CompanyFlow.runUntil(() -> prices.getChildCount() == tops.size(), 10); // no weeks bought: the top packages are offered
        assertFalse(promote.findViewById(R.id.recycleview).isShown()); // and no weeks to choose

        // The second price row is picked, so the order's packageId must equal that of tops.get(1).
        CompanyFlow.click(prices.getChildAt(1).findViewById(R.id.rl_pay_detail));
        telnonia.com.cn.olddoctor.OldDoctorTestBase.picture(promote, "company-promotion"); // scrolled to the prices
        CompanyFlow.tap(promote.findViewById(R.id.tv_buy), "立即购买");
        // The buy button opens a popup window; the alipay row and the pay button are inside it.
        android.view.View pay = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        CompanyFlow.click(pay.findViewById(R.id.ll_zfb_pay));
        CompanyFlow.click(pay.findViewById(R.id.btn_pay));
        String memId = String.valueOf(c.get("id"));
        CompanyFlow.runUntil(() -> !CompanyFlow.server().store().find("mem_order", "memId", memId).isEmpty(), 10);
        Map<String, Object> order = CompanyFlow.server().store().one("mem_order", "memId", memId);
        assertEquals(String.valueOf(tops.get(1).get("packageId")), order.get("packageId"));
        assertEquals(String.valueOf(p.get("posId")), order.get("posId"));
        // No payment result was set for this attempt, so the order is saved unpaid.
        assertEquals(Boolean.FALSE, order.get("paid"));

        // paid this time (2 weeks of top); opened again, the weeks are offered, no prices, and 立即推广 spends a week on the position
        com.alipay.sdk.app.PayTask.setNextResult("resultStatus={9000};memo={};result={}");
        // As with the save button, a second tap within a second would be ignored.
        CompanyFlow.run(1100);
        CompanyFlow.click(promote.findViewById(R.id.tv_buy));
        pay = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        CompanyFlow.click(pay.findViewById(R.id.ll_zfb_pay));
        CompanyFlow.click(pay.findViewById(R.id.btn_pay));
        CompanyFlow.runUntil(() -> CompanyFlow.server().store().count("mem_order", "memId", memId, "paid", true) == 1, 10);
        // Waits for the success dialog before tapping its confirm button.
        CompanyFlow.runUntil(() -> ShadowDialog.getLatestDialog() instanceof telnonia.com.cn.my.pay.view.PaySuccessDialog, 10);
        CompanyFlow.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure)); // the success dialog closes the screen
        assertTrue(promote.isFinishing());
        // Reopened from the detail page, the screen now offers weeks: its button reads "立即推广" and
        // four week rows appear.
        CompanyFlow.click(detail.findViewById(R.id.lay_pos_top));
        NewPopularizePostActivity again = Robolectric.buildActivity(NewPopularizePostActivity.class, CompanyFlow.nextStarted(detail, 5)).setup().get();
        TextView buy = again.findViewById(R.id.tv_buy_txt);
        CompanyFlow.runUntil(() -> "立即推广".equals(buy.getText().toString()), 10);
        RecyclerView weeks = again.findViewById(R.id.recycleview);
        CompanyFlow.runUntil(() -> weeks.getChildCount() == 4, 10);
        CompanyFlow.click(weeks.getChildAt(0)); // 1 week
        // The price panel is hidden, and no view under the buy button carries "立即购买".
        assertFalse(again.findViewById(R.id.ll_pay_detail).isShown());
        telnonia.com.cn.olddoctor.OldDoctorTestBase.picture(again, "company-promotion-weeks");
        ArrayList<android.view.View> bought = new ArrayList<>();
        again.findViewById(R.id.tv_buy).findViewsWithText(bought, "立即购买", android.view.View.FIND_VIEWS_WITH_TEXT);
        assertTrue(bought.isEmpty());
        CompanyFlow.tap(again.findViewById(R.id.tv_buy), "立即推广");
        // Confirming in the dialog spends one of the weeks on this position.
        CompanyFlow.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn1));
        CompanyFlow.runUntil(() -> ShadowToast.showedToast("推广成功"), 10); // the detail reloads too and, this position having no location, toasts its failure
        // After one week is spent, the position's upFlag in the store reads 7.
        assertEquals(7, CompanyFlow.server().store().get("position", p.get("id")).get("upFlag"));
        TextView left = again.findViewById(R.id.tv_show_tit);
        // Two paid weeks minus the one spent leaves "置顶剩余：1周".
        CompanyFlow.runUntil(() -> left.getText().toString().contains("置顶剩余：1周"), 10);

        // back on the 职位 list the position bears its top mark, and keeps it when the list is pulled to reload
        java.util.function.BooleanSupplier marked = () -> list.getChildCount() > 0
                && list.getChildAt(0).findViewById(R.id.company_position_tab_item_tag).isShown();
        CompanyFlow.runUntil(marked, 10);
        CompanyFlow.pull(list);
        CompanyFlow.runUntil(marked, 10);
        // A height above zero proves the mark is laid out, not only marked as shown.
        assertTrue(CompanyFlow.firstRow(list).findViewById(R.id.company_position_tab_item_tag).getHeight() > 0);
        telnonia.com.cn.olddoctor.OldDoctorTestBase.picture(manager, "company-position-list-top");
    }

    @Test
    public void aMobileNumberAddedWithItsCodeIsListedAndChosenForThePosition() throws Exception {
        Map<String, Object> c = CompanyFlow.company("长海医院", "changhai", "hr@changhai.example", "pw");
        CompanyFlow.loggedIn(c);
        SelectMobileListActivity select = Robolectric.buildActivity(SelectMobileListActivity.class).setup().get();
        // no number yet: 暂无数据 stands in the list's place, not over 返回 and 添加手机号 below it
        ArrayList<android.view.View> empty = new ArrayList<>();
        android.graphics.Rect hintAt = new android.graphics.Rect(), backAt = new android.graphics.Rect(), addAt = new android.graphics.Rect();
        // getGlobalVisibleRect returns false until the hint is visible, so the wait ends only when
        // there is a real rectangle to compare.
        CompanyFlow.runUntil(() -> {
            select.getWindow().getDecorView().findViewsWithText(empty, "暂无数据", android.view.View.FIND_VIEWS_WITH_TEXT);
            return !empty.isEmpty() && ((android.view.View) empty.get(0).getParent()).getGlobalVisibleRect(hintAt);
        }, 10);
        select.findViewById(R.id.tv_back).getGlobalVisibleRect(backAt);
        select.findViewById(R.id.tv_add).getGlobalVisibleRect(addAt);
        // The hint's rectangle must not overlap either button's rectangle.
        assertTrue(!android.graphics.Rect.intersects(hintAt, backAt) && !android.graphics.Rect.intersects(hintAt, addAt));
        CompanyFlow.click(select.findViewById(R.id.tv_add));
        Intent add = CompanyFlow.nextStarted(select, 5);
        EditInputActivity input = Robolectric.buildActivity(EditInputActivity.class, add).setup().get();
        text(input, R.id.et_phone, "13900005555");
        // Requesting a code makes the server store an sms_code row for the number; its code is
        // read back from the store.
        CompanyFlow.click(input.findViewById(R.id.tv_get_code));
        Store s = CompanyFlow.server().store();
        CompanyFlow.runUntil(() -> s.one("sms_code", "mobileNum", "13900005555") != null, 10);
        // Putting "x" in front of the issued code makes it wrong, and the screen answers with the
        // wrong-code toast.
        text(input, R.id.et_code, "x" + s.one("sms_code", "mobileNum", "13900005555").get("code"));
        CompanyFlow.click(input.findViewById(R.id.suggestion_commit));
        CompanyFlow.runUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10);
        text(input, R.id.et_code, String.valueOf(s.one("sms_code", "mobileNum", "13900005555").get("code")));
        CompanyFlow.click(input.findViewById(R.id.suggestion_commit));
        // With the right code the input screen finishes, meaning the number was accepted.
        CompanyFlow.runUntil(input::isFinishing, 10);

        org.robolectric.android.controller.ActivityController<SelectMobileListActivity> again =
                Robolectric.buildActivity(SelectMobileListActivity.class).setup(); // the list as it comes back into view
        // A fresh list screen must show the added number as its single row.
        RecyclerView list = again.get().findViewById(R.id.list);
        CompanyFlow.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1, 10);
        // The recycler's parent is the refresh layout, so the list is that layout's content.
        assertEquals(again.get().findViewById(R.id.refresh), list.getParent()); // the refresh layout's content, not beside an empty one
        CompanyFlow.click(CompanyFlow.firstRow(list).findViewById(R.id.ic_select));
        CompanyFlow.click(again.get().findViewById(R.id.save));
        // Saving returns the chosen number to the caller in the "phone" extra.
        assertEquals("13900005555", org.robolectric.Shadows.shadowOf(again.get()).getResultIntent().getStringExtra("phone"));
        // The server also marks the chosen number with defaultFlag 1.
        CompanyFlow.runUntil(() -> Store.same(s.one("pos_mobile", "mobileNum", "13900005555").get("defaultFlag"), 1), 10);
    }

    /** The benefits page opened from a position's form starts with every benefit the position has chosen. */
    @Test
    public void theBenefitsPageStartsWithEveryChosenBenefit() throws Exception {
        CompanyFlow.loggedIn(CompanyFlow.company("福利医院", "fuli", "hr@fuli.example", "pw"));
        CompanyPositionEditActivity edit = newPosition();
        // The benefit names and their ids are posted to the form before the benefits page opens.
        EventBus.getDefault().post(new telnonia.com.cn.company.my.event.CompanyTagEvent("五险一金,年终奖金", "1,3")); // as the page hands them back
        CompanyFlow.click(edit.findViewById(R.id.rl_company_salary));
        org.robolectric.android.controller.ActivityController<telnonia.com.cn.company.my.view.WalfareActivity> page =
                Robolectric.buildActivity(telnonia.com.cn.company.my.view.WalfareActivity.class, CompanyFlow.nextStarted(edit, 5)).setup();
        com.zhy.view.flowlayout.TagFlowLayout tags = page.get().findViewById(R.id.company_position_walfare);
        CompanyFlow.runUntil(() -> EventBus.getDefault().isRegistered(page.get()), 10); // the tags loaded, the chosen ones handed in
        // Removes any sticky CompanyTagEvent2 so it does not reach later tests.
        EventBus.getDefault().removeStickyEvent(telnonia.com.cn.company.my.event.CompanyTagEvent2.class);
        // the library checks each tag it draws from the adapter's preselection alone (the stand-in keeps earlier ones too)
        java.util.Set<Integer> chosen = org.robolectric.util.ReflectionHelpers.callInstanceMethod(
                org.robolectric.util.ReflectionHelpers.getField(page.get(), "mTagAdapter"), "getPreCheckedList");
        java.util.Set<String> names = new java.util.HashSet<>();
        // Each index is mapped to the text of the tag drawn at it, so the check compares names
        // rather than positions.
        for (int i : chosen) names.add(((TextView) tags.getChildAt(i)).getText().toString());
        assertEquals(java.util.Set.of("五险一金", "年终奖金"), names);
        page.pause().stop().destroy(); // off the EventBus
    }

    /** The benefits page closed before its benefits come in is not left on the EventBus when they do. */
    @Test
    public void theBenefitsPageClosedBeforeItsBenefitsComeIsNotLeftOnTheEventBus() throws Exception {
        CompanyFlow.server(); // the stand-in server up, to answer
        org.robolectric.android.controller.ActivityController<telnonia.com.cn.company.my.view.WalfareActivity> page =
                Robolectric.buildActivity(telnonia.com.cn.company.my.view.WalfareActivity.class).create();
        page.destroy(); // closed at once, the benefits still on their way
        // mVals is the page's list of benefits; it fills when the answer arrives, even though the
        // page is already destroyed.
        java.util.List<?> tags = org.robolectric.util.ReflectionHelpers.getField(page.get(), "mVals");
        CompanyFlow.runUntil(() -> !tags.isEmpty(), 10); // the benefits have come in
        // After the answer comes in, the destroyed page must not be registered on the EventBus.
        assertFalse(EventBus.getDefault().isRegistered(page.get()));
    }
}
