/*
 * Drives the company's resume screens end to end under Robolectric, against a stub server whose
 * Store each test seeds with resumes, positions, deliveries and interviews before logging the
 * company in through CompanyFlow. Each test builds real activities, waits with
 * CompanyFlow.runUntil for their loaded data to bind, then taps views and checks both the rendered
 * text and the rows the screens wrote back to the Store. Seeding must come before an activity is
 * set up, since the screens load on creation. Rows added later show only after a pull-to-refresh,
 * a tab click or a fresh activity. popup() reads the most recent PopupWindow, so each menu step
 * must call it after the tap that showed the menu.
 */
package telnonia.com.cn.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.Store;
import telnonia.com.cn.R;
import telnonia.com.cn.company.my.view.DownloadResumeListActivity;
import telnonia.com.cn.company.resume.view.ChatResumeListActivity;
import telnonia.com.cn.company.resume.view.SendSmsActivity;
import telnonia.com.cn.im.ChatActivity;
import telnonia.com.cn.my.resume.view.PreviewResumeActivity;
import telnonia.com.cn.my.resume.view.WhoSeeMeActivity;
import telnonia.com.cn.olddoctor.OldDoctorTestBase;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.view.CompanyVipToastDialog;

/** The company's resume lists (received, invited), a delivered resume marked and remarked, an interview invitation by SMS. */
@RunWith(RobolectricTestRunner.class)
public class CompanyResumeActionTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theReceivedListHoldsTheDeliveriesAndTheInvitedTabTheInvitations() throws Exception {
        // The store belongs to the running stub server, so rows inserted here are what the
        // screens' requests get back.
        Store s = CompanyFlow.server().store();
        Map<String, Object> c = CompanyFlow.company("人民医院", "renmin", "hr@renmin.example", "pw");
        String memId = String.valueOf(c.get("id"));
        Map<String, Object> r1 = s.insert("resume", Store.row("myUserId", "601", "perName", "周护士", "jobFunction1", "2001")); // 护士, as the seeker's screens keep it
        Map<String, Object> r2 = s.insert("resume", Store.row("myUserId", "602", "perName", "吴医生", "jobFunctionName", "医生"));
        Map<String, Object> p = s.insert("position", Store.row("memId", memId, "posName", "急诊护士", "posState", "2"));
        // Only r1 has a delivery at first, so the received tab starts with one row; r2's delivery
        // is inserted later to prove that a pull reloads the list.
        s.insert("delivery", Store.row("memId", memId, "myUserId", "601", "resId", r1.get("id"), "posId", p.get("id"), "applyDate", "2026-12-01"));
        CompanyFlow.loggedIn(c);

        // index 0 opens the screen on its received-resumes tab.
        DownloadResumeListActivity lists = Robolectric.buildActivity(DownloadResumeListActivity.class,
                new Intent().putExtra("index", 0)).setup().get();
        RecyclerView rv = lists.findViewById(R.id.resume_list);
        // The adapter is attached only once the response is bound, so the wait checks it for null
        // before counting; the second argument bounds how long runUntil waits.
        CompanyFlow.runUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1, 10);
        View first = CompanyFlow.firstRow(rv);
        assertEquals("周护士", ((TextView) first.findViewById(R.id.item_resume_name)).getText().toString());
        assertEquals("投递职位：急诊护士", ((TextView) first.findViewById(R.id.tv_item_desc)).getText().toString());
        // r1 carries only a type id in jobFunction1 while r2 carries jobFunctionName, so this line
        // proves the row resolves the id to its name.
        assertEquals("求职意向：护士", ((TextView) first.findViewById(R.id.tv_item_position)).getText().toString());
        OldDoctorTestBase.picture(lists, "company_received_resumes");
        android.graphics.Rect seen = new android.graphics.Rect();
        // Native graphics mode gives the row a real layout, so this check fails if the first row's
        // visible height is less than its full height, for instance when the header clips it.
        assertTrue("row 1 whole on screen", first.getGlobalVisibleRect(seen) && seen.height() == first.getHeight());
        // a delivery that came in since: pulling the list down reloads it
        s.insert("delivery", Store.row("memId", memId, "myUserId", "602", "resId", r2.get("id"), "posId", p.get("id"), "applyDate", "2026-12-03"));
        // pull acts like a pull-to-refresh; the count can only rise from 1 to 2 if the list
        // fetched again.
        CompanyFlow.pull(rv);
        CompanyFlow.runUntil(() -> rv.getAdapter().getItemCount() == 2, 10);

        // no invitation yet: 已邀约 says so, and the chosen tab stands apart from the others
        TextView invite = lists.findViewById(R.id.tv_tab_invite), empty = lists.findViewById(R.id.tv_empty);
        CompanyFlow.click(invite);
        // The empty view shows once the invited tab's request returns nothing, because no
        // interview row exists yet.
        CompanyFlow.runUntil(() -> empty.isShown(), 10);
        OldDoctorTestBase.picture(lists, "company_resume_invited_empty");
        assertEquals("暂无数据", empty.getText().toString());
        // Comparing the two tabs' colours, rather than fixed values, keeps the check valid
        // whatever colours the theme uses.
        assertTrue("chosen tab's colour", invite.getCurrentTextColor() != ((TextView) lists.findViewById(R.id.tv_tab_receive)).getCurrentTextColor());
        // The interview is inserted after the invited tab has already loaded, so it can only
        // appear after the second click below, which fetches again.
        s.insert("interview", Store.row("memId", memId, "myUserId", "602", "resId", r2.get("id"), "posId", p.get("id"), "operateDate", "2026-12-02"));
        CompanyFlow.click(lists.findViewById(R.id.tv_tab_invite));
        assertTrue(lists.findViewById(R.id.tv_tab_invite).isSelected());
        // Both the count and the first child's name are checked, because the adapter count can
        // change before the RecyclerView has laid out a child for the new row.
        CompanyFlow.runUntil(() -> rv.getAdapter().getItemCount() == 1
                && rv.getChildCount() > 0 && "吴医生".equals(((TextView) rv.getChildAt(0).findViewById(R.id.item_resume_name)).getText().toString()), 10);
    }

    @Test
    public void anSmsInvitationGoesOutWithTheTemplateAndNotWithoutText() throws Exception {
        Store s = CompanyFlow.server().store();
        Map<String, Object> c = CompanyFlow.company("中心医院", "zhongxin", "hr@zhongxin.example", "pw");
        // mobileNum is the number the SMS must go to; the sms_sent row checked at the end must
        // carry it, although the test never types it.
        Map<String, Object> r = s.insert("resume", Store.row("myUserId", "611", "perName", "郑医生", "mobileNum", "13900002222"));
        CompanyFlow.loggedIn(c);

        SendSmsActivity sms = Robolectric.buildActivity(SendSmsActivity.class,
                new Intent().putExtra("resId", String.valueOf(r.get("id")))).setup().get();
        EditText content = sms.findViewById(R.id.et_content);
        // The content box is prefilled from a template that names the company; waiting for it
        // keeps the template from overwriting the text the test sets next.
        CompanyFlow.runUntil(() -> content.getText().toString().contains("中心医院"), 10);

        // Whitespace alone counts as no text, so the send is refused with the toast asserted
        // below.
        content.setText("  ");
        CompanyFlow.click(sms.findViewById(R.id.company_position_send_msm_send));
        assertEquals("请输入短信内容", ShadowToast.getTextOfLatestToast());

        content.setText("郑医生您好，请于周一上午来院面试。");
        CompanyFlow.click(sms.findViewById(R.id.company_position_send_msm_send));
        // A successful send finishes the activity, so isFinishing signals that the server has
        // answered.
        CompanyFlow.runUntil(sms::isFinishing, 10);
        assertEquals("短信发送成功！", ShadowToast.getTextOfLatestToast());
        // The server records the send under the resume id, and its mobileNum shows that the number
        // was taken from the resume.
        Map<String, Object> sent = s.one("sms_sent", "resId", String.valueOf(r.get("id")));
        assertEquals("13900002222", sent.get("mobileNum"));
    }

    /**
     * Returns the content view of the most recent PopupWindow; with no popup shown yet, p is null
     * and this throws, so call it only after a tap that opens one.
     */
    private static View popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p.getContentView();
    }

    /** The menu's 备注, once the remark has loaded. */
    private static void openRemark(PreviewResumeActivity preview) throws InterruptedException {
        // The 备注 entry works only once the remark has loaded, so the whole sequence of opening 更多
        // and then 备注 is retried until the remark box is in the latest popup.
        CompanyFlow.runUntil(() -> {
            CompanyFlow.tap(preview.findViewById(R.id.iv_head_back2), "更多");
            CompanyFlow.tap(popup().findViewById(R.id.tv_3), "备注");
            return popup().findViewById(R.id.et_company_co_desc) != null;
        }, 10);
    }

    @Test
    public void aDeliveredResumeIsOpenedMarkedAndRemarkedAndTheSeekerSeesTheView() throws Exception {
        Store s = CompanyFlow.server().store();
        Map<String, Object> c = CompanyFlow.company("协和医院", "xiehe", "hr@xiehe.example", "pw");
        String memId = String.valueOf(c.get("id"));
        // as the seeker's screens keep it: the position type's id (2001 护士), a birthday and the year work began
        Map<String, Object> r = s.insert("resume", Store.row("myUserId", "7641", "perName", "冯护士", "jobFunction1", "2001",
                "birthday", java.time.LocalDate.now().minusYears(28).toString(), "checkedInYear", String.valueOf(java.time.LocalDate.now().getYear() - 5),
                "mobileNum", "13900003333"));
        Map<String, Object> p = s.insert("position", Store.row("memId", memId, "posName", "手术室护士", "posState", "2"));
        // Gives the position row a posId equal to its own id, so lookups by posId find this
        // position.
        s.update("position", p.get("id"), Store.row("posId", p.get("id")));
        // applyDate is a millisecond timestamp here, not a date string as in the first test.
        Map<String, Object> d = s.insert("delivery", Store.row("memId", memId, "myUserId", "7641", "resId", r.get("id"),
                "posId", p.get("id"), "applyDate", System.currentTimeMillis()));
        CompanyFlow.loggedIn(c);

        // The message tab's 投递过我 list; its row bound and tapped as the list shows it.
        ChatResumeListActivity delivered = Robolectric.buildActivity(ChatResumeListActivity.class,
                new Intent().putExtra(ChatResumeListActivity.FREOM, ChatResumeListActivity.INVITE)).setup().get();
        RecyclerView rv = delivered.findViewById(R.id.resume_list);
        // FREOM set to INVITE makes this screen list the deliveries to the company.
        CompanyFlow.runUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1, 10);
        View row = CompanyFlow.firstRow(rv);
        assertEquals("投递职位：手术室护士", ((TextView) row.findViewById(R.id.tv_pos_name)).getText().toString());
        // Age 28 follows from the birthday set 28 years before today, and 5年 from the start year
        // five years back, so the row derives both from the current date.
        assertEquals("求职意向：护士 28 5年", ((TextView) row.findViewById(R.id.tv_item_position)).getText() + " "
                + ((TextView) row.findViewById(R.id.age_txt)).getText() + " " + ((TextView) row.findViewById(R.id.tv_item_exp)).getText());
        CompanyFlow.click(row);
        // The started intent's pubId must be the delivery's id, not the resume's, so the preview
        // opened from it is tied to this delivery.
        Intent open = CompanyFlow.nextStarted(delivered, 5);
        assertEquals(String.valueOf(d.get("id")), open.getStringExtra("pubId"));
        // A second delivery is added after the row was opened; the pull below must bring the list
        // to two rows.
        Map<String, Object> later = s.insert("resume", Store.row("myUserId", "7642", "perName", "韩护士"));
        s.insert("delivery", Store.row("memId", memId, "myUserId", "7642", "resId", later.get("id"), "posId", p.get("id"),
                "applyDate", System.currentTimeMillis()));
        CompanyFlow.pull(rv);
        CompanyFlow.runUntil(() -> rv.getAdapter().getItemCount() == 2, 10);

        // The preview is built from the very intent the list row started.
        PreviewResumeActivity preview = Robolectric.buildActivity(PreviewResumeActivity.class, open).setup().get();
        TextView mark = preview.findViewById(R.id.company_resume_biaoji);
        CompanyFlow.runUntil(() -> "冯护士".equals(((TextView) preview.findViewById(R.id.tv_login_name)).getText().toString()), 10);
        // A delivered resume shows its phone number unmasked, with no quota step.
        assertEquals("13900003333", ((TextView) preview.findViewById(R.id.tv_phone_number)).getText().toString());
        // The marks load beside the resume; their rows carry the marks' ids (1 合适).
        CompanyFlow.runUntil(() -> {
            // The marks load alongside the resume and the popup is built from them, so the tap is
            // retried until the popup holds a view whose id is 1.
            CompanyFlow.tap(preview.findViewById(R.id.company_resume_biaoji_view), "标记");
            return popup().findViewById(1) != null;
        }, 10);
        // Selects the mark with id 1 and confirms it; the label and the delivery's classifyId must
        // both reflect that choice.
        CompanyFlow.click(popup().findViewById(1));
        CompanyFlow.click(popup().findViewById(R.id.company_resume_see));
        CompanyFlow.runUntil(() -> "已标记（合适）".equals(mark.getText().toString()), 10);
        // String.valueOf lets the check pass whether the store keeps classifyId as a number or as
        // a string.
        assertEquals("1", String.valueOf(s.get("delivery", d.get("id")).get("classifyId")));

        openRemark(preview);
        ((EditText) popup().findViewById(R.id.et_company_co_desc)).setText("沟通顺畅，下周复试");
        CompanyFlow.click(popup().findViewById(R.id.company_resume_beizhu_save));
        // The remark is stored per company and resume, not per delivery.
        CompanyFlow.runUntil(() -> s.one("resume_remark", "memId", memId, "resId", r.get("id")) != null, 10);

        // Opened again, the screen reads back the mark and the remark.
        PreviewResumeActivity again = Robolectric.buildActivity(PreviewResumeActivity.class, open).setup().get();
        // A new activity loads again from the server, so the label proves the mark was persisted
        // and was not only kept on the first screen.
        CompanyFlow.runUntil(() -> "已标记（合适）".equals(((TextView) again.findViewById(R.id.company_resume_biaoji)).getText().toString()), 10);
        openRemark(again);
        assertEquals("沟通顺畅，下周复试", ((EditText) popup().findViewById(R.id.et_company_co_desc)).getText().toString());

        // The seeker's 谁看过我 lists the company.
        SpUtil.getInstance().put("loginway", "personal");
        // Switching SpUtil to the seeker's identity makes the next screen query as that seeker;
        // companyuserid is cleared so no company id is kept alongside it.
        SpUtil.getInstance().put("myuserid", "7641");
        SpUtil.getInstance().put("resid", String.valueOf(r.get("id")));
        SpUtil.getInstance().put("companyuserid", "");
        WhoSeeMeActivity seen = Robolectric.buildActivity(WhoSeeMeActivity.class).setup().get();
        // The list is looked up on every pass because it may not exist until data arrives, and
        // findViewHolderForAdapterPosition stays null until the row is laid out.
        CompanyFlow.runUntil(() -> {
            RecyclerView views = seen.findViewById(R.id.read_list);
            RecyclerView.ViewHolder first = views == null ? null : views.findViewHolderForAdapterPosition(0);
            return first != null && "协和医院".equals(((TextView) first.itemView.findViewById(R.id.tv_companyname)).getText().toString());
        }, 10);
    }

    @Test
    public void anOrdinaryCompanyChatsWithASeekerWhoDeliveredToItAndIsAskedToBuyForAnother() throws Exception {
        Store s = CompanyFlow.server().store();
        Map<String, Object> c = CompanyFlow.company("康复医院", "kangfu", "hr@kangfu.example", "pw");
        String memId = String.valueOf(c.get("id"));
        // One resume is delivered to this company and the other is reached only by search; the two
        // previews below must behave differently.
        Map<String, Object> applicant = s.insert("resume", Store.row("myUserId", "7661", "perName", "蒋护士"));
        Map<String, Object> other = s.insert("resume", Store.row("myUserId", "7662", "perName", "沈护士"));
        // Each seeker gets a chat account, so the contact button can resolve a chat name from the
        // owner's id.
        s.insert("chat_account", Store.row("kind", "user", "ownerId", "7661", "chatName", "u7661", "chatPassword", "p"));
        s.insert("chat_account", Store.row("kind", "user", "ownerId", "7662", "chatName", "u7662", "chatPassword", "p"));
        // posId is empty: the delivery names no position.
        Map<String, Object> d = s.insert("delivery", Store.row("memId", memId, "myUserId", "7661", "resId", applicant.get("id"),
                "posId", "", "applyDate", System.currentTimeMillis()));
        CompanyFlow.loggedIn(c);

        // way resume together with a pubId opens the preview as a delivered resume.
        PreviewResumeActivity delivered = Robolectric.buildActivity(PreviewResumeActivity.class, new Intent().putExtra("way", "resume")
                .putExtra("pubId", String.valueOf(d.get("id"))).putExtra("resId", String.valueOf(applicant.get("id")))).setup().get();
        CompanyFlow.runUntil(() -> "蒋护士".equals(((TextView) delivered.findViewById(R.id.tv_login_name)).getText().toString()), 10);
        CompanyFlow.tap(delivered.findViewById(R.id.company_resume_contact), "立即沟通");
        Intent chat = CompanyFlow.nextStarted(delivered, 10);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat opens with the seeker's chatName from chat_account as its userid.
        assertEquals("u7661", chat.getStringExtra("userid"));

        // way search with no pubId opens the other resume as a search result.
        PreviewResumeActivity found = Robolectric.buildActivity(PreviewResumeActivity.class, new Intent().putExtra("way", "search")
                .putExtra("resId", String.valueOf(other.get("id")))).setup().get();
        CompanyFlow.runUntil(() -> "沈护士".equals(((TextView) found.findViewById(R.id.tv_login_name)).getText().toString()), 10);
        CompanyFlow.tap(found.findViewById(R.id.company_resume_contact), "立即沟通");
        // Without a delivery, the ordinary company gets CompanyVipToastDialog instead of a chat.
        CompanyFlow.runUntil(() -> ShadowDialog.getLatestDialog() instanceof CompanyVipToastDialog, 10);
    }
}
