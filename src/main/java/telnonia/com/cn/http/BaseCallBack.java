/*
 * Receives the outcome of a network call: subclasses must implement failed(Object) and
 * success(Object), while the no-argument and varargs success overloads and progress do nothing
 * unless overridden.
 */
package telnonia.com.cn.http;

public abstract class BaseCallBack  {

    public abstract void failed(Object arg);

    /**
     * 返回成功，没带参数
     */
    public void success() {

    }


    /**
     * 返回成功
     *
     * @param args 可以不填写，只是管理Object;
     */
    public void success(Object... args) {

    }

    /**
     * 返回成功
     *
     * @param arg
     */
    public abstract void success(Object arg);

    /**
     * 进度的回调
     *
     * @param current  当前下载的进度
     * @param max      总进度
     * @param position 下载页面对映得位置
     */
    public void progress(long current, long max, Object position) {

    }
}
