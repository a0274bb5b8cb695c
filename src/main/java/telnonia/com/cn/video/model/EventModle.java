/*
 * Holds a single private int event, with no constructor or accessors.
 */
package telnonia.com.cn.video.model;

public class EventModle {
	private int event;
}
