/*
 * Shows the inherited service card screen with an extra next button that hands control back to the
 * set-up activity.
 */
package telnonia.com.cn.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import telnonia.com.cn.R;
import telnonia.com.cn.newversion.DoctorBasicInfoSetActivity;

/** Step 3 of the doctor's set-up: the personal doctor's service cards (as in the service screen), then on. */
public class DoctorServiceCardSetFragment extends DocPersMySerViceFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		Button next = (Button) view.findViewById(R.id.next_step_btn);
		// The inherited layout must contain next_step_btn, which is made visible here. A click
		// calls onButtonClick(2) on the host, which must be a DoctorBasicInfoSetActivity or the
		// cast fails.
		next.setVisibility(View.VISIBLE);
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((DoctorBasicInfoSetActivity) getActivity()).onButtonClick(2);
			}
		});
		// fragmentSelected is called directly with a null bundle once the view is built, as if
		// this page had just been selected.
		fragmentSelected(null);
		return view;
	}
}
