package telnonia.com.cn.bbs.event;

/**
 * Description:帖子详情请求完接口的通知事件
 *
 */
public class BBSDetailBBSEvent {

    /**
     * 帖子详情请求完接口的通知事件
     *
     */
    public BBSDetailBBSEvent() {

    }

}
