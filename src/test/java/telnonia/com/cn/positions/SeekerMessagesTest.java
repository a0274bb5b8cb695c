/*
 * Drives the seeker's message screens: each test seeds PositionsFixture's store, launches a screen
 * under Robolectric, waits for its list to fill, taps the first row, and checks three things.
 * These are the activity started, the read flag written back to the store row, and the EventBus
 * event this test receives. The test registers itself on the default bus after seeding and
 * unregisters after each test. That lets the two @Subscribe methods collect events into one shared
 * list, and stops a finished test instance from staying subscribed to the process-wide bus.
 */
package telnonia.com.cn.positions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubserver.Store;
import telnonia.com.cn.R;
import telnonia.com.cn.home.fragment.CompanyDeatilActivity;
import telnonia.com.cn.message.event.UpdataAnAuditionNumberEvent;
import telnonia.com.cn.message.event.UpdataReadyMyNumberEvent;
import telnonia.com.cn.message.fragment.AnAuditionRequestContentAcivity;
import telnonia.com.cn.my.resume.view.InterViewActivity;
import telnonia.com.cn.my.resume.view.WhoSeeMeActivity;

/** The seeker's messages: who read my resume, interview requests, their read marks and events. */
@RunWith(RobolectricTestRunner.class)
public class SeekerMessagesTest {
    private PositionsFixture fx;
    /**
     * Both subscribers append here; the tests poll it with anyMatch because the event may arrive
     * some time after the tap.
     */
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onRead(UpdataReadyMyNumberEvent e) {
        events.add(e);
    }

    @Subscribe
    public void onInterviewRead(UpdataAnAuditionNumberEvent e) {
        events.add(e);
    }

    @Before
    public void setUp() {
        // A fresh fixture per test, so rows inserted by one test are not counted by the next.
        fx = new PositionsFixture();
        fx.signInSeeker();
        // Companies 9001 and 9002 are the memId values the seeded rows point at; the second one's
        // name is what the first row must show.
        fx.company(9001, "第一医院");
        fx.company(9002, "第二医院");
        // Position 801 belongs to company 9001; the interview row refers to it, which is how that
        // row gets the title 眼科医生.
        fx.position(801, 9001, "眼科医生", "0301", "50", "3", "5");
        // Registered only after seeding, so only events caused by the screen under test are
        // collected.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * The list lives inside a fragment whose view appears after the activity is set up, so this
     * polls every fragment for up to 5 seconds; when several have the id, the last one scanned
     * wins.
     */
    private static RecyclerView list(FragmentActivity host) throws Exception {
        RecyclerView[] found = new RecyclerView[1];
        PositionsFixture.runUntil(() -> {
            for (Fragment f : host.getSupportFragmentManager().getFragments()) {
                if (f.getView() != null) found[0] = f.getView().findViewById(R.id.read_list);
            }
            return found[0] != null;
        }, 5);
        return found[0];
    }

    /**
     * Depth-first search for a TextView whose text equals the given text exactly; a match that is
     * not shown returns false there, and the parent loop goes on to later children, so a visible
     * duplicate elsewhere still counts.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v.isShown();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void readingWhoSawTheResumeOpensTheCompanyAndMarksItRead() throws Exception {
        // Three rows: the 9001 row already has unread 1, the 9002 row has unread 0 and is the one
        // the tap must change, and the third belongs to user "999", so an item count of 2 shows
        // the list keeps only the signed-in seeker's rows.
        fx.store.insert("resume_view", Store.row("myUserId", PositionsFixture.SEEKER, "memId", 9001, "operateDate", "2026-12-01", "unread", 1));
        Map<String, Object> unread = fx.store.insert("resume_view",
                Store.row("myUserId", PositionsFixture.SEEKER, "memId", 9002, "operateDate", "2026-12-02", "unread", 0));
        fx.store.insert("resume_view", Store.row("myUserId", "999", "memId", 9001, "unread", 0));

        WhoSeeMeActivity host = Robolectric.buildActivity(WhoSeeMeActivity.class).setup().get();
        RecyclerView rows = list(host);
        PositionsFixture.runUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2, 8);
        PositionsFixture.runUntil(() -> rows.findViewHolderForAdapterPosition(0) != null, 10);
        // Row 0 is the 9002 row, whose operateDate is the later of the two, so the test expects
        // the newest view first.
        assertTrue(shows(rows.findViewHolderForAdapterPosition(0).itemView, "第二医院"));

        PositionsFixture.click(rows.findViewHolderForAdapterPosition(0).itemView);
        Intent company = shadowOf(host).getNextStartedActivity();
        assertEquals(CompanyDeatilActivity.class.getName(), company.getComponent().getClassName());
        assertEquals("9002", company.getStringExtra("memId"));
        // String.valueOf lets the check pass whether the store holds the flag as a number or as
        // text; it waits for the 0 to become 1.
        PositionsFixture.runUntil(() -> "1".equals(String.valueOf(fx.store.get("resume_view", unread.get("id")).get("unread"))), 8);
        PositionsFixture.runUntil(() -> events.stream().anyMatch(e -> e instanceof UpdataReadyMyNumberEvent), 10);

        // its title and 返回 stand above the pages; 返回 closes it
        TextView title = host.findViewById(R.id.tv_tit);
        assertEquals("谁看过我", title.getText().toString());
        // Both the back control and the title must end at or above the top of the view pager, so
        // neither overlaps the pages.
        assertTrue(host.findViewById(R.id.tv_back).getBottom() <= host.findViewById(R.id.viewpager).getTop());
        assertTrue(title.getBottom() <= host.findViewById(R.id.viewpager).getTop());
        PositionsFixture.click(host.findViewById(R.id.tv_back));
        assertTrue(host.isFinishing());
    }

    @Test
    public void anInterviewRequestShowsItsContentAndIsMarkedRead() throws Exception {
        // resId ties the invitation to the signed-in seeker's resume, and inviteReadFlag starts at
        // 0 so the later wait sees it change to 1.
        Map<String, Object> invite = fx.store.insert("interview", Store.row("resId", PositionsFixture.RESUME, "memId", 9001,
                "posId", 801, "memMemo", "请于周一上午九点到门诊楼三层面试", "inviteReadFlag", 0));

        InterViewActivity host = Robolectric.buildActivity(InterViewActivity.class).setup().get();
        RecyclerView rows = list(host);
        PositionsFixture.runUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1, 8);
        PositionsFixture.runUntil(() -> rows.findViewHolderForAdapterPosition(0) != null, 10);
        assertTrue(shows(rows.findViewHolderForAdapterPosition(0).itemView, "眼科医生"));

        PositionsFixture.click(rows.findViewHolderForAdapterPosition(0).itemView);
        Intent content = shadowOf(host).getNextStartedActivity();
        assertEquals(AnAuditionRequestContentAcivity.class.getName(), content.getComponent().getClassName());
        // The content screen is built from the captured intent, so it reads exactly the extras the
        // list put there.
        AnAuditionRequestContentAcivity shown = Robolectric.buildActivity(AnAuditionRequestContentAcivity.class, content).setup().get();
        assertEquals("请于周一上午九点到门诊楼三层面试",
                ((TextView) shown.findViewById(R.id.tv_anauditioncontent)).getText().toString());
        PositionsFixture.runUntil(() -> "1".equals(String.valueOf(fx.store.get("interview", invite.get("id")).get("inviteReadFlag"))), 8);
        PositionsFixture.runUntil(() -> events.stream().anyMatch(e -> e instanceof UpdataAnAuditionNumberEvent), 10);
    }

    @Test
    public void withNoInterviewRequestsTheEmptyHintShows() throws Exception {
        // No interview rows are seeded; list(host) only waits for the list to exist before the
        // whole window is searched for the empty hint.
        InterViewActivity host = Robolectric.buildActivity(InterViewActivity.class).setup().get();
        list(host);
        PositionsFixture.runUntil(() -> shows(host.getWindow().getDecorView(), "暂时没有任何面试邀请"), 8);
    }
}
