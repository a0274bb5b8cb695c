/*
 * Runs SplashActivity against StubServer with native graphics so an advert image can really be
 * drawn and sampled. The first test holds an advert and an extra city, checks that the image is
 * shown, that the skip label counts down, that PrintApplication's city map mirrors the server's
 * city table, and that the splash moves on to GuideActivity. The second runs with no advert and
 * expects the splash to move on without the label ever changing. Both poll with runUntil, which
 * advances the main looper and real time together, and runUntilStarted, which also records every
 * skip label seen.
 */
package telnonia.com.cn.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import stubserver.Store;
import stubserver.StubServer;
import telnonia.com.cn.R;
import telnonia.com.cn.base.PrintApplication;
import telnonia.com.cn.common.view.GuideActivity;
import telnonia.com.cn.common.view.SplashActivity;
import telnonia.com.cn.utils.SpUtil;

/** The start against the stand-in server: the splash's advert and countdown, the city map. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashStartTest {
    private StubServer server;
    private SplashActivity splash;

    @Before
    public void setUp() {
        server = StubServer.ensureStarted();
        // Clearing adverts before each test is what gives the second test an empty advert table;
        // the first inserts its own.
        server.store().clear("advert");
        // A later launch: the terms were agreed to before.
        SpUtil.getInstance().put("show_scrit1", false);
        SpUtil.getInstance().put("agree_scrit1", true);
    }

    @Test
    public void splashShowsTheHeldAdvertCountsDownAndTheCityMapHoldsTheServersCities() throws Exception {
        // A solid magenta image, so the centre pixel tells the loaded advert apart from any
        // placeholder.
        String image = server.saveFile("splash.png", "image/png", png(Color.MAGENTA));
        // With showTime "3" the test expects the skip label to show 跳过3s and later 跳过1s.
        server.store().insert("advert", Store.row("type", "3", "advertTitle", "春季招聘", "imageUrl", image,
                "linkType", "1", "advertUrl", "https://www.hiring-portal.example/spring", "showTime", "3"));
        // An extra city, so the city map check covers a row this test added; it is deleted in
        // finally to leave the table as it was.
        Map<String, Object> town = server.store().insert("city",
                Store.row("cityId", "9901", "cityName", "测试市", "supId", "", "iGrade", 1, "isHot", 0));
        try {
            // Only create runs here, so the watcher can be attached before start and resume begin
            // the countdown and no label change is missed.
            org.robolectric.android.controller.ActivityController<SplashActivity> launch =
                    Robolectric.buildActivity(SplashActivity.class).create();
            splash = launch.get();
            ImageView ad = splash.findViewById(R.id.splash_iv_ad);
            TextView skip = splash.findViewById(R.id.splash_tv_skip);
            Set<String> labels = new LinkedHashSet<>();
            // Every label the countdown sets, however slowly this JVM samples it.
            skip.addTextChangedListener(new android.text.TextWatcher() {
                @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
                @Override public void afterTextChanged(android.text.Editable s) { labels.add(s.toString()); }
            });
            launch.start().postCreate(null).resume().visible();

            // Each poll also records the current label; it waits until the advert's centre pixel
            // is magenta.
            runUntil(() -> { labels.add(skip.getText().toString()); return pixel(ad) == Color.MAGENTA; }, 10);
            assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_rl_rootview2).getVisibility());
            assertEquals(View.VISIBLE, splash.findViewById(R.id.tv_go_next).getVisibility());

            Map<String, String> cities = PrintApplication.getInstance().getCityMaps();
            // The map is keyed by cityName with cityId as value, so equal sizes plus the loop show
            // every server city is present; two cities with one name would make the sizes differ.
            assertEquals(server.store().count("city"), cities.size());
            for (Map<String, Object> c : server.store().all("city")) {
                assertEquals(c.get("cityId"), cities.get(c.get("cityName")));
            }

            // Eight seconds leaves room for the three-second countdown after the advert loads.
            Intent next = runUntilStarted(8, labels, skip);
            assertTrue(labels.toString(), labels.contains("跳过3s") && labels.contains("跳过1s"));
            assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(splash.isFinishing());
        } finally {
            server.store().delete("city", town.get("id"));
        }
    }

    @Test
    public void withNoAdvertHeldTheSplashGoesOnWithoutCountdown() throws Exception {
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView skip = splash.findViewById(R.id.splash_tv_skip);
        String label = skip.getText().toString();
        Set<String> labels = new LinkedHashSet<>();

        Intent next = runUntilStarted(3, labels, skip);
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(View.GONE, splash.findViewById(R.id.splash_rl_rootview2).getVisibility());
        // Only the label present at setup was ever seen, so no countdown ran.
        assertEquals(Set.of(label), labels);
    }

    /** Lets the app run (main looper and real time together, for its timer and the network). */
    private static void runUntil(BooleanSupplier done, int seconds) throws InterruptedException {
        // Unlike PushRegistrationTest.runUntil, this throws an AssertionError once the seconds run
        // out.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("not within " + seconds + " s");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    private Intent runUntilStarted(int seconds, Set<String> labels, TextView skip) throws InterruptedException {
        Intent[] next = new Intent[1];
        runUntil(() -> {
            labels.add(skip.getText().toString());
            // Returns the first activity the splash starts; later polls stop once it is found.
            next[0] = shadowOf(splash).getNextStartedActivity();
            return next[0] != null;
        }, seconds);
        return next[0];
    }

    private static byte[] png(int color) {
        // An 8 by 8 bitmap filled with one colour and encoded as PNG at full quality.
        Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** The colour in the middle of what the view shows. */
    private static int pixel(ImageView v) {
        Drawable d = v.getDrawable();
        // With no drawable or no intrinsic size, 0 (transparent black) is returned; it never
        // equals MAGENTA, so polling goes on.
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) return 0;
        Bitmap b = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, b.getWidth(), b.getHeight());
        d.draw(new Canvas(b));
        // Draws the drawable at its own size and samples the centre, e.g. (4, 4) for the 8 by 8
        // advert.
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }
}
