package telnonia.com.cn.oldpeihu;

import android.widget.TabHost;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets Android's own TabHost run under Robolectric, as on a phone: Robolectric's ShadowTabHost adds
 * each tab button to the TabHost itself (a full-size child over the pages) and shows every tab's
 * page at once; with this shadow (no methods of its own) the buttons go into the layout's TabWidget
 * and only the current tab's page shows. Used as
 * {@code @Config(shadows = {PhoneTabHost.class, PhoneTabHost.Spec.class})}.
 */
@Implements(TabHost.class)
public class PhoneTabHost extends ShadowViewGroup {
    /** Android's own TabSpec, which the real TabHost reads. */
    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
