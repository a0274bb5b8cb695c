/*
 * Two-level checklist adapter for an ExpandableListView whose groups and children are name/value
 * pairs; values are displayed and names serve as ids. In multi-choice mode the click handlers keep
 * selection flags in fatherbools and childrenbools, allowing at most three selections across
 * groups and children together. They clear a group's children when the group is selected, and the
 * row handler clears the group when one of its children is selected. Each click recounts with
 * chooseNumber, updates the flags and calls notifyDataSetChanged, so the view methods redraw the
 * checkboxes from the flags. getChooseResult and getChooseId read the flags back; in single-choice
 * mode a child tap is forwarded to the Handler from setHandler.
 */
package telnonia.com.cn.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import telnonia.com.cn.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class MyExAdapter extends BaseExpandableListAdapter {

	Context mContext;
	// 要展示的一级目录
	private List<BasicNameValuePair> fatherList = new ArrayList<BasicNameValuePair>();
	// 要展示的二级目录
	private List<List<BasicNameValuePair>> childList = new ArrayList<List<BasicNameValuePair>>();
	// 要展示的二级目录下的子目录id
	private List<List<BasicNameValuePair>> childListid = new ArrayList<List<BasicNameValuePair>>();
	// 一级目录的选中情况
	private boolean[] fatherbools;
	// 二级目录选中状态，按父元素的长度以及子元素的长度建立二维数组
	private boolean[][] childrenbools;
	// 是否多选
	private boolean isMulChoice;

	private Handler handler;

	/**
	 * Static, so it is shared by every instance; each click handler refreshes it from chooseNumber
	 * before reading it.
	 */
	private static int number = 0;

	/**
	 * childList needs an entry for every group, because each group's flag array is sized from
	 * childList.get(i); all flags start false.
	 */
	public MyExAdapter(Context mContext, List<BasicNameValuePair> fatherList,
			List<List<BasicNameValuePair>> childList, boolean isMulChoice) {
		this.mContext = mContext;
		this.fatherList = fatherList;
		this.childList = childList;
		this.isMulChoice = isMulChoice;
		childrenbools = new boolean[fatherList.size()][];
		fatherbools = new boolean[fatherList.size()];
		for (int i = 0; i < fatherList.size(); i++) {
			childrenbools[i] = new boolean[childList.get(i).size()];
		}
	}

	/**
	 * Applies the same sizing rules as the first constructor and also keeps childListid.
	 */
	public MyExAdapter(Context mContext, List<BasicNameValuePair> fatherList,
			List<List<BasicNameValuePair>> childList,
			List<List<BasicNameValuePair>> childListid, boolean isMulChoice) {
		this.mContext = mContext;
		this.fatherList = fatherList;
		this.childList = childList;
		this.childListid = childListid;
		this.isMulChoice = isMulChoice;
		childrenbools = new boolean[fatherList.size()][];
		fatherbools = new boolean[fatherList.size()];
		for (int i = 0; i < fatherList.size(); i++) {
			childrenbools[i] = new boolean[childList.get(i).size()];
		}
	}

	/**
	 * Counts selected children and selected groups together; this total is what the three-item
	 * limit is checked against.
	 */
	public int chooseNumber() {
		int count = 0;
		for (int i = 0; i < childrenbools.length; i++) {
			for (int j = 0; j < childrenbools[i].length; j++) {
				if (childrenbools[i][j]) {
					count++;
				}
			}
		}
		for (int i = 0; i < fatherbools.length; i++) {
			if (fatherbools[i]) {
				count++;
			}
		}
		return count;
	}

	@Override
	public int getGroupCount() {
		return fatherList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return childList.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return fatherList.get(groupPosition).getValue();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childList.get(groupPosition).get(childPosition).getValue();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	// 一级列表(每一项)的view
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.listview_item,
					null);
		}

		// The checkbox is redrawn from fatherbools on every bind, and its listener is replaced
		// each time because list views are reused.
		CheckBox ck = (CheckBox) view.findViewById(R.id.listview_item_checkbox);
		if (isMulChoice) {
			ck.setChecked(fatherbools[groupPosition]);
			// 一级目录的复选框点击事件
			ck.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					number = chooseNumber();
					// At the limit, an unselected group that already has selected children may
					// still be chosen, because its children are cleared and the count does not
					// grow; two children here plus one other item make 3, and choosing the group
					// leaves 2.
					if (number >= 3 && !fatherbools[groupPosition] && hasChildSelected(groupPosition)) {
						v.setClickable(true);
						fatherbools[groupPosition] = true;
						for (int i = 0; i < childrenbools[groupPosition].length; i++) {
							childrenbools[groupPosition][i] = false;
						}
					} else {
						number = chooseNumber();
						// At the limit, with nothing in this group selected, the click is refused
						// and a toast is shown.
						if (number >= 3 && !fatherbools[groupPosition] && !hasChildSelected(groupPosition)) {
							v.setClickable(false);
							fatherbools[groupPosition] = false;
							Toast.makeText(mContext, "最多选三项！", Toast.LENGTH_SHORT).show();
						} else {
							v.setClickable(true);
							fatherbools[groupPosition] = !fatherbools[groupPosition];
						}
					}
					// 如果点击了父组选项列表全部不选
					if (fatherbools[groupPosition]) {
						for (int i = 0; i < childrenbools[groupPosition].length; i++) {
							childrenbools[groupPosition][i] = false;
						}
					}
					notifyDataSetChanged();
				}
			});
		} else {
			ck.setVisibility(View.GONE);
		}
		TextView my_text = (TextView) view
				.findViewById(R.id.listview_item_text_title);
		my_text.setText(fatherList.get(groupPosition).getValue());
		ImageView gImg = (ImageView) view.findViewById(R.id.listview_item_imgview);
		if (isExpanded) {
			gImg.setBackgroundResource(R.drawable.item_open);
		} else {
			gImg.setBackgroundResource(R.drawable.item_close);
		}
		return view;
	}

	/**
	 * True when any child of the group is flagged; the group click uses this to tell whether
	 * choosing the group would free slots.
	 */
	public boolean hasChildSelected(int groupPosition) {
		for (boolean bool : childrenbools[groupPosition]) {
			if (bool) {
				return true;
			}
		}
		return false;
	}

	// 二级列表(每一项)的view
	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.listview_item_child, null);
		}

		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The margin is in pixels; it indents the checkbox in multi-choice mode and the text in
		// single-choice mode.
		rl.leftMargin = 40;

		CheckBox ck = (CheckBox) view.findViewById(R.id.listview_item_checkbox);
		TextView my_text = (TextView) view
				.findViewById(R.id.listview_item_text_title);
		my_text.setText(childList.get(groupPosition).get(childPosition)
				.getValue());

		if (isMulChoice) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					number = chooseNumber();
					// Swap case: at the limit, choosing a child of a selected group deselects the
					// group, so the count stays at 3.
					if (number >= 3 && !childrenbools[groupPosition][childPosition] && fatherbools[groupPosition]) {
						v.setClickable(true);
						childrenbools[groupPosition][childPosition] = true;
						fatherbools[groupPosition] = false;
					} else {
						number = chooseNumber();
						// At the limit, any other new selection is refused with a toast.
						if (number >= 3 && !childrenbools[groupPosition][childPosition]) {
							v.setClickable(false);
							childrenbools[groupPosition][childPosition] = false;
							Toast.makeText(mContext, "最多选三项！", Toast.LENGTH_SHORT).show();
						} else {
							v.setClickable(true);
							childrenbools[groupPosition][childPosition] = !childrenbools[groupPosition][childPosition];
							// Selecting a child deselects its group, so a group and its children
							// are not chosen together.
							if (childrenbools[groupPosition][childPosition]) {
								fatherbools[groupPosition] = false;
							}
						}
					}
					notifyDataSetChanged();
				}
			});
			ck.setLayoutParams(rl);
			// 最重要的就是子布局的勾选情况根据父布局的勾选情况而定：
			if (fatherbools[groupPosition]) {
				// 就不允许设置子布局了
				ck.setClickable(false);
				// This writes to the flags during binding, so a selected group clears each child's
				// flag whenever that child row is drawn.
				childrenbools[groupPosition][childPosition] = false;
			}
			ck.setChecked(childrenbools[groupPosition][childPosition]);
			ck.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					number = chooseNumber();
					if (number >= 3 && !childrenbools[groupPosition][childPosition] && fatherbools[groupPosition]) {
						v.setClickable(true);
						childrenbools[groupPosition][childPosition] = true;
						fatherbools[groupPosition] = false;
					} else {
						number = chooseNumber();
						if (number >= 3 && !childrenbools[groupPosition][childPosition]) {
							v.setClickable(false);
							childrenbools[groupPosition][childPosition] = false;
							Toast.makeText(mContext, "最多选三项！", Toast.LENGTH_SHORT).show();
						} else {
							v.setClickable(true);
							// Unlike the row listener, this toggle leaves the group flag
							// unchanged; the checkbox was made unclickable above when its group is
							// selected.
							childrenbools[groupPosition][childPosition] = !childrenbools[groupPosition][childPosition];
						}
					}
					notifyDataSetChanged();
				}
			});
		} else {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (handler != null) {
						// Sends what 8 with {groupPosition, childPosition} as obj; nothing is sent
						// while no handler is set.
						Message msg = handler.obtainMessage(8, new int[] {
								groupPosition, childPosition });// 向Handler发送消息
						handler.sendMessage(msg);
					}
				}
			});
			ck.setVisibility(View.GONE);
			my_text.setLayoutParams(rl);
		}
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Group values come first, then child values, each preceded by a space, so a non-empty result
	 * starts with a space.
	 */
	public String getChooseResult() {
		StringBuilder mBuilder = new StringBuilder();
		for (int i = 0; i < fatherbools.length; i++) {
			if (fatherbools[i]) {
				mBuilder.append(" ").append(fatherList.get(i).getValue());
			}
		}
		for (int i = 0; i < childrenbools.length; i++) {
			for (int j = 0; j < childrenbools[i].length; j++) {
				if (childrenbools[i][j]) {
					mBuilder.append(" ").append(childList.get(i).get(j).getValue());
				}
			}
		}
		return mBuilder.toString();
	}

	/**
	 * Names of selected groups, then of selected children, space-separated and trimmed; one group
	 * named g1 plus children c3 and c4 give "g1 c3 c4".
	 */
	public String getChooseId() {
		StringBuilder mBuilder = new StringBuilder();
		for (int i = 0; i < fatherbools.length; i++) {
			if (fatherbools[i]) {
				mBuilder.append(fatherList.get(i).getName()).append(" ");
			}
		}
		for (int i = 0; i < childrenbools.length; i++) {
			for (int j = 0; j < childrenbools[i].length; j++) {
				if (childrenbools[i][j]) {
					mBuilder.append(childList.get(i).get(j).getName()).append(" ");
				}
			}
		}
		return mBuilder.toString().trim();
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

}
