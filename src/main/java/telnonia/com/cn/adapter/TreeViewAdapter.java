/*
 * Holds a list of nodes, each a parent value with child values, and draws every row as a new
 * TextView showing String.valueOf of the value. Subclasses fill the list through GetTreeNode, or
 * swap it with UpdateTreeNode, which also refreshes the view. Ids are plain positions and are
 * marked unstable.
 */
package telnonia.com.cn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** A two-level list (a province and its cities, a department and its sections) of plain names. */
public class TreeViewAdapter extends BaseExpandableListAdapter {
	public static class TreeNode {
		public Object parent;
		/**
		 * Starts empty, so a node with no added children shows as a group that expands to nothing.
		 */
		public List<Object> childs = new ArrayList<Object>();
	}

	private final Context context;
	private List<TreeNode> treeNodes = new ArrayList<TreeNode>();

	public TreeViewAdapter(Context context) {
		this.context = context;
	}

	public List<TreeNode> GetTreeNode() {
		return treeNodes;
	}

	public void UpdateTreeNode(List<TreeNode> nodes) {
		treeNodes = nodes;
		notifyDataSetChanged();
	}

	private TextView row(Object text, int indent) {
		float density = context.getResources().getDisplayMetrics().density;
		TextView v = new TextView(context);
		// Each row is full width and 44dp tall; the indent is in dp too, so groups start at 36dp
		// and children at 56dp.
		v.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (44 * density)));
		v.setGravity(android.view.Gravity.CENTER_VERTICAL);
		v.setPadding((int) (indent * density), 0, 0, 0);
		v.setTextSize(16);
		// String.valueOf shows a null value as the text null rather than failing.
		v.setText(String.valueOf(text));
		return v;
	}

	@Override public int getGroupCount() { return treeNodes.size(); }
	@Override public int getChildrenCount(int g) { return treeNodes.get(g).childs.size(); }
	@Override public Object getGroup(int g) { return treeNodes.get(g).parent; }
	@Override public Object getChild(int g, int c) { return treeNodes.get(g).childs.get(c); }
	@Override public long getGroupId(int g) { return g; }
	@Override public long getChildId(int g, int c) { return c; }
	@Override public boolean hasStableIds() { return false; }
	@Override public boolean isChildSelectable(int g, int c) { return true; }

	@Override
	public View getGroupView(int g, boolean expanded, View convertView, ViewGroup parent) {
		return row(getGroup(g), 36);
	}

	@Override
	public View getChildView(int g, int c, boolean last, View convertView, ViewGroup parent) {
		return row(getChild(g, c), 56);
	}
}
