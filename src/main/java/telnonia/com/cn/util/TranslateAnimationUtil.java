/*
 * Scrolls an image view back and forth horizontally with three chained linear translate
 * animations. A 50-second first pass starts the loop, then two 100-second passes alternate without
 * end, each started from the end listener of the one before. Only X moves, in absolute pixels from
 * a fixed width of 1024 and the screen width; Y stays at zero relative to the parent.
 */
package telnonia.com.cn.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

/**
 * 主界面 推荐信息滚动条
 */
public class TranslateAnimationUtil
{
	public static void startAnimation(Context context, final ImageView view)
	{
		DisplayMetrics display = context.getResources().getDisplayMetrics();
		int width = display.widthPixels;

		int locWidth = 1024;

		// Start offset of the first pass, e.g. on a 720-pixel-wide screen -(1024 - 720) = -304, so
		// the view begins shifted 304 px left.
		int middleX = -(locWidth - width);

		// 右侧 图片1
		int rXproperty = -locWidth;

		// 左侧 图片3
		int lXproperty = -locWidth;

		// First pass only: from middleX to -1024 over 50 s, used once.
		final TranslateAnimation translateAnim = new TranslateAnimation(
				TranslateAnimation.ABSOLUTE, middleX,
				TranslateAnimation.ABSOLUTE, rXproperty,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
		
		// Moves from 0 to -1024; it starts where translate_anim2 ends, so the hand-off has no
		// jump.
		final TranslateAnimation translate_anim_3 = new TranslateAnimation(
				TranslateAnimation.ABSOLUTE, 0,
				TranslateAnimation.ABSOLUTE, lXproperty,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
		
		// Moves from -1024 back to 0; it starts where both translateAnim and translate_anim_3 end.
		final TranslateAnimation translate_anim2 = new TranslateAnimation(
				TranslateAnimation.ABSOLUTE, lXproperty,
				TranslateAnimation.ABSOLUTE, 0,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);

		translateAnim.setInterpolator(new LinearInterpolator());
		translate_anim2.setInterpolator(new LinearInterpolator());
		translate_anim_3.setInterpolator(new LinearInterpolator());
		
		// Durations are in milliseconds.
		translateAnim.setDuration(50000);
		translate_anim2.setDuration(100000);//100s
		translate_anim_3.setDuration(100000);//100s
		
		// Keeps the view at the end offset of each pass until the listener clears it and starts
		// the next one.
		translateAnim.setFillAfter(true);
		translate_anim2.setFillAfter(true);
		translate_anim_3.setFillAfter(true);
		
		translateAnim.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// The current animation is cleared before the next is started on the same view.
				view.clearAnimation();
				view.startAnimation(translate_anim2);
			}
		});
		
		translate_anim2.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
	
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				view.clearAnimation();
				view.startAnimation(translate_anim_3);
			}
		});
		
		translate_anim_3.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				view.clearAnimation();
				// Hands back to translate_anim2, closing the loop; nothing in this method ever
				// stops it.
				view.startAnimation(translate_anim2);
			}
		});

		view.startAnimation(translateAnim);
		
	}

}
