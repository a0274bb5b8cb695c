/*
 * Shows a paged list of forum posts that match a keyword inside one forum block. init reads the
 * block and keyword from the launch intent, attaches a footer to the list and requests page 1.
 * loadData sends the request on a worker thread, parses the reply into tempList and posts a result
 * code to the handler. The handler then runs on the UI thread and either appends tempList through
 * showData or hides the footer. When the user scrolls the footer into view, pageIndex goes up and
 * the next page is requested, so tempList and pageIndex are shared by both threads.
 */
package telnonia.com.cn.newversion;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.adapter.ZhiyouPostAdapter2;
import telnonia.com.cn.asntask.DataForApi;
import telnonia.com.cn.bean.ZhiyouBlockBean;
import telnonia.com.cn.bean.ZhiyouPostBean;
import telnonia.com.cn.dialog.CustomDialog;
import telnonia.com.cn.util.GsonUtil;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.http;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BlockSearchListinfo extends Activity implements OnClickListener,
		OnScrollListener {

	private Button backBtn;
	private ListView listView;
	private View footView;
	private TextView footMore;
	private ProgressBar footPrg;

	/**
	 * While false, reaching the footer in onScrollStateChanged requests another page.
	 */
	private boolean isEnd = false;
	/**
	 * Recorded when a touch scroll begins; an idle position counts as moving down only if it is
	 * greater than this.
	 */
	private int lastPosition = -1;// 上次加载到的最后一个显示位置
	/**
	 * One-based page number sent as PageIndex; it is incremented before each load-more request, so
	 * the first scroll to the footer asks for page 2.
	 */
	private int pageIndex = 1;
	private List<ZhiyouPostBean> listData;
	private ZhiyouPostAdapter2 adapter;
	private Context mContext;
	private CustomDialog dialog;

	private ZhiyouBlockBean block;
	private TextView titleTv;

	private String key = "";

	private final int PAGE_SIZE = 12;
	/**
	 * Holds the page most recently parsed by the worker thread; showData reads it on the UI thread
	 * after the result message arrives.
	 */
	private List<ZhiyouPostBean> tempList = null;
	/**
	 * NET_ERROR, LOAD_DATA_FAIL and LOAD_DATA_SUCCESS are msg.what codes for the handler;
	 * LOAD_DATA and LOAD_MORE form a separate set passed as loadType.
	 */
	private final int NET_ERROR = 0;
	private final int LOAD_DATA_FAIL = 1;
	private final int LOAD_DATA_SUCCESS = 2;
	private final int LOAD_DATA = 0;
	private final int LOAD_MORE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.block_search_list_inf_layout);
		init();
	}

	private void init() {
		backBtn = (Button) findViewById(R.id.top_bar_back_btn);
		titleTv = (TextView) findViewById(R.id.activity_title);

		listView = (ListView) findViewById(R.id.listView);
		footView = LayoutInflater.from(this).inflate(R.layout.listview_footer,
				null);
		footMore = (TextView) footView.findViewById(R.id.listview_foot_more);
		footPrg = (ProgressBar) footView
				.findViewById(R.id.listview_foot_progress);
		// The footer is added before setAdapter, which older ListView versions require.
		listView.addFooterView(footView);

		backBtn.setOnClickListener(this);
		listView.setOnScrollListener(this);

		// If reading the extras throws, block stays null and the list below is not set up.
		try {
			block = (ZhiyouBlockBean) getIntent().getSerializableExtra("block");
			key = getIntent().getStringExtra("key");
		} catch (Exception e) {
		}

		// Loading starts only with a block and a non-empty key; otherwise the list has no adapter
		// and mContext stays null.
		if (block != null && !"".equals(key)) {
			titleTv.setText(key);
			mContext = this;
			listData = new ArrayList<ZhiyouPostBean>();
			adapter = new ZhiyouPostAdapter2(this, listData);
			listView.setAdapter(adapter);
			loadData(key, LOAD_DATA);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_back_btn:
			setResult(RESULT_OK);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Created during construction on the main thread, so handleMessage runs on the UI thread and
	 * may touch views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every outcome first closes any progress dialog.
			dismissProgressDialog();
			switch (msg.what) {
			case NET_ERROR:
				ToastDialog.showToast(mContext, getString(R.string.net_error));
				footView.setVisibility(View.GONE);
				break;
			case LOAD_DATA_FAIL:
				footView.setVisibility(View.GONE);
				break;
			case LOAD_DATA_SUCCESS:
				showData(msg.getData());
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 按关键字加载版块帖子信息
	 * 
	 */
	private void loadData(final String key, final int loadType) {
		// The request runs on a new thread, and its outcome returns to the UI thread as a handler
		// message.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				Bundle bundle = new Bundle();
				int count = 0;
				String postData = "";
				// Clearing is safe for rows already shown because showData copies the elements
				// into listData with addAll.
				if (tempList != null) {
					tempList.clear();
				}
				try {
					JSONObject params = new JSONObject();
					params.put("Keyword", key);
					params.put("ForumId", block.getForumId());
					// Both values are sent as strings; the second page sends "2" and "12".
					params.put("PageIndex", String.valueOf(pageIndex));
					params.put("PageSize", String.valueOf(PAGE_SIZE));

					DataForApi dfa = new DataForApi(mContext,
							"QueryBBSListByKeyword", params);
					postData = http.doPost(
							"http://service.example/WebServiceMobileClientApi.asmx/Excute",
							dfa.getNameValuePairWithoutSign());

					// A reply body of exactly "0" is treated as a network error.
					if ("0".equals(postData)) {
						msg.what = NET_ERROR;
					} else {
						JSONObject jsRt = new JSONObject(postData);
						String resultCode = jsRt.getString("Code");
						// Code "0" means success; Data.Count is read and the Data.List JSON array
						// becomes ZhiyouPostBean objects.
						if ("0".equals(resultCode)) {
							JSONObject jsDt = jsRt.getJSONObject("Data");
							count = jsDt.getInt("Count");
							String temp = jsDt.getString("List");
							tempList = GsonUtil.jsonArrayToList(temp,
									ZhiyouPostBean.class);
							msg.what = LOAD_DATA_SUCCESS;
						} else {
							msg.what = LOAD_DATA_FAIL;
						}
					}
				} catch (Exception e) {
					// Any exception from building, sending or parsing the request ends as
					// LOAD_DATA_FAIL.
					msg.what = LOAD_DATA_FAIL;
				}
				// count is stored in every outcome and stays 0 unless the reply succeeded.
				bundle.putInt("count", count);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * An empty or null tempList adds no rows, but the footer is hidden in every case.
	 */
	private void showData(Bundle bundle) {
		if (tempList != null && tempList.size() > 0) {
			listData.addAll(tempList);
			adapter.notifyDataSetChanged();
		}
		footView.setVisibility(View.GONE);
	}

	/**
	 * Shows "" for empty text or the word "null"; otherwise each non-overlapping match of key is
	 * coloured red. With key "ab", the text "xabab" gets spans 1–3 and 3–5, and with key "aa", the
	 * text "aaa" gets only 0–2 because the search resumes after each match.
	 */
	private void setText(TextView tv, String text) {
		if ("".equals(text) || "null".equals(text)) {
			tv.setText("");
		} else {
			SpannableString ss = new SpannableString(text);
			if (text.contains(key)) {
				int start = 0;
				int pos;
				while ((pos = text.indexOf(key, start)) > -1) {
					ss.setSpan(new ForegroundColorSpan(Color.RED), pos, pos
							+ key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					start = pos + key.length();
				}
				tv.setText(ss);
			} else {
				tv.setText(text);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only the idle state sets crtPosition, so a fling or touch scroll does not trigger
		// loading by itself.
		int crtPosition = -1;
		if (!isEnd) {
			switch (scrollState) {
			case OnScrollListener.SCROLL_STATE_FLING:
				break;
			case OnScrollListener.SCROLL_STATE_IDLE:
				crtPosition = view.getLastVisiblePosition();
				break;
			case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				lastPosition = view.getLastVisiblePosition();
				break;
			}

			// For example, if a touch scroll started with position 11 last visible and the list
			// settles with 13 last visible, the footer check runs.
			if (crtPosition > lastPosition) {
				boolean scrollEnd = false;
				try {
					// The footer's position equals the last visible position only while it is on
					// screen; with 12 posts it sits at position 12. Exceptions from the lookup
					// leave scrollEnd false.
					if (view.getPositionForView(footView) == view
							.getLastVisiblePosition())
						scrollEnd = true;
				} catch (Exception e) {
				}

				if (scrollEnd) {
					footMore.setText("载入中...");
					footPrg.setVisibility(View.VISIBLE);
					footView.setVisibility(View.VISIBLE);

					// The increment comes before loadData, so the worker thread reads the new page
					// number.
					pageIndex++;
					loadData(key, LOAD_MORE);
				}
			}
		}

	}

	/**
	 * Builds a new 180×180 CustomDialog each call and shows message in its text view.
	 */
	private void showProgressDialog(String message) {
		dialog = new CustomDialog(this, 180, 180, R.layout.layout_dialog,
				R.style.Theme_dialog);
		dialog.show();
		TextView mMessage = (TextView) dialog.findViewById(R.id.message);
		mMessage.setText(message);
	}

	private void dismissProgressDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// Clearing the reference makes a second dismiss call do nothing.
		dialog = null;
	}

}
