/*
 * Inflates the closing page of a set-up flow whose only button ends the host activity.
 */
package telnonia.com.cn.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import telnonia.com.cn.R;

/** Last step of the doctor's set-up: the information is saved and waits for examination; done closes it. */
public class DoctorInfoSetFinishFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.doctor_info_set_finish_frg, null);
		// The button finishes the hosting activity as a whole, not just this fragment, so every
		// page shown in that activity closes with it.
		view.findViewById(R.id.finish_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		return view;
	}
}
