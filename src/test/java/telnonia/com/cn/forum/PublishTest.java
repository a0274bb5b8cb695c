/*
 * Covers PublishDynamicActivity end to end. Photos are picked through the picture library, whose
 * result listener the test calls directly with a real PNG written to the cache. The check covers
 * the text and the upload reaching the store, byte for byte. Other cases cover pictures of a saved
 * draft kept in preferences, a position shared into the forum through ShareUtil being published
 * with its id and name, a whitespace-only post refused locally, and the server refusing a post
 * when no forum user id is stored.
 */
package telnonia.com.cn.forum;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import telnonia.com.cn.R;
import telnonia.com.cn.bbs.view.PublishDynamicActivity;
import telnonia.com.cn.utils.ShareUtil;
import telnonia.com.cn.utils.SpUtil;

/** Publishing a post with a picture picked in the gallery; an empty post and a refused one. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest extends ForumTestBase {

    /**
     * Builds and sets up the publisher from whatever intent it is given, a plain one or one
     * started by ShareUtil.
     */
    private static ActivityController<PublishDynamicActivity> publisher(Intent intent) {
        return Robolectric.buildActivity(PublishDynamicActivity.class, intent).setup();
    }

    private static Intent plain() {
        return new Intent(RuntimeEnvironment.getApplication(), PublishDynamicActivity.class);
    }

    @Test
    public void aPostWithAPicturePickedInTheGalleryIsPublished() throws Exception {
        String me = signIn("13900000821", "周医生");
        // Storage read permission is granted before the screen opens, so the photo tap can start
        // the gallery.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<PublishDynamicActivity> c = publisher(plain());
        PublishDynamicActivity p = c.get();

        tap(p, R.id.iv_publish_photo);
        // The started screen must belong to the picture library's package, and its shared config
        // must allow picking several pictures.
        Intent gallery = next(p, 5);
        assertTrue(gallery.getComponent().getClassName().startsWith("com.luck.picture.lib."));
        assertEquals(PictureConfig.MULTIPLE, PictureSelectionConfig.getInstance().selectionMode); // several at once
        File png = new File(p.getCacheDir(), "forum-pick.png");
        // A real 4 by 4 PNG is written so the upload has image bytes for the byte-for-byte
        // comparison below.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        LocalMedia picked = new LocalMedia();
        picked.setPath(png.getPath());
        // The library's static result listener is called with the picked file, as the gallery
        // would call it, and idle lets the grid update to one item.
        PictureSelectionConfig.listener.onResult(List.of(picked)); // what the gallery hands back on "done"
        idle();
        assertEquals(1, ((RecyclerView) p.findViewById(R.id.recyclerview)).getAdapter().getItemCount());

        type(p, R.id.et_text, "今天值夜班");
        tap(p, R.id.tv_pub_bbs);
        // A successful publish both shows the success toast and finishes the screen.
        assertTrue(toastShows("动态发布成功!", 15));
        assertTrue(p.isFinishing());
        Map<String, Object> post = store.one("forum_post", "forumUserId", me, "content", "今天值夜班");
        List<?> pictures = (List<?>) post.get("attachments");
        assertEquals(1, pictures.size());
        String url = String.valueOf(((Map<?, ?>) pictures.get(0)).get("bigPhoto"));
        // The stored URL is cut from "/upload/" onward, because the file table keys files by that
        // path. The uploaded bytes must equal the written PNG.
        Map<String, Object> file = store.one("file", "path", url.substring(url.indexOf("/upload/")));
        assertArrayEquals(Files.readAllBytes(png.toPath()), (byte[]) file.get("bytes"));
        c.destroy();
    }

    @Test
    public void theSavedDraftsPicturesShowInTheGrid() throws Exception {
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "forum-draft.png");
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        // The preference holds a set of picture paths that the publisher shows when it is created.
        // It is removed afterwards so later tests start without a draft.
        SpUtil.getInstance().put("images", Set.of(png.getPath()));
        ActivityController<PublishDynamicActivity> c = publisher(plain());
        assertEquals(1, ((RecyclerView) c.get().findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        SpUtil.getInstance().remove("images");
        c.destroy();
    }

    @Test
    public void aSharedPositionIsPublishedWithItsIdAndName() throws Exception {
        String me = signIn("13900000822", "吴护士");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // shareToCommunity starts the publisher from a plain activity, and that started intent,
        // with its text, id 7002 and name, is what the publisher is built from.
        ShareUtil.getInstance().shareToCommunity(from, "招聘：急诊科护士", 7002, "急诊科护士");
        ActivityController<PublishDynamicActivity> c = publisher(shadowOf(from).getNextStartedActivity());
        PublishDynamicActivity p = c.get();
        assertEquals("招聘：急诊科护士", text(p, R.id.et_text));
        tap(p, R.id.tv_pub_bbs);
        assertTrue(toastShows("动态发布成功!", 15));
        // The post is looked up by the shared position's id, stored as the string "7002", and must
        // keep the position's name.
        Map<String, Object> post = store.one("forum_post", "forumUserId", me, "posId", "7002");
        assertNotNull(post);
        assertEquals("急诊科护士", post.get("posName"));
        c.destroy();
    }

    @Test
    public void anEmptyPostIsRefusedAndTheServersRefusalIsShown() throws Exception {
        // No signIn happens here, and startServer cleared the stored user ids, so this publisher
        // has no forum user id.
        ActivityController<PublishDynamicActivity> c = publisher(plain());
        PublishDynamicActivity p = c.get();
        int before = requests("/post/manage/publish");
        // Text of spaces only is refused before any request, so the publish request count stays
        // the same.
        type(p, R.id.et_text, "   ");
        tap(p, R.id.tv_pub_bbs);
        assertTrue(toastShows("发布内容不能为空!", 5));
        assertEquals(before, requests("/post/manage/publish"));

        type(p, R.id.et_text, "没有登录的帖子"); // no forum user id kept: the server refuses
        tap(p, R.id.tv_pub_bbs);
        // The publish request does go out, but without a forum user id the server refuses it, the
        // screen shows its message, and no post is stored.
        assertTrue(toastShows("请先登录", 15));
        assertEquals(0, store.count("forum_post", "content", "没有登录的帖子"));
        c.destroy();
    }
}
