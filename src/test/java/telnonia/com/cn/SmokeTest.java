/*
 * Starts a bare Activity under the plain Application and checks that the app name string resolves
 * to the expected text, which shows that the app's resources load under Robolectric.
 */
package telnonia.com.cn;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SmokeTest {
    @Test
    public void resourcesLoad() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("医疗人才", a.getString(R.string.app_name));
    }
}
