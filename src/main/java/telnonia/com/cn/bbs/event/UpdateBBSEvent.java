package telnonia.com.cn.bbs.event;

/**
 * Description:更新bbs事件
 *
 */
public class UpdateBBSEvent {

}
