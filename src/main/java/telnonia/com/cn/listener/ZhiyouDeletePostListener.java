/*
 * One-method callback passing an int removeIndex to implementers via deletePost.
 */
package telnonia.com.cn.listener;

public interface ZhiyouDeletePostListener {
    void deletePost(int removeIndex);
}
