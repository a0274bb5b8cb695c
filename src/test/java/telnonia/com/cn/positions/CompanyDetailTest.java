/*
 * Checks the company detail screen, how its phone row is masked and laid out, and the path from
 * the home's video tab to playing a video. setUp signs in a seeker and seeds company 9001 with two
 * positions, plus one position of another company. It also adds one video section holding a single
 * video of 9001, so the detail should count 2 positions and 1 video. The phone test registers a
 * company through CompanyRegistration with show flag 1, then saves it with flag 0 and builds a
 * fresh screen to read the saved values. It then drags the header with synthetic touch events to
 * move the positions sheet aside.
 */
package telnonia.com.cn.positions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.fssh.livevideo.aliyun.AliyunVodPlayerView;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import stubserver.Store;
import com.youth.banner.Banner;
import telnonia.com.cn.R;
import telnonia.com.cn.base.FragmentController;
import telnonia.com.cn.common.view.HomeActivity;
import telnonia.com.cn.home.adapter.CompanyPostListAdapter;
import telnonia.com.cn.home.fragment.CompanyDeatilActivity;
import telnonia.com.cn.home.fragment.CompanyPlayVedioActivity;
import telnonia.com.cn.home.fragment.PostDetailActivity;
import telnonia.com.cn.home.model.PicBean;
import telnonia.com.cn.my.company.CompanyMoreListActivity;
import telnonia.com.cn.my.company.CompanyVedioListFragment;
import telnonia.com.cn.server.CompanyRegistration;

/** A company's detail with its positions and videos, the company video tab, playing a video. */
@RunWith(RobolectricTestRunner.class)
public class CompanyDetailTest {
    private PositionsFixture fx;
    /**
     * The inserted section row, kept so later video rows can be filed under its id.
     */
    private Map<String, Object> section;

    @Before
    public void setUp() {
        fx = new PositionsFixture();
        fx.signInSeeker();
        fx.company(9001, "第一医院");
        fx.position(801, 9001, "眼科医生", "0301", "50", "3", "5");
        fx.position(802, 9001, "口腔医生", "0301", "50", "3", "5");
        // Position 803 belongs to company 9002, so it must not appear in 9001's list.
        fx.position(803, 9002, "别家的职位", "0301", "50", "3", "5");
        section = fx.store.insert("video_section", Store.row("parentId", "1", "codeValueStr", "名院风采"));
        // The video's visitCount starts at 7; playing it in the last test must raise it to 8.
        fx.store.insert("enterprise_video", Store.row("sectionId", section.get("id"), "member", "9001", "title", "走进第一医院",
                "coverURL", "", "secretURL", "secret-1", "introduction", "医院介绍", "isenterprise", 1, "visitCount", 7,
                "duration", 60.0, "dictionaryFirstLevelId", "1", "mainTitle", "第一医院", "negativeTitle", "欢迎加入"));
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theCompanyShowsItsFieldsPositionsAndVideos() throws Exception {
        Intent open = new Intent().putExtra(CompanyDeatilActivity.MEM_ID, "9001");
        CompanyDeatilActivity company = Robolectric.buildActivity(CompanyDeatilActivity.class, open).setup().get();
        PositionsFixture.runUntil(() -> "第一医院".equals(text(company, R.id.tv_company_name)), 8);
        // 三级甲等 is not written anywhere in this file, so the profile text comes from the fixture's
        // company data.
        assertTrue(text(company, R.id.tv_company_resume).contains("三级甲等"));

        RecyclerView positions = company.findViewById(R.id.pos_list);
        PositionsFixture.runUntil(() -> positions.getAdapter().getItemCount() == 2, 8);
        // The heading counts only 9001's two positions.
        PositionsFixture.runUntil(() -> "热招职位 · 2".equals(text(company, R.id.tv_pos_count)), 8);
        // the banner holds the company's videos; with no phone stored the phone row is hidden
        Banner<?, ?> banner = company.findViewById(R.id.viewpager2);
        // getRealCount is the number of data items: one, for the single video.
        PositionsFixture.runUntil(() -> banner.getAdapter().getRealCount() == 1, 8);
        assertEquals("走进第一医院", ((PicBean) banner.getAdapter().getData(0)).getTitle());
        assertEquals(View.VISIBLE, company.findViewById(R.id.lay_pics).getVisibility());
        assertEquals(View.GONE, company.findViewById(R.id.ll_phone).getVisibility());

        PositionsFixture.runUntil(() -> positions.findViewHolderForAdapterPosition(0) != null, 10);
        // The sheet of positions peeks with its first row whole on the screen, drawn over the header.
        Rect row = new Rect();
        // The first row must be wholly visible, its visible rect as tall as the view. The sheet's
        // z must be at least the app bar's, so the sheet is drawn over the header.
        assertTrue(positions.findViewHolderForAdapterPosition(0).itemView.getGlobalVisibleRect(row));
        assertEquals(positions.findViewHolderForAdapterPosition(0).itemView.getHeight(), row.height());
        assertTrue(company.findViewById(R.id.refresh_layout).getZ() >= company.findViewById(R.id.app_bar).getZ());
        PositionsFixture.click(positions.findViewHolderForAdapterPosition(0).itemView);
        Intent detail = shadowOf(company).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), detail.getComponent().getClassName());
        // posId travels as a string extra, hence the + "" on the adapter's number.
        assertEquals(((CompanyPostListAdapter) positions.getAdapter()).getItem(0).getPosId() + "", detail.getStringExtra("posId"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void thePhoneShowsAsTheCompanySavedIt() throws Exception {
        // Deletes any account with this name, so registering again starts from nothing.
        fx.store.deleteWhere("mem_account", Store.matcher("accName", "dianhua"));
        // The phone is given as area code 010, number 12345678 and an empty extension, with
        // tELShowFlag 1.
        Object memId = CompanyRegistration.byForm("电话医院", "dianhua", "hr@dianhua.example", "pw", "contactTEL_Z", "010",
                "contactTEL", "12345678", "contactTEL_E", "", "tELShowFlag", "1").get("memId");
        Intent open = new Intent().putExtra(CompanyDeatilActivity.MEM_ID, String.valueOf(memId));
        CompanyDeatilActivity masked = Robolectric.buildActivity(CompanyDeatilActivity.class, open).setup().get();
        // With flag 1 the number is masked: the expected text keeps the area code 010 and the last
        // three digits 678, with six stars in between. The phone row is shown.
        PositionsFixture.runUntil(() -> "010******678".equals(text(masked, R.id.tv_phonenumbers)), 8);
        assertEquals(View.VISIBLE, masked.findViewById(R.id.ll_phone).getVisibility());
        // with no positions, 暂无数据 stands in the positions' sheet (bottom_top, pos_list, the hint), not over the page
        PositionsFixture.runUntil(() -> ((android.view.ViewGroup) masked.findViewById(R.id.hint_layout)).getChildCount() == 3, 8);

        // After saving flag 0 and extension 8, the full number must show as 010-12345678-8 along
        // with the call button. A video is added so the picture area appears.
        CompanyRegistration.save(memId, "memName", "电话医院", "contactTEL_Z", "010", "contactTEL", "12345678", "contactTEL_E", "8",
                "tELShowFlag", "0");
        fx.store.insert("enterprise_video", Store.row("sectionId", section.get("id"), "member", String.valueOf(memId),
                "title", "走进电话医院", "coverURL", "", "isenterprise", 1));
        CompanyDeatilActivity shown = Robolectric.buildActivity(CompanyDeatilActivity.class, open).setup().get();
        PositionsFixture.runUntil(() -> "010-12345678-8".equals(text(shown, R.id.tv_phonenumbers)), 8);
        assertEquals(View.VISIBLE, shown.findViewById(R.id.tv_call).getVisibility());

        // With its videos the phone row lies under the sheet of positions; a finger pushes the header up: it scrolls,
        // the sheet gives way and the phone row with 拨打 lies above it.
        View name = shown.findViewById(R.id.tv_company_name), sheet = shown.findViewById(R.id.refresh_layout);
        PositionsFixture.runUntil(() -> shown.findViewById(R.id.lay_pics).getVisibility() == View.VISIBLE, 8);
        // True once the sheet is hidden, or once it rests untranslated with its top at or below
        // the phone row's bottom.
        BooleanSupplier phoneAboveSheet = () -> {
            Rect phone = new Rect(), top = new Rect();
            shown.findViewById(R.id.ll_phone).getGlobalVisibleRect(phone);
            sheet.getGlobalVisibleRect(top);
            return sheet.getVisibility() == View.GONE || (sheet.getTranslationY() == 0 && phone.bottom <= top.top);
        };
        // Before the drag the phone row must be covered, so the later wait proves that the drag
        // moved it.
        assertFalse(phoneAboveSheet.getAsBoolean());
        int[] at = new int[2];
        name.getLocationInWindow(at);
        // The drag starts at the centre of the company name, in window coordinates, and is sent
        // through the decor view like a real touch.
        float x = at[0] + name.getWidth() / 2f, y = at[1] + name.getHeight() / 2f;
        View root = shown.getWindow().getDecorView();
        long t = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of 5 px, one every 20 ms, lift the finger 50 px in 200 ms; the up event at 220
        // ms also ends 50 px above the start.
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 20, android.view.MotionEvent.ACTION_MOVE, x, y - i * 5, 0));
        }
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 220, android.view.MotionEvent.ACTION_UP, x, y - 50, 0));
        // The scroll and the sheet settle over time, so the test keeps idling until the phone row
        // lies above the sheet.
        PositionsFixture.runUntil(phoneAboveSheet, 8);
        telnonia.com.cn.olddoctor.OldDoctorTestBase.picture(shown, "company-detail-phone");
        assertTrue(telnonia.com.cn.Finger.tap(shown.findViewById(R.id.tv_call))); // 拨打 dials the landline
        // The dial intent's data is a tel URI built from the displayed number.
        assertEquals("tel:010-12345678-8", shadowOf(shown).getNextStartedActivity().getDataString());
    }

    @Test
    public void theVideoTabLeadsToASectionsVideosAndOneIsPlayed() throws Exception {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        try {
            CompanyVedioListFragment videos =
                    (CompanyVedioListFragment) FragmentController.getInstance(home.get(), R.id.fl_home_content).getFragment(6);
            PositionsFixture.click(home.get().findViewById(R.id.tab_company));
            RecyclerView sections = videos.getView().findViewById(R.id.company_list);
            PositionsFixture.runUntil(() -> sections.getAdapter().getItemCount() == 1, 8);

            // The item clicks are called directly on the fragment and on the list activity with
            // position 0, rather than through touches on the views.
            videos.onChildClick(sections, null, 0);
            Intent more = shadowOf(home.get()).getNextStartedActivity();
            assertEquals(CompanyMoreListActivity.class.getName(), more.getComponent().getClassName());
            assertEquals("名院风采", more.getStringExtra("title"));

            CompanyMoreListActivity list = Robolectric.buildActivity(CompanyMoreListActivity.class, more).setup().get();
            RecyclerView items = list.findViewById(R.id.company_list);
            PositionsFixture.runUntil(() -> items.getAdapter().getItemCount() == 1, 8);
            list.onItemClick(items, null, 0);
            Intent play = shadowOf(list).getNextStartedActivity();
            assertEquals(CompanyPlayVedioActivity.class.getName(), play.getComponent().getClassName());

            CompanyPlayVedioActivity player = Robolectric.buildActivity(CompanyPlayVedioActivity.class, play).setup().get();
            AliyunVodPlayerView view = player.findViewById(R.id.video_view);
            // Playing the video raises its visit count from 7 to 8, both on screen and in the
            // store.
            PositionsFixture.runUntil(() -> "8".equals(text(player, R.id.tv_record)), 8);
            assertEquals(8, ((Number) fx.store.find("enterprise_video", "title", "走进第一医院").get(0).get("visitCount")).intValue());
            // The player view must hold a source that carries the video's title.
            assertNotNull(view.getLocalSource());
            assertEquals("走进第一医院", view.getLocalSource().getTitle());
        } finally {
            // Destroying the home in finally runs even when an assertion fails.
            home.destroy();
        }
    }
}
