/*
 * Drives a list view for one block's posts. Row 0 is a header with the block's name, host, counts,
 * avatar and follow, popular and search buttons, and row 1 lists the pinned posts. Each later row
 * shows one post with its author avatar, counts and an optional place. getView chooses the row
 * kind by position, builds the header and pinned rows afresh on each call, and recycles post rows
 * through a ViewHolder stored as a view tag. Follow taps go to the supplied listener, the popular
 * screen is gated by a login check, and taps on posts or places open the detail or location
 * screen.
 */
package telnonia.com.cn.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.bean.ZhiyouBlockBean;
import telnonia.com.cn.bean.ZhiyouPostBean;
import telnonia.com.cn.listener.ZhiyouModifyBlockListener;
import telnonia.com.cn.newversion.BlockDetailSearchActivity;
import telnonia.com.cn.newversion.DoctorLoginActivity;
import telnonia.com.cn.newversion.PopularPeoplePlaceActivity;
import telnonia.com.cn.newversion.ZhiyouBlockQuestionDetail;
import telnonia.com.cn.search.LocationActivity;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.util.ImgLoader;
import telnonia.com.cn.util.L;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.Util;
import telnonia.com.cn.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ZhiyouBlockDetailAdapter2 extends BaseAdapter {
	/**
	 * Main rows. Entries 0 and 1 stand for the header and pinned rows, so their contents are not
	 * shown, but they must be non-null for those rows to be built.
	 */
	private List<ZhiyouPostBean> list;
	private Context context;
	private LayoutInflater inflater;

	/**
	 * Block drawn in the header; when it is null the header stays as inflated, with no text and no
	 * click handlers.
	 */
	private ZhiyouBlockBean block;

	/**
	 * View type ids handed to the list view; they must stay in the range 0 to TYPE_COUNT-1 for
	 * view recycling to work.
	 */
	private static final int TYPE_HEAD = 0;
	private static final int TYPE_SET_TOP = 1;
	private static final int TYPE_OTHER = 2;
	private static final int TYPE_COUNT = 3;

	private ZhiyouModifyBlockListener listener;
	/**
	 * Pinned posts drawn inside row 1, read each time that row is built.
	 */
	private List<ZhiyouPostBean> topList;

	public ZhiyouBlockDetailAdapter2(Context context,
			List<ZhiyouPostBean> item, ZhiyouBlockBean block,
			ZhiyouModifyBlockListener listener) {
		this.context = context;
		this.list = item;
		this.block = block;
		this.listener = listener;
		this.topList = new ArrayList<ZhiyouPostBean>();
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The count includes the header and pinned rows, because they occupy list entries 0 and 1.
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
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

	@Override
	public int getItemViewType(int position) {
		// Maps by position only: 0 gives the header, 1 the pinned row, and for example 7 gives
		// TYPE_OTHER; a negative position yields -1, which getView treats as no row.
		int type = -1;
		if (position == 0) {
			type = TYPE_HEAD;
		} else if (position == 1) {
			type = TYPE_SET_TOP;
		} else if (position > 1) {
			type = TYPE_OTHER;
		}
		return type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		View view = null;
		// A view is built only for a known type whose list entry is non-null; otherwise null is
		// returned.
		if (type != -1 && list != null && list.get(position) != null) {
			switch (type) {
			case TYPE_HEAD:
				// Header and pinned rows ignore convertView and are inflated fresh, so their
				// children always start from the XML layout.
				convertView = inflater.inflate(
						R.layout.zhiyou_block_detail_list_head_item, null);
				convertView.setTag(R.id.zhiyou_list_type, TYPE_HEAD);
				initHead(convertView);
				view = convertView;				break;

			case TYPE_SET_TOP:
				convertView = inflater.inflate(
						R.layout.zhiyou_block_detail_list_set_top_item, null);
				convertView.setTag(R.id.zhiyou_list_type, TYPE_SET_TOP);
				initSetTop(convertView);
				view = convertView;				break;

			case TYPE_OTHER:
				ViewHolder holder = null;
				// The list view only hands back a view of the same type, so a reused view here
				// already carries its holder under zhiyou_list_holder.
				if (convertView == null) {
					convertView = inflater.inflate(
							R.layout.zhiyou_block_detail_list_other_item, null);
					convertView.setTag(R.id.zhiyou_list_type, TYPE_OTHER);
					holder = new ViewHolder();

					holder.headImg = (ImageView) convertView
							.findViewById(R.id.post_head);

					holder.nameTv = (TextView) convertView
							.findViewById(R.id.post_name);

					holder.timeTv = (TextView) convertView
							.findViewById(R.id.post_time);

					holder.collectTv = (TextView) convertView
							.findViewById(R.id.post_collect);

					holder.contentTv = (TextView) convertView
							.findViewById(R.id.post_content);

					holder.praiseTv = (TextView) convertView
							.findViewById(R.id.post_praise);

					holder.commentsTv = (TextView) convertView
							.findViewById(R.id.post_comments);

					holder.addrTv = (TextView) convertView
							.findViewById(R.id.post_addr);

					holder.iconEssenImg = (ImageView) convertView
							.findViewById(R.id.post_essence);

					holder.iconHotImg = (ImageView) convertView
							.findViewById(R.id.post_hot);

					holder.iconNewImg = (ImageView) convertView
							.findViewById(R.id.post_new);

					holder.iconPicImg = (ImageView) convertView
							.findViewById(R.id.post_pic);

					holder.iconRecomImg = (ImageView) convertView
							.findViewById(R.id.post_recom);

					convertView.setTag(R.id.zhiyou_list_holder, holder);
				} else {
					try {
						int oldType = (Integer) convertView
								.getTag(R.id.zhiyou_list_type);
					} catch (Exception e) {

					}
					if (type == TYPE_OTHER) {
						holder = (ViewHolder) convertView
								.getTag(R.id.zhiyou_list_holder);
						// Hide the address before rebinding. initOther makes it visible only when
						// the post has a place, so without this step a recycled row would keep the
						// previous post's address.
						holder.addrTv.setVisibility(View.GONE);
					} else {
						convertView = inflater.inflate(
								R.layout.zhiyou_block_detail_list_other_item,
								null);
						convertView.setTag(R.id.zhiyou_list_type, TYPE_OTHER);
						holder = new ViewHolder();

						holder.headImg = (ImageView) convertView
								.findViewById(R.id.post_head);

						holder.nameTv = (TextView) convertView
								.findViewById(R.id.post_name);

						holder.timeTv = (TextView) convertView
								.findViewById(R.id.post_time);

						holder.collectTv = (TextView) convertView
								.findViewById(R.id.post_collect);

						holder.contentTv = (TextView) convertView
								.findViewById(R.id.post_content);

						holder.praiseTv = (TextView) convertView
								.findViewById(R.id.post_praise);

						holder.commentsTv = (TextView) convertView
								.findViewById(R.id.post_comments);

						holder.addrTv = (TextView) convertView
								.findViewById(R.id.post_addr);

						holder.iconEssenImg = (ImageView) convertView
								.findViewById(R.id.post_essence);

						holder.iconHotImg = (ImageView) convertView
								.findViewById(R.id.post_hot);

						holder.iconNewImg = (ImageView) convertView
								.findViewById(R.id.post_new);

						holder.iconPicImg = (ImageView) convertView
								.findViewById(R.id.post_pic);

						holder.iconRecomImg = (ImageView) convertView
								.findViewById(R.id.post_recom);

						convertView.setTag(R.id.zhiyou_list_holder, holder);
					}
				}
				// Final copy so the click listener captures this row's post; the listener is set
				// again on each bind, so a recycled row opens its current post.
				final ZhiyouPostBean post = list.get(position);
				initOther(holder, post);
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						gotoPostDetail(post);
					}
				});
				view = convertView;				break;

			default:
				break;
			}
		}

		return view;
	}

	/**
	 * Fills the header from block. An empty follower or post count string is shown as "0".
	 */
	private void initHead(View view) {
		if (view != null) {
			if (block != null) {
				CircleImageView headImg = (CircleImageView) view
						.findViewById(R.id.item_head_head);

				((TextView) view.findViewById(R.id.item_head_title))
						.setText(block.getForumName());
				((TextView) view.findViewById(R.id.item_head_host))
						.setText("版主：" + block.getHostName());
				((TextView) view.findViewById(R.id.item_head_att_count))
						.setText("".equals(block.getAttentCount()) ? "0" : block
								.getAttentCount());
				((TextView) view.findViewById(R.id.item_head_post_count))
						.setText("".equals(block.getPostCount()) ? "0" : block
								.getPostCount());
				ImgLoader.getInstance().displayImg(block.getForumUrl(),
						headImg, R.drawable.block_default, 5);

				TextView joinTv = (TextView) view.findViewById(R.id.join_tv);
				ImageView joinImg = (ImageView) view.findViewById(R.id.join_img);
				// Label and icon show the follow state at build time; doJoin reads the state again
				// when the button is tapped.
				if ("1".equals(block.getIsMyForum())) {
					joinTv.setText("取消关注");
					joinImg.setImageResource(R.drawable.icon_bbs_no_attent);
				} else {
					joinTv.setText("加关注");
					joinImg.setImageResource(R.drawable.icon_bbs_attent);
				}
				// Handlers are attached only inside the non-null block branch, so doJoin,
				// gotoPopularPlace and gotoSearch always run with a block.
				view.findViewById(R.id.attention_lay).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								doJoin(v);
							}
						});
				view.findViewById(R.id.popular_lay).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								gotoPopularPlace();
							}
						});
				view.findViewById(R.id.search_lay).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								gotoSearch();
							}
						});
			}
		}
	}

	private void doJoin(View v) {
		// "1" means the block is followed, so the tap removes it; any other value adds it. Nothing
		// happens if no listener was supplied.
		if ("1".equals(block.getIsMyForum())) {
			deleteBlock(v);
		} else {
			addBlock(v);
		}
	}

	private void gotoPopularPlace() {
		// Without a login the user gets a toast and the login screen, and the popular screen is
		// not opened.
		if (!isLogined()) {
			ToastDialog.showToast(context, context.getString(R.string.no_login));
			gotoLogin();
		} else {

			Intent intent = new Intent(context,
					PopularPeoplePlaceActivity.class);
			intent.putExtra("block", block);
			context.startActivity(intent);
		}
	}

	private void gotoSearch() {
		Intent intent = new Intent(context, BlockDetailSearchActivity.class);
		intent.putExtra("block", block);
		context.startActivity(intent);
	}

	/**
	 * Clears first, so null or an empty list leaves no pinned posts.
	 */
	public void putTopList(List<ZhiyouPostBean> data) {
		topList.clear();
		if (data != null && data.size() >= 1) {
			topList.addAll(data);
		}
	}

	private void initSetTop(View view) {
		LinearLayout layout = (LinearLayout) view;
		// Child 0 of the pinned row is not a post row, so post rows start at index 1 and ct counts
		// the ones already present. Example: one child and two pinned posts give ct 0, so two rows
		// are added and filled at indexes 1 and 2.
		int ct = layout.getChildCount() - 1;
		int topCt = topList.size();
		if (topCt < 1) {
			view.findViewById(R.id.set_top_line).setVisibility(View.GONE);
		} else {
			if (ct < topCt) {
				for (int j = ct; j < topCt; j++) {
					addTopItem(layout);
				}
			}
			for (int i = 0; i < topCt; i++) {
				final LinearLayout childLay = (LinearLayout) layout
						.getChildAt(i + 1);
				final ZhiyouPostBean post = topList.get(i);
				((TextView) childLay.findViewById(R.id.block_detail_set_top_txt))
						.setText(Util.convertNormalStringToSpannableString(
								context, post.getContent(), true));
				childLay.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						gotoPostDetail(post);
					}
				});
				// The last pinned row's divider loses its side margins so it spans the full width.
				// The row is inflated fresh on each call, so the earlier rows keep their XML
				// margins.
				if (i == topCt - 1) {
					View lineView = childLay.findViewById(R.id.line1);
					LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) lineView
							.getLayoutParams();
					param.leftMargin = 0;
					param.rightMargin = 0;
					lineView.setLayoutParams(param);
				}
			}
		}
	}

	/**
	 * Each flag icon is set both to visible and to gone, so a reused row never keeps an earlier
	 * post's icons; a flag shows only when its value is exactly "1".
	 */
	private void initOther(ViewHolder holder, final ZhiyouPostBean tempPost) {
		if (tempPost != null) {
			try {

				String name = "";
				if ("".equals(tempPost.getNickName())) {
					name = tempPost.getUserName();
				} else {
					name = tempPost.getNickName();
				}
				holder.nameTv.setText(name);
				holder.timeTv.setText(Util.getTimeOfDouble(tempPost
						.getUpdateTime()));
				// An empty collect or praise count shows "0"; the reply number is shown as given.
				holder.collectTv.setText("".equals(tempPost.getCollectCount()) ? "0"
						: tempPost.getCollectCount());
				holder.contentTv.setText(Util.convertNormalStringToSpannableString(
						context, tempPost.getContent(), true));
				holder.praiseTv.setText("".equals(tempPost.getPraiseCount()) ? "0"
						: tempPost.getPraiseCount());
				holder.commentsTv.setText(tempPost.getReplyNum());
				// The address appears only when the post has a place name: city "X" with place "Y"
				// shows "X-Y", and an empty city shows the place name alone.
				if (!"".equals(tempPost.getLocationName())) {
					holder.addrTv.setVisibility(View.VISIBLE);
					String addrStr = "";
					if (!"".equals(tempPost.getLocationCity())) {
						addrStr = tempPost.getLocationCity() + "-"
								+ tempPost.getLocationName();
					} else {
						addrStr = tempPost.getLocationName();
					}
					holder.addrTv.setText(addrStr);
					try {
						
						// Tapping the address passes the post's city and place to gotoMap, which
						// checks that both are present.
						holder.addrTv.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								gotoMap(tempPost.getLocationCity(), tempPost.getLocationName());
							}
						});
					} catch (Exception e) {
						L.e(e.toString());
					}
				}
				holder.iconEssenImg.setVisibility("1".equals(tempPost
						.getIsGood()) ? View.VISIBLE : View.GONE);
				holder.iconHotImg.setVisibility("1".equals(tempPost.getIsHot()) ? View.VISIBLE
						: View.GONE);
				holder.iconNewImg
						.setVisibility(Util.isTodayAsk(tempPost.getAddTime()) ? View.VISIBLE
								: View.GONE);
				holder.iconPicImg
						.setVisibility("1".equals(tempPost.getHasImg()) ? View.VISIBLE
								: View.GONE);
				holder.iconRecomImg.setVisibility("1".equals(tempPost
						.getIsRecommend()) ? View.VISIBLE : View.GONE);
				// Avatar loaded through ImgLoader, with bbs_user_default as the fallback image.
				ImgLoader.getInstance().displayImg(tempPost.getImgUrl(),
						holder.headImg, R.drawable.bbs_user_default, 5);
			} catch (Exception e) {
				// A failure stops binding at that field and leaves the later fields as they were;
				// the exception is only logged.
				L.e(e.toString());
			}
		}
	}

	private void addTopItem(LinearLayout lay) {
		// Inflated without a parent, so the child's root layout attributes are not applied and
		// addView gives it the LinearLayout's default parameters.
		View child = inflater.inflate(
				R.layout.zhiyou_block_detail_set_top_item_childxml, null);
		lay.addView(child);
	}

	private void gotoPostDetail(ZhiyouPostBean post) {
		Intent intent = new Intent(context, ZhiyouBlockQuestionDetail.class);
		intent.putExtra("post", post);
		context.startActivity(intent);
	}

	private void addBlock(View v) {
		if (listener != null) {
			listener.addBlock(v);
		}
	}

	private void deleteBlock(View v) {
		if (listener != null) {
			listener.deleteBlock(v);
		}
	}

	/**
	 * 判断是否已登录
	 */
	private boolean isLogined() {
		boolean b = false;
		// Only "-1" counts as logged out; any other value, null included, counts as logged in.
		String result = SharedPreferencesclass.getLogin(context);
		if ("-1".equals(result)) {
			b = false;
		} else {
			b = true;
		}
		return b;
	}

	/**
	 * 去登陆
	 */
	private void gotoLogin() {
		Intent intent = new Intent(context, DoctorLoginActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 去地址
	 */
	private void gotoMap(String city,String location) {
		// The location screen opens only when both city and place are non-empty; otherwise a toast
		// says the address information is incomplete.
		if (!"".equals(city) && !"".equals(location)) {
			Intent intent = new Intent(context, LocationActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("type", 1);
			bundle.putString("city", city);
			bundle.putString("location", location);
			intent.putExtras(bundle);
			context.startActivity(intent);
		} else {
			ToastDialog.showToast(context, "地址信息不完整");
		}
	}

	/**
	 * Child views of a post row, found once at inflation and stored as a tag, so rebinding a
	 * recycled row skips findViewById.
	 */
	public class ViewHolder {
		public ImageView iconEssenImg;
		public ImageView iconHotImg;

		public ImageView iconNewImg;

		public ImageView iconRecomImg;

		public ImageView iconPicImg;

		public TextView countTv;
		public TextView nameTv;
		public TextView timeTv;

		public ImageView headImg;
		public TextView collectTv;
		public TextView contentTv;
		public TextView praiseTv;
		public TextView commentsTv;
		public TextView addrTv;
	}
}
