/*
 * Shows the screen for applied-position records with a back button, choosing once at creation
 * between the list and an empty-state message. The right-hand manage button appears only when the
 * list has items.
 */
package telnonia.com.cn.newversion;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import telnonia.com.cn.R;

public class MyResumeCenterApplyRecords extends Activity {
	
	private Button leftBtn;
	private TextView title;
	private Button rightBtn;
	private android.view.View.OnClickListener myOnClickListener;

	private ListView mList;
	private TextView nNoRecords;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initMainUI();
		initMainUIListener();
	}

	private void initMainUI() {
		setContentView(R.layout.qiuzhi_resume_apply_pos_record);
		
		leftBtn = (Button) findViewById(R.id.top_bar_back_btn);
		rightBtn = (Button) findViewById(R.id.top_bar_right_btn);
		title = (TextView) findViewById(R.id.activity_title);
		if (title != null) {
			title.setText(R.string.resume_title_apply_count);
		}
		
		nNoRecords = (TextView) findViewById(R.id.tv_apply_pos_no_record);
		mList = (ListView) findViewById(R.id.list_apply_pos);
		if(mList != null) {
			// Decided only at creation: a count of 0 shows the no-records text and hides the list,
			// while any items show the list and the manage button.
			if(mList.getCount() <= 0) {
				if(nNoRecords != null) {
					nNoRecords.setVisibility(View.VISIBLE);
				}
				// INVISIBLE rather than GONE keeps the list's space reserved in the layout.
				mList.setVisibility(View.INVISIBLE);
			} else {
				if(nNoRecords != null) {
					nNoRecords.setVisibility(View.GONE);
				}
				mList.setVisibility(View.VISIBLE);
				
				if(rightBtn != null) {
					rightBtn.setText(R.string.resume_btn_manager);
					rightBtn.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	/**
	 * Only the back button is wired; the right button gets no listener here.
	 */
	private void initMainUIListener() {
		myOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(v.getId() == R.id.top_bar_back_btn) {
					finish();
				}
			}
		};
		
		if(leftBtn != null) {
			leftBtn.setOnClickListener(myOnClickListener);
		}
	}
}
