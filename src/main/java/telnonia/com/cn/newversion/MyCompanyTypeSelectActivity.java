/*
 * Lists the first five member types as company types and returns the tapped row as "typeIndex";
 * the incoming "typeIndex" only sets which row the list scrolls to first.
 */
package telnonia.com.cn.newversion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import telnonia.com.cn.R;
import telnonia.com.cn.adapter.CompanyTypeAdapter;
import telnonia.com.cn.dialog.ResumeDialog;

/**
 * The company type picker of MyResumeWorkExEditPage: lists the types (ids 1..5) and answers the
 * picked one's index in the caller's typeArray ("typeIndex"); "typeIndex" in is the row shown first.
 */
public class MyCompanyTypeSelectActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fullscreen_listview);
		((TextView) findViewById(R.id.pop_title)).setText("公司类型");
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ListView list = (ListView) findViewById(R.id.popupwindow_listview);
		// copyOf keeps only the first five entries, and pads with nulls if memType is shorter.
		list.setAdapter(new CompanyTypeAdapter(this, Arrays.copyOf(ResumeDialog.memType, 5)));
		// A negative index is clamped to 0 before scrolling.
		list.setSelection(Math.max(0, getIntent().getIntExtra("typeIndex", 0)));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Returned as the row position plus one, so the first row gives 1 and the fifth
				// gives 5.
				setResult(RESULT_OK, new Intent().putExtra("typeIndex", position + 1));
				finish();
			}
		});
	}
}
