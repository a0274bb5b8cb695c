/*
 * Lets the user pick a city from a province/city tree loaded by MyAsynaTask with type 2. onCreate
 * shows a loading dialog and starts the task. The listener closes the dialog, switches between the
 * list and the no-data view, and builds one tree group per province with its city names as
 * children. A child tap either returns the province and city in the result intent, when the
 * DOC_REGIST extra is 1, or writes them into ConfigNet's static fields. Tapping the no-data view
 * runs the load again.
 */
package telnonia.com.cn.newversion;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import telnonia.com.cn.ui.base.BaseActivity;
import telnonia.com.cn.Constant.ConfigNet;
import telnonia.com.cn.R;
import telnonia.com.cn.adapter.TreeViewAdapter;
import telnonia.com.cn.adapter.TreeViewAdapter.TreeNode;
import telnonia.com.cn.asntask.MyAsynaTask;
import telnonia.com.cn.bean.CityBean;
import telnonia.com.cn.bean.GetCityInfoListResult;
import telnonia.com.cn.bean.ProvinceBean;
import telnonia.com.cn.listener.GetCityInfoListListener;

import java.util.List;

public class ChooseCityActivity extends BaseActivity {
	
	/**
	 * Compared with the "DOC_REGIST" int extra; any other value, including the default 0, selects
	 * the ConfigNet branch.
	 */
	public static final int DOC_REGIST = 1;
	
	private TextView title_txt;
	private Button btn_left;
	private Button btn_right;
	private LinearLayout no_data_txt;
	private ExpandableListView expandableList;
	private TreeViewAdapter adapter;
	private int from;

	private GetCityInfoListListener listener = new GetCityInfoListListener() {

		@Override
		public void GetCityInfoList(final GetCityInfoListResult result) {
			dismissProgressDialog();

			// A null result, or a null or empty province list, shows the no-data view and builds
			// no tree.
			if (result == null || result.provinceList == null || result.provinceList.size() <= 0)
			{
				showNodata(true);
				return;
			}
			else
			{
				showNodata(false);
			}
			
			try {
				List<TreeNode> treeNodes = adapter.GetTreeNode();
				// Groups follow provinceList order and children follow cityList order, so the
				// click handler can map positions straight back to the beans.
				for (int i = 0; i < result.provinceList.size(); i++)
				{
					TreeNode node = new TreeNode();
					node.parent = result.provinceList.get(i).Name;
					for (int j = 0; j < result.provinceList.get(i).cityList.size(); j++)
					{
						node.childs.add(result.provinceList.get(i).cityList.get(j).CityName);
					}
					treeNodes.add(node);
				}
				
				adapter.UpdateTreeNode(treeNodes);
				expandableList.setAdapter(adapter);
				expandableList.setOnChildClickListener(new OnChildClickListener() {

					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						// groupPosition indexes provinceList and childPosition indexes that
						// province's cityList.
						ProvinceBean p = result.provinceList.get(groupPosition);
						CityBean c = result.provinceList.get(groupPosition).cityList.get(childPosition);

						if(from == DOC_REGIST)
						{
							// In the registration flow the ids and names go into the launch
							// intent, which is returned; choose_dept 0 marks a city pick, and
							// ChooseDepActivity sends 1.
							Intent i = getIntent();
							i.putExtra("ProvinceId", p.Id);
							i.putExtra("CityId", c.CityID);
							i.putExtra("ProvinceName", p.Name);
							i.putExtra("CityName", c.CityName);
							i.putExtra("choose_dept", 0);
							setResult(RESULT_OK, i);
							ChooseCityActivity.this.finish();
						}
						else
						{
							// Otherwise the choice is stored globally in ConfigNet, and the
							// unchanged launch intent is returned.
							ConfigNet.ProvinceId = p.Id;
							ConfigNet.Name = p.Name;
							ConfigNet.CityId = c.CityID;
							ConfigNet.CityName = c.CityName;
							setResult(RESULT_OK, getIntent());
							ChooseCityActivity.this.finish();
						}
						
						// Returning false leaves the click unconsumed.
						return false;
					}
				});
				
				
			} catch (Exception e) {
			}
			
		}
	};

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_choose_city);
		
		// Defaults to 0 when the extra is absent.
		from = getIntent().getIntExtra("DOC_REGIST", 0);
		title_txt = (TextView) findViewById(R.id.activity_title);
		title_txt.setText(R.string.title_choose_area);
		
		btn_left = (Button) findViewById(R.id.top_bar_back_btn);
		btn_left.setOnClickListener(clickEvent);
		
		btn_right = (Button) findViewById(R.id.top_bar_right_btn);
		btn_right.setVisibility(View.GONE);
		
		no_data_txt = (LinearLayout) findViewById(R.id.no_data_txt);
		no_data_txt.setOnClickListener(clickEvent);
		
		adapter = new TreeViewAdapter(this);
		expandableList = (ExpandableListView) findViewById(R.id.ExpandableListView);
		
		// The dialog is shown before the task starts; the listener closes it.
		showProgressDialog(getString(R.string.dlg_loading));
		// 加载城市
		new MyAsynaTask(ChooseCityActivity.this, listener,
				2, null).execute();
	}

	View.OnClickListener clickEvent = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();

			if (id == R.id.top_bar_back_btn) {

				// Finishing without setResult gives the caller RESULT_CANCELED.
				ChooseCityActivity.this.finish();

			} 
			else if (id == R.id.no_data_txt) {

				// Shows the loading dialog again and loads the cities once more.
				showProgressDialog(getString(R.string.dlg_loading));
				new MyAsynaTask(ChooseCityActivity.this, listener,
						2, null).execute();
			}
		}
	};

	/**
	 * Exactly one of the no-data view and the list is visible after each call.
	 */
	private void showNodata(boolean noData)
	{
		if(noData)
		{
			no_data_txt.setVisibility(View.VISIBLE);
			expandableList.setVisibility(View.GONE);
		}
		else
		{
			no_data_txt.setVisibility(View.GONE);
			expandableList.setVisibility(View.VISIBLE);
		}
	}
	
}
