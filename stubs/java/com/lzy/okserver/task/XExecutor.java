// Stand-in for OkServer (com.lzy.okserver), which no registry here serves: file downloads on OkHttp
// with their progress kept in OkGo's download table.
package com.lzy.okserver.task;

/** Listener of the download queue. */
public class XExecutor {
    public interface OnAllTaskEndListener {
        void onAllTaskEnd();
    }
}
