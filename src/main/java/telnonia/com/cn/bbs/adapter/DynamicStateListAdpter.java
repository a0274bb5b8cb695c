/*
 * Shows the user's own forum posts as rows of layout_bbs_dynamic_item, each with a date block,
 * text, an optional shared post, location, counters and a thumbnail grid. onBindViewHolder turns
 * the creation time into one of four date layouts, chosen through showStatus, then fills the rest
 * of the row. A delete runs from the row's delete area through showAlertDialog and the HTTP
 * request in doDeleteDynamic to deleteItem. deleteItem removes the bean from the adapter's list
 * and posts a DeleteDynamicEvent. The nested NoScrollViewAdapter fills the thumbnails, and
 * getImgWidth sizes them into three equal columns.
 */
package telnonia.com.cn.bbs.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.bbs.dao.BBSDao;
import telnonia.com.cn.bbs.event.DeleteDynamicEvent;
import telnonia.com.cn.bbs.model.AttachmentsBean;
import telnonia.com.cn.bbs.model.BBSBean;
import telnonia.com.cn.home.fragment.PostDetailActivity;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.utils.CommonAdapter;
import telnonia.com.cn.utils.DateUtils;
import telnonia.com.cn.utils.ScreenUtils;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.StringUtils;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.utils.UIUtils;
import telnonia.com.cn.utils.Util;
import telnonia.com.cn.view.ResumeToastDialog;

import androidx.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class DynamicStateListAdpter extends BaseRecyclerViewAdapter<BBSBean.DataBean, DynamicStateListAdpter.BBSViewHolder> {

	private Context mContext;

	public DynamicStateListAdpter(Context context) {
		super(context);
		this.mContext = context;
	}

	@Override
	public void onBindViewHolder(@NonNull BBSViewHolder holder, int position) {

		final BBSBean.DataBean bean = getItem(position);
		// The creation time is read as epoch milliseconds through Long.valueOf; a value that does
		// not parse throws into the catch below.
		String timeStr = "" + bean.getCreateTime();
		String month = "";
		String day = "";
		// Chooses the layout below: 0 is day text only, 1 is month and day, 2 is year, month and
		// day, 3 is a number plus a unit. If anything in the try fails it stays 0 with day empty,
		// so only a blank day view shows.
		int showStatus = 0;
		try {
			Date date = new Date(Long.valueOf(timeStr));//转化后的date.
			String todayFormat = "";
			new SimpleDateFormat(timeStr).format(date);
			Date curDate = new Date();

			// Despite the name this is a difference in milliseconds, compared below against minute
			// and hour thresholds.
			long absSeconds = curDate.getTime() - date.getTime();

			int dayStatus = DateUtils.calculateDayStatus(date, curDate);

			// Ten minutes or less gives the "just now" text.
			if (absSeconds > 10 * 60 * 1000) {
				if (absSeconds < (1000 * 60 * 60)) {
					// Whole minutes, e.g. 1,500,000 ms / 60,000 = "25", shown beside the
					// minutes-ago unit.
					day = absSeconds / (1000 * 60) + "";
					month = "分钟前";
					showStatus = 3;
				} else {


					// Past one hour, the day result from DateUtils decides. 0 gives whole hours,
					// e.g. 10,800,000 ms / 3,600,000 = "3" hours ago, and -1 gives the yesterday
					// text.
					switch (dayStatus) {
						case 0:
							day = absSeconds / (1000 * 60 * 60) + "";
							month = "小时前";
							showStatus = 3;
							break;
						case -1:
							day = "昨天";
							showStatus = 0;
							break;
						default:
							// Any other dayStatus lands here. An earlier day in the same year gets
							// "MM-dd"; everything else, including positive dayStatus values, gets
							// the full "yyyy-MM-dd".
							if (DateUtils.isSameYear(date, curDate) && dayStatus < -1) {
								todayFormat = "MM-dd";
								day = DateFormat.format(todayFormat, date).toString();
								showStatus = 1;
							} else {
								todayFormat = "yyyy-MM-dd";
								day = DateFormat.format(todayFormat, date).toString();
								showStatus = 2;
							}
							break;
					}


				}
			} else {
				day = "刚刚";
				showStatus = 0;
			}


		} catch (Exception e) {
			e.printStackTrace();
		}

		if (showStatus == 0) {
			holder.tvTimeYear.setVisibility(View.GONE);
			holder.tvTimeMonth.setVisibility(View.GONE);
			holder.tvTimeDay.setVisibility(View.VISIBLE);
			holder.tvTimeDay.setText(day);
		} else if (showStatus == 1) {
			holder.tvTimeYear.setVisibility(View.GONE);
			holder.tvTimeMonth.setVisibility(View.VISIBLE);
			holder.tvTimeDay.setVisibility(View.VISIBLE);
			// Relies on the "MM-dd" pattern of status 1: index 0 is the month and index 1 the day.
			String[] strs = day.split("-");
			holder.tvTimeDay.setText(strs[1]);
			holder.tvTimeMonth.setText(strs[0] + "月");
		} else if (showStatus == 2) {
			holder.tvTimeYear.setVisibility(View.VISIBLE);
			holder.tvTimeMonth.setVisibility(View.VISIBLE);
			holder.tvTimeDay.setVisibility(View.VISIBLE);
			// Relies on the "yyyy-MM-dd" pattern: year, month and day sit at indexes 0, 1 and 2.
			String[] strs = day.split("-");
			holder.tvTimeYear.setText(strs[0] + "年");
			holder.tvTimeDay.setText(strs[2]);
			holder.tvTimeMonth.setText(strs[1] + "月");
		} else if (showStatus == 3) {
			holder.tvTimeYear.setVisibility(View.GONE);
			holder.tvTimeMonth.setVisibility(View.VISIBLE);
			holder.tvTimeDay.setVisibility(View.VISIBLE);
			// For status 3 the day view holds the number and the month view holds the unit text,
			// e.g. "25" with minutes ago.
			holder.tvTimeDay.setText(day);
			holder.tvTimeMonth.setText(month);
		}


		// The shared post shows only when posId is positive and the name is neither empty nor the
		// literal text "null". Its text and listener are set even when it is hidden.
		if (bean.getPosId() > 0 && !"null".equals(bean.getPosName()) && !"".equals(bean.getPosName())) {
			holder.tv_share_post.setVisibility(View.VISIBLE);
		} else {
			holder.tv_share_post.setVisibility(View.GONE);
		}
		holder.tv_share_post.setText("分享了：" + bean.getPosName());
		holder.tv_share_post.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, PostDetailActivity.class);
				intent.putExtra("posId", "" + bean.getPosId());
				mContext.startActivity(intent);
			}
		});
		holder.tv_bbs_item_text.setText(StringUtils.getWeiboContent(mContext, holder.tv_bbs_item_text, bean.getPostContent()));

		// Hidden only when both city and place are empty; otherwise StringUtils combines the two.
		if (TextUtils.isEmpty(bean.getLocationName()) && TextUtils.isEmpty(bean.getLocationCity())) {
			holder.tv_loc.setVisibility(View.GONE);
		} else {
			holder.tv_loc.setText(StringUtils.getTextInTwoString(bean.getLocationCity(), bean.getLocationName()));
			holder.tv_loc.setVisibility(View.VISIBLE);
		}

		holder.tv_my_praise_number.setText(bean.getPraiseCount() == 0 ? "0" : "" + bean.getPraiseCount());

		// Any non-zero isPraise counts as praised, while below only an isFavorite of exactly 1
		// counts as favourited.
		if (bean.getIsPraise() == 0) {
			Util.setDrowableLeft(mContext, holder.tv_my_praise_number, R.mipmap.icon_praise);
		} else {
			Util.setDrowableLeft(mContext, holder.tv_my_praise_number, R.mipmap.icon_praised);
		}


		holder.tv_my_collect_count.setText(bean.getFavoriteCount() == 0 ? "0" : "" + bean.getFavoriteCount());
		if (bean.getIsFavorite() == 1) {
			Util.setDrowableLeft(mContext, holder.tv_my_collect_count, R.mipmap.icon_collected2);
		} else {
			Util.setDrowableLeft(mContext, holder.tv_my_collect_count, R.mipmap.icon_collect2);
		}


		holder.tv_my_comm_count.setText(bean.getCommentCount() == 0 ? "0" : "" + bean.getCommentCount());

		List<AttachmentsBean> attachments = bean.getAttachments();
		// Collects the small photo URL of each attachment, in list order.
		List<String> imgs = new ArrayList<String>();
		if (attachments != null && attachments.size() > 0) {
			for (int i = 0; i < attachments.size(); i++) {
				imgs.add(attachments.get(i).getSamllPhoto());
			}
			holder.nsgv_pic_wrapper.setVisibility(View.VISIBLE);
			holder.nsgv_pic_wrapper.setFocusable(false);
			// A new grid adapter is made on every bind, so a reused row never keeps the previous
			// post's thumbnails.
			NoScrollViewAdapter mLvAdapter = new NoScrollViewAdapter(mContext, R.layout.layout_bbs_pic, imgs);
			holder.nsgv_pic_wrapper.setAdapter(mLvAdapter);
		} else {
			holder.nsgv_pic_wrapper.setVisibility(View.GONE);
		}

		holder.lay_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the bean captured for this row on to the delete request.
				showAlertDialog(holder, bean);
			}
		});
	}

	/**
	 * Confirm runs the delete and then dismisses; cancel only dismisses. Both check isShowing, so
	 * a tap that arrives after dismissal does nothing.
	 */
	private void showAlertDialog(final BBSViewHolder holder, final BBSBean.DataBean bean) {

		final Dialog dialog = new ResumeToastDialog(mContext, "您确认要删除该动态？", "删除", "不删除");
		dialog.show();
		((ResumeToastDialog) dialog)
				.setClickListenerInterface(new ResumeToastDialog.ClickListenerInterface() {
					@Override
					public void doConfirm() {
						if (dialog != null && dialog.isShowing()) {
							doDeleteDynamic(holder, bean);
							dialog.dismiss();
						}
					}

					@Override
					public void doCancel() {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				});
	}

	private void doDeleteDynamic(final BBSViewHolder holder, final BBSBean.DataBean bean) {
		HashMap<String, String> maps = new HashMap<>();
		// A "personal" login sends the personal forum user id, and any other login way sends the
		// company one; a missing value defaults to an empty string.
		if("personal".equals(SpUtil.getInstance().get("loginway",""))){
			maps.put("userId", (String) SpUtil.getInstance().get(SpUtil.FORUMUSERID,""));
		}else{
			maps.put("userId", (String) SpUtil.getInstance().get(SpUtil.COMFORUMUSERID,""));
		}

		// The post to delete is named by its postsId.
		maps.put("objectId", bean.getPostsId() + "");

		BBSDao.doDeleteDynamic(HttpNet.POST, "http://bbs.clinic-careers.example/post/manage/delete", maps, new BaseCallBack() {

			@Override
			public void success(Object obj) {
				try {
					// An Exception delivered to success is rethrown, so the catch below shows the
					// generic failure toast.
					if (obj instanceof Exception) {
						throw new RuntimeException(obj.toString());
					}
					if (obj != null) {
						JSONObject jsonObject = new JSONObject((String) obj);
						String statusCode = jsonObject.optString("code");
						// Only code "500" counts as a server error and shows its msg; any other
						// code removes the row.
						if ("500".equals(statusCode)) {
							String errorMsg = jsonObject.optString("msg");
							ToastDialog.showToast(mContext, errorMsg);
						}else{
							// The row is looked up by its bean when the response arrives, so a
							// rebound or detached holder does not matter.
							deleteItem(bean.getPostsId(), getData().indexOf(bean));
						}
					} else {
						// A null response body shows the request-failed toast.
						ToastDialog.showToast(mContext, UIUtils.getString(R.string.request_data_fail));
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastDialog.showToast(mContext, UIUtils.getString(R.string.request_data_fail));
				}
			}

			@Override
			public void failed(Object obj) {
				ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
			}
		});
	}

	/**
	 * position is -1 when the bean is no longer in the list. The removal is then skipped, but the
	 * event is still posted so subscribers elsewhere can drop the post.
	 */
	private void deleteItem(int id, int position) {
		if (position >= 0) {
			getData().remove(position);
			notifyDataSetChanged();
		}
		EventBus.getDefault().post(new DeleteDynamicEvent(id));
	}

	class BBSViewHolder extends BaseRecyclerViewAdapter.ViewHolder {
		TextView tvTimeYear;
		TextView tvTimeMonth;
		TextView tvTimeDay;

		TextView tv_share_post;
		TextView tv_bbs_item_text;
		TextView tv_loc;
		TextView tv_my_praise_number;
		TextView tv_my_comm_count;
		TextView tv_my_collect_count;
		GridView nsgv_pic_wrapper;
		View lay_delete;

		public BBSViewHolder(ViewGroup parent, int viewId) {
			super(parent, viewId);
			tvTimeYear = (TextView) findViewById(R.id.tv_bbs_item_time_year);
			tvTimeMonth = (TextView) findViewById(R.id.tv_bbs_item_time_month);
			tvTimeDay = (TextView) findViewById(R.id.tv_bbs_item_time_day);
			tv_share_post = (TextView) findViewById(R.id.tv_share_post);
			tv_bbs_item_text = (TextView) findViewById(R.id.tv_bbs_item_text);
			tv_loc = (TextView) findViewById(R.id.tv_loc);
			tv_my_praise_number = (TextView) findViewById(R.id.tv_my_praise_number);
			tv_my_comm_count = (TextView) findViewById(R.id.tv_my_comm_count);
			tv_my_collect_count = (TextView) findViewById(R.id.tv_my_collect_count);
			nsgv_pic_wrapper = (GridView) findViewById(R.id.nsgv_pic_wrapper);
			lay_delete = findViewById(R.id.lay_delete);
		}
	}

	/**
	 * Binds each thumbnail URL to a square ImageView in the post's grid and shows a placeholder
	 * while Glide loads.
	 */
	private class NoScrollViewAdapter extends CommonAdapter<String> {

		public NoScrollViewAdapter(Context context, int layoutId, List<String> datas) {
			super(context, layoutId, datas);
		}

		@Override
		public void convert(telnonia.com.cn.utils.ViewHolder holder, String item) {
			ImageView iv_pic = (ImageView) holder.getView(R.id.iv_pic);
			// The cast requires R.id.iv_pic in layout_bbs_pic to sit directly inside a
			// LinearLayout.
			LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) iv_pic.getLayoutParams();
			// Setting width and height to the same value makes each thumbnail square.
			p.width = p.height = getImgWidth();
			iv_pic.setLayoutParams(p);

			RequestOptions options = RequestOptions.placeholderOf(R.drawable.image_placeholder);
			Glide.with(mContext).load(item).apply(options).into(iv_pic);
		}

	}

	@NonNull
	@Override
	public BBSViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return new BBSViewHolder(parent, R.layout.layout_bbs_dynamic_item);
	}

	/**
	 * Screen width less fixed 34dp and 40dp amounts, split into three columns. E.g. a 1080 px
	 * screen where those come to 102 and 120 px gives (1080 - 222) / 3 = 286 px; integer division
	 * drops any remainder.
	 */
	private int getImgWidth() {
		int width = ScreenUtils.getScreenWidth(mContext) - UIUtils.dip2Px(34) - UIUtils.dip2Px(40);
		width = width / 3;
		return width;
	}
}
