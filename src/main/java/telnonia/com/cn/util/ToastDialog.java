package telnonia.com.cn.util;

/**
 * The older version's toast helper under its old package: the same as {@link telnonia.com.cn.utils.ToastDialog}.
 */
public class ToastDialog extends telnonia.com.cn.utils.ToastDialog {

	/** The same toast on the application's context, for callers that hold none. */
	public static void showToast(String msg) {
		showToast(telnonia.com.cn.base.PrintApplication.getInstance(), msg);
	}
}
