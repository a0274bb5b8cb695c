/*
 * Wraps a focusable, content-sized PopupWindow around a view supplied through PopupWindowBuilder.
 * The call order is setView, then create, then showAsDropDown under an anchor, and dissmiss to
 * close. The constructor is private, so the builder is the only way to make one.
 */
package telnonia.com.cn.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A drop-down popup around a caller's view, made with PopupWindowBuilder; a touch outside or back
 * closes it.
 */
public class CustomPopWindow {

    private final PopupWindow popupWindow;

    private CustomPopWindow(View view) {
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Transparent background; on older platforms a PopupWindow needs a background before
        // outside touches and the back key can close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
    }

    public CustomPopWindow showAsDropDown(View anchor, int xOff, int yOff) {
        popupWindow.showAsDropDown(anchor, xOff, yOff);
        return this;
    }

    public void dissmiss() {
        // Guarded, so calling it on a popup that is already closed does nothing.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public static class PopupWindowBuilder {
        private final Context context;
        private View view;

        public PopupWindowBuilder(Context context) {
            this.context = context;
        }

        public PopupWindowBuilder setView(View view) {
            this.view = view;
            return this;
        }

        public CustomPopWindow create() {
            // Without a view, the popup holds an empty View.
            return new CustomPopWindow(view != null ? view : new View(context));
        }
    }
}
