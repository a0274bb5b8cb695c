package telnonia.com.cn.oldforum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import telnonia.com.cn.DoctorApplication;
import telnonia.com.cn.R;
import telnonia.com.cn.newversion.ZhiyouBlockQuestionDetail;
import telnonia.com.cn.newversion.ZhiyouMyCollectActivity;
import telnonia.com.cn.Finger;

/** Job 6: a post collected shows in my collection; collected again by a second press it leaves it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DoctorApplication.class)
public class CollectTest {

    @Before
    public void aBlock() {
        Forum.block("fb-641", "手术室", "fu-699");
    }

    private static ZhiyouMyCollectActivity myCollection() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZhiyouMyCollectActivity.class);
        return Robolectric.buildActivity(ZhiyouMyCollectActivity.class, intent).setup().get();
    }

    private static int rows(ZhiyouMyCollectActivity screen) {
        ListView list = screen.findViewById(R.id.listview);
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static ZhiyouBlockQuestionDetail collect(String id) throws Exception {
        ZhiyouBlockQuestionDetail detail = ReplyTest.openPost(id);
        assertTrue(Forum.runUntil(() -> ReplyTest.floors(detail) == 1, 30));
        Finger.tap(detail.findViewById(R.id.post_collect_lay));
        assertTrue(Forum.runUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()), 30));
        return detail;
    }

    @Test
    public void aCollectedPostIsInMyCollection() throws Exception {
        Forum.signIn("fu-641");
        Forum.post("fb-641", "fu-642", "器械清点的顺序");
        String id = Forum.post("fb-641", "fu-642", "术中体位怎么摆？");
        ZhiyouBlockQuestionDetail detail = collect(id);
        assertEquals("1", ((TextView) detail.findViewById(R.id.post_collect)).getText().toString());
        assertTrue(detail.findViewById(R.id.post_collect_img).isSelected());

        ZhiyouMyCollectActivity mine = myCollection();
        assertEquals(mine.getString(R.string.my_collect), ((TextView) mine.findViewById(R.id.activity_title)).getText().toString());
        assertTrue(Forum.runUntil(() -> rows(mine) == 1, 30));
        ListView list = mine.findViewById(R.id.listview);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("术中体位怎么摆？", ((TextView) row.findViewById(R.id.post_content)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.post_collect)).getText().toString());
    }

    @Test
    public void aSecondPressTakesThePostOutOfMyCollection() throws Exception {
        Forum.signIn("fu-643");
        String id = Forum.post("fb-641", "fu-642", "洗手护士和巡回护士的分工");
        ZhiyouBlockQuestionDetail detail = collect(id);
        Finger.tap(detail.findViewById(R.id.post_collect_lay));
        assertTrue(Forum.runUntil(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()), 30));
        assertEquals("0", ((TextView) detail.findViewById(R.id.post_collect)).getText().toString());
        assertEquals(0, Forum.store().count("old_forum_favorite", "UserId", "fu-643"));
        assertEquals("0", Forum.store().one("old_forum_post", "QuestionId", id).get("CollectCount"));
    }
}
