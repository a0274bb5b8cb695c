/*
 * Builds a two-level picker dialog whose groups and children come from DatabaseService queries
 * chosen by a numeric type, and writes the chosen child's name and id into a caller-supplied
 * TextView. createDilaog loads the lists, inflates the layout, hands the name lists to ExAdapter
 * and shows the dialog at 90% of screen width. setBasicContent must be called before any child or
 * "no limit" click, because those handlers write into basicContent. A static isCreat flag stops
 * any instance from opening another dialog until one of the closing handlers clears it. loadDate
 * only appends to the lists and never clears them.
 */
package telnonia.com.cn.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.adapter.ExAdapter;
import telnonia.com.cn.bean.BasicInfoBean;
import telnonia.com.cn.db.DatabaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class ExpandableListView_Dialog {
	// 加载
	private LayoutInflater lif;
	/**
	 * Replaced in loadDate by the top-level rows of the chosen query.
	 */
	private ArrayList<BasicInfoBean> dataList;
	// 以下定义父项和子项
	private List<BasicNameValuePair> fatherList = new ArrayList<BasicNameValuePair>();
	/**
	 * For each group, the child display entries: index 0 repeats the group's own name and the
	 * group's sub-items follow.
	 */
	private List<List<BasicNameValuePair>> childList = new ArrayList<List<BasicNameValuePair>>();
	/**
	 * Kept parallel to childList at the same indices, holding name-to-id pairs, because the child
	 * click reads it with the adapter's positions; the two must stay aligned.
	 */
	private List<List<BasicNameValuePair>> childListid = new ArrayList<List<BasicNameValuePair>>();
	//定义
	private Context context;
	private Dialog dialog;
	//子菜单显示值
	private static final String TAG = "ExpandableListView--->";
	private TextView basicContent;
	/**
	 * Shared by all instances: it is set when a dialog is shown and cleared only by the cancel,
	 * no-limit and child-click handlers.
	 */
	private static boolean isCreat = false;
	/**
	 * Used as the filter for the job queries of types 2, 5 and 6; it stays null when the
	 * one-argument constructor is used.
	 */
	private String expand;
	
	public ExpandableListView_Dialog(Context context) {
		this.context = context;
		lif = LayoutInflater.from(context);
		dataList = new ArrayList<BasicInfoBean>();
	}
	
	public ExpandableListView_Dialog(Context context , String expand) {
		this.context = context;
		lif = LayoutInflater.from(context);
		dataList = new ArrayList<BasicInfoBean>();
		this.expand = expand;
	}
	
    /***
     * 根据不同类型加载不同数据
     */
	private void loadDate(int type){
		// Types 0, 1, 3 and 4 load regions, and types 2, 5 and 6 load job categories filtered by
		// expand; any other type leaves the lists empty.
		switch (type) {
		case 0:
		case 1:
		case 3:
		case 4:
			// 加载出城市名
			DatabaseService db = new DatabaseService(context);
			dataList = db.getInfoList();
			Log.i(TAG, dataList.size() + "");
			db.closeDatabase("basic.db");
			//加载数据出区域或地点
				for (int i = 0; i < dataList.size(); i++) {
					fatherList.add(new BasicNameValuePair("city" + i, dataList
							.get(i).getSelfName()));
					// 加载出该城市下的区域
					DatabaseService db2 = new DatabaseService(context);
					// Each group opens and closes its own DatabaseService to fetch its children by
					// selfId, so three top-level rows mean three extra queries.
					ArrayList<BasicInfoBean> dataList1 = db2
							.getInfoList2(dataList.get(i).getSelfId());
					db2.closeDatabase("basic.db");
					List<BasicNameValuePair> cList = new ArrayList<BasicNameValuePair>();
					List<BasicNameValuePair> cListid = new ArrayList<BasicNameValuePair>();
					
					// The group itself becomes child 0, so picking it selects the whole group; for
					// example, group A with sub-items B and C gives children A, B, C with ids in
					// the same order.
					cList.add(new BasicNameValuePair("city1" + 1, dataList
							.get(i).getSelfName()));
					cListid.add(new BasicNameValuePair(dataList
							.get(i).getSelfName(), dataList.get(i)
							.getSelfId()));
					
					// A null result still leaves the group with its own entry as the only child.
					if (dataList1 != null) {
						for (int j = 0; j < dataList1.size(); j++) {
							cList.add(new BasicNameValuePair("city1" + j, dataList1
									.get(j).getSelfName()));
							cListid.add(new BasicNameValuePair(dataList1
									.get(j).getSelfName(), dataList1.get(j)
									.getSelfId()));
						}
					}
					childList.add(cList);
					childListid.add(cListid);
				}
			break;
		case 2:
		case 5:
		case 6:
			DatabaseService db4 = new DatabaseService(context);
			dataList = db4.getInfozhiweiList(expand);
			db4.closeDatabase("basic.db");
				//加载数据出区域或地点
			if (dataList != null) {
				for (int i = 0; i < dataList.size(); i++) {
					fatherList.add(new BasicNameValuePair("city" + i, dataList
							.get(i).getSelfName()));
					// 加载出该城市下的区域
					DatabaseService db5 = new DatabaseService(context);
					ArrayList<BasicInfoBean> dataList1 = db5
							.getInfozhiweiList2(dataList.get(i).getSelfId() , expand);
					db5.closeDatabase("basic.db");
					List<BasicNameValuePair> cList = new ArrayList<BasicNameValuePair>();
					List<BasicNameValuePair> cListid = new ArrayList<BasicNameValuePair>();
					
					cList.add(new BasicNameValuePair("city1" + 1, dataList
							.get(i).getSelfName()));
					cListid.add(new BasicNameValuePair(dataList
							.get(i).getSelfName(), dataList.get(i)
							.getSelfId()));
					
					if (dataList1 != null) {
						for (int j = 0; j < dataList1.size(); j++) {
							cList.add(new BasicNameValuePair("city1" + j, dataList1
									.get(j).getSelfName()));
							cListid.add(new BasicNameValuePair(dataList1
									.get(j).getSelfName(), dataList1.get(j)
									.getSelfId()));
						}
					}
					childList.add(cList);
					childListid.add(cListid);
				}
				
			}
			break;
		}
	}
	

	/**
	 * Does nothing while any picker is open. Otherwise the data is loaded first so the adapter
	 * built in setDialogContent sees filled lists; context must be an Activity for the
	 * window-manager cast.
	 */
	public void createDilaog(int type){
		if (!isCreat ) {
			
			//加载数据
			loadDate(type);
			//加载界面
			View view = lif.inflate(R.layout.expandablelistview, null);
			setDialogContent(view, type);

			dialog = new Dialog(context, R.style.dialog_ex);
			dialog.setContentView(view);
			Window dialogWindow = dialog.getWindow();
			WindowManager m = ((Activity) context).getWindowManager();
			Display d = m.getDefaultDisplay();
			WindowManager.LayoutParams p = dialogWindow.getAttributes();
			// For example, a 720-pixel-wide display gives a 648-pixel dialog.
			p.width = (int) (d.getWidth() * 0.9);// 宽度为屏幕的90%
			dialogWindow.setAttributes(p);
			TextView dialogtext = (TextView) view
					.findViewById(R.id.expand_dialog_title);
			dialogtext.setText(returnTitle(type));
			// Only types 1 and 2 wire the no-limit button; other types leave it without a
			// listener.
			if(type == 1 || type == 2){
				//不限按钮
				Button nolimitbtn = (Button)view.findViewById(R.id.nolimit_btn);
				nolimitbtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						isCreat = false;
						basicContent.setText(R.string.no_condition2);
						// Writes the no_condition2 text and a tag of "0" in place of a real id.
						basicContent.setTag("0");
						dialog.dismiss();
					}
				});
				
			}
			//取消按钮
			Button cancel_btn = (Button) view.findViewById(R.id.cancel_btn);
			cancel_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					isCreat = false;
					dialog.dismiss();
				}
			});
			isCreat = true;
			dialog.show();
			// The dialog cannot be cancelled, and back and search keys are consumed, so only the
			// three handlers close it; they also reset isCreat.
			dialog.setCancelable(false);//实体键返回键不可用
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				
				@Override
				public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
					if(keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK){
						return true;
					}
					return false;
				}
			});
		}
	}
	
	/**
	 * An unknown type yields an empty title.
	 */
	private String returnTitle(int type){
		String str = "";
		switch (type) {
		case 0:
			str = context.getResources().getString(R.string.choose_birth_location);
			break;
		case 1:
			str = context.getResources().getString(R.string.choose_search_aera);
			break;
		case 2:
			str = context.getResources().getString(R.string.choose_search_zw);
			break;
		case 3:
			str = context.getResources().getString(R.string.now_work_area);
			break;
		case 4:
			str = context.getResources().getString(R.string.select_intention_areas);
			break;
		case 5:
			str = context.getResources().getString(R.string.select_intention_jobs);
			break;
		case 6:
			str = context.getResources().getString(R.string.choose_job_classification);
			break;
		}
		return str;
	}

	/**
	 * 设置Dialog内容
	 */
	private void setDialogContent(View view , int type){
		ExpandableListView exList = (ExpandableListView) view
				.findViewById(R.id.ExpandableListView);
		// The adapter gets the display lists, while the click handler reads childListid at the
		// same positions.
		ExAdapter adapter = new ExAdapter(context,
				fatherList, childList);
		exList.setAdapter(adapter);
		// 去掉组列表前面的小箭头
		exList.setGroupIndicator(null);
		// 点击子项时设置所选值并关闭dialog
		exList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// The chosen item's name goes into the text and its id into the tag; for child 0
				// that is the group's own id.
				basicContent.setText(childListid
						.get(groupPosition).get(childPosition).getName());
				basicContent.setTag(childListid
						.get(groupPosition).get(childPosition).getValue());
				System.out.println("城市名========>"+basicContent.getText()+"城市ID值："+basicContent.getTag().toString());
				isCreat = false;
				dialog.dismiss();
				return false;
			}
		});
	}

	public void setBasicContent(TextView basicContent) {
		this.basicContent = basicContent;
	}
	public TextView getBasicContent() {
		return basicContent;
	}
}
