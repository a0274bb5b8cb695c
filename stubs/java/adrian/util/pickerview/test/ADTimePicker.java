/* Stand-in for the adrian.util.pickerview picker library, which no registry here serves: only the members the app calls, written from its callers (bottom dialogs of NumberPicker wheels). */
package adrian.util.pickerview.test;

import android.content.Context;
import android.widget.TextView;

import adrian.util.pickerview.TimePickerView;

import java.util.Calendar;

/**
 * Shows a date picker for a text field at once: the wheels start on the field's date, the pick
 * goes to getResult, and with showNow a "至今" button goes to getNowResult. A birthday picker runs
 * from 70 to 16 years back; other dates from 50 years back to this year.
 * The scrambled names TimePicker, TimePickerHelper and DateTimePicker in the callers stand for this
 * class (their listener types for ResultCallback; PickerView.PickerType and TimePickerView.TimeType
 * for TimePickerView.Type).
 */
public class ADTimePicker {

    public interface ResultCallback {
        void getResult(String time);

        void getNowResult(String now);
    }

    private final TimePickerView view;

    public ADTimePicker(TextView target, TimePickerView.Type type, Context context, boolean showNow, boolean birthday, final ResultCallback callback) {
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        int min = birthday ? thisYear - 70 : thisYear - 50;
        int max = birthday ? thisYear - 16 : thisYear;
        view = new TimePickerView(context, type, min, max, showNow, new TimePickerView.OnPick() {
            @Override
            public void onTime(String time) {
                callback.getResult(time);
                view.dismiss();
            }

            @Override
            public void onNow() {
                callback.getNowResult("至今");
                view.dismiss();
            }
        });
        view.select(target.getText());
        view.show();
    }

    public void dismiss() {
        if (view.isShowing()) view.dismiss();
    }
}
