/*
 * Binds a list of forum post beans to reusable list rows and opens a post's detail screen when a
 * row is tapped. The constructor's type value chooses what the name and time slots show and
 * whether the unread badge is shown. getView reuses rows through a ViewHolder kept in the view
 * tag. It resets recycled badges and counters before binding, so nothing from an earlier post
 * stays on the row. A tap marks an unread post as read in the shared list and hides its badge
 * before the detail activity starts.
 */
package telnonia.com.cn.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.bean.ZhiyouPostBean;
import telnonia.com.cn.listener.ZhiyouDeletePostListener;
import telnonia.com.cn.newversion.ZhiyouBlockQuestionDetail;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.util.Util;

import java.io.Serializable;
import java.util.List;

public class ZhiyouPostAdapter extends BaseAdapter {

	private List<ZhiyouPostBean> list;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Row mode. 0 shows the update time in the name slot and blanks the time slot. 1, and -1 (the
	 * default), show the author and the time. Only 0 and 2 show the unread badge.
	 */
	private int type = -1;
	private ZhiyouDeletePostListener listener;

	public ZhiyouPostAdapter(Context context, List<ZhiyouPostBean> list,
			ZhiyouDeletePostListener listener) {
		super();
		this.list = list;
		this.context = context;
		this.listener = listener;
		this.type = -1;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * 构造方法（不同的页面type是不一样的）
	 */
	public ZhiyouPostAdapter(Context context, List<ZhiyouPostBean> list,
			ZhiyouDeletePostListener listener, int type) {
		super();
		this.list = list;
		this.context = context;
		this.listener = listener;
		this.type = type;
		this.inflater = LayoutInflater.from(context);
	}

	public class ViewHolder {
		public TextView nameTv, timeTv, countTv, contentTv;
		public ImageView countIcon, newTagImg, iconRecomImg, iconNewImg,
				iconEssenImg, iconHotImg, iconNameImg, iconPicImg;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A missing list or a null element returns no row.
		if (list == null || list.get(position) == null) {
			return null;
		}
		// Recycled rows get back the default visibility. Types other than 0 and 2 never touch
		// newTagImg, so without this reset a badge from an earlier post would stay on the reused
		// row.
		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
			viewHolder.timeTv.setVisibility(View.VISIBLE);
			viewHolder.countTv.setVisibility(View.VISIBLE);
			viewHolder.countIcon.setVisibility(View.VISIBLE);
			viewHolder.newTagImg.setVisibility(View.GONE);

		}
		// The first bind of a row looks up every child view once and stores the holder in the tag
		// for the next reuse.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.zhiyou_post_list_item,
					null);
			viewHolder = new ViewHolder();
			viewHolder.nameTv = (TextView) convertView
					.findViewById(R.id.post_name);
			viewHolder.timeTv = (TextView) convertView
					.findViewById(R.id.post_time);
			viewHolder.countTv = (TextView) convertView
					.findViewById(R.id.post_count);
			viewHolder.contentTv = (TextView) convertView
					.findViewById(R.id.post_content);
			viewHolder.countIcon = (ImageView) convertView
					.findViewById(R.id.post_count_icon);
			viewHolder.newTagImg = (ImageView) convertView
					.findViewById(R.id.post_unread);
			viewHolder.iconRecomImg = (ImageView) convertView
					.findViewById(R.id.post_recom);
			viewHolder.iconNewImg = (ImageView) convertView
					.findViewById(R.id.post_new);
			viewHolder.iconEssenImg = (ImageView) convertView
					.findViewById(R.id.post_essence);
			viewHolder.iconHotImg = (ImageView) convertView
					.findViewById(R.id.post_hot);
			viewHolder.iconPicImg = (ImageView) convertView
					.findViewById(R.id.post_pic);
			convertView.setTag(viewHolder);
		}
		ZhiyouPostBean bean = list.get(position);
		// Any exception from the span conversion is caught. The content view then keeps whatever
		// text it had, which on a recycled row is the earlier post's text.
		try {
			SpannableString msp = Util.convertNormalStringToSpannableString(
					context, bean.getContent(), true);
			viewHolder.contentTv.setText(msp);
		} catch (Exception e) {
		}
		if (type == 0) {
			viewHolder.nameTv.setText(Util.getTimeOfDouble(bean.getUpdateTime()));
			viewHolder.timeTv.setText("");
			// An empty reply count shows as "0", so "" becomes "0" and "12" stays "12".
			viewHolder.countTv
					.setText("".equals(bean.getReplyNum()) ? "0" : bean
							.getReplyNum());
		} else if (type == 1) {
			// An empty nickname falls back to the user name.
			viewHolder.nameTv.setText("".equals(bean.getNickName()) ? bean
					.getUserName() : bean.getNickName());
			viewHolder.timeTv.setText(Util.getTimeOfDouble(bean.getUpdateTime()));
			viewHolder.countTv
					.setText("".equals(bean.getReplyNum()) ? "0" : bean
							.getReplyNum());
		} else {
			viewHolder.nameTv.setText("".equals(bean.getNickName()) ? bean
					.getUserName() : bean.getNickName());
			viewHolder.timeTv.setText(Util.getTimeOfDouble(bean.getUpdateTime()));
			viewHolder.countTv
					.setText("".equals(bean.getReplyNum()) ? "0" : bean
							.getReplyNum());

		}

		// The badge shows only when isRead is exactly "0". For any other value it is hidden.
		if (type == 0 || type == 2) {
			viewHolder.newTagImg
					.setVisibility("0".equals(bean.getIsRead()) ? View.VISIBLE
							: View.GONE);
		}
		// Each flag icon shows only for the string "1". A value such as "0" or "" hides it.
		viewHolder.iconEssenImg.setVisibility("1".equals(bean.getIsGood()) ? View.VISIBLE
				: View.GONE);
		viewHolder.iconHotImg.setVisibility("1".equals(bean.getIsHot()) ? View.VISIBLE
				: View.GONE);
		// The new icon depends on the add time, not the update time.
		viewHolder.iconNewImg.setVisibility(Util.isTodayAsk(bean.getAddTime()) ? View.VISIBLE
				: View.GONE);
		viewHolder.iconPicImg.setVisibility("1".equals(bean.getHasImg()) ? View.VISIBLE
				: View.GONE);
		viewHolder.iconRecomImg.setVisibility("1".equals(bean
				.getIsRecommend()) ? View.VISIBLE : View.GONE);
		// Copied into finals so the click listener can read the position and badge of this bind.
		final int pos = position;
		final ImageView newTag = viewHolder.newTagImg;
		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// The read flag is changed on the bean in the shared list and the badge is
					// hidden directly. Later binds of this row then see "1" without a
					// notifyDataSetChanged call.
					if ("0".equals(list.get(pos).getIsRead())) {
						new SharedPreferencesclass(42, "1",
								context);
						list.get(pos).setIsRead("1");
						newTag.setVisibility(View.GONE);
					}

					// The bean itself goes to the detail screen as the "post" extra. If any step
					// throws, the catch leaves the tap with no further effect.
					Intent intent = new Intent(context,
							ZhiyouBlockQuestionDetail.class);
					intent.putExtra("post", (Serializable) list.get(pos));
					context.startActivity(intent);
				} catch (Exception e) {
				}
			}
		});
		return convertView;
	}

}
