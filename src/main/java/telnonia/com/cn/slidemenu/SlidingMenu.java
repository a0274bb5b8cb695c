/*
 * Stacks two full-size frames, the menu below and the content above. Opening animates the content
 * right by the width minus behindOffset, while the menu slides in from a fraction of that
 * distance. menuShowing flips at the start of each animation, so repeated calls during one are
 * ignored. The open listener hears onOpen and onOpenStart at once, and onOpenEnd and onOpened fire
 * when the slide ends. Touches pass through a GestureDetector that reads horizontal flings; while
 * the menu is open, a touch on the content is taken over and its release closes the menu.
 */
package telnonia.com.cn.slidemenu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The older home's side menu: the menu (behind) lies under the content (above); opening slides the
 * content to the right, leaving the behind offset of it in view. A fling to the right opens it
 * (while canSlideLeft allows), a fling to the left or a tap on the content closes it.
 */
public class SlidingMenu extends FrameLayout {
	/**
	 * Static, so the same switch applies to every instance. false stops flings from opening the
	 * menu, while showMenu and toggle still open it.
	 */
	public static boolean canSlideLeft = true;

	public interface OnOpenListener {
		void onOpen();

		void onOpenStart();

		void onOpenEnd();
	}

	public interface OnOpenedListener {
		void onOpened();
	}

	private final FrameLayout behind;
	private final FrameLayout above;
	private View shadow;
	private int shadowWidth;
	private int behindOffset;
	private int touchModeAbove;
	private float behindScrollScale;
	private boolean menuShowing;
	private OnOpenListener openListener;
	private OnOpenedListener openedListener;
	private final GestureDetector gestures;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		addView(behind, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Kept invisible while closed so the menu can't be seen under the content.
		behind.setVisibility(View.INVISIBLE);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				// Mostly vertical flings are left to the content, so lists can still scroll.
				if (Math.abs(vx) < Math.abs(vy)) return false;
				// touchModeAbove 2 blocks opening by fling; 0 and 1 are treated the same here.
				if (vx > 0 && !menuShowing && canSlideLeft && touchModeAbove != 2) showMenu();
				else if (vx < 0 && menuShowing) showContent();
				else return false;
				return true;
			}
		});
	}

	public void setContent(View v) {
		above.removeAllViews();
		above.addView(v, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View v) {
		behind.removeAllViews();
		behind.addView(v, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
	}

	public void setShadowDrawable(int resId) {
		Drawable d = getResources().getDrawable(resId, null);
		if (shadow == null) {
			shadow = new View(getContext());
			// The shadow sits inside the content frame at the width set so far, so
			// setShadowWidthRes must come first; later width changes don't resize it.
			above.addView(shadow, new LayoutParams(shadowWidth, ViewGroup.LayoutParams.MATCH_PARENT));
			shadow.setVisibility(View.GONE);
		}
		shadow.setBackground(d);
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
	}

	/** 0 margin, 1 fullscreen, 2 none: whether a swipe over the content opens the menu. */
	public void setTouchModeAbove(int mode) {
		touchModeAbove = mode;
	}

	public void setBehindScrollScale(float scale) {
		behindScrollScale = scale;
	}

	public void setOnOpenListener(OnOpenListener l) {
		openListener = l;
	}

	public void setOnOpenedListener(OnOpenedListener l) {
		openedListener = l;
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void toggle() {
		if (menuShowing) showContent();
		else showMenu();
	}

	public void showMenu() {
		if (menuShowing) return;
		menuShowing = true;
		if (openListener != null) {
			openListener.onOpen();
			openListener.onOpenStart();
		}
		behind.setVisibility(View.VISIBLE);
		// E.g. a 1080 px wide view with a 120 px offset slides the content 960 px, and the menu
		// starts at -960 × scale and moves to 0. A width smaller than the offset gives no slide.
		int distance = Math.max(0, getWidth() - behindOffset);
		behind.setTranslationX(-distance * behindScrollScale);
		behind.animate().translationX(0).setDuration(250).start();
		if (shadow != null) shadow.setVisibility(View.VISIBLE);
		// The end action fires the two end callbacks only once the content has stopped.
		above.animate().translationX(distance).setDuration(250).withEndAction(new Runnable() {
			@Override
			public void run() {
				if (openListener != null) openListener.onOpenEnd();
				if (openedListener != null) openedListener.onOpened();
			}
		}).start();
	}

	public void showContent() {
		if (!menuShowing) return;
		menuShowing = false;
		above.animate().translationX(0).setDuration(250).withEndAction(new Runnable() {
			@Override
			public void run() {
				// Hiding the menu and the shadow waits for the slide back, so they stay visible
				// until the content covers them again.
				behind.setVisibility(View.INVISIBLE);
				if (shadow != null) shadow.setVisibility(View.GONE);
			}
		}).start();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While the menu is open, a press on the visible part of the content (at or right of its
		// shifted left edge) is taken from the children, so onTouchEvent can close the menu.
		if (menuShowing && ev.getAction() == MotionEvent.ACTION_DOWN && ev.getX() >= above.getTranslationX()) {
			return true;
		}
		// Otherwise the detector sees every event but the children keep them, so flings work over
		// buttons and lists.
		gestures.onTouchEvent(ev);
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (gestures.onTouchEvent(ev)) return true;
		if (menuShowing && ev.getAction() == MotionEvent.ACTION_UP) {
			showContent();
			return true;
		}
		// While the menu is open, the rest of the gesture is consumed so the touch can end in
		// showContent; while it is closed, nothing is taken.
		return menuShowing;
	}
}
