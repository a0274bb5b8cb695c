/*
 * Binds forum post beans to rows that show an avatar, author, time, content, counters, optional
 * address and status icons, with detail and map navigation. The constructor's pageType picks the
 * mode. Only pageType 1 shows the unread badge and marks a post read when its row is tapped.
 * getView fills a ViewHolder once per inflated row and reuses it from the tag. The address and
 * badge views are reset on reuse because they are shown only under conditions. Tapping the address
 * goes through gotoMap to a location screen, and tapping the row opens the detail activity with
 * the bean.
 */
package telnonia.com.cn.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import telnonia.com.cn.newversion.ZhiyouBlockQuestionDetail;
import telnonia.com.cn.search.LocationActivity;
import telnonia.com.cn.util.ImgLoader;
import telnonia.com.cn.util.L;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.Util;

import java.io.Serializable;
import java.util.List;

/**
 * 论坛列表公用适配器
 */
public class ZhiyouPostAdapter2 extends BaseAdapter {

	private List<ZhiyouPostBean> list;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * 0 by default. 1 turns on the unread badge and the mark-as-read behaviour on click.
	 */
	private int pageType = 0;

	/**
	 * 构造方法（pageType默认为0）
	 */
	public ZhiyouPostAdapter2(Context context, List<ZhiyouPostBean> list) {
		super();
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		pageType = 0;
	}

	/**
	 * 构造方法（不同的页面type是不一样的）
	 */
	public ZhiyouPostAdapter2(Context context, List<ZhiyouPostBean> list,
			int type) {
		super();
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		this.pageType = type;
	}

	class ViewHolder {
		public TextView nameTv, timeTv, contentTv, collectTv, praiseTv,
				commentTv, addrTv;
		public ImageView headImg, iconPicImg, iconEssenceImg, iconHotImg,
				iconNewImg, iconRecomImg, iconUnreadImg;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so the list view never asks this adapter for a row.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (list == null || list.get(position) == null) {
			return null;
		}
		// A new row resolves all of its child views once. A recycled row takes its holder from the
		// tag instead.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.zhiyou_post_list_item2,
					null);
			viewHolder = new ViewHolder();
			viewHolder.headImg = (ImageView) convertView
					.findViewById(R.id.post_head);
			viewHolder.nameTv = (TextView) convertView
					.findViewById(R.id.post_name);
			viewHolder.timeTv = (TextView) convertView
					.findViewById(R.id.post_time);
			viewHolder.collectTv = (TextView) convertView
					.findViewById(R.id.post_collect);
			viewHolder.contentTv = (TextView) convertView
					.findViewById(R.id.post_content);
			viewHolder.addrTv = (TextView) convertView
					.findViewById(R.id.post_addr);
			viewHolder.commentTv = (TextView) convertView
					.findViewById(R.id.post_comments);
			viewHolder.praiseTv = (TextView) convertView
					.findViewById(R.id.post_praise);
			viewHolder.iconPicImg = (ImageView) convertView
					.findViewById(R.id.post_pic);
			viewHolder.iconEssenceImg = (ImageView) convertView
					.findViewById(R.id.post_essence);
			viewHolder.iconHotImg = (ImageView) convertView
					.findViewById(R.id.post_hot);
			viewHolder.iconNewImg = (ImageView) convertView
					.findViewById(R.id.post_new);
			viewHolder.iconRecomImg = (ImageView) convertView
					.findViewById(R.id.post_recom);
			viewHolder.iconUnreadImg = (ImageView) convertView
					.findViewById(R.id.post_unread);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			// These two views are made visible only for some posts. Hiding them here keeps a
			// reused row from still showing the previous post's address or badge.
			viewHolder.addrTv.setVisibility(View.GONE);
			viewHolder.iconUnreadImg.setVisibility(View.GONE);
		}
		ZhiyouPostBean bean = list.get(position);
		viewHolder.timeTv.setText(Util.getTimeOfDouble(bean.getUpdateTime()));
		// Empty counts show as "0". A non-empty string is shown as it is.
		viewHolder.collectTv.setText("".equals(bean.getCollectCount()) ? "0"
				: bean.getCollectCount());
		SpannableString msp = Util.convertNormalStringToSpannableString(
				context, bean.getContent(), true);
		viewHolder.contentTv.setText(msp);
		viewHolder.praiseTv.setText("".equals(bean.getPraiseCount()) ? "0"
				: bean.getPraiseCount());
		viewHolder.commentTv.setText("".equals(bean.getReplyNum()) ? "0" : bean
				.getReplyNum());
		// The address shows only when the location name is non-null and non-empty. The city
		// "Beijing" with the name "Park" shows "Beijing-Park", and an empty city shows only
		// "Park".
		if (!(bean.getLocationName() == null || "".equals(bean
				.getLocationName()))) {
			viewHolder.addrTv.setVisibility(View.VISIBLE);
			viewHolder.addrTv
					.setText("".equals(bean.getLocationCity()) ? bean
							.getLocationName() : bean.getLocationCity()
							+ "-"
							+ bean.getLocationName());
			// Captured for this bind so the tap opens the map for this row's post.
			final String city = bean.getLocationCity();
			final String location = bean.getLocationName();
			viewHolder.addrTv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					gotoMap(city, location);
				}
			});
		}
		viewHolder.iconPicImg.setVisibility("1".equals(bean.getHasImg()) ? View.VISIBLE
				: View.GONE);
		viewHolder.iconNewImg.setVisibility(Util.isTodayAsk(bean.getAddTime()) ? View.VISIBLE
				: View.GONE);
		viewHolder.iconHotImg.setVisibility("1".equals(bean.getIsHot()) ? View.VISIBLE
				: View.GONE);
		viewHolder.iconEssenceImg.setVisibility("1".equals(bean.getIsGood()) ? View.VISIBLE
				: View.GONE);
		viewHolder.iconRecomImg.setVisibility("1".equals(bean.getIsRecommend()) ? View.VISIBLE
				: View.GONE);
		// Loads the avatar from the bean's image URL. The default drawable is the fallback, and
		// the last argument is passed through unchanged.
		ImgLoader.getInstance().displayImg(bean.getImgUrl(), viewHolder.headImg,
				R.drawable.bbs_user_default, 5);
		if (pageType == 1) {
			if ("0".equals(bean.getIsRead())) {
				// 0 is View.VISIBLE. The badge can only be turned on here, and it relies on the
				// reset done for recycled rows.
				viewHolder.iconUnreadImg.setVisibility(0);
			}

		}

		String name = "".equals(bean.getNickName()) ? bean.getUserName() : bean
				.getNickName();
		viewHolder.nameTv.setText(name);

		final int pos = position;

		viewHolder.collectTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		viewHolder.praiseTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		// The detail screen starts first. In pageType 1 the bean is then marked "1" and
		// notifyDataSetChanged rebinds the rows, which hides the badge. Exceptions are only
		// logged.
		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent intent = new Intent(context,
							ZhiyouBlockQuestionDetail.class);
					intent.putExtra("post", (Serializable) list.get(pos));
					context.startActivity(intent);

					if (pageType == 1) {
						if ("0".equals(list.get(pos).getIsRead())) {
							list.get(pos).setIsRead("1");
							notifyDataSetChanged();
						}
					}
				} catch (Exception e) {
					L.e(e.toString());
				}
			}
		});
		return convertView;
	}

	/**
	 * An empty city or address shows a toast and opens nothing. Otherwise LocationActivity gets
	 * type 1 with the city and location in a bundle.
	 */
	private void gotoMap(String city, String address) {
		if ("".equals(city) || "".equals(address)) {
			ToastDialog.showToast(context, "地址信息不完整");
			return;
		}
		Intent intent = new Intent(context, LocationActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("type", 1);
		bundle.putString("city", city);
		bundle.putString("location", address);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

}
