/*
 * Shows a full-screen popup listing industry categories and writes the chosen one into a TextView
 * the caller supplies, with the title as its text and the matching code as its tag. The callers
 * construct it with a Context, call setContent_text, then call showListPopupWindow with an anchor
 * and a layout that holds back, save, left_layout and popupwindow_listview views. The popupWindow
 * field doubles as an "open" flag: every dismissal path sets it to null. So a second show call
 * while the popup is open does nothing, and the next call after closing builds a fresh popup.
 */
package telnonia.com.cn.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import telnonia.com.cn.R;

import java.util.ArrayList;
import java.util.HashMap;

public class HyPopupWindowUtil {
	/* 行业分类 */
	static final public String[] hy_array = { "食品业", "快速消费品（食品、饮料、粮油、化妆品、烟酒…）",
			"生物工程、制药、环保", "医疗、保健、卫生服务", "机械制造、机电设备、重工业", "汽车、摩托车", "金融业（投资、保险、证券、银行、基金）",
			"纺织品业（服饰、鞋类、家纺用品、皮具…）", "艺术、文化传播、媒体、影视制作、新闻出版", "印刷、包装、造纸", "运输、物流、快递",
			"互联网、电子商务", "计算机业（软件、数据库、系统集成）", "计算机业（硬件、网络设备）", "电子、微电子技术", "通讯、电信业",
			"石油、化工业", "仪器仪表、电工设备", "建筑、房地产、物业管理、装潢", "旅游、酒店、餐饮、娱乐", "家电业",
			"批发零售(百货、超市、购物中心、专卖店…)", "贸易、商务、进出口", "电气", "电力、能源、矿产业",
			"广告、公关、设计", "咨询业（顾问、会计师、审计师、法律）", "办公设备、文化体育休闲用品、家居用品",
			"生产、制造、加工", "教育、培训、科研院所", "人才交流、中介", "协会、社团、政府公用事业、社区服务", "农、林、牧、副、渔业",
			"法律", "其他" };

	/* 行业分类值 */
	static final public String[] hy_tag_array = { "4400", "2700", "2100",
			"3800", "2200", "2300", "3000", "2800", "2600", "3500", "3200",
			"1000", "1100", "1200", "1300", "1400", "2000", "2400", "3100",
			"3300", "1500", "1600", "1700", "1800", "1900", "2500", "2900",
			"3400", "3600", "3700", "3900", "4000", "4100", "4200", "9900" };

	private PopupWindow popupWindow;
	private ArrayList<HashMap<String, String>> tradeList;
	private TextView back;
	private TextView save;
	private TextView content_text;
	private Context context;

	/**
	 * Leaves context null, and showListPopupWindow calls context.getResources(), so only instances
	 * made with the Context constructor can show the list.
	 */
	public HyPopupWindowUtil() {
		
	}
	
   public HyPopupWindowUtil(Context context){
	   this.context = context;
	   
   }
	/**
	 * Shared click handler: only the back view acts, by closing the popup; the save view is hidden
	 * and its id is ignored here.
	 */
	private OnClickListener myOnclickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() != R.id.save && v.getId() == R.id.back) {
				closePopupWindow();
			}
		}
	};


	/**
	 * The isShowing guard makes a call while nothing is open a no-op; dismiss also fires the
	 * OnDismissListener, which nulls the same field.
	 */
	public void closePopupWindow() {
		if (this.popupWindow != null && this.popupWindow.isShowing()) {
			this.popupWindow.dismiss();
			this.popupWindow = null;
		}
	}

	/*
	 * 显示行业列表
	 */
	public void showListPopupWindow(View anchorView, int layoutid) {
		// A non-null popupWindow means a popup is already open, so the method returns without
		// inflating a second one.
		if (popupWindow == null) {
			View contentview = LayoutInflater.from(context).inflate(layoutid,
					null);
			back = (TextView) contentview.findViewById(R.id.back);
			save = (TextView) contentview.findViewById(R.id.save);
			LinearLayout imgview = (LinearLayout) contentview
					.findViewById(R.id.left_layout);
			// Tapping the left area dismisses directly, relying on popupWindow being non-null
			// while its content is on screen.
			imgview.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					popupWindow = null;
				}
			});
			save.setVisibility(View.GONE);
			back.setOnClickListener(myOnclickListener);
			ListView listView = (ListView) contentview
					.findViewById(R.id.popupwindow_listview);
			this.initHyListData(listView);

			// Sizes the popup to the whole display in pixels; showing it at offset (0,0) from the
			// top-left makes it cover the screen.
			DisplayMetrics play = context.getResources().getDisplayMetrics();
			popupWindow = new PopupWindow(contentview, play.widthPixels,
					play.heightPixels);
			// On older platform releases a PopupWindow without a background ignores the back key
			// and outside touches; the empty BitmapDrawable supplies one.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow
					.setAnimationStyle(R.style.popup_horizontal_exit_enter);
			popupWindow.setFocusable(true);
			// Catches every kind of dismissal, including the system back key, so the next show
			// call rebuilds the popup instead of being skipped.
			popupWindow
					.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
							popupWindow = null;
						}
					});
			popupWindow.showAtLocation(anchorView, Gravity.LEFT | Gravity.TOP, 0, 0);
		}
		return;
	}

	/*
	 * 绑定数据
	 */
	public void initHyListData(ListView listView) {
		// Builds a new list on each call by pairing the two arrays by index. For example, position
		// 0 gives "食品业" with "4400", and position 34 gives "其他" with "9900". Both arrays hold 35
		// entries; hy_tag_array must be at least as long as hy_array.
		tradeList = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < hy_array.length; i++) {
			HashMap<String, String> tradeItem = new HashMap<String, String>();
			tradeItem.put("ItemTitle", hy_array[i]);
			tradeItem.put("ItemValue", hy_tag_array[i]);
			tradeList.add(tradeItem);
		}
		// Only the title is bound to the row's text view; the code travels through the item map to
		// the target's tag.
		String[] from = { "ItemTitle" };
		int[] to = { R.id.text1 };
		SimpleAdapter tradeAdapter = new SimpleAdapter(context,
				tradeList, R.layout.simple_expandable_list_item_1, from, to);
		listView.setAdapter(tradeAdapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// If no target TextView has been set, a tap writes nothing and the popup stays
				// open.
				if (content_text != null) {
					content_text.setText(tradeList
							.get(position).get("ItemTitle").toString());
					content_text.setTag(tradeList
							.get(position).get("ItemValue").toString());

					closePopupWindow();
				}
			}
		});
	}

	public TextView getContent_text() {
		return content_text;
	}

	public void setContent_text(TextView content_text) {
		this.content_text = content_text;
	}

}
