/*
 * An AppCompatEditText that hides its own background and caret and draws four rounded boxes
 * itself, with one typed digit centred in each. The constructor limits input to four number
 * characters, and onTextChanged forwards every change to the listener. onSelectionChanged pins the
 * caret to the end, so digits are only added or removed there. onDraw lays out the boxes from the
 * view's current size on every frame.
 */
package telnonia.com.cn.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The verification-code field: one box per digit (4), at most that many digits. Every change is
 * reported to the listener, and once the last box is filled textCompleted gets the whole code.
 */
public class SeparatedEditText extends AppCompatEditText {

    public interface TextChangedListener {
        void textChanged(CharSequence text);

        void textCompleted(CharSequence text);
    }

    private static final int MAX_COUNT = 4;

    private TextChangedListener textChangedListener;
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public SeparatedEditText(Context context) {
        this(context, null);
    }

    public SeparatedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        // The length filter keeps the text at most MAX_COUNT long, so onDraw never sees more
        // characters than there are boxes.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_COUNT)});
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setCursorVisible(false);
        setLongClickable(false);
        setBackground(null);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.parseColor("#333333"));
    }

    public void setTextChangedListener(TextChangedListener listener) {
        this.textChangedListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (textChangedListener == null) return;
        textChangedListener.textChanged(text);
        // Fires only when this change added characters and reached four, so a change that leaves
        // four digits without adding any does not report completion again.
        if (text.length() == MAX_COUNT && lengthAfter > 0) {
            textChangedListener.textCompleted(text);
        }
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // the caret always stays after the last digit
        if (getText() != null && (selStart != getText().length() || selEnd != getText().length())) {
            // Moving the selection calls this method again, now with both ends at the length, and
            // that call reaches super.
            setSelection(getText().length());
            return;
        }
        super.onSelectionChanged(selStart, selEnd);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float gap = 10 * density;
        // The box side is the smaller of a quarter of the width left after three gaps and the
        // height less one stroke; for example, at 300 px wide, 50 px high and density 2 the gaps
        // are 20 and the side is min(60, 48) = 48.
        float box = Math.min((getWidth() - gap * (MAX_COUNT - 1)) / MAX_COUNT, getHeight() - density);
        float total = box * MAX_COUNT + gap * (MAX_COUNT - 1);
        // Centres the row: total = 4 × 48 + 3 × 20 = 252, so left = 24 and top = 1.
        float left = (getWidth() - total) / 2f;
        float top = (getHeight() - box) / 2f;
        CharSequence text = getText() == null ? "" : getText();
        textPaint.setTextSize(box * 0.5f);
        for (int i = 0; i < MAX_COUNT; i++) {
            RectF r = new RectF(left, top, left + box, top + box);
            // The box where the next digit goes is blue while the field has focus; once four
            // digits are typed no box sits at index length, so none is blue.
            boxPaint.setColor(i == text.length() && hasFocus() ? Color.parseColor("#1E90FF") : Color.parseColor("#CCCCCC"));
            canvas.drawRoundRect(r, 4 * density, 4 * density, boxPaint);
            if (i < text.length()) {
                // Computes a baseline that centres the glyph vertically: ascent is negative, so
                // the offset moves the baseline below the box centre by half the text's height.
                float y = r.centerY() - (textPaint.descent() + textPaint.ascent()) / 2f;
                canvas.drawText(String.valueOf(text.charAt(i)), r.centerX(), y, textPaint);
            }
            left += box + gap;
        }
    }
}
