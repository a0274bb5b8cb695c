/*
 * Builds a centred dialog from a given layout and style, converting the width and height from dp
 * to pixels using the screen density.
 */
package telnonia.com.cn.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import telnonia.com.cn.R;

/**
 * The older screens' waiting dialog: a spinner with a line of text (layout_dialog, text in
 * R.id.message), width and height given in dp.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, String message) {
		// The this() call runs first, so the layout is already set when findViewById looks up
		// R.id.message.
		this(context, 180, 180, R.layout.layout_dialog, R.style.Theme_dialog);
		((TextView) findViewById(R.id.message)).setText(message);
	}

	public CustomDialog(Context context, int width, int height, int layout, int style) {
		super(context, style);
		setContentView(layout);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		float density = context.getResources().getDisplayMetrics().density;
		// The size is dp times density, truncated: 180 dp at density 2.0 gives 360 px, and at 1.5
		// gives 270 px.
		params.width = (int) (width * density);
		params.height = (int) (height * density);
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);
	}
}
