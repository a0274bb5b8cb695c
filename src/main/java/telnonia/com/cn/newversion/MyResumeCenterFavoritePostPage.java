/*
 * Lists ten hard-coded sample favorites and lets the user delete them. Deletion works either row
 * by row through a long-press delete button or in a management mode with checkboxes. onCreate
 * builds the views and adapter in initMainUI, then wires the listeners in initMainUIListener. Row
 * widgets are toggled in two places: resetViewState changes only the rows currently attached to
 * the ListView, and the adapter's getView reapplies the mode from del_flag whenever a row is
 * bound. Each deletion removes a map from listItem and notifies the adapter.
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

public class MyResumeCenterFavoritePostPage extends Activity
{
	private TextView title;// 标题
	private Button leftBtn;// 标题引导栏左边按钮
	private Button rightBtn;// 标题引导栏右边按钮

	private ListView mListView;
	private SimpleAdapter mSimpleAdapter;

	/**
	 * list_flag records the manager-button toggle, and del_flag tells getView and the long-press
	 * handler that checkbox mode is on. The manager click flips both together.
	 */
	private boolean list_flag = false;
	private boolean del_flag = false;
	private TextView noRecordsText;
	private Button mDELBtn;
	private View.OnClickListener myOnClickListener;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initMainUI();
		initMainUIListener();
	}

	/** 初始化用户界面 */
	private void initMainUI()
	{
		setContentView(R.layout.qiuzhi_resume_apply_mianshi_main);

		leftBtn = (Button) this.findViewById(R.id.top_bar_back_btn);
		rightBtn = (Button) this.findViewById(R.id.top_bar_right_btn);
		title = (TextView) this.findViewById(R.id.activity_title);
		mDELBtn = (Button) this.findViewById(R.id.btn_interview_delete);

		mListView = (ListView) this.findViewById(R.id.list_apply_mianshi);

		mListView.setDividerHeight(0);

		// loadData sets the adapter on mListView, so it must come after the findViewById above.
		// The empty check below also needs that adapter in place.
		loadData();

		if (null != rightBtn)
			rightBtn.setText(R.string.resume_btn_manager);
		if (null != title)
			title.setText(R.string.resume_title_favorite_pos);

		noRecordsText = (TextView) this.findViewById(R.id.tv_apply_mainshi_no_record);
		// getCount() counts adapter items, not only row views currently attached. 0 is
		// View.VISIBLE.
		if (mListView.getCount() == 0)
			noRecordsText.setVisibility(View.VISIBLE);
	}

	/**
	 * 初始化用户界面的监听器
	 */
	private void initMainUIListener()
	{
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{

			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id)
			{
				final Button btn = (Button) view.findViewById(R.id.del_interview_btn);
				// Hides any delete button already showing, so at most one row has it visible. In
				// checkbox mode no new button appears, yet returning true still consumes the
				// press.
				resetViewState(mListView, 1, false);
				if (!del_flag)
				{
					btn.setVisibility(View.VISIBLE);
					btn.setOnClickListener(new View.OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
							// Scans the attached rows for the one with a visible delete button,
							// which is the pressed row, and removes its map. v is that button
							// itself, so bt is the view being hidden.
							for (int i = 0; i < mListView.getChildCount(); i++)
							{
								// Child index i is offset by the first visible position to give the
								// listItem index.
								if (((Button) mListView.getChildAt(i).findViewById(R.id.del_interview_btn))
										.getVisibility() == 0)
								{
									Button bt = (Button) v.findViewById(R.id.del_interview_btn);
									listItem.remove(mListView.getFirstVisiblePosition() + i);// 删除数据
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

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				resetViewState(mListView, 1, false);
				toWorkDetail();
			}
		});

		myOnClickListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				if (v.getId() == R.id.top_bar_back_btn)
				{
					finish();

				}
				else if (v.getId() == R.id.top_bar_right_btn)
				{
					// With no rows attached the manager button does nothing, so the mode cannot be
					// entered on an empty list.
					if (mListView.getChildCount() > 0)
					{
						if (!list_flag)
						{
							del_flag = true;
							rightBtn.setText("取消");
							mDELBtn.setVisibility(View.VISIBLE);
							// Entering the mode clears delete buttons, shows checkboxes and hides
							// the time text. Leaving reverses the last two steps.
							resetViewState(mListView, 1, false);
							resetViewState(mListView, 0, true);// 显示CheckBox
							resetViewState(mListView, 2, false);
						}
						else
						{
							del_flag = false;
							rightBtn.setText("管理");
							mDELBtn.setVisibility(View.GONE);
							resetViewState(mListView, 0, false);// 隐藏CheckBox
							resetViewState(mListView, 2, true);
						}

						list_flag = list_flag ? false : true;
					}
				}
				else if (v.getId() == R.id.btn_interview_delete)
				{
					// Walks the attached rows from the last down, offsetting by the first visible
					// position to reach the listItem index.
					for (int i = mListView.getChildCount() - 1; i >= 0; i--)
					{
						CheckBox ck = (CheckBox) mListView.getChildAt(i).findViewById(R.id.interview_item_checkbox);
						// Unchecking before removal stops the recycled view from carrying its tick
						// onto another item.
						if (ck.isChecked())
						{
							ck.setChecked(false);
							listItem.remove(mListView.getFirstVisiblePosition() + i);
							mSimpleAdapter.notifyDataSetChanged();
						}
					}

					// Once every item is gone, the delete button hides. del_flag and the title
					// text stay in management mode.
					if (mListView.getCount() == 0)
					{
						mDELBtn.setVisibility(View.GONE);
					}

				}
			}
		};

		if (null != leftBtn)
			leftBtn.setOnClickListener(myOnClickListener);
		if (null != rightBtn)
			rightBtn.setOnClickListener(myOnClickListener);
		if (null != mDELBtn)
			mDELBtn.setOnClickListener(myOnClickListener);
	}

	/**
	 * 界面控制
	 *
	 * @param listView
	 * @param id
	 *            id值 ：0为CheckBox 1为删除按钮 2为时间文本
	 * @param edit_flag
	 *            显示或隐藏指定的组件
	 */
	private void resetViewState(ListView listView, int id, boolean edit_flag)
	{
		// Only rows currently laid out are changed here. Rows bound later get their state from
		// getView.
		if (id == 0)
		{
			for (int i = 0; i < listView.getChildCount(); i++)
			{
				if (edit_flag)
					((CheckBox) listView.getChildAt(i).findViewById(R.id.interview_item_checkbox))
							.setVisibility(View.VISIBLE);
				else
					((CheckBox) listView.getChildAt(i).findViewById(R.id.interview_item_checkbox))
							.setVisibility(View.GONE);
			}
		}
		else if (id == 1)
		{
			for (int i = 0; i < listView.getChildCount(); i++)
			{
				Button bt = (Button) listView.getChildAt(i).findViewById(R.id.del_interview_btn);

				// A visibility of 0 is View.VISIBLE, and this lookup returns the same view as bt.
				if (((Button) listView.getChildAt(i).findViewById(R.id.del_interview_btn)).getVisibility() == 0)
				{
					bt.setVisibility(View.GONE);
				}
			}
		}
		else if (id == 2)
		{
			for (int i = 0; i < listView.getChildCount(); i++)
			{
				if (edit_flag)
				{
					((TextView) listView.getChildAt(i).findViewById(R.id.tv_interview_time)).setVisibility(View.VISIBLE);
				}
				else
				{
					((TextView) listView.getChildAt(i).findViewById(R.id.tv_interview_time)).setVisibility(View.GONE);
				}
			}
		}
	}

	private void toWorkDetail()
	{

	}

	private ArrayList<HashMap<String, Object>> listItem;

	/**
	 * 加载示例数据
	 */
	public void loadData()
	{
		/* 为动态数组添加数据 */
		listItem = new ArrayList<HashMap<String, Object>>();
		// Builds ten items numbered 0 to 9, such as "3android工程师", each with the same area,
		// company and time text.
		for (int i = 0; i < 10; i++)
		{
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("tv_interview_item_work", i + "android工程师");
			map.put("tv_interview_item_area", "广东深圳");
			map.put("tv_interview_item_company", "深圳市万泉河科技股份有限公司");
			map.put("tv_interview_time", "2010.11.06");
			listItem.add(map);
		}
		/* 为动态数组添和ListView Item的XML实现添加映射 */
		String[] list_text =
		{ "tv_interview_item_work", "tv_interview_item_area", "tv_interview_item_company",
				"tv_interview_time" };

		/* 新建一个适配器来将数据映射到ListView Item中 */
		mSimpleAdapter = new SimpleAdapter(this, listItem, R.layout.my_interview_item, list_text, new int[]
		{ R.id.tv_interview_item_work, R.id.tv_interview_item_area, R.id.tv_interview_item_company,
				R.id.tv_interview_time })
		{
			// A row scrolled in shows the checkbox or time text of the mode, unchecked and without
			// the delete button of the row its recycled view showed before.
			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{
				View row = super.getView(position, convertView, parent);
				row.findViewById(R.id.interview_item_checkbox).setVisibility(del_flag ? View.VISIBLE : View.GONE);
				((CheckBox) row.findViewById(R.id.interview_item_checkbox)).setChecked(false);
				row.findViewById(R.id.tv_interview_time).setVisibility(del_flag ? View.GONE : View.VISIBLE);
				row.findViewById(R.id.del_interview_btn).setVisibility(View.GONE);
				return row;
			}
		};
		/* 设置数据源 */
		mListView.setAdapter(mSimpleAdapter);
	}

}
