/*
 * A Robolectric lifecycle plugin whose only work is one call at application setup. It copies the
 * host's current epoch milliseconds into SystemClock, so time-dependent app code sees today.
 */
package telnonia.com.cn.start;

import android.os.SystemClock;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Robolectric's clock starts in 1970; a device's shows the date. Before the app of every test and
 * of the start command is made, this sets it to the wall clock (named in
 * META-INF/services/org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin).
 */
public final class WallClock implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        SystemClock.setCurrentTimeMillis(java.time.Instant.now().toEpochMilli());
    }
}
