package telnonia.com.cn.oldseeker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import stubserver.Store;
import stubserver.StubServer;
import telnonia.com.cn.DoctorApplication;
import telnonia.com.cn.R;
import telnonia.com.cn.newversion.PostDetail;
import telnonia.com.cn.search.SearchResultsActivity;

/** Job 2 of the older version: a keyword search through the server, its result opened in the job detail. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DoctorApplication.class)
public class JobSearchTest {
    private final Store store = StubServer.ensureStarted().store();

    /** The search history lives in the shipped basic.db, which DBManager copies in on a device at the
     *  splash (its path is the device's /data/data/..., not Robolectric's data directory). */
    static void installBasicDb() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        java.io.File db = app.getDatabasePath("basic.db");
        db.getParentFile().mkdirs();
        try (java.io.InputStream in = app.getResources().openRawResource(R.raw.basic)) {
            java.nio.file.Files.copy(in, db.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
    }

    @Test
    public void aKeywordFindsTheJobAndItsDetailOpens() throws Exception {
        store.deleteWhere("old_post", Store.matcher("posId", 9101));
        store.insert("old_post", Store.row("posId", 9101, "posName", "护理部主任 os-kw", "memId", 9102,
                "memName", "海滨医院", "cusName", "海滨医院", "updatetime", "2026-12-01",
                "updateDate", "2026-12-01T08:00:00", "endValidDate", "2027-01-01T00:00:00",
                "jobLocation", "海滨", "posDescription", "带领护理团队", "salary", 9000));
        installBasicDb();
        RuntimeEnvironment.getApplication().getSharedPreferences("search", Context.MODE_PRIVATE).edit()
                .putString("keyword", "os-kw").putString("flag", "0").putString("jobId", "-1")
                .putString("cityId", "-1").commit();
        Intent open = new Intent().putExtra("diqu", "").putExtra("zhiwei", "").putExtra("from", "homepage");
        SearchResultsActivity results = Robolectric.buildActivity(SearchResultsActivity.class, open).setup().get();
        ListView list = results.findViewById(R.id.refreshlist);
        MemberSettingsTest.runUntil(() -> list.getCount() > 1, 8);

        @SuppressWarnings("unchecked")
        Map<String, Object> row = (Map<String, Object>) list.getItemAtPosition(0);
        assertEquals("护理部主任 os-kw", row.get("posName"));
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent detail = shadowOf(results).getNextStartedActivity();
        assertEquals(PostDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("9101", detail.getStringExtra("posId"));

        PostDetail screen = Robolectric.buildActivity(PostDetail.class, detail).setup().get();
        TextView title = screen.findViewById(R.id.interview_title_textview);
        MemberSettingsTest.runUntil(() -> screen.findViewById(R.id.posName1) != null, 8);
        assertEquals("护理部主任 os-kw", title.getText().toString());
        assertEquals("护理部主任 os-kw", ((TextView) screen.findViewById(R.id.posName1)).getText().toString());
        assertEquals("海滨医院", ((TextView) screen.findViewById(R.id.memName)).getText().toString());
    }
}
