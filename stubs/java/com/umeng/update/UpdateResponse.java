// Stand-in for the old UMeng update SDK (com.umeng.update): no update service here, so every check
// answers that no update is available (status 1).
package com.umeng.update;

/** What an update check found. */
public class UpdateResponse {
    public boolean hasUpdate;
    public String version;
    public String updateLog;
    public String path;
}
