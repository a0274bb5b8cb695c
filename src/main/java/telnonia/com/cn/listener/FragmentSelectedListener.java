/*
 * One-method callback delivering a Bundle to implementers when fragmentSelected is called.
 */
package telnonia.com.cn.listener;

import android.os.Bundle;

public interface FragmentSelectedListener {
    void fragmentSelected(Bundle data);
}
