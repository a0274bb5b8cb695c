package telnonia.com.cn.message.event;

public class RefreshUnreadNumberEvent {
}
