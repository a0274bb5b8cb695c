/*
 * Plays a plain section video, reached through its section's list screen. Videos are seeded in the
 * stub store under two sections, CompanyMoreListActivity lists one section, and the intent
 * recorded for its first row opens PlayVedioDetailActivity. The player screen is checked for its
 * title, the player's source title, an introduction that is cut short and then expands, the visit
 * count in W, and the share row. It also checks a list of the same field's other videos, whose row
 * opens a second player.
 */
package telnonia.com.cn.positions;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubserver.Store;
import telnonia.com.cn.R;
import telnonia.com.cn.home.fragment.PlayVedioDetailActivity;
import telnonia.com.cn.my.company.CompanyMoreListActivity;
import com.fssh.livevideo.aliyun.AliyunVodPlayerView;

/** A section's plain (non-company) video: played with its visits, introduction and the same field's other videos. */
@RunWith(RobolectricTestRunner.class)
public class PlayVideoDetailTest {

    /**
     * Reads the text of a TextView found by id; the cast fails if the id names another kind of
     * view.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aVideoPlaysWithItsVisitsAndIntroductionAndLeadsToTheFieldsOtherVideos() throws Exception {
        PositionsFixture fx = new PositionsFixture();
        fx.signInSeeker();
        // Both sections sit under parent 1; only the first is opened, and the second holds the
        // video of another field.
        Map<String, Object> section = fx.store.insert("video_section", Store.row("parentId", "1", "codeValueStr", "护理课堂"));
        Map<String, Object> other = fx.store.insert("video_section", Store.row("parentId", "1", "codeValueStr", "医院风采"));
        // Longer than 50 characters, so the player first shows it shortened and offers the expand
        // control.
        String intro = "本视频讲解静脉输液的准备、穿刺、固定与观察，适合新入职的护士学习，也适合护理专业的学生课前预习和课后复习使用。";
        // isenterprise 0 keeps these out of the company kind. dictionaryFirstLevelId 2 puts the
        // first two videos in one field and the third, with 3, in another.
        fx.store.insert("enterprise_video", Store.row("sectionId", section.get("id"), "title", "静脉输液操作", "secretURL", "secret-a",
                "introduction", intro, "isenterprise", 0, "visitCount", 15000, "duration", 90.0, "dictionaryFirstLevelId", "2",
                "mainTitle", "静脉输液", "negativeTitle", "护理课堂"));
        // A short introduction, so its player hides tv_show.
        fx.store.insert("enterprise_video", Store.row("sectionId", section.get("id"), "title", "导尿操作", "secretURL", "secret-b",
                "introduction", "导尿", "isenterprise", 0, "visitCount", 3, "duration", 60.0, "dictionaryFirstLevelId", "2"));
        fx.store.insert("enterprise_video", Store.row("sectionId", other.get("id"), "title", "走进医院", "secretURL", "secret-c",
                "introduction", "医院", "isenterprise", 0, "visitCount", 1, "duration", 60.0, "dictionaryFirstLevelId", "3"));

        // The section id is passed as a string, together with parent 1 and the title.
        Intent more = new Intent().putExtra("id", String.valueOf(section.get("id"))).putExtra("parentId", "1").putExtra("title", "护理课堂");
        CompanyMoreListActivity list = Robolectric.buildActivity(CompanyMoreListActivity.class, more).setup().get();
        RecyclerView items = list.findViewById(R.id.company_list);
        // Two rows: only the first section's videos, so the other section's video is left out.
        PositionsFixture.runUntil(() -> items.getAdapter().getItemCount() == 2, 8);
        // Calls the listener directly with no view; row 0 is 静脉输液操作, whose intent is checked and
        // later played.
        list.onItemClick(items, null, 0);
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals(PlayVedioDetailActivity.class.getName(), play.getComponent().getClassName());
        androidx.appcompat.widget.Toolbar bar = list.findViewById(R.id.toolbar);
        // The toolbar's navigation icon is an ImageButton child; tapping it finishes the list.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof android.widget.ImageButton) telnonia.com.cn.Finger.tap(bar.getChildAt(i)); // its back
        }
        org.junit.Assert.assertTrue(list.isFinishing());

        // The player is built from the intent the list recorded, after the list has finished.
        PlayVedioDetailActivity video = Robolectric.buildActivity(PlayVedioDetailActivity.class, play).setup().get();
        assertEquals("静脉输液操作", text(video, R.id.tv_title));
        assertEquals("静脉输液操作", ((AliyunVodPlayerView) video.findViewById(R.id.video_view)).getLocalSource().getTitle());
        // The collapsed introduction is cut to exactly 50 characters before the ellipsis.
        assertEquals(intro.substring(0, 50) + "...", text(video, R.id.tv_desc));
        PositionsFixture.runUntil(() -> "1.5W".equals(text(video, R.id.tv_record)), 8); // 15001 visits
        assertEquals(View.VISIBLE, video.findViewById(R.id.lay_share).getVisibility());
        // Expanding shows the whole text and turns the control into 收起.
        PositionsFixture.click(video.findViewById(R.id.tv_show));
        assertEquals(intro, text(video, R.id.tv_desc));
        assertEquals("收起", text(video, R.id.tv_show));

        RecyclerView others = video.findViewById(R.id.pos_list);
        // Other videos of field 2, without the one playing: only 导尿操作. The wait also needs its
        // holder bound before the row can be tapped.
        PositionsFixture.runUntil(() -> others.getAdapter().getItemCount() == 1 && others.findViewHolderForAdapterPosition(0) != null, 8);
        PositionsFixture.click(others.findViewHolderForAdapterPosition(0).itemView);
        Intent next = shadowOf(video).getNextStartedActivity();
        assertEquals(PlayVedioDetailActivity.class.getName(), next.getComponent().getClassName());
        PlayVedioDetailActivity second = Robolectric.buildActivity(PlayVedioDetailActivity.class, next).setup().get();
        assertEquals("导尿操作", text(second, R.id.tv_title));
        // Its short introduction needs no expand control.
        assertEquals(View.GONE, second.findViewById(R.id.tv_show).getVisibility());
    }
}
