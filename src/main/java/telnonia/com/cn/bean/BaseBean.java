/*
 * Abstract base that gives subclasses public result fields, with ResultCode starting at -1.
 */
package telnonia.com.cn.bean;

public abstract class BaseBean {
	public int ResultCode = -1;
	public String ResultMsg = "";
	public String SeriaNumber = "";
}
