/*
 * A TextView that, when a touch is lifted, clicks the first ClickableSpan inside the current
 * selection and consumes the event. Any other touch, or a lift with no span found, goes to
 * TextView's normal handling.
 */
package telnonia.com.cn.view;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class LinkTextView extends TextView {

    public LinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return isLinked(event) ? true : super.onTouchEvent(event);
    }
    
    /**
     * 抬起时触发选中位置的第一个链接
     * 
     * @param event
     * @return 是否已触发链接
     */
    private boolean isLinked(MotionEvent event) {
        
        boolean ret = false;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            try {

                // The cast fails when the text is not Spannable. The catch below then leaves ret
                // false, so onTouchEvent falls back to the default handler.
                ClickableSpan[] links = ((Spannable) getText()).getSpans(getSelectionStart(),
                                                                         getSelectionEnd(),
                                                                         ClickableSpan.class);
                if (links.length > 0) {
                    links[0].onClick(this);
                    ret = true;
                }
            } catch (Exception e) {
               
                e.toString();
            }
        }
      
        return ret;
    }
}
