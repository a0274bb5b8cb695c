/*
 * Builds TreeViewAdapter nodes from name-value pairs and shows only the values; callers map a
 * chosen position back to its pair themselves.
 */
package telnonia.com.cn.adapter;

import android.content.Context;

import org.apache.http.message.BasicNameValuePair;

import java.util.List;

/** The choice dialog's two-level list: each group's and child's shown text is the pair's value. */
public class ExAdapter extends TreeViewAdapter {
	public ExAdapter(Context context, List<BasicNameValuePair> fathers, List<List<BasicNameValuePair>> childs) {
		super(context);
		for (int i = 0; i < fathers.size(); i++) {
			TreeNode node = new TreeNode();
			node.parent = fathers.get(i).getValue();
			// A group past the end of childs simply gets no children instead of failing.
			if (i < childs.size()) for (BasicNameValuePair c : childs.get(i)) node.childs.add(c.getValue());
			GetTreeNode().add(node);
		}
	}
}
