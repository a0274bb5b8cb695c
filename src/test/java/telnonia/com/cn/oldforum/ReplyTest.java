/*
 * Checks writing replies under a post on the post detail screen against the stub server. openPost,
 * floors and floor are shared with PraiseTest: they open a post by QuestionId, count its listed
 * floors, and fetch a floor's row as it stands on screen. Floor 0 is the post itself and replies
 * follow from floor 1. The tests cover a stored reply, a blank reply, a reply started while logged
 * out that leads through the login screen, and a reply to a post deleted after the screen loaded.
 */
package telnonia.com.cn.oldforum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import stubserver.Store;
import telnonia.com.cn.DoctorApplication;
import telnonia.com.cn.R;
import telnonia.com.cn.bean.ZhiyouPostBean;
import telnonia.com.cn.newversion.DoctorLoginActivity;
import telnonia.com.cn.newversion.ZhiyouBlockQuestionDetail;
import telnonia.com.cn.Finger;

/** A reply written under a post is kept and listed as its next floor; the rules around it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DoctorApplication.class)
public class ReplyTest {

    @Before
    public void aBlockWithAPost() {
        // The replier is signed in here, while each test's post is written by fu-622.
        Forum.signIn("fu-621");
        Forum.block("fb-621", "护理管理", "fu-699");
    }

    static ZhiyouBlockQuestionDetail openPost(String questionId) {
        // The bean carries only the QuestionId, so the screen must fetch the rest of the post from
        // the server.
        ZhiyouPostBean post = new ZhiyouPostBean();
        post.setQuestionId(questionId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZhiyouBlockQuestionDetail.class).putExtra("post", post);
        // setup() runs create, start and resume, so loading has begun when this returns.
        return Robolectric.buildActivity(ZhiyouBlockQuestionDetail.class, intent).setup().get();
    }

    static int floors(ZhiyouBlockQuestionDetail detail) {
        ListView list = detail.findViewById(R.id.answer_listview);
        // With header or footer views the adapter's count includes them, so both are removed; the
        // result counts the post plus its replies.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    static View floor(ZhiyouBlockQuestionDetail detail, int position) {
        ListView list = detail.findViewById(R.id.answer_listview);
        // Header views come before floor 0, so they are added to the position before scrolling to
        // it.
        return Forum.shown(list, list.getHeaderViewsCount() + position);
    }

    private static void send(ZhiyouBlockQuestionDetail detail, String text) {
        // The reply area is tapped first, then text is typed and sent, in the order a user would
        // do it.
        Finger.tap(detail.findViewById(R.id.post_reply_lay));
        ((TextView) detail.findViewById(R.id.huanyou_answer_edit_text)).setText(text);
        Finger.tap(detail.findViewById(R.id.huanyou_answer_send_btn));
    }

    @Test
    public void aReplyIsKeptAndListedAsTheNextFloor() throws Exception {
        String id = Forum.post("fb-621", "fu-622", "术后护理记录怎么写？");
        ZhiyouBlockQuestionDetail detail = openPost(id);
        assertTrue(Forum.runUntil(() -> floors(detail) == 1, 30));
        send(detail, "按时间顺序，写清体征和处理");
        // A second floor appears only once the server has kept the reply and the list has
        // reloaded.
        assertTrue(Forum.runUntil(() -> floors(detail) == 2, 30));
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        assertEquals("按时间顺序，写清体征和处理",
                ((TextView) floor(detail, 1).findViewById(R.id.detail_content)).getText().toString());
        // The first reply is expected to carry floor number 1.
        assertEquals("第1楼", ((TextView) floor(detail, 1).findViewById(R.id.detail_floor)).getText().toString());
        // The reply is stored under the signed-in user, not the post's author.
        assertEquals("fu-621", Forum.store().one("old_forum_reply", "QuestionId", id).get("UserId"));
        assertEquals("1", Forum.store().one("old_forum_post", "QuestionId", id).get("ReplyNum"));
        // After a successful send the input box is emptied.
        assertEquals("", ((TextView) detail.findViewById(R.id.huanyou_answer_edit_text)).getText().toString());
    }

    @Test
    public void anEmptyReplyIsNotSent() throws Exception {
        String id = Forum.post("fb-621", "fu-622", "交班本用什么格式？");
        ZhiyouBlockQuestionDetail detail = openPost(id);
        assertTrue(Forum.runUntil(() -> floors(detail) == 1, 30));
        // Only spaces count as empty.
        send(detail, "   ");
        // The condition is never true, so this only runs the looper for about a second, giving any
        // request time to land; the result is ignored.
        Forum.runUntil(() -> false, 1);
        assertEquals("输入内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Forum.store().count("old_forum_reply", "QuestionId", id));
    }

    @Test
    public void aReplyWithoutLoggingInGoesToTheLoginAndThenShowsTheAccountsName() throws Exception {
        String id = Forum.post("fb-621", "fu-622", "新人怎么排班？");
        // Signing out comes after the post is stored and before the screen opens, so the screen
        // starts logged out.
        Forum.signOut();
        ZhiyouBlockQuestionDetail detail = openPost(id);
        assertTrue(Forum.runUntil(() -> floors(detail) == 1, 30));
        Finger.tap(detail.findViewById(R.id.post_reply_lay));
        // The login intent is captured without running, and the login screen is built from it
        // below.
        Intent login = shadowOf(detail).getNextStartedActivity();
        assertNotNull(login);
        assertEquals(DoctorLoginActivity.class.getName(), login.getComponent().getClassName());
        // Nothing is stored while logged out.
        assertEquals(0, Forum.store().count("old_forum_reply", "QuestionId", id));

        // Logged in there (which logs in to the forum too), a reply shows the name kept from the account.
        Forum.store().insert("old_account", Store.row("userId", "6231", "userName", "zhao6231@example.com",
                "email", "zhao6231@example.com", "password", "pw6231"));
        // The account's login name differs from the name in this second row; the reply below must
        // show the latter.
        Forum.store().insert("old_resume", Store.row("userId", "6231", "userName", "赵护士", "email", "zhao6231@example.com"));
        DoctorLoginActivity loginPage = Robolectric.buildActivity(DoctorLoginActivity.class, login).setup().get();
        ((TextView) loginPage.findViewById(R.id.et_login_name)).setText("zhao6231@example.com");
        ((TextView) loginPage.findViewById(R.id.et_login_pw)).setText("pw6231");
        Finger.tap(loginPage.findViewById(R.id.btn_login));
        // The login screen closing is the only sign waited for that the login went through.
        assertTrue(Forum.runUntil(loginPage::isFinishing, 20));
        // The post is opened again so the new screen starts in the logged-in state.
        ZhiyouBlockQuestionDetail again = openPost(id);
        assertTrue(Forum.runUntil(() -> floors(again) == 1, 30));
        send(again, "先熟悉科室流程");
        assertTrue(Forum.runUntil(() -> floors(again) == 2, 30));
        assertEquals("赵护士", ((TextView) floor(again, 1).findViewById(R.id.detail_name)).getText().toString());
    }

    @Test
    public void aReplyToAPostThatIsGoneFails() throws Exception {
        String id = Forum.post("fb-621", "fu-622", "这帖子会被删掉");
        ZhiyouBlockQuestionDetail detail = openPost(id);
        assertTrue(Forum.runUntil(() -> floors(detail) == 1, 30));
        // The row is removed after the screen has loaded, so the screen still shows the post while
        // the server no longer has it.
        Forum.store().deleteWhere("old_forum_post", r -> id.equals(r.get("QuestionId")));
        send(detail, "还在吗");
        assertTrue(Forum.runUntil(() -> "回复失败".equals(ShadowToast.getTextOfLatestToast()), 30));
        // A failed send adds no floor.
        assertEquals(1, floors(detail));
        assertEquals(0, Forum.store().count("old_forum_reply", "QuestionId", id));
    }
}
