/*
 * One-method callback passing a View to implementers via onPageViewClick.
 */
package telnonia.com.cn.listener;

import android.view.View;

public interface PageViewClickListener {
    void onPageViewClick(View view);
}
