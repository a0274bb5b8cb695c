/*
 * Slides a view sideways with 300 ms TranslateAnimations: hideUI moves it one width to the left,
 * and showUI brings it in from one width to the right.
 */
package telnonia.com.cn.company.my;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimationUtil {
    private TranslateAnimation mShowAction;
    private TranslateAnimation mHiddenAction;

    /**
     * 向左滑出 视图
     */
    public void hideUI(View view) {
        // Offsets are fractions of the view's own width, so a 200 px wide view ends 200 px to the
        // left. fillAfter is not set, so the view jumps back when the animation ends.
        mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f);
        mHiddenAction.setDuration(300);
        view.startAnimation(mHiddenAction);
    }


    /**
     * 从右侧滑入 显示视图
     */
    public void showUI(View view) {
        // Starts one width to the right and ends at the view's laid-out position.
        mShowAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f);
        mShowAction.setDuration(300);
        view.startAnimation(mShowAction);
    }


}
