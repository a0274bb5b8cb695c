/*
 * Builds itself in code as a horizontal row: a grey hint text that takes all spare width, then a
 * blue plus sign at the right. The whole row is the click target. setHint fills the text and
 * setClickListenter sets the callback, and either may be called at any time after construction.
 */
package telnonia.com.cn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stands in a resume section that is still empty: a hint ("请填写…") and an add mark; a tap calls
 * the section's listener, which opens its editor.
 */
public class ResumeItemHintLayout extends LinearLayout {

    public interface ClickListenter {
        void onClick();
    }

    private final TextView hint;
    private ClickListenter clickListenter;

    public ResumeItemHintLayout(Context context) {
        this(context, null);
    }

    public ResumeItemHintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Gives 12 dp of padding on every side, turned into pixels; at density 2 that is 24 px.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        hint = new TextView(context);
        hint.setTextColor(0xFF999999);
        addView(hint, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView add = new TextView(context);
        add.setText("+");
        add.setTextColor(0xFF1E90FF);
        addView(add);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing.
                if (clickListenter != null) clickListenter.onClick();
            }
        });
    }

    public void setHint(String text) {
        hint.setText(text);
    }

    public void setClickListenter(ClickListenter clickListenter) {
        this.clickListenter = clickListenter;
    }
}
