/*
 * Shows a list of interview notifications built from ten generated rows, with two ways to delete
 * them. A long press reveals that row's own delete button. The top-right button toggles a manage
 * mode that shows checkboxes and a bottom delete button for removing the checked rows. listItem
 * backs mSimpleAdapter, and every delete removes entries from listItem and then calls
 * notifyDataSetChanged. resetViewState changes only the rows currently on screen; the adapter's
 * getView applies the same mode to rows bound later, using del_flag.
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

public class MyResumeCenterInterviewPage extends Activity {
	private ListView mListView;
	private SimpleAdapter mSimpleAdapter;
	private Button mDELBtn;
	// 左上角返回按钮
	private Button leftBtn;
	// 右上角按钮，用来区分 编辑和关闭
	private Button rightBtn;
	/**
	 * list_flag flips on every manage toggle. del_flag is true while manage mode is on and is read
	 * by the long-press handler and by getView.
	 */
	private boolean list_flag = false;
	private boolean del_flag = false;
	/**
	 * Each map holds the four keys in list_text. A map's index in listItem equals its adapter
	 * position, which the delete loops rely on.
	 */
	private ArrayList<HashMap<String, Object>> listItem;
	// 页面标题
	private TextView title;
	// 当无数据时显示
	private TextView noRecordsText;

	private View.OnClickListener myOnClickListener;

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
		/* 载入初始化数据 */
		loadData();
		if (rightBtn != null) {
			rightBtn.setText(R.string.resume_btn_manager);
		}
		if (title != null) {
			title.setText(R.string.resume_title_interview_notification);
		}
		noRecordsText = (TextView) findViewById(R.id.tv_apply_mainshi_no_record);
		// Right after setAdapter the list is not laid out yet, so getCount (the adapter size),
		// not the child count, decides whether the no-records text is made visible.
		if (mListView.getCount() == 0) {
			noRecordsText.setVisibility(View.VISIBLE);
		}
	}

	private void initMainUIListener() {
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Any visible delete button is hidden first, so at most one row among those on
				// screen shows its delete button.
				Button btn = (Button) view.findViewById(R.id.del_interview_btn);
				resetViewState(mListView, 1, false);
				// In manage mode a long press only hides buttons. It still returns true, so no
				// item click follows the long press.
				if (!del_flag) {
					btn.setVisibility(View.VISIBLE);
					btn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v1) {

							// Child index i is offset by the first visible position to give the
							// index into listItem, because children are visible rows only.
							for (int i = 0; i < mListView.getChildCount(); i++) {
								Button bt = (Button) mListView.getChildAt(i)
										.findViewById(R.id.del_interview_btn);
								// By this point at most one visible child has its button shown.
								// That row is removed at first visible position plus i, and the
								// clicked button v1 is hidden.
								if (bt.getVisibility() == View.VISIBLE) {
									Button bt1 = (Button) v1
											.findViewById(R.id.del_interview_btn);
									listItem.remove(mListView.getFirstVisiblePosition() + i);
									bt1.setVisibility(View.GONE);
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
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// An item click only hides any open delete button, since toWorkDetail has an empty
				// body.
				resetViewState(mListView, 1, false);
				toWorkDetail();
			}
		});
		myOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.top_bar_back_btn) {
					MyResumeCenterInterviewPage.this.finish();
				} else if (v.getId() == R.id.top_bar_right_btn
						&& mListView.getChildCount() > 0) {
					// Manage mode needs at least one visible child; on an empty list the right
					// button does nothing.
					if (!list_flag) {
						del_flag = true;
						rightBtn.setText("取消");
						mDELBtn.setVisibility(View.VISIBLE);
						// Entering manage mode hides the delete buttons, shows the checkboxes and
						// hides the time text. Leaving it reverses the last two steps.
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
					// Same as negating list_flag.
					list_flag = (!list_flag) ? true : false;
				} else if (v.getId() == R.id.btn_interview_delete) {
					// getChildAt only covers visible rows, so the loop walks the children from
					// the last one back and maps each to its row in listItem; going backwards
					// keeps earlier indexes valid while rows are removed.
					int first = mListView.getFirstVisiblePosition();
					for (int i = mListView.getChildCount() - 1; i >= 0; i--) {
						CheckBox ck = (CheckBox) mListView.getChildAt(i)
								.findViewById(R.id.interview_item_checkbox);
						// Example: with first visible position 3 and child 2 checked, listItem[5]
						// is removed. The box is unchecked first so the view, once recycled, does
						// not carry the tick.
						if (ck.isChecked()) {
							ck.setChecked(false);
							listItem.remove(first + i);
							mSimpleAdapter.notifyDataSetChanged();
						}
					}
					// The bottom delete button is hidden once no rows remain, but manage mode
					// itself stays on.
					if (mListView.getCount() == 0) {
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

	/**
	 * The id selects the target: 0 sets checkbox visibility from edit_flag, 1 hides every shown
	 * delete button and ignores edit_flag, and 2 sets the time text from edit_flag. Only current
	 * children are touched.
	 */
	private void resetViewState(ListView v, int id, boolean edit_flag) {
		if (id == 0) {
			for (int i = 0; i < v.getChildCount(); i++) {
				if (edit_flag == true) {
					((CheckBox) v.getChildAt(i).findViewById(
							R.id.interview_item_checkbox))
							.setVisibility(View.VISIBLE);
				} else {
					((CheckBox) v.getChildAt(i).findViewById(
							R.id.interview_item_checkbox))
							.setVisibility(View.GONE);
				}
			}
		} else if (id == 1) {
			for (int i = 0; i < v.getChildCount(); i++) {
				Button bt = (Button) v.getChildAt(i).findViewById(
						R.id.del_interview_btn);
				if (((Button) v.getChildAt(i).findViewById(
						R.id.del_interview_btn)).getVisibility() == View.VISIBLE) {
					bt.setVisibility(View.GONE);
				}
			}
		} else if (id == 2) {
			for (int i = 0; i < v.getChildCount(); i++) {
				if (edit_flag == true) {
					((TextView) v.getChildAt(i).findViewById(
							R.id.tv_interview_time))
							.setVisibility(View.VISIBLE);
				} else {
					((TextView) v.getChildAt(i).findViewById(
							R.id.tv_interview_time)).setVisibility(View.GONE);
				}
			}
		}
	}

	private void toWorkDetail() {

	}

	/* 初始化数据 */
	public void loadData() {
		// 生成动态数组，并且转载数据
		listItem = new ArrayList<HashMap<String, Object>>();
		// Ten rows whose job title is prefixed with its index 0 to 9; all other fields are fixed
		// text.
		for (int i = 0; i < 10; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("tv_interview_item_work", i + "android工程师");
			map.put("tv_interview_item_area", "广东深圳");
			map.put("tv_interview_item_company", "深圳市万泉河科技股份有限公司");
			map.put("tv_interview_time", "2010.11.06");
			listItem.add(map);
		}
		// 生成适配器的Item和动态数组对应的元素
		String[] list_text = new String[] { "tv_interview_item_work",
				"tv_interview_item_area", "tv_interview_item_company",
				"tv_interview_time" };

		// SimpleAdapter binds each key in list_text to the view id at the same index in the int
		// array.
		mSimpleAdapter = new SimpleAdapter(this, listItem,
				R.layout.my_interview_item, list_text, new int[] {
						R.id.tv_interview_item_work,
						R.id.tv_interview_item_area,
						R.id.tv_interview_item_company,
						R.id.tv_interview_time, }) {
			// A row scrolled in shows the checkbox or time text of the mode, unchecked and without
			// the delete button of the row its recycled view showed before.
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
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

}
