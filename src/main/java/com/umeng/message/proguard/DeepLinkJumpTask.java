/*
 * Runnable that logs the ad's lp parameter under the DLMonitor tag, then hands the ad to
 * AdLauncher with the application context.
 */
package com.umeng.message.proguard;

public final class DeepLinkJumpTask implements Runnable {
    public final ActivityVisit visit;

    public DeepLinkJumpTask(ActivityVisit activityVisit) {
        this.visit = activityVisit;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Object[] objArr = {"jump lp: " + this.visit.adData.params.optString("lp")};
        Logger2.LOGGER.info(LogFormat.format("DLMonitor"), LogFormat.format(objArr));
        AdLauncher.launch(AppContext.getContext(), this.visit.adData);
    }
}
