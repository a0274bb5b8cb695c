package telnonia.com.cn.ui.base;

import android.app.Activity;
import android.support.v4.app.Fragment;

/**
 * The older version's pages' base: the waiting dialog of the screen that holds them.
 */
public class BaseFragment extends Fragment {

	public void showProgressDialog(String msg) {
		Activity a = getActivity();
		if (a instanceof BaseActivity) ((BaseActivity) a).showProgressDialog(msg);
	}

	/** A string of the app's resources, read through the screen that holds the page. */
	public String getTheString(int resId) {
		Activity a = getActivity();
		return a != null ? a.getString(resId) : "";
	}

	public void dismissProgressDialog() {
		Activity a = getActivity();
		if (a instanceof BaseActivity) ((BaseActivity) a).dismissProgressDialog();
	}
}
