package telnonia.com.cn.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import telnonia.com.cn.R;

/**
 * The older screens' waiting dialog: a spinner with a message ("正在载入..."), not cancelable by a
 * tap outside; or, with a size, layout and theme, that layout in a dialog of that size (dp).
 */
public class CustomDialog extends Dialog {
	private final String message;
	private final int layout;
	private final int width;
	private final int height;

	public CustomDialog(Context context, String message) {
		super(context, R.style.Theme_dialog);
		this.message = message;
		this.layout = R.layout.layout_dialog;
		this.width = 0;
		this.height = 0;
	}

	public CustomDialog(Context context, int width, int height, int layout, int style) {
		super(context, style);
		this.message = null;
		this.layout = layout;
		this.width = width;
		this.height = height;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layout);
		setCanceledOnTouchOutside(false);
		TextView text = (TextView) findViewById(R.id.message);
		if (text != null && message != null) text.setText(message);
		if (width > 0 && height > 0) {
			float density = getContext().getResources().getDisplayMetrics().density;
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.width = (int) (width * density);
			params.height = (int) (height * density);
			getWindow().setAttributes(params);
		}
	}
}
