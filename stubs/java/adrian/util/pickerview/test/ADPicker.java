/* Stand-in for the adrian.util.pickerview picker library, which no registry here serves: only the members the app calls, written from its callers (bottom dialogs of NumberPicker wheels). */
package adrian.util.pickerview.test;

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

import java.util.List;

/**
 * One list picker at a time: a bottom wheel of the items, starting on the given value (or the
 * field's own text); 确定 gives the chosen item to the listener.
 * The scrambled names OptionPicker, OptionPickerHelper, OptionsPickerHelper, OptionsPickerUtil,
 * PickerManager, PickerHelper and PickerViewHelper in the callers stand for this class (show and
 * showOptions for showPicker; their listener types for OnResultListener).
 */
public class ADPicker {

    public interface OnResultListener {
        void getResult(String result);
    }

    private static final ADPicker INSTANCE = new ADPicker();
    private Dialog dialog;

    public static ADPicker getInstance() {
        return INSTANCE;
    }

    /** Callers that open the picker from a row (a View, not its text) start from value. */
    public void showPicker(android.view.View target, Context context, List<String> items, String value, OnResultListener listener) {
        showPicker(target instanceof TextView ? (TextView) target : new TextView(context), context, items, value, listener);
    }

    public void showPicker(TextView target, Context context, final List<String> items, String value, final OnResultListener listener) {
        dismiss();
        if (items == null || items.isEmpty()) return;
        final NumberPicker wheel = new NumberPicker(context);
        wheel.setMinValue(0);
        wheel.setMaxValue(items.size() - 1);
        wheel.setDisplayedValues(items.toArray(new String[0]));
        wheel.setWrapSelectorWheel(false);
        String start = value != null ? value : target.getText().toString();
        int at = items.indexOf(start);
        wheel.setValue(Math.max(at, 0));
        final Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        LinearLayout bar = new LinearLayout(context);
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        TextView confirm = new TextView(context);
        confirm.setText("确定");
        int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
        cancel.setPadding(pad, pad, pad, pad);
        confirm.setPadding(pad, pad, pad, pad);
        bar.addView(cancel);
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(confirm);
        root.addView(bar);
        root.addView(wheel);
        d.setContentView(root);
        cancel.setOnClickListener(v -> d.dismiss());
        confirm.setOnClickListener(v -> {
            d.dismiss();
            listener.getResult(items.get(wheel.getValue()));
        });
        Window w = d.getWindow();
        w.setBackgroundDrawable(new ColorDrawable(0));
        w.setGravity(Gravity.BOTTOM);
        w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog = d;
        d.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        dialog = null;
    }
}
