/*
 * Holds the Code, Msg, Cmd and Time strings shared by its subclasses, each defaulting to "".
 */
package telnonia.com.cn.bean;

public class PulicCommonModel {
	public String Code = "";
	public String Msg = "";
	public String Cmd = "";
	public String Time = "";
	

}
