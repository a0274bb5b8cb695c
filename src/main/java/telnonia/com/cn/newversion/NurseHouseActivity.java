/*
 * Displays the nurse house layout and nothing else; there are no listeners or logic.
 */
package telnonia.com.cn.newversion;

import android.app.Activity;
import android.os.Bundle;

import telnonia.com.cn.R;

public class NurseHouseActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nursehouse);
	}
}
