/*
 * Checks the first-start guide screen: its pager holds four pages, the button on the last page
 * opens the version choice and finishes the guide, and its next button sends a signed-in user
 * straight home. When both a seeker id and a company id are stored, the stored login way picks
 * between the seeker home and the company home. Each case builds a fresh GuideActivity through
 * Robolectric and reads the intent it started from that activity's shadow.
 */
package telnonia.com.cn.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import telnonia.com.cn.R;
import telnonia.com.cn.common.view.ChangeVersionActivity;
import telnonia.com.cn.common.view.GuideActivity;
import telnonia.com.cn.common.view.HomeActivity;
import telnonia.com.cn.company.CompanyHomeActivity;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.Finger;

/** The guide's four pages, and where its last page leads (LoginUtil). */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    /**
     * Runs before every test, so the show_scrit1 and agree_scrit1 preferences are already in
     * SpUtil before any GuideActivity is built and reads them.
     */
    @Before
    public void agreed() {
        AppStartTest.clicksEnabled();
        SpUtil.getInstance().put("show_scrit1", false);
        SpUtil.getInstance().put("agree_scrit1", true);
    }

    @Test
    public void fourPagesSwipeAndTheLastLeadsToTheVersionChoiceOnce() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        // The pager holds 4 pages, indexed 0 to 3, so this loop visits 1, 2 and 3 and ends on the
        // last page, where img_go is tapped. Passing false skips the scroll animation, and idling
        // the main looper lets the pager settle before its current item is checked.
        for (int page = 1; page < 4; page++) {
            pager.setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(page, pager.getCurrentItem());
        }

        Finger.tap(guide.findViewById(R.id.img_go));

        // getNextStartedActivity takes the intent off the shadow's queue, so each started screen
        // can be read only once.
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(ChangeVersionActivity.class.getName(), next.getComponent().getClassName());
        // The guide finishes itself as it opens the version choice, so Back cannot return to it.
        assertTrue(guide.isFinishing());
        // The guide is shown on the first start only.
        assertEquals(false, SpUtil.getInstance().get("isFirst10", true));
    }

    @Test
    public void aLoggedInSeekerOrCompanyGoesStraightHome() {
        // Only myuserid is set here, with no companyuserid, so this first case is a seeker-only
        // login that must land on HomeActivity.
        SpUtil.getInstance().put("myuserid", "7");
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        Finger.tap(guide.findViewById(R.id.next_btn));
        assertEquals(HomeActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

        // With both logged in, the version chosen last decides.
        SpUtil.getInstance().put("companyuserid", "9");
        SpUtil.getInstance().put("loginway", "company");
        // A new guide is built for every case so each tap fills its own started-activity queue,
        // and the preferences written just before are in place when that guide is created.
        guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        Finger.tap(guide.findViewById(R.id.next_btn));
        assertEquals(CompanyHomeActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

        SpUtil.getInstance().put("loginway", "personal");
        guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        Finger.tap(guide.findViewById(R.id.next_btn));
        assertEquals(HomeActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }
}
