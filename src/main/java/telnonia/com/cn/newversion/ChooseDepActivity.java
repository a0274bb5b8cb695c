/*
 * Lets the user pick a department from a two-level tree loaded by MyAsynaTask with type 1 and an
 * empty list argument. Each group is a parent department (ParentDept), with its DeptName entries
 * as children. A child tap acts only when the DOC_REGIST extra is 1: it puts choose_dept 1, DeptId
 * and DeptName into the launch intent and returns it as the result. onCreate and a tap on the
 * no-data view both start loading through loadData, behind a dialog that the listener closes.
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
import telnonia.com.cn.R;
import telnonia.com.cn.adapter.TreeViewAdapter;
import telnonia.com.cn.adapter.TreeViewAdapter.TreeNode;
import telnonia.com.cn.asntask.MyAsynaTask;
import telnonia.com.cn.bean.DeptBean;
import telnonia.com.cn.bean.GetDeptAllListResult;
import telnonia.com.cn.listener.GetDeptAllListListener;

import java.util.ArrayList;
import java.util.List;

public class ChooseDepActivity extends BaseActivity {
	
	/**
	 * Compared with the "DOC_REGIST" int extra; with any other value a child tap does nothing.
	 */
	public static final int DOC_REGIST = 1;
	
	private TextView title_txt;
	private Button btn_left;
	private Button btn_right;
	private LinearLayout no_data_txt;
	private ExpandableListView expandableList;
	private TreeViewAdapter adapter;
	private int from;

	private GetDeptAllListListener listener = new GetDeptAllListListener() {

		@Override
		public void getDeptAllList(final GetDeptAllListResult result) {
			dismissProgressDialog();
			
			// A null result, or a null or empty dep_list, shows the no-data view instead of the
			// tree.
			if (result == null)
			{
				showNodata(true);
				return;
			}

			if (result.dep_list == null || result.dep_list.size() <= 0)
			{
				showNodata(true);
				return;
			}
			else
			{
				showNodata(false);
			}
			
			try {
				List<TreeNode> treeNode = adapter.GetTreeNode();
				// Group order follows result.dep_list and children follow each entry's own
				// dep_list, which the click handler relies on to index back.
				for (int i = 0; i < result.dep_list.size(); i++)
				{
					TreeNode node = new TreeNode();
					node.parent = result.dep_list.get(i).ParentDept;
					for (int j = 0; j < result.dep_list.get(i).dep_list.size(); j++)
					{
						node.childs.add(result.dep_list.get(i).dep_list.get(j).DeptName);
					}
					treeNode.add(node);
				}

				adapter.UpdateTreeNode(treeNode);
				expandableList.setAdapter(adapter);
				expandableList.setOnChildClickListener(new OnChildClickListener() {

					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						// groupPosition picks the parent entry, and childPosition picks a
						// department inside its nested dep_list.
						DeptBean dept = result.dep_list.get(groupPosition).dep_list.get(childPosition);
						
						if(from == DOC_REGIST)
						{
							// getIntent returns the same Intent object on each call, so the extras
							// put on i are in the intent passed to setResult.
							Intent i = getIntent();
							i.putExtra("choose_dept", 1);
							i.putExtra("DeptId", dept.ID);
							i.putExtra("DeptName", dept.DeptName);
							setResult(RESULT_OK, getIntent());
							ChooseDepActivity.this.finish();
						}
						
						// Returning false leaves the click unconsumed.
						return false;
					}
				});
				
				
			} catch (Exception e) { }
			
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the city picker's layout; only the title text differs.
		setContentView(R.layout.a_choose_city);
		
		
		from = getIntent().getIntExtra("DOC_REGIST", 0);
		title_txt = (TextView) findViewById(R.id.activity_title);
		title_txt.setText(R.string.title_choose_dept);
		
		btn_left = (Button) findViewById(R.id.top_bar_back_btn);
		btn_left.setOnClickListener(clickEvent);
		
		btn_right = (Button) findViewById(R.id.top_bar_right_btn);
		btn_right.setVisibility(View.GONE);
		
		no_data_txt = (LinearLayout) findViewById(R.id.no_data_txt);
		no_data_txt.setOnClickListener(clickEvent);
		
		adapter = new TreeViewAdapter(this);
		expandableList = (ExpandableListView) findViewById(R.id.ExpandableListView);
		
		showProgressDialog(getString(R.string.dlg_loading));
		loadData();
	}


	View.OnClickListener clickEvent = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();

			if (id == R.id.top_bar_back_btn) {

				// Finishing without setResult gives the caller RESULT_CANCELED.
				ChooseDepActivity.this.finish();

			} 
			else if (id == R.id.no_data_txt) {

				showProgressDialog(getString(R.string.dlg_loading));
				loadData();
			}
		}
	};
	
	/**
	 * Each call starts a new task, so a retry from the no-data view sends a fresh request.
	 */
	private void loadData()
	{
		// 加载科室
		new MyAsynaTask(ChooseDepActivity.this, listener,
				1, new ArrayList<String>()).execute();
	}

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
