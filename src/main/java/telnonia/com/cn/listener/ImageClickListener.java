/*
 * One-method callback passing a MotionEvent to implementers through onImageClick.
 */
package telnonia.com.cn.listener;

import android.view.MotionEvent;

public interface ImageClickListener {
    void onImageClick(MotionEvent e);
}
