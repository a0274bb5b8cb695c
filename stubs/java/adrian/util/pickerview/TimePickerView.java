/* Stand-in for the adrian.util.pickerview picker library, which no registry here serves: only the members the app calls, written from its callers (bottom dialogs of NumberPicker wheels). */
package adrian.util.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

/**
 * A bottom dialog of year, month (and day) wheels, with an optional "至今" button; the pick is
 * given as "yyyy-MM" or "yyyy-MM-dd".
 */
public class TimePickerView extends Dialog {

    public enum Type {
        YEAR_MONTH_DAY, YEAR_MONTH
    }

    public interface OnPick {
        void onTime(String time);

        void onNow();
    }

    final NumberPicker year;
    final NumberPicker month;
    final NumberPicker day;
    final TextView now;
    final TextView confirm;

    public TimePickerView(Context context, Type type, int minYear, int maxYear, boolean showNow, final OnPick onPick) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = button(context, "取消");
        now = button(context, "至今");
        now.setVisibility(showNow ? View.VISIBLE : View.GONE);
        confirm = button(context, "确定");
        View space = new View(context);
        bar.addView(cancel);
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(now);
        bar.addView(confirm);
        root.addView(bar);
        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        year = wheel(context, minYear, maxYear);
        month = wheel(context, 1, 12);
        day = wheel(context, 1, 31);
        wheels.addView(year);
        wheels.addView(month);
        if (type == Type.YEAR_MONTH_DAY) wheels.addView(day);
        root.addView(wheels);
        setContentView(root);
        Calendar c = Calendar.getInstance();
        year.setValue(Math.max(minYear, Math.min(maxYear, c.get(Calendar.YEAR))));
        month.setValue(c.get(Calendar.MONTH) + 1);
        day.setValue(c.get(Calendar.DAY_OF_MONTH));
        NumberPicker.OnValueChangeListener fixDays = (p, o, n) -> day.setMaxValue(daysIn(year.getValue(), month.getValue()));
        year.setOnValueChangedListener(fixDays);
        month.setOnValueChangedListener(fixDays);
        day.setMaxValue(daysIn(year.getValue(), month.getValue()));
        final boolean withDay = type == Type.YEAR_MONTH_DAY;
        cancel.setOnClickListener(v -> dismiss());
        now.setOnClickListener(v -> onPick.onNow());
        confirm.setOnClickListener(v -> {
            String t = String.format(Locale.US, "%04d-%02d", year.getValue(), month.getValue());
            onPick.onTime(withDay ? t + String.format(Locale.US, "-%02d", day.getValue()) : t);
        });
        Window w = getWindow();
        w.setBackgroundDrawable(new ColorDrawable(0));
        w.setGravity(Gravity.BOTTOM);
        w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Puts the wheels on "yyyy-MM[-dd]" when the text is such a date. */
    public void select(CharSequence text) {
        if (text == null) return;
        String[] p = text.toString().trim().split("-");
        try {
            if (p.length >= 2) {
                year.setValue(Integer.parseInt(p[0]));
                month.setValue(Integer.parseInt(p[1]));
                day.setMaxValue(daysIn(year.getValue(), month.getValue()));
                if (p.length >= 3) day.setValue(Integer.parseInt(p[2]));
            }
        } catch (NumberFormatException ignored) {
        }
    }

    private static int daysIn(int y, int m) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private static NumberPicker wheel(Context context, int min, int max) {
        NumberPicker p = new NumberPicker(context);
        p.setMinValue(min);
        p.setMaxValue(max);
        p.setWrapSelectorWheel(false);
        return p;
    }

    private static TextView button(Context context, String text) {
        TextView t = new TextView(context);
        int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
        t.setPadding(pad, pad, pad, pad);
        t.setText(text);
        return t;
    }
}
