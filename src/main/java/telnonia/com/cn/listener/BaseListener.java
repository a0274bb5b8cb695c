package telnonia.com.cn.listener;

/**
 * 基准回调界面
 *
 */
public interface BaseListener {

}
