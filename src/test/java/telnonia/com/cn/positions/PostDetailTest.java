package telnonia.com.cn.positions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubserver.Store;
import telnonia.com.cn.R;
import telnonia.com.cn.home.fragment.CompanyDeatilActivity;
import telnonia.com.cn.home.fragment.PostDetailActivity;
import telnonia.com.cn.server.CompanyRegistration;

/** A position's detail: its fields, favourite and back, apply, share, the chat button. */
@RunWith(RobolectricTestRunner.class)
public class PostDetailTest {
    private PositionsFixture fx;

    @Before
    public void setUp() {
        fx = new PositionsFixture();
        fx.company(9001, "第一医院");
        fx.position(701, 9001, "心内科医生", "0301", "50", "3", "5");
    }

    private PostDetailActivity open(String posId) throws Exception {
        return open(posId, "9001");
    }

    private PostDetailActivity open(String posId, String memId) throws Exception {
        Intent intent = new Intent().putExtra(PostDetailActivity.POS_ID, posId).putExtra("memId", memId);
        PostDetailActivity detail = Robolectric.buildActivity(PostDetailActivity.class, intent).setup().get();
        return detail;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theSeekerSeesTheFieldsKeepsAndDropsItAsFavouriteAndApplies() throws Exception {
        fx.signInSeeker();
        fx.store.updateWhere("position", Store.matcher("posId", 701), Store.row("contactTel_Z", "010",
                "contactTel", "12345678", "contactTel_E", "8"));
        PostDetailActivity detail = open("701");
        PositionsFixture.runUntil(() -> text(detail, R.id.tv_post_name).contains("心内科医生"), 8);
        assertTrue(text(detail, R.id.tv_company_name).contains("第一医院"));
        assertTrue(text(detail, R.id.tv_salary).contains("薪资5"));
        // 座机号's 拨打电话 dials the landline
        PositionsFixture.click(detail.findViewById(R.id.btn_phonenumbers));
        assertEquals("tel:010-12345678-8", shadowOf(detail).getNextStartedActivity().getDataString());
        // The read is kept for the company's 看过我.
        assertEquals(1, fx.store.count("position_view", "posId", "701", "resId", PositionsFixture.RESUME));

        PositionsFixture.runUntil(() -> org.robolectric.util.ReflectionHelpers.<Boolean>getField(detail, "iscollect"), 8); // the star's state, answered after the detail
        PositionsFixture.click(detail.findViewById(R.id.tv_shoucang));
        PositionsFixture.runUntil(() -> fx.store.count("favourite", "myUserId", PositionsFixture.SEEKER, "posId", "701") == 1, 8);
        PositionsFixture.runUntil(() -> PositionsFixture.toasted("收藏成功"), 10);

        PositionsFixture.click(detail.findViewById(R.id.tv_shoucang));
        PositionsFixture.runUntil(() -> fx.store.count("favourite") == 0, 8);

        PositionsFixture.click(detail.findViewById(R.id.btn_requestpost));
        PositionsFixture.runUntil(() -> PositionsFixture.toasted("投递成功"), 8);
        Map<String, Object> delivery = fx.store.one("delivery", "posId", 701);
        assertEquals(PositionsFixture.RESUME, String.valueOf(delivery.get("resId")));
        assertEquals("android", delivery.get("dataFrom"));

        // A second delivery to the same position is refused, with the server's word.
        PositionsFixture.click(detail.findViewById(R.id.btn_requestpost));
        PositionsFixture.runUntil(() -> PositionsFixture.toasted("您已投递过该职位"), 8);
        assertEquals(1, fx.store.count("delivery"));
    }

    @Test
    public void withoutASeekerAccountThereIsNoFavouriteApplyOrReport() throws Exception {
        fx.signOut();
        PostDetailActivity detail = open("701");
        PositionsFixture.runUntil(() -> text(detail, R.id.tv_post_name).contains("心内科医生"), 8);
        assertEquals(View.GONE, detail.findViewById(R.id.btn_requestpost).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.tv_shoucang).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.tv_jubao).getVisibility());
    }

    @Test
    public void sharingGoesToTheShareStandInAndTheCompanyOpensFromTheDetail() throws Exception {
        fx.signInSeeker();
        PostDetailActivity detail = open("701");
        PositionsFixture.runUntil(() -> text(detail, R.id.tv_post_name).contains("心内科医生"), 8);

        PositionsFixture.click(detail.findViewById(R.id.tv_share));
        PopupWindow share = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(share);
        assertTrue(share.isShowing());
        PositionsFixture.click(share.getContentView().findViewById(R.id.ll_qq));
        assertTrue(!share.isShowing());
        // Without QQ on the phone the app asks for it; with it, the share stand-in answers.
        PositionsFixture.runUntil(() -> PositionsFixture.toasted("请安装腾讯QQ"), 10);
        android.content.pm.PackageInfo qq = new android.content.pm.PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(detail.getPackageManager()).installPackage(qq);
        PositionsFixture.click(detail.findViewById(R.id.tv_share));
        PositionsFixture.click(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.ll_qq));
        PositionsFixture.runUntil(() -> PositionsFixture.toasted("分享失败"), 10);

        PositionsFixture.click(detail.findViewById(R.id.layout_more_company_info));
        Intent company = shadowOf(detail).getNextStartedActivity();
        assertEquals(CompanyDeatilActivity.class.getName(), company.getComponent().getClassName());
        assertEquals("9001", company.getStringExtra("memId"));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theChatButtonShowsForARecruiterWithAChatAccountAndAsksForTheResumeCheck() throws Exception {
        fx.signInSeeker();
        PostDetailActivity without = open("701", "9001");
        PositionsFixture.runUntil(() -> text(without, R.id.tv_post_name).contains("心内科医生"), 8);
        assertEquals(View.GONE, without.findViewById(R.id.btn_contact).getVisibility());

        // A company that signed in by its number's code (which gives it its chat account), then named itself.
        fx.store.deleteWhere("mem_account", Store.matcher("mobileNum", "13700007001"));
        Object memId = CompanyRegistration.byCode("13700007001").get("memId");
        CompanyRegistration.save(memId, "memName", "码注册医院", "address_P", "0301", "address", "健康路9号");
        fx.position(702, ((Number) memId).intValue(), "急诊科医生", "0301", "50", "3", "5");
        PostDetailActivity with = open("702", String.valueOf(memId));
        PositionsFixture.runUntil(() -> with.findViewById(R.id.btn_contact).getVisibility() == View.VISIBLE
                && text(with, R.id.tv_company_name).contains("码注册医院"), 8);
        assertTrue(text(with, R.id.tv_company_name).contains("码注册医院"));
        assertEquals("广州市健康路9号", text(with, R.id.tv_company_address));
        View email = with.findViewById(R.id.tv_contacts_email);
        assertEquals("邮箱号：", text(with, R.id.tv_contacts_email)); // it gave no e-mail
        email.requestRectangleOnScreen(new android.graphics.Rect(0, 0, email.getWidth(), email.getHeight()), true); // scrolled to, as a reader does
        PositionsFixture.runUntil(() -> email.getGlobalVisibleRect(new android.graphics.Rect()), 5);
        telnonia.com.cn.olddoctor.OldDoctorTestBase.picture(with, "post-detail-no-email");
        int before = fx.server.requests().size();
        PositionsFixture.click(with.findViewById(R.id.btn_contact));
        PositionsFixture.runUntil(() -> fx.server.requests().stream().skip(before)
                .anyMatch(r -> r.path().equals("/user/chat/resume/integrity/check")
                        && PositionsFixture.SEEKER.equals(r.param("myUserId"))), 8);
    }

    @Test
    public void aClosedOrUnknownPositionIsShownAsOverdueWithoutTheApplyBar() throws Exception {
        fx.signInSeeker();
        fx.store.updateWhere("position", Store.matcher("posId", 701), Store.row("posState", "0"));
        for (String posId : new String[] {"701", "9999"}) {
            PostDetailActivity detail = open(posId);
            PositionsFixture.runUntil(() -> detail.findViewById(R.id.rl_requestpost).getVisibility() == View.GONE, 8);
            assertTrue(PositionsFixture.toasted(detail.getString(R.string.post_overdue)));
            assertEquals("", text(detail, R.id.tv_post_name));
        }
    }
}
