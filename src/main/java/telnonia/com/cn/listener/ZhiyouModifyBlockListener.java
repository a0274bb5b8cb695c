/*
 * Two-method callback interface; each method passes a View to implementers.
 */
package telnonia.com.cn.listener;

import android.view.View;

public interface ZhiyouModifyBlockListener {
    void deleteBlock(View holder);
    void addBlock(View view);
}
