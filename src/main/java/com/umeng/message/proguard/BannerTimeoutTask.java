/*
 * Runs when the banner timeout fires: reports event 2051, then runs a BannerRenderTask
 * immediately, logging any failure and always returning null.
 */
package com.umeng.message.proguard;

import java.util.concurrent.Callable;

public final class BannerTimeoutTask implements Callable {

    @Override
    public final Object call() {
        try {
            FloatingBannerManager.reportEvent(2051);
            TaskExecutor.executeNow(new BannerRenderTask());
        } catch (Throwable t) {
            Logger.instance.error(LogFormat.format("Banner"), LogFormat.format("floating banner timeout error:", t.getMessage()));
        }
        return null;
    }
}
