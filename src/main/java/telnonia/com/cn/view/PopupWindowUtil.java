/*
 * Each instance holds one view and one popup, which the two constructors set up differently. The
 * layout constructor inflates the view and builds the popup at once, so getView, setAnimation,
 * showAsDropDown and setOnPopupWindowListener can follow. The list constructor only stores target,
 * names and values; its popup exists only after showListPopupWindow has built it.
 */
package telnonia.com.cn.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import telnonia.com.cn.R;

/**
 * Two kinds of popup:
 * - a drop-down of a caller's layout (getView, setAnimation, showAsDropDown, dismiss);
 * - the older screens' full-screen list: picking an entry writes its name into the target
 *   TextView's text and its code into its tag (names and values pair by index), as
 *   HyPopupWindowUtil does for industries.
 */
public class PopupWindowUtil {

    private final Context context;
    private View view;
    private PopupWindow popupWindow;
    private TextView target;
    /**
     * Entry labels. values[i] is the code for names[i], so values must be at least as long as
     * names.
     */
    private String[] names;
    private String[] values;

    public PopupWindowUtil(Context context, int layoutId) {
        this.context = context;
        this.view = LayoutInflater.from(context).inflate(layoutId, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Translucent black background, which also lets outside touches close the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x66000000));
        popupWindow.setOutsideTouchable(true);
    }

    public PopupWindowUtil(Context context, TextView target, String[] names, String[] values) {
        this.context = context;
        this.target = target;
        this.names = names;
        this.values = values;
    }

    public View getView() {
        return view;
    }

    public void setAnimation(int animationStyle) {
        popupWindow.setAnimationStyle(animationStyle);
    }

    public void showAsDropDown(View anchor, int yOff) {
        // There is no horizontal offset; only yOff shifts the popup below the anchor.
        popupWindow.showAsDropDown(anchor, 0, yOff);
    }

    public void setOnPopupWindowListener(PopupWindow.OnDismissListener listener) {
        popupWindow.setOnDismissListener(listener);
    }

    public void dismiss() {
        // In the list form, popupWindow is null until showListPopupWindow runs.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /** Full-screen list of names; a tap fills the target and closes the popup. */
    public void showListPopupWindow(View parent, int layoutId, String title) {
        // Replaces view, so getView afterwards returns this list layout.
        view = LayoutInflater.from(context).inflate(layoutId, null);
        TextView titleView = view.findViewById(R.id.title);
        // Each optional view is null-checked, so layouts without a title, save button, back button
        // or left area still work. The list view itself must exist.
        if (titleView != null) titleView.setText(title);
        View save = view.findViewById(R.id.save);
        if (save != null) save.setVisibility(View.GONE);
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        View back = view.findViewById(R.id.back);
        if (back != null) back.setOnClickListener(close);
        View left = view.findViewById(R.id.left_layout);
        if (left != null) left.setOnClickListener(close);
        ListView listView = view.findViewById(R.id.popupwindow_listview);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // position indexes names and values alike: picking the third entry writes names[2]
                // as the text and values[2] as the tag.
                target.setText(names[position]);
                target.setTag(values[position]);
                dismiss();
            }
        });
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Sized to the display's width and height in pixels and pinned at the top-left, so it
        // covers the screen.
        popupWindow = new PopupWindow(view, dm.widthPixels, dm.heightPixels, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.showAtLocation(parent, Gravity.LEFT | Gravity.TOP, 0, 0);
    }
}
