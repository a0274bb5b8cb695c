/*
 * Hides the soft keyboard when a touch lands outside the focused EditText. hideInputMethodPad
 * finds the view that has focus inside v and hands the hit test to isShouldHideInput.
 */
package telnonia.com.cn.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class InputMethodUtils {

	/**
	 * 触摸输入框以外区域时隐藏键盘 <br>
	 * 说明:  hideFlag=2
	 */
	public static void hideInputMethodPad(Context context, View v, MotionEvent event) {
		// 隐藏输入法界面
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		View focusView = v.findFocus();
		boolean isShouldHide = isShouldHideInput(focusView, event);
		if (imm != null && isShouldHide) {
			imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 判断触摸事件
	 */
	public static boolean isShouldHideInput(View v, MotionEvent event) {
		boolean flag = false;
		// No focused view, or focus on something other than an EditText, returns false and leaves
		// the keyboard alone.
		if (v != null && v instanceof EditText) {
			int[] leftTop = { 0, 0 };
			// 获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			// 判断点击区域 是否点击在编辑框范围内
			if (!((event.getX() > left && event.getX() < right) && (event.getY() > top - 15 && event.getY() < bottom))) {
				flag = true;
			}
		}
		return flag;
	}

}
