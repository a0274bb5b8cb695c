/*
 * Keeps a clear icon in the right compound-drawable slot and toggles it on two events: focus
 * changes, and text changes while the view is focused. The view registers itself as its own focus
 * listener and text watcher in the constructor, so a later setOnFocusChangeListener from outside
 * replaces that hookup. A tap counts as hitting the icon when ACTION_UP lands between the right
 * padding edge and one icon width to its left.
 */
package telnonia.com.cn.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import telnonia.com.cn.R;

/**
 * An EditText with a clear icon at its right end, shown while it has focus and text; a tap on the
 * icon empties it. Screens that set their own focus listener call onFocusChange themselves.
 */
public class AutoClearEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {

    private Drawable clearDrawable;
    private boolean hasFoucs;

    public AutoClearEditText(Context context) {
        this(context, null);
    }

    public AutoClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public AutoClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 2 is the right drawable, so an icon set on the right in the layout is used; the
        // bundled drawable is the fallback.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = ContextCompat.getDrawable(context, R.drawable.views_edit_clear);
        }
        // setCompoundDrawables uses the bounds already set on each drawable, so they must be given
        // before the icon is shown.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Checking the current slot means a hidden icon cannot be tapped.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            int right = getWidth() - getPaddingRight();
            // Example: width 300, right padding 20 and a 40 px icon make x strictly between 240
            // and 280 the hit zone.
            if (event.getX() > right - clearDrawable.getBounds().width() && event.getX() < right) {
                setText("");
            }
        }
        // The event still goes to super, so the usual cursor and focus handling run after a clear
        // as well.
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFoucs = hasFocus;
        // Losing focus always hides the icon; gaining focus shows it only when there is text.
        setClearIconVisible(hasFocus && getText() != null && getText().length() > 0);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] d = getCompoundDrawables();
        // The left, top and bottom drawables are kept as they are.
        setCompoundDrawables(d[0], d[1], visible ? clearDrawable : null, d[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text changed while the view is unfocused, such as a setText from code, leaves the icon
        // as it was.
        if (hasFoucs) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
