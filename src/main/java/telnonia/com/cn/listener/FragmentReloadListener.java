/*
 * One-method callback handing implementers a Bundle through reload, returning nothing.
 */
package telnonia.com.cn.listener;

import android.os.Bundle;

public interface FragmentReloadListener {
    void reload(Bundle data);
}
