package telnonia.com.cn.slidemenu;

import android.view.View;
import android.view.ViewGroup;

/**
 * SlidingActivityBase 是侧栏活动的接口
 * SlidingActivityBase is the interface for sliding activity.
 */
public interface SlidingActivityBase {

	/**
	 * 设置侧栏（Behind）内容视图
	 * Sets the Behind view to the given layout resource.
	 * @param id       the resource ID of the layout
	 */
	public void setBehindContentView(int id);

	/**
	 * 设置侧栏（Behind）内容视图
	 * Sets the Behind view to be displayed.
	 * @param v      the Behind view to display
	 */
	public void setBehindContentView(View v);

	/**
	 * 设置侧栏（Behind）内容视图
	 * Sets the Behind view to be displayed with the given layout parameters.
	 * @param v      the Behind view to display
	 * @param params the layout parameters for the view
	 */
	public void setBehindContentView(View v, ViewGroup.LayoutParams params);



	/**
	 * 获取slidingmenu
	 */
	public SlidingMenu getSlidingMenu();



	/**
	 * 开关开启和关闭
	 */
	public void toggle();



	/**
	 * 显示主内容
	 */
	public void showContent();



	/**
	 * 显示侧栏 
	 */
	public void showMenu();



	/**
	 * 显示第二侧栏 
	 */
	public void showSecondaryMenu();



	/**
	 * 设置ActionBar是否随侧栏滑动 
	 */
	public void setSlidingActionBarEnabled(boolean b);

}
