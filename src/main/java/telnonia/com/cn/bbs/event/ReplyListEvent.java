package telnonia.com.cn.bbs.event;

/**
 * Description:获取回复的消息
 *
 */
public class ReplyListEvent {
}
