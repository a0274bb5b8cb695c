/*
 * Drives the care home's account, appraisal and local ranking screens under Robolectric against
 * the stub store, checking what each one shows. The account test seeds account rows for the
 * signed-in nurse and one row for another nurse. It then opens each screen from its row on the
 * home through fromHome and waits until the seeded values appear. shown searches the view tree for
 * visible text. The other two tests open the appraisal page with no rows, and the ranking page
 * with no active network.
 */
package telnonia.com.cn.oldpeihu;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubserver.Store;
import telnonia.com.cn.DoctorApplication;
import telnonia.com.cn.R;
import telnonia.com.cn.newversion.LocalTopListActivity;
import telnonia.com.cn.newversion.MemberRecordActivity;
import telnonia.com.cn.newversion.MyAppraiseActivity;
import telnonia.com.cn.tab.PeihuActivity;

/**
 * The care home's 我的账户 (her recharges and payments, each with the balance after it),
 * 我的评价 (what her people wrote of her) and 本地排名, each by its row on the home's 我的 page
 * (我的日程: CareServicePageTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DoctorApplication.class, shadows = {PhoneTabHost.class, PhoneTabHost.Spec.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CareAccountTest extends OldPeihuTestBase {

    /** The first shown text view holding this text, or null. */
    static TextView shown(View root, String text) {
        // Only a view that is shown counts, so a hidden view in the same layout that holds the
        // same text cannot satisfy a check.
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        // Depth-first search in child order; the first match found is returned and the rest of the
        // tree is not searched.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = shown(((ViewGroup) root).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    // Taps the home's row first, then takes the activity the home started as the given screen
    // type, so the tap must come before openNext reads the started activity.
    private <A extends android.app.Activity> A fromHome(PeihuActivity home, int row, Class<A> screen) {
        tap(home, row);
        return openNext(home, screen);
    }

    @Test
    public void theHomesAccountAndAppraisalsShowHers() throws Exception {
        signedInNurse("np-7301", "孙护士", "");
        store.insert("old_nurse_account", Store.row("NurseId", "np-7301", "Kind", "recharge", "Type", "0", "Amount", "100",
                "CreateTime", "2026-01-02 10:00:00", "FinishTime", "2026-01-02 10:00:00"));
        store.insert("old_nurse_account", Store.row("NurseId", "np-7301", "Kind", "payment", "Type", "保证金", "Amount", "30",
                "CreateTime", "2026-01-03 10:00:00", "FinishTime", "2026-01-03 10:00:00"));
        // This row belongs to another nurse. The 70.00 balance checked below holds only if it is
        // left out: 100 recharged minus 30 paid.
        store.insert("old_nurse_account", Store.row("NurseId", "np-7399", "Kind", "recharge", "Type", "0", "Amount", "999"));
        store.insert("old_patient", Store.row("UserId", "pa-7301", "UserName", "刘奶奶"));
        store.insert("old_nurse_evaluation", Store.row("NurseId", "np-7301", "UserId", "pa-7301", "UserEvaluateGrade", "5",
                "UserEvaluateContent", "照顾得很细心", "UserEvaluateTime", "2026-01-05"));
        PeihuActivity home = open(PeihuActivity.class, new Intent());

        MemberRecordActivity account = fromHome(home, R.id.layout_nurse_myaccount, MemberRecordActivity.class);
        View list = account.findViewById(R.id.incomedetail_listview);
        // The list first shows recharges, with the amount signed and given two decimals.
        assertTrue(runUntil(() -> shown(list, "+100.00") != null, 15));
        // Switches the same list to payments, so the same list view is searched again below.
        tap(account, R.id.pay_detail);
        // The payment shows as -30.00, and the balance after it shows as 70.00 (100 − 30).
        assertTrue(runUntil(() -> shown(list, "-30.00") != null && shown(list, "70.00") != null, 15));
        // Each id must exist in this layout, or findViewById returns null and the check throws
        // rather than fails.
        for (int id : new int[] {R.id.iv_back, R.id.recycleview, R.id.tv_price, R.id.tv_price_unit, R.id.tv_buy, R.id.tv_resume_buy_record})
            assertFalse(account.findViewById(id).isShown()); // the package screen's views in the same layout
        telnonia.com.cn.olddoctor.OldDoctorTestBase.picture(account, "oldpeihu-my-account");

        // The appraisal row must show both the content and the patient's name, which is stored
        // only in old_patient under the evaluation's UserId.
        MyAppraiseActivity appraisals = fromHome(home, R.id.layout_nurse_pingjia, MyAppraiseActivity.class);
        assertTrue(runUntil(() -> shown(appraisals.findViewById(R.id.customlistview), "照顾得很细心") != null
                && shown(appraisals.findViewById(R.id.customlistview), "刘奶奶") != null, 15));

        // Only checks that the ranking screen opens from its row; the picture is taken of the home
        // afterwards.
        fromHome(home, R.id.layout_nurse_locallist, LocalTopListActivity.class);
        telnonia.com.cn.olddoctor.OldDoctorTestBase.picture(home, "oldpeihu-care-home");
    }

    @Test
    public void aNurseWithoutAppraisalsSeesTheEmptyView() throws Exception {
        signedInNurse("np-7302", "钱护士", "");
        MyAppraiseActivity appraisals = open(MyAppraiseActivity.class, new Intent());
        // No evaluation rows exist for this nurse, so the page has to settle on its no-data view.
        assertTrue(runUntil(() -> appraisals.findViewById(R.id.no_data_txt).isShown(), 15));
    }

    /** 本地排名 opened without a network shows the network-error view, to try again from. */
    @Test
    public void theLocalRankingWithoutANetworkOffersToTryAgain() throws Exception {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // With no active network, the ranking screen cannot load.
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        // Built through a controller so that it can be paused, stopped and destroyed at the end of
        // the test.
        org.robolectric.android.controller.ActivityController<LocalTopListActivity> built =
                org.robolectric.Robolectric.buildActivity(LocalTopListActivity.class, new Intent()).setup();
        LocalTopListActivity ranking = built.get();
        // A height above zero proves the error view is laid out and not only flagged visible, and
        // the no-data view must not show at the same time.
        assertTrue(runUntil(() -> ranking.findViewById(R.id.network_error).isShown()
                && ranking.findViewById(R.id.network_error).getHeight() > 0 && !ranking.findViewById(R.id.no_data_txt).isShown(), 5));
        telnonia.com.cn.olddoctor.OldDoctorTestBase.picture(ranking, "oldpeihu-local-ranking-offline");
        built.pause().stop().destroy();
    }
}
