/*
 * tap runs the main looper, then asks the view's parents twice to scroll it into view. It then
 * checks in turn that the view is shown, has a size and has a visible part in the window, failing
 * with the view's name, and finally clicks it.
 */
package telnonia.com.cn;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

/**
 * A tap as a finger makes it: the view is brought into sight as a user would bring it (its
 * ScrollView or list scrolled to it), and it is clicked only if it is shown, wider and higher than
 * 0 px and lies inside its window. Every test's tap goes through here, so a view that a user can't
 * reach fails the test.
 */
public final class Finger {
    private Finger() {
    }

    public static boolean tap(View v) {
        if (v == null) throw new AssertionError("no view to tap");
        Looper main = Looper.getMainLooper();
        shadowOf(main).idle();
        for (int i = 0; i < 2; i++) { // again after a layout that an answer brought in between moved the view
            // With immediate set to true, a scrolling parent jumps without animation, so the next
            // idle sees the final position.
            v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
            shadowOf(main).idle();
        }
        String what = name(v);
        if (!v.isShown()) throw new AssertionError(what + " is not shown");
        if (v.getWidth() <= 0 || v.getHeight() <= 0) {
            throw new AssertionError(what + " is " + v.getWidth() + "x" + v.getHeight() + " px");
        }
        Rect inWindow = new Rect();
        if (!v.getGlobalVisibleRect(inWindow) || inWindow.isEmpty()) {
            throw new AssertionError(what + " lies outside the window");
        }
        // Returns true when a click listener ran.
        return v.performClick();
    }

    private static String name(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId()) + " (" + v.getClass().getSimpleName() + ")";
        } catch (RuntimeException noName) {
            return v.toString();
        }
    }
}
