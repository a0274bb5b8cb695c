/*
 * Binds each "about me" notice (a like, comment or reply aimed at the user) to a row of
 * layout_about_me_list_item, whose views BBSViewHolder looks up once per row. onBindViewHolder
 * fills the avatar, name, time and text for the item's type, then sets two click paths. Tapping
 * the quoted post opens BBSDynamicStateDetailActivity for that post. Tapping the reply button
 * opens BBSCommActivity and passes the reply target through a sticky EventBus event.
 */
package telnonia.com.cn.bbs.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.base.PrintApplication;
import telnonia.com.cn.bbs.event.CommentEvent;
import telnonia.com.cn.bbs.model.BBSAboutMeBean;
import telnonia.com.cn.bbs.view.BBSCommActivity;
import telnonia.com.cn.bbs.view.BBSDynamicStateDetailActivity;
import telnonia.com.cn.utils.DateUtils;
import telnonia.com.cn.utils.StringUtils;

import androidx.annotation.NonNull;

import org.greenrobot.eventbus.EventBus;

public class AboutMeListAdpter extends BaseRecyclerViewAdapter<BBSAboutMeBean.DataBean, AboutMeListAdpter.BBSViewHolder> {

	/**
	 * Kept for Glide loading and for starting activities from the click listeners.
	 */
	private Context mContext;

	public AboutMeListAdpter(Context context) {
		super(context);
		this.mContext = context;
	}

	@Override
	public void onBindViewHolder(@NonNull BBSViewHolder holder, int position) {

		final BBSAboutMeBean.DataBean bean = getItem(position);
		RequestOptions options = new RequestOptions()
				.placeholder(PrintApplication.getInstance().getDefaultDrawableId())
				.error(PrintApplication.getInstance().getDefaultDrawableId());

		// The application's default drawable is shown both while loading and when the head image
		// cannot be loaded.
		Glide.with(mContext).load(bean.getApplyHeadImage()).apply(options).into(holder.ivHead);
		String name = bean.getApplyNickName();
		// Falls back to the forum user id when the nickname is null or empty, so the name field is
		// never blank.
		holder.tvName.setText(TextUtils.isEmpty(name) ? String.valueOf(bean.getForumUserId()) : name);
		// Starts with the post content; types 1 and 2 below overwrite it with the applicant's own
		// text, and type 0 hides it.
		holder.tv_bbs_item_text.setText(StringUtils.getWeiboContent(mContext, holder.tv_bbs_item_text, bean.getPostContent()));

		// Only accounts of type "1" show iv_sex and may put a member name before the time. Their
		// text goes through Html.fromHtml so the font tag on the name takes effect.
		if (bean.getAccountType().equals("1")) {
			holder.iv_sex.setVisibility(View.VISIBLE);
			if (bean.getMemName().equals("")) {
				holder.tvTime.setText(Html.fromHtml(DateUtils.getShortTime("" + bean.getCreateTime())));
			} else {

				// The result reads as the member name in grey, a middle dot, then the short time
				// from DateUtils.
				String tt = "<font color='#333'>" + bean.getMemName() + "</font>" + " · " + DateUtils.getShortTime("" + bean.getCreateTime());
				holder.tvTime.setText(Html.fromHtml(tt));
			}
		} else {
			holder.iv_sex.setVisibility(View.GONE);
			holder.tvTime.setText(DateUtils.getShortTime(String.valueOf(bean.getCreateTime())));
		}
		// Reset on every bind because a like row hides this button and holders are reused; without
		// it, a comment row bound into a former like row would lose its reply button.
		holder.iv_bbs_apply.setVisibility(View.VISIBLE);
		//0 赞  1 评论   2 回复我的评论
		if (1 == bean.getType()) {
			holder.tvTxt.setText("评论了你");
			holder.tv_bbs_item_text.setVisibility(View.VISIBLE);
			holder.tv_bbs_item_text.setText(StringUtils.getWeiboContent(mContext, holder.tv_bbs_item_text, bean.getApplyContent()));
			holder.ll_reply_content.setVisibility(View.GONE);
		} else if (2 == bean.getType()) {
			holder.tvTxt.setText("回复了你");
			holder.tv_bbs_item_text.setVisibility(View.VISIBLE);
			holder.tv_bbs_item_text.setText(StringUtils.getWeiboContent(mContext, holder.tv_bbs_item_text, bean.getApplyContent()));
			holder.ll_reply_content.setVisibility(View.VISIBLE);
			// Built from the applicant's nickname and shown above the quoted text the user had
			// written.
			String replyContent = "你回复了" + bean.getApplyNickName();
			holder.tv_reply_name.setText(replyContent);
			holder.tv_reply_content.setText(StringUtils.getWeiboContent(mContext, holder.tv_reply_content, bean.getQuoteApplyContent()));
		} else if (bean.getType() == 0) {
			holder.tvTxt.setText("赞了你");
			holder.tv_bbs_item_text.setVisibility(View.GONE);
			holder.ll_reply_content.setVisibility(View.GONE);
			holder.iv_bbs_apply.setVisibility(View.GONE);
		}
		// Always the original post, whatever the type, so every row can link back to it.
		holder.tv_source_text.setText(StringUtils.getWeiboContent(mContext, holder.tv_source_text, bean.getPostContent()));

		holder.tv_source_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, BBSDynamicStateDetailActivity.class);
				intent.putExtra("postid", bean.getPostsId() + "");
				mContext.startActivity(intent);
			}
		});
		holder.iv_bbs_apply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The activity is started before the event is posted. postSticky keeps the last
				// CommentEvent, so a subscriber that registers after this call can still receive
				// the nickname, post id and apply id.
				Intent intent = new Intent(mContext, BBSCommActivity.class);
				mContext.startActivity(intent);
				EventBus.getDefault().postSticky(new CommentEvent(bean.getApplyNickName(), bean.getPostsId() + "", bean.getApplyId() + ""));
			}
		});
	}

	class BBSViewHolder extends BaseRecyclerViewAdapter.ViewHolder {
		ImageView ivHead;
		TextView tvName;
		TextView tvTime;
		TextView tvTxt;
		TextView iv_bbs_apply;
		TextView tv_bbs_item_text, tv_reply_content, tv_source_text;
		View ll_reply_content;
		TextView tv_reply_name;
		ImageView iv_sex;

		public BBSViewHolder(ViewGroup parent, int viewId) {
			super(parent, viewId);
			ivHead = (ImageView) findViewById(R.id.iv_bbs_item_head);
			tvName = (TextView) findViewById(R.id.tv_bbs_item_name);
			tvTime = (TextView) findViewById(R.id.tv_bbs_item_time);
			tvTxt = (TextView) findViewById(R.id.tv_bbs_item_txt);//评论了你 .赞了你.回复了你
			iv_bbs_apply = (TextView) findViewById(R.id.iv_bbs_apply);
			tv_bbs_item_text = (TextView) findViewById(R.id.tv_bbs_item_text);
			tv_reply_content = (TextView) findViewById(R.id.tv_reply_content);
			tv_source_text = (TextView) findViewById(R.id.tv_source_text);
			ll_reply_content = findViewById(R.id.ll_reply_content);
			tv_reply_name = (TextView) findViewById(R.id.tv_reply_name);
			iv_sex = (ImageView) findViewById(R.id.iv_sex);
		}
	}

	@NonNull
	@Override
	public BBSViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return new BBSViewHolder(parent, R.layout.layout_about_me_list_item);
	}
}
