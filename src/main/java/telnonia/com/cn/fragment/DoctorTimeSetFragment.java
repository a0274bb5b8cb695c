/*
 * Adds a next button to the inherited service time list that moves the set-up activity on with
 * onButtonClick(1).
 */
package telnonia.com.cn.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import telnonia.com.cn.R;
import telnonia.com.cn.newversion.DoctorBasicInfoSetActivity;

/** Step 2 of the doctor's set-up: the service times, then on to the service cards. */
public class DoctorTimeSetFragment extends DocPersServiceTimeFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		Button next = (Button) view.findViewById(R.id.next_step_btn);
		// The click uses mainActivity from onAttach, and the host must be a
		// DoctorBasicInfoSetActivity. No fragmentSelected call is needed, because the inherited
		// onCreateView already starts the first load.
		next.setVisibility(View.VISIBLE);
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((DoctorBasicInfoSetActivity) mainActivity).onButtonClick(1);
			}
		});
		return view;
	}
}
