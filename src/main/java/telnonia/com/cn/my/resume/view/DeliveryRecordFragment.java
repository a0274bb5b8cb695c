/*
 * Shows the user's job applications as a paged list with pull-to-refresh and load-more. The
 * refresh layout calls onRefresh and onLoadMore, which call requestData with 1 to reload from page
 * 1 or with 2 to fetch the next page. Each response replaces or extends mApplyHistoryDatas, pushes
 * it to the adapter and picks the empty or complete view. isLoading is shared between the response
 * handler and onLoadMore and records whether more pages remain.
 */
package telnonia.com.cn.my.resume.view;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseFragment;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.http.Response;
import telnonia.com.cn.my.resume.adapter.DeliveryRecordAdapter;
import telnonia.com.cn.my.resume.model.ApplyHistory;
import telnonia.com.cn.utils.ToastDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.json.JSONException;
import org.json.JSONObject;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class DeliveryRecordFragment extends BaseFragment implements OnRefreshLoadMoreListener{

	private static final String CURRENT_SELECTED = "current_selected";
	@BindView(R.id.read_list)
	RecyclerView read_list;
	/**
	 * Set to true when a request starts, and false once the current page reaches totalPage.
	 * onLoadMore issues no request while it is false.
	 */
	private boolean isLoading;
	@BindView(R.id.refresh_layout)
	SmartRefreshLayout mRefreshLayout;
	private int mPageNo = 1;
	private List<ApplyHistory> mApplyHistoryDatas = new ArrayList<>();
	private DeliveryRecordAdapter mDeliveryRecordAdapter;

	/**
	 * 初始化UI
	 */
	private void initUI() {
		mDeliveryRecordAdapter = new DeliveryRecordAdapter(mActivity);
		read_list.setLayoutManager(new LinearLayoutManager(mActivity));
		mRefreshLayout.setOnRefreshLoadMoreListener(this);
		mRefreshLayout.setEnableLoadMore(true);
		mDeliveryRecordAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(RecyclerView parent, View view, int position) {
				// Positions index mApplyHistoryDatas, the list last handed to the adapter.
				ApplyHistory applyHistory = mApplyHistoryDatas.get(position);
				// Only posts whose status is 2 expand or collapse. The item's click flag toggles
				// and all rows are redrawn; any other status shows a toast that the post has
				// expired.
				if(applyHistory.getPosStatus() == 2) {
					applyHistory.setClick(!applyHistory.isClick());
					mDeliveryRecordAdapter.notifyDataSetChanged();
				}else{
					ToastDialog.showToast(mActivity,"该职位已过期，不可查看");
				}

			}
		});
		read_list.setAdapter(mDeliveryRecordAdapter);
	}

	/**
	 * 创建Fragment
	 */
	public static DeliveryRecordFragment newInstance(int current) {
		Bundle args = new Bundle();
		args.putInt(CURRENT_SELECTED, current);
		DeliveryRecordFragment fragment = new DeliveryRecordFragment();
		fragment.setArguments(args);
		return fragment;
	}

	private void requestData(final int requestType) {
		// Type 1 resets to page 1; any other type increments first. For example, after a refresh
		// (page 1), two load-mores request pages 2 and 3.
		mPageNo = 1 == requestType ? 1 : mPageNo + 1;
		HashMap<String, String> mHashMap = new HashMap<String, String>();
		mHashMap.put("type", 0 + "");
		mHashMap.put("resId",  String.valueOf(mSpUtil.get("resid","")));
		mHashMap.put("pageSize", "10");
		// Pages are requested 10 items at a time.
		mHashMap.put("pageNo", "" + mPageNo);
		isLoading = true;

		HttpNetNew.doHttpRequest(HttpNetNew.POST, "http://app.recruit.example/user/apply/list", mHashMap, new BaseCallBack() {
			@Override
			public void success(Object s) {
				try{
					JSONObject object = new JSONObject(s.toString());
					// Only code "200" counts as success; any other code shows the server's msg in
					// the empty view.
					if ("200".equals(object.getString("code"))) {
						Gson gson = new Gson();
						Type type = new TypeToken<Response<List<ApplyHistory>>>(){}.getType();
						Response<List<ApplyHistory>> listResponse = gson.fromJson(s.toString(), type);
						// totalPage is read from the top level of the response; if it is absent,
						// getInt throws a JSONException and the connection-failure view is shown.
						int totalPage = object.getInt("totalPage");
						// A refresh clears the old rows only after a successful response, so a
						// failed refresh leaves the previous list in place.
						if(1 == requestType) {
							mApplyHistoryDatas.clear();
						}
						// With totalPage 3, pages 1 and 2 keep loading enabled and page 3 turns it
						// off, so later load-more gestures return early.
						if(mPageNo >= totalPage) {
							isLoading = false;
						} else {
							isLoading = true;
						}
						// A null data field adds nothing but still refreshes the adapter.
						if (listResponse.data != null)
						mApplyHistoryDatas.addAll(listResponse.data);
						mDeliveryRecordAdapter.setData(mApplyHistoryDatas);
						if (mApplyHistoryDatas.size() == 0) {
							showEmpty(mRootView, R.mipmap.img_empty_post, "目前您还没有投递职位");
						} else {
							showComplete();
						}

					} else {
						showEmpty(mRootView, R.mipmap.img_empty_network, object.getString("msg"));
					}
				}catch (JSONException e){
					e.printStackTrace();
					showEmpty(mRootView, R.mipmap.img_empty_network, mActivity.getString(R.string.link_server_fail));
				}



			}

			@Override
			public void failed(Object s) {
				showEmpty(mRootView, R.mipmap.img_empty_network, mActivity.getString(R.string.link_server_fail));
			}
		});
	}

	@Override
	protected void initData() {
		// The first load is a refresh, which starts from page 1.
		requestData(1);
	}

	@Override
	protected View initView() {
		getArguments();
		final View view = View.inflate(mActivity, R.layout.delivery_record_fragment_layout, null);
		ButterKnife.bind(this, view);
		initUI();
		return view;
	}

	@Override
	protected void initListenerAfterLoadData() {

	}





	@Override
	public void onLoadMore(RefreshLayout refreshLayout) {
		// The load-more indicator is closed at once, before the request completes.
		refreshLayout.finishLoadMore();
		if (!isLoading)
			return;
		requestData(2);
	}

	@Override
	public void onRefresh(RefreshLayout refreshLayout) {
		// The refresh indicator is also closed before the response arrives.
		refreshLayout.finishRefresh();
		requestData(1);
	}

}
