/*
 * One-method callback that gives implementers the int number of the next page.
 */
package telnonia.com.cn.listener;

public interface LoadNextPageListener {
    void loadNextPage(int nextPage);
}
