/*
 * Shows a list of ten generated rows and lets the user remove them in two ways: long-press a row
 * and tap its delete button, or tick checkboxes in a manage mode and delete them together. The
 * right button switches manage mode. list_flag records the toggle, and del_flag tells getView and
 * the long-press handler which mode is active. resetViewState changes only the rows currently on
 * screen, while the adapter's getView applies the same mode to rows bound later. Every removal
 * edits listItem by position and then notifies the adapter.
 */
package telnonia.com.cn.newversion;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import telnonia.com.cn.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MyResumeCenterWhoseePage extends Activity {
	private Button leftBtn;
	private Button rightBtn;
	private Button mDELBtn;
	private TextView title;
	private ListView mListView;
	private TextView noRecordsText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initMainUI();
		initMainUIListener();
	}

	private void initMainUI() {
		setContentView(R.layout.qiuzhi_resume_apply_mianshi_main);
		leftBtn = (Button) findViewById(R.id.top_bar_back_btn);
		rightBtn = (Button) findViewById(R.id.top_bar_right_btn);
		title = (TextView) findViewById(R.id.activity_title);
		mDELBtn = (Button) findViewById(R.id.btn_interview_delete);
		mListView = (ListView) findViewById(R.id.list_apply_mianshi);
		mListView.setDividerHeight(0);
		// The data is loaded before the getCount check below, so the empty-state text depends on
		// the rows actually loaded.
		loadData();

		if (rightBtn != null) {
			rightBtn.setText(R.string.resume_btn_manager);
		}

		if (title != null) {
			title.setText(R.string.resume_title_who_see_me);
		}
		
		noRecordsText = (TextView)findViewById(R.id.tv_apply_mainshi_no_record);
		// getCount is the adapter size, so it reflects the loaded rows even before layout.
		if(mListView.getCount() == 0) {
			noRecordsText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Both flags are set together: true on entering manage mode and false on leaving it.
	 */
	private boolean list_flag = false;
	private boolean del_flag = false;
	private SimpleAdapter mSimpleAdapter;
	private ArrayList<HashMap<String, Object>> listItem;

	/**
	 * 
	 * @param lin
	 * @param id
	 *            默认=0复选框 ；=1删除按钮；=2时间
	 */
	private void resetViewState(ListView lin, int id, boolean edit_flag) {
		// Only rows currently on screen are touched; rows scrolled into view later are set by the
		// adapter's getView.
		if (id == 0) {
			for (int i = 0; i < lin.getChildCount(); i++) {

				if (edit_flag) {
					CheckBox ck = (CheckBox) lin.getChildAt(i)
							.findViewById(R.id.interview_item_checkbox);// 获得ListView的每一个子Item
					ck.setVisibility(View.VISIBLE);
				} else {
					CheckBox ck = (CheckBox) lin.getChildAt(i)
							.findViewById(R.id.interview_item_checkbox);// 获得ListView的每一个子Item
					ck.setVisibility(View.GONE);
				}
			}
		} else if (id == 1) {
			for (int i = 0; i < lin.getChildCount(); i++) {
				Button bt = (Button) lin.getChildAt(i).findViewById(
						R.id.del_interview_btn);// 获得ListView的每一个子Item
				Button btp = (Button) lin.getChildAt(i).findViewById(
						R.id.del_interview_btn);// 获得ListView的每一个子Item
				if (btp.getVisibility() == View.VISIBLE) {
					bt.setVisibility(View.GONE);
				}
			}
		} else if (id == 2) {
			for (int i = 0; i < lin.getChildCount(); i++) {
				if (edit_flag) {
					TextView ck = (TextView) lin.getChildAt(i)
							.findViewById(R.id.tv_interview_time);// 获得ListView的每一个子Item
					ck.setVisibility(View.VISIBLE);
				} else {
					TextView ck = (TextView) lin.getChildAt(i)
							.findViewById(R.id.tv_interview_time);// 获得ListView的每一个子Item
					ck.setVisibility(View.GONE);
				}
			}
		}
	}

	private void initMainUIListener() {
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View view,
					int arg2, long arg3) {

				final Button btn = (Button) view
						.findViewById(R.id.del_interview_btn);
				// Any delete button already shown on another row is hidden first, so at most one
				// row offers deletion at a time.
				resetViewState(mListView, 1, false);
				// In manage mode a long press only hides the buttons; returning true still
				// consumes it, so no item click follows.
				if (del_flag) {// 从单选到单击删除有区别

				} else {
					btn.setVisibility(View.VISIBLE);
					btn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Only one visible row should have its delete button showing, so this
							// loop normally removes exactly that row.
							for (int i = 0; i < mListView.getChildCount(); i++) {
								if (((Button) mListView.getChildAt(i)
										.findViewById(R.id.del_interview_btn))
										.getVisibility() == View.VISIBLE) {
									// v is the delete button itself, and findViewById returns the
									// view itself when its own id matches.
									Button bt = (Button) v
											.findViewById(R.id.del_interview_btn);
									// Index i is the on-screen child position; adding the first
									// visible position gives the listItem position.
									listItem.remove(mListView.getFirstVisiblePosition() + i);
									bt.setVisibility(View.GONE);
								}
							}
							mSimpleAdapter.notifyDataSetChanged();
						}
					});
				}
				return true;

			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// A tap also dismisses any delete button left open by a long press.
				resetViewState(mListView, 1, false);
                toWorkDetail();
			}
		});

		myOnClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.top_bar_back_btn) {
					finish();
				} else if (v.getId() == R.id.top_bar_right_btn) {
					// With no rows on screen the button does nothing and manage mode stays as it
					// was.
					if (mListView.getChildCount() > 0) {
						if (!list_flag) {
							del_flag = true;
							rightBtn.setText("取消");
							mDELBtn.setVisibility(View.VISIBLE);
							// Entering manage mode hides the delete buttons, shows the checkboxes
							// and hides the time text; leaving it reverses the last two.
							resetViewState(mListView, 1, false);
							resetViewState(mListView, 0, true);
							resetViewState(mListView, 2, false);

						} else {
							del_flag = false;
							rightBtn.setText("管理");
							mDELBtn.setVisibility(View.GONE);
							resetViewState(mListView, 0, false);
							resetViewState(mListView, 2, true);
						}
						list_flag = !list_flag;
					}
				} else if (v.getId() == R.id.btn_interview_delete) {
					// getChildAt only covers visible rows, so only those are walked, from last to
					// first so that a removal does not shift rows still to be checked.
					int first = mListView.getFirstVisiblePosition();
					for (int i = mListView.getChildCount() - 1; i >= 0; i--) {

						CheckBox ck = (CheckBox) mListView.getChildAt(i)
								.findViewById(R.id.interview_item_checkbox);// 获得ListView的每一个子Item
						if (ck.isChecked()) {
							// Clearing the check first keeps the recycled row from carrying the
							// tick over to whichever item it shows next.
							ck.setChecked(false);
							listItem.remove(first + i);
							mSimpleAdapter.notifyDataSetChanged();
						}
					}
					// Once the list is empty, the bulk delete button is hidden.
					if(mListView.getCount() == 0) {
						mDELBtn.setVisibility(View.GONE);
					}
				}
			}
		};
		if (leftBtn != null) {

			leftBtn.setOnClickListener(myOnClickListener);
		}
		if (rightBtn != null) {
			rightBtn.setOnClickListener(myOnClickListener);
		}
		if (mDELBtn != null) {
			mDELBtn.setOnClickListener(myOnClickListener);
		}
	}

	private View.OnClickListener myOnClickListener;

	/**
	 * Builds ten rows whose map keys are bound to view ids by position, so list_text and the int
	 * array must stay in the same order.
	 */
	public void loadData() {
		listItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < 10; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("tv_interview_item_work", i + "android工程师");
			map.put("tv_interview_item_area", "广东深圳");
			map.put("tv_interview_item_company", "示例企业");
			map.put("tv_interview_time", "2010.11.06");
			listItem.add(map);
		}
		String[] list_text = {"tv_interview_item_work", "tv_interview_item_area", "tv_interview_item_company", "tv_interview_time"};
		mSimpleAdapter = new SimpleAdapter(this, listItem, R.layout.my_interview_item,       //ListItem的XML实现
		        list_text,
		        new int[] {R.id.tv_interview_item_work, R.id.tv_interview_item_area, R.id.tv_interview_item_company, R.id.tv_interview_time}) {
			// A row scrolled in shows the checkbox or time text of the mode, unchecked and without
			// the delete button of the row its recycled view showed before.
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// getView runs for every bound row, so the mode is reapplied here to recycled
				// views that resetViewState never reached.
				View row = super.getView(position, convertView, parent);
				row.findViewById(R.id.interview_item_checkbox).setVisibility(del_flag ? View.VISIBLE : View.GONE);
				((CheckBox) row.findViewById(R.id.interview_item_checkbox)).setChecked(false);
				row.findViewById(R.id.tv_interview_time).setVisibility(del_flag ? View.GONE : View.VISIBLE);
				row.findViewById(R.id.del_interview_btn).setVisibility(View.GONE);
				return row;
			}
		};

		mListView.setAdapter(mSimpleAdapter);
	}
	
	private void toWorkDetail() {
		
	}

}
