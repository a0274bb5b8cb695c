/*
 * Runs view animations for list rows and single views: a height collapse that ends by hiding a
 * row, then removes its item from the backing list and refreshes the adapter. It also runs a fade
 * and a slide, each driven by ValueAnimator frames through ViewHelper, and a scale about the
 * view's centre. The collapse helper is private. The two delete methods wrap it with a listener
 * that edits the list only after the last frame, so the row stays on screen while it shrinks. The
 * other methods each start their own animation and share no state.
 */
package telnonia.com.cn.utils;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.widget.BaseAdapter;

import com.nineoldandroids.view.ViewHelper;

import telnonia.com.cn.bbs.model.BBSMainBean;

import java.util.List;

public class AnimationUtils {
    private static void collapse(final View view, final Animation.AnimationListener listener) {
        // The starting height is read once, so the view must already be measured; a view that has
        // never been measured reports 0 and has nothing to collapse.
        final int originHeight = view.getMeasuredHeight();
        Animation animation = new Animation() {
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the last frame the view is hidden with View.GONE
                // instead of being given a height of 0. The reduced height stays on its
                // LayoutParams afterwards.
                if (interpolatedTime == 1.0F) {
                    view.setVisibility(View.GONE);
                } else {
                    ViewGroup.LayoutParams lp = view.getLayoutParams();
                    // Height shrinks linearly with interpolated time: with originHeight 200 and
                    // time 0.25 the row gets 200 - 50 = 150 pixels.
                    lp.height = originHeight - (int) ((float) originHeight * interpolatedTime);
                    view.requestLayout();
                }
            }

            // Tells the framework that this animation changes the view's bounds while its height
            // shrinks.
            public boolean willChangeBounds() {
                return true;
            }
        };
        if (listener != null) {
            animation.setAnimationListener(listener);
        }
        animation.setDuration(600L);
        view.startAnimation(animation);
    }

    public static void deletePattern(final List<BBSMainBean> datas, final View view, final int position, final CommonAdapter adapter) {
        collapse(view, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // position is fixed when deletePattern is called, so the list must not be
                // reordered or shortened during the 600ms collapse, or a different item is
                // removed.
                datas.remove(position);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Works the same as deletePattern, except that it accepts any BaseAdapter rather than only a
     * CommonAdapter.
     */
    public static void deletePattern2(final List<BBSMainBean> datas, final View view, final int position, final BaseAdapter adapter) {
        collapse(view, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                datas.remove(position);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Animates through the given float values and passes each one to ViewHelper.setAlpha. At least one value is
     * required. The update listener is attached after start(), which is fine because updates come
     * on later frames.
     */
    public static void doAlphaAnimation(final View view, int duration, final boolean isGone, final float... values) {
        if (values == null || values.length < 1) {
            throw new RuntimeException("values should not be null or values'length should'n be 0");
        }
        ValueAnimator animator = ValueAnimator.ofFloat(values);
        animator.setDuration(duration);
        animator.start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentValue = (float) animation.getAnimatedValue();
                ViewHelper.setAlpha(view, currentValue);
                // With isGone false the view stays visible and keeps the alpha set on the last
                // frame.
                if (currentValue == values[values.length - 1]) {
                    if (isGone) {
                        view.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Goes from 0 to 30 over 3000ms and passes each value to ViewHelper.setTranslationY. The duration and the range are
     * fixed.
     */
    public static void doTranslationAnimation(final View view) {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 30);
        animator.setDuration(3000);
        animator.start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentValue = (float) animation.getAnimatedValue();
                // Nothing resets the offset, so the view stays shifted by 30 after the run ends.
                ViewHelper.setTranslationY(view, currentValue);
            }
        });
    }

    /**
     * Both pivots are 0.5 relative to the view itself, so it scales about its centre. No fillAfter
     * is set, so the view draws at its normal size again once the animation ends.
     */
    public static void startScaleAnimation(final View view, int duration, float fromX, float toX, float fromY, float toY) {
        Animation anim = new ScaleAnimation(fromX, toX, fromY, toY,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);
        anim.setDuration(duration);
        view.startAnimation(anim);
    }
}
