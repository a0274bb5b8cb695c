/*
 * The banner calls createView once per page, then UpdateUI with that page's data index and item.
 */
package telnonia.com.cn.widget.bannerview.holder;

import android.content.Context;
import android.view.View;

/**
 * Makes one banner page's view and fills it with the page's data.
 */
public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
