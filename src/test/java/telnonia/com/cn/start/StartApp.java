/*
 * Drives the app by hand under Robolectric. start() builds the launcher activity from the
 * manifest's launch intent, then alternates run(), which advances the main looper and real time
 * together, with follow(), which builds whatever activity the current one started and keeps the
 * newest in current. Scripted taps from system properties are matched by waitForText() over all
 * visible windows, topmost first, and an optional push message is delivered and its notification
 * fired. print() ends the run: it lists the texts of every window and draws them all into one PNG
 * the size of the configured display.
 */
package telnonia.com.cn.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;
import stubserver.StubServer;
import telnonia.com.cn.Finger;

/**
 * The start command (README, "Start"): runs the app from its launcher (the manifest's, with its
 * Application) under Robolectric with the stand-in server up, follows the screens it opens, then
 * prints the text of each visible view of the screen it reaches and saves a picture of it in
 * target/start/screen.png.
 *
 * <p>{@code -Dstart=<text>,<text>...} taps the views showing those texts, in order, as they
 * appear (e.g. the terms dialog's button); {@code -Dstart.seconds=N} lets the app run N seconds
 * after the last step (default 8). {@code -Dstart.push=<message JSON>} then has the push service
 * deliver that message (the push stand-in's PushAgent.deliver) and taps its notification. Not part
 * of the test run: pom.xml excludes it unless named by -Dtest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * The activity most recently built by start() or follow(). print() reports it, and follow()
     * falls back to its record of started activities when the application recorded none.
     */
    private Activity current;

    @Test
    public void start() throws Exception {
        // The server is started before any activity is built, so requests made during setup find
        // it.
        StubServer.ensureStarted();
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest's launcher entry. Its component names the
        // activity class, which is loaded by name and checked to be an Activity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("start: " + app.getClass().getName() + ", launcher " + launcher.getName());
        // setup() takes the activity through create, start, resume and first layout, so its views
        // exist before the first run.
        current = Robolectric.buildActivity(launcher, launch).setup().get();
        // Two seconds let early timers and first requests finish, and let any screen they start be
        // followed, before taps are matched.
        run(Duration.ofSeconds(2));
        String steps = System.getProperty("start", "");
        // Steps are comma separated and blank entries are skipped. The first text not found within
        // 10 s ends the steps but not the run, so the screen is still printed.
        for (String text : steps.split(",")) {
            if (text.trim().isEmpty()) continue;
            View v = waitForText(text.trim(), Duration.ofSeconds(10));
            if (v == null) {
                System.out.println("start: no view shows \"" + text.trim() + "\"");
                break;
            }
            System.out.println("start: tap \"" + text.trim() + "\"");
            // as a finger does: the tap goes to the nearest view that takes clicks
            while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
            Finger.tap(v);
            // One second after each tap lets its effects settle and a started screen be opened
            // before the next text is searched.
            run(Duration.ofSeconds(1));
        }
        String push = System.getProperty("start.push", "");
        if (!push.isEmpty()) {
            System.out.println("start: push " + (com.umeng.message.PushAgent.deliver(app, push) ? "delivered" : "not delivered (not registered)"));
            List<android.app.Notification> shown = shadowOf((android.app.NotificationManager)
                    app.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getAllNotifications();
            if (!shown.isEmpty()) {
                // Only the last notification in the manager's list is used. Sending its
                // contentIntent stands for the tap, and the activity it starts is opened by
                // follow() during the next run.
                android.app.Notification n = shown.get(shown.size() - 1);
                System.out.println("start: notification \"" + shadowOf(n).getContentTitle() + "\" " + shadowOf(n).getContentText() + ", tap");
                n.contentIntent.send();
            }
            run(Duration.ofSeconds(1));
        }
        // The default is 8 s; Long.getLong falls back to it when the property is missing or not a
        // number.
        run(Duration.ofSeconds(Long.getLong("start.seconds", 8)));
        print();
    }

    /** Lets the app run: the main looper's clock and real time (timers, network) go on together. */
    private void run(Duration d) throws Exception {
        // The loop is bounded by real time, not by a count of steps. Each step advances the looper
        // clock 100 ms and sleeps 100 ms, so background threads progress while their posted
        // results run. For example, 2 s gives at most 20 steps, and fewer when the work itself
        // takes time.
        long end = System.currentTimeMillis() + d.toMillis();
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            // Following after every step opens a started screen within about 100 ms, before later
            // steps search or tap the old one.
            follow();
        }
    }

    /** Opens the screen that the current one started (Robolectric records it, not opens it). */
    private void follow() {
        // Starts made through the application context are recorded on the application, and others
        // on the activity that made them; the application is checked first.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null && current != null) next = shadowOf(current).getNextStartedActivity();
        while (next != null) {
            try {
                // Explicit intents name their class; implicit ones are resolved through the
                // package manager.
                String name = next.getComponent() != null ? next.getComponent().getClassName()
                        : RuntimeEnvironment.getApplication().getPackageManager()
                                .resolveActivity(next, 0).activityInfo.name;
                Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
                System.out.println("start: opens " + name);
                // A newly built activity may start another while it is set up, so the loop keeps
                // opening screens until nothing more was started.
                current = Robolectric.buildActivity(cls, next).setup().get();
            } catch (Exception | Error e) {
                System.out.println("start: cannot open " + next + ": " + e);
                return;
            }
            next = shadowOf(current).getNextStartedActivity();
        }
    }

    /**
     * Polls for up to d. Windows are searched topmost first, so a dialog's text wins over the same
     * text beneath it. Between rounds the app runs for 200 ms so views can still appear, and null
     * is returned when the time runs out.
     */
    private View waitForText(String text, Duration d) throws Exception {
        long end = System.currentTimeMillis() + d.toMillis();
        while (System.currentTimeMillis() < end) {
            List<View> roots = roots();
            for (int i = roots.size() - 1; i >= 0; i--) {
                View v = find(roots.get(i), text);
                if (v != null) return v;
            }
            run(Duration.ofMillis(200));
        }
        return null;
    }

    /**
     * Searches depth first in child order and returns the first visible TextView whose text equals
     * the given text exactly. A hidden view hides its whole subtree.
     */
    private static View find(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The windows on screen, bottom first: the activity's, then dialogs and pop-ups. */
    private static List<View> roots() {
        // Reads the framework's list of attached window root views by reflection. The list is
        // copied, so removing hidden windows leaves the framework's own list untouched.
        Object wmg = ReflectionHelpers.callStaticMethod(
                ReflectionHelpers.loadClass(StartApp.class.getClassLoader(), "android.view.WindowManagerGlobal"), "getInstance");
        List<View> views = new ArrayList<>(ReflectionHelpers.<List<View>>getField(wmg, "mViews"));
        views.removeIf(v -> !v.isShown());
        return views;
    }

    private void print() throws Exception {
        // Text output comes before the picture, and both walk roots() in the same bottom-first
        // order.
        System.out.println("start: screen " + (current == null ? "none" : current.getClass().getName()
                + (current.isFinishing() ? " (finishing)" : "")));
        List<View> roots = roots();
        for (View root : roots) {
            System.out.println("---- window " + root.getClass().getSimpleName() + " " + root.getWidth() + "x" + root.getHeight());
            texts(root, "");
        }
        // The picture is the display's size in pixels; with the class's w360dp-h640dp-xhdpi
        // qualifiers that is 720×1280.
        int w = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        int h = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().heightPixels;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        boolean first = true;
        // Windows are drawn bottom first. The first drawn one fills from the origin, and each
        // later one is centred over a translucent dark wash. For example, a 600×300 dialog on
        // 720×1280 is moved by (60, 490).
        for (View root : roots) {
            // A window with no size has not been laid out yet and would draw nothing, so it is
            // skipped; it also does not count as the first window.
            if (root.getWidth() == 0 || root.getHeight() == 0) continue;
            // save() and restoreToCount() undo the translation, so each window starts again from
            // the origin.
            int save = canvas.save();
            if (!first) {
                canvas.drawColor(0x99000000);
                canvas.translate((w - root.getWidth()) / 2f, (h - root.getHeight()) / 2f);
            }
            root.draw(canvas);
            canvas.restoreToCount(save);
            first = false;
        }
        File out = new File("target/start/screen.png");
        // The folder is created first, because FileOutputStream does not create missing
        // directories.
        out.getParentFile().mkdirs();
        try (FileOutputStream f = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, f);
        }
        System.out.println("start: picture " + out.getAbsolutePath());
    }

    /**
     * Prints the visible texts depth first. Multi-line text keeps the indent on every line, and an
     * empty EditText shows its hint in brackets instead.
     */
    private static void texts(View v, String indent) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            CharSequence s = t.getText();
            if (s != null && s.length() > 0) {
                System.out.println(indent + s.toString().replace("\n", "\n" + indent));
            } else if (v instanceof EditText && t.getHint() != null) {
                System.out.println(indent + "[" + t.getHint() + "]");
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i), indent);
        }
    }
}
