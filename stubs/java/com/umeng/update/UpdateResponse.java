// Stand-in for the old UMeng update SDK (com.umeng.update): see UmengUpdateAgent.
package com.umeng.update;

/** What an update check found. */
public class UpdateResponse {
    public boolean hasUpdate;
    public String version;
    public String updateLog;
    public String path;
}
