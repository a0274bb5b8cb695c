package telnonia.com.cn.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

import telnonia.com.cn.R;
import telnonia.com.cn.bean.BasicInfoBean;
import telnonia.com.cn.db.DatabaseService;

/**
 * A full-screen list to choose places (the region table of basic.db) or, once a trade tag is set
 * (setHy_tag), positions of that trade (its zw table): provinces or position groups with their
 * children; "save" writes the chosen names into the text view and their ids into its tag (with one
 * choice, tapping an entry does so and closes the list).
 */
public class MyPopupWindowUtil {
	private final Context context;
	/** 1: only the top level; 2: the top level and its children. */
	private final int levels;
	private final boolean isMulChoice;
	/** At most this many choices are taken (0: no limit of its own). */
	private final int maxChoose;
	private TextView content_text;
	private String hy_tag;
	private PopupWindow popupWindow;
	private MyExAdapter mAdapter;

	public MyPopupWindowUtil(Context context, int levels, boolean isMulChoice) {
		this(context, levels, isMulChoice, 0);
	}

	public MyPopupWindowUtil(Context context, int levels, boolean isMulChoice, int maxChoose) {
		this.context = context;
		this.levels = levels;
		this.isMulChoice = isMulChoice;
		this.maxChoose = maxChoose;
	}

	/** @param topOnly true lists only the top level (like levels 1) */
	public MyPopupWindowUtil(Context context, int levels, boolean isMulChoice, boolean topOnly) {
		this(context, topOnly ? 1 : levels, isMulChoice, 0);
	}

	public void setContent_text(TextView content_text) {
		this.content_text = content_text;
	}

	public void setHy_tag(String hy_tag) {
		this.hy_tag = hy_tag;
	}

	public void showListPopupWindow(View anchor, int layoutId) {
		if (popupWindow != null) return;
		List<BasicNameValuePair> fathers = new ArrayList<BasicNameValuePair>();
		List<List<BasicNameValuePair>> children = new ArrayList<List<BasicNameValuePair>>();
		DatabaseService db = new DatabaseService(context);
		ArrayList<BasicInfoBean> tops = hy_tag == null ? db.getInfoList() : db.getInfozhiweiList(hy_tag);
		if (tops != null) {
			for (BasicInfoBean top : tops) {
				fathers.add(new BasicNameValuePair(top.getSelfId(), top.getSelfName()));
				List<BasicNameValuePair> kids = new ArrayList<BasicNameValuePair>();
				if (levels > 1) {
					ArrayList<BasicInfoBean> subs = hy_tag == null ? db.getInfoList2(top.getSelfId())
							: db.getInfozhiweiList2(top.getSelfId(), hy_tag);
					if (subs != null) {
						for (BasicInfoBean s : subs) kids.add(new BasicNameValuePair(s.getSelfId(), s.getSelfName()));
					}
				}
				children.add(kids);
			}
		}
		db.closeDatabase("basic.db");

		View content = LayoutInflater.from(context).inflate(layoutId, null);
		mAdapter = new MyExAdapter(context, fathers, children, isMulChoice);
		if (!isMulChoice) {
			// One choice: the adapter reports the tapped entry (message 8, {group, child}).
			mAdapter.setHandler(new Handler() {
				@Override
				public void handleMessage(Message msg) {
					int[] at = (int[]) msg.obj;
					BasicNameValuePair picked = children.get(at[0]).get(at[1]);
					if (content_text != null) {
						content_text.setText(picked.getValue());
						content_text.setTag(picked.getName());
					}
					if (popupWindow != null) popupWindow.dismiss();
				}
			});
		}
		ExpandableListView list = (ExpandableListView) content.findViewById(R.id.popupwindow_expandablelistview);
		list.setAdapter(mAdapter);
		list.setGroupIndicator(null);
		View.OnClickListener close = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.save && content_text != null) {
					if (maxChoose > 0 && mAdapter.chooseNumber() > maxChoose) {
						ToastDialog.showToast(context, "最多选择" + maxChoose + "项");
						return;
					}
					content_text.setText(mAdapter.getChooseResult());
					content_text.setTag(mAdapter.getChooseId());
				}
				if (popupWindow != null) popupWindow.dismiss();
			}
		};
		content.findViewById(R.id.back).setOnClickListener(close);
		content.findViewById(R.id.save).setOnClickListener(close);
		content.findViewById(R.id.left_layout).setOnClickListener(close);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		popupWindow = new PopupWindow(content, dm.widthPixels, dm.heightPixels);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				popupWindow = null;
			}
		});
		popupWindow.showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, 50, 0);
	}
}
