/*
 * Drives the older doctor question screens against the StubServer. A question seeded in
 * old_question shows in the new-question list; opening it and sending a reply writes
 * old_question_reply, and the answered list then shows it. Robolectric only records activity
 * starts, so each next screen is built from the recorded intent and results are handed back by
 * hand. Further tests cover refused and failed replies, photos deleted in the preview, and the
 * next page of waiting questions being added once.
 */
package telnonia.com.cn.olddoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubserver.Store;
import telnonia.com.cn.DoctorApplication;
import telnonia.com.cn.R;
import telnonia.com.cn.newversion.DoctorOnlineQuestionDetail;
import telnonia.com.cn.newversion.DoctorPhotoPreview;
import telnonia.com.cn.newversion.DoctorPhotoSendActivity;
import telnonia.com.cn.newversion.OnlineAnswerNewQuestion;
import telnonia.com.cn.newversion.OnlineAnswerReplyFinish;
import telnonia.com.cn.newversion.OnlineAnswerWaitReply;
import telnonia.com.cn.Finger;

/** A patient's new question listed, opened and answered by the doctor; then under "answered". */
@RunWith(RobolectricTestRunner.class)
@Config(application = DoctorApplication.class)
public class QuestionAnswerTest extends OldDoctorTestBase {

    private void ask(String id, String content) {
        // AddTime is the current time in whole seconds since the epoch.
        store.insert("old_question", Store.row("QuestionId", id, "Content", content, "UserName", "zhao",
                "NickName", "赵女士", "UserPhoto", "", "DoctorId", "", "DoctorName", "", "DeptName", "内科",
                "AddTime", String.valueOf(System.currentTimeMillis() / 1000)));
    }

    private DoctorOnlineQuestionDetail openFromList(String content) throws Exception {
        OnlineAnswerNewQuestion list = open(OnlineAnswerNewQuestion.class, new Intent());
        // Polls for up to 15 s because the list fills only after the server answers.
        assertTrue(runUntil(() -> DoctorOrderTest.shown(list.findViewById(R.id.online_lsv), R.id.quest_list_content, content) != null, 15));
        View row = DoctorOrderTest.shown(list.findViewById(R.id.online_lsv), R.id.quest_list_content, content);
        while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
        Finger.tap(row);
        // Robolectric records the start instead of launching it, so the detail screen is built
        // from that intent.
        Intent toDetail = shadowOf(list).getNextStartedActivity();
        assertNotNull(toDetail);
        return open(DoctorOnlineQuestionDetail.class, toDetail);
    }

    @Test
    public void aNewQuestionIsOpenedAnsweredAndThenListedAsAnswered() throws Exception {
        signedInDoctor("od-4001");
        ask("Q4001", "孩子发烧两天怎么办");
        DoctorOnlineQuestionDetail detail = openFromList("孩子发烧两天怎么办");
        assertTrue(runUntil(() -> DoctorOrderTest.shown(detail.findViewById(R.id.answer_listview), R.id.answer_txt, "孩子发烧两天怎么办") != null, 15));

        type(detail, R.id.huanyou_answer_edit_text, "多喝水，体温超过38.5度服退烧药");
        tap(detail, R.id.huanyou_answer_send_btn);
        assertTrue(toastShows(detail.getString(R.string.reply_success), 15));
        // The reply is checked in the store: its text, and the DoctorId taken from the preferences
        // that signedInDoctor set.
        assertEquals("多喝水，体温超过38.5度服退烧药",
                store.one("old_question_reply", "QuestionId", "Q4001").get("Content"));
        assertEquals("od-4001", store.one("old_question_reply", "QuestionId", "Q4001").get("DoctorId"));

        OnlineAnswerReplyFinish answered = open(OnlineAnswerReplyFinish.class, new Intent());
        assertTrue(runUntil(() -> DoctorOrderTest.shown(answered.findViewById(R.id.online_lsv), R.id.quest_list_content, "孩子发烧两天怎么办") != null, 15));
    }

    @Test
    public void anEmptyReplyIsRefusedAndAReplyToAVanishedQuestionFails() throws Exception {
        signedInDoctor("od-4002");
        ask("Q4002", "夜里咳嗽加重");
        DoctorOnlineQuestionDetail detail = openFromList("夜里咳嗽加重");
        // Sent with the edit box empty, the reply is refused with a toast.
        tap(detail, R.id.huanyou_answer_send_btn);
        assertTrue(toastShows("输入不能为空", 5));

        // The question is removed from the store behind the open screen, so the next send reaches
        // a server that no longer has it.
        store.deleteWhere("old_question", Store.matcher("QuestionId", "Q4002"));
        type(detail, R.id.huanyou_answer_edit_text, "请到医院拍片");
        tap(detail, R.id.huanyou_answer_send_btn);
        assertTrue(toastShows(detail.getString(R.string.reply_fail), 15));
        // The failed send leaves no reply row.
        assertEquals(0, store.count("old_question_reply", "QuestionId", "Q4002"));
    }

    /** Photos deleted in the preview (the third, then the first) leave the second, and the add tile after it. */
    @Test
    public void photosDeletedInThePreviewLeaveTheOneKept() throws Exception {
        org.robolectric.android.controller.ActivityController<DoctorPhotoSendActivity> built =
                org.robolectric.Robolectric.buildActivity(DoctorPhotoSendActivity.class, new Intent()).setup();
        DoctorPhotoSendActivity send = built.get();
        GridView grid = send.findViewById(R.id.photo_grid);
        // The grid starts with only the add tile. Tapping it opens a pop-up whose gallery button
        // starts a picker for a result.
        Finger.tap(grid.getChildAt(0));
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Finger.tap(pop.getContentView().findViewById(R.id.select_galery_btn));
        // The picker's answer is faked with three paths under the "path" extra. Three photos plus
        // the add tile make the four cells awaited next.
        shadowOf(send).receiveResult(shadowOf(send).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("path", new ArrayList<>(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg", "/sdcard/c.jpg"))));
        assertTrue(runUntil(() -> grid.getChildCount() == 4, 5));

        // Index 2 is the third photo, which opens the preview for a result.
        Finger.tap(grid.getChildAt(2));
        Intent toPreview = shadowOf(send).getNextStartedActivityForResult().intent;
        org.robolectric.android.controller.ActivityController<DoctorPhotoPreview> previewing =
                org.robolectric.Robolectric.buildActivity(DoctorPhotoPreview.class, toPreview).setup();
        DoctorPhotoPreview preview = previewing.get();
        tap(preview, R.id.delete_btn);
        // After the third photo is deleted, two remain and the title reads "1 / 2".
        assertEquals("1 / 2", text(preview, R.id.activity_title));
        tap(preview, R.id.delete_btn);
        tap(preview, R.id.top_bar_back_btn);
        // The preview's result is passed back by hand, as Robolectric does not deliver it to the
        // sender.
        shadowOf(send).receiveResult(toPreview, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        idle();
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("/sdcard/b.jpg", grid.getAdapter().getItem(0));
        // The kept path comes first, and "-1" follows as the add tile's item.
        assertEquals("-1", grid.getAdapter().getItem(1));
        previewing.pause().stop().destroy();
        built.pause().stop().destroy();
    }

    /** More questions awaiting the doctor's reply than a page: scrolled to the end, the next page's one question joins the list, once. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theNextPageOfWaitingQuestionsIsAddedOnce() throws Exception {
        signedInDoctor("od-4003");
        // 21 questions, each with two reply rows: one page of 20 plus one more.
        for (int i = 1; i <= 21; i++) {
            ask("Q4003-" + i, "复诊问题" + i);
            store.insert("old_question_reply", Store.row("QuestionId", "Q4003-" + i, "IsDoctor", "0", "DoctorId", "od-4003", "Content", "请说明用药"));
            store.insert("old_question_reply", Store.row("QuestionId", "Q4003-" + i, "IsDoctor", "1", "DoctorId", "", "Content", "每天一片"));
        }
        ActivityController<OnlineAnswerWaitReply> waiting = Robolectric.buildActivity(OnlineAnswerWaitReply.class, new Intent()).setup();
        ListView list = waiting.get().findViewById(R.id.online_lsv);
        assertTrue(runUntil(() -> rows(list) == 20, 15));
        // Swipes until the last row is visible, at most 40 times, so reaching the list's end asks
        // for the next page.
        for (int i = 0; i < 40 && list.getLastVisiblePosition() < list.getCount() - 1; i++) DoctorPatientTest.swipeUp(list);
        assertTrue(runUntil(() -> rows(list) > 20, 15));
        // Waits a full second on a condition that never holds, giving any second, duplicate page
        // load time to arrive before the count is checked.
        runUntil(() -> false, 1);
        // Exactly 21 means the extra page's single question was added once.
        assertEquals(21, rows(list));
        assertNotNull(DoctorOrderTest.shown(list, R.id.quest_list_content, "复诊问题1"));
        picture(waiting.get(), "wait-reply-next-page");
        waiting.pause().stop().destroy();
    }

    private static int rows(ListView list) {
        // The adapter count includes header and footer views, so they are subtracted to count
        // question rows only.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
