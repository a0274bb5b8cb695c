/*
 * One-method callback passing an int type value to implementers via OnItemClick.
 */
package telnonia.com.cn.listener;

public interface ResumeCenterItemListener {

	public void OnItemClick(int type);
}
