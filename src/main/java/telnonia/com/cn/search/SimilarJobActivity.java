/*
 * Shows the similar_jobs_layout screen and has no other logic.
 */
package telnonia.com.cn.search;

import android.app.Activity;
import android.os.Bundle;

import telnonia.com.cn.R;

public class SimilarJobActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.similar_jobs_layout);
	}
}
