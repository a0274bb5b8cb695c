/*
 * One-method callback with no arguments and no result, invoked as reloadData.
 */
package telnonia.com.cn.listener;

public interface OrderReloadListener {
	
	void reloadData();
}
