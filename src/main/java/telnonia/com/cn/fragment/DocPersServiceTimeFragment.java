/*
 * Reuses the service time list and records, after each load, whether it holds any range.
 */
package telnonia.com.cn.fragment;

import java.util.List;
import java.util.Map;

/**
 * The personal doctor's service times: the same time list as the phone service's; whether any is
 * set (isTimeSeted) decides whether the service cards can be offered.
 */
public class DocPersServiceTimeFragment extends AskServiceTimeFragment {

	/**
	 * Static, so it is shared by every instance and outlives them. It stays false until a load
	 * finishes, then is true only when the last loaded list was non-empty.
	 */
	public static boolean isTimeSeted = false;

	@Override
	protected void onTimesLoaded(List<Map<String, Object>> loaded) {
		isTimeSeted = !loaded.isEmpty();
	}
}
