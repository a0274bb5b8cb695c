/*
 * Binds each forum reply to a row inflated from layout_bbs_reply_item, filling in the author line,
 * time line, formatted content, floor number, avatar and a delete icon. Context is kept at
 * construction and reused for Glide and for StringUtils.getWeiboContent. The delete icon appears
 * only on replies whose forum user id matches the logged-in user's id, read from SpUtil under a
 * key chosen by the "loginway" setting.
 */
package telnonia.com.cn.bbs.adapter;

import android.content.Context;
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
import telnonia.com.cn.bbs.model.ReplysBean;
import telnonia.com.cn.utils.DateUtils;
import telnonia.com.cn.utils.Logger;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.StringUtils;

import androidx.annotation.NonNull;

/**
 * 回复列表
 */
public class NewReplyListAdapter extends BaseRecyclerViewAdapter<ReplysBean, NewReplyListAdapter.ReplyViewHolder> {

    private Context mContext;

    @Override
    public void onBindViewHolder(@NonNull ReplyViewHolder holder, int position) {
        ReplysBean replysBean = getItem(position);

        // Account type "1" shows the tv_sex icon and, when a member name is present, prefixes it
        // to the time. Other types hide the icon and show the bare short time.
        if(replysBean.getAccountType().equals("1")){
            holder.tv_sex.setVisibility(View.VISIBLE);
            if(replysBean.getMemName().equals("")){
                holder.tv_time.setText(Html.fromHtml(DateUtils.getShortTime(replysBean.getApplyTime()+"")));
            }else{
                // For example, memName "A" and short time "3分钟前" give a dark grey "A" followed by
                // " · 3分钟前".
                String time = "<font color='#333'>"+replysBean.getMemName()+"</font> · "+DateUtils.getShortTime(replysBean.getApplyTime()+"");
                holder.tv_time.setText(Html.fromHtml(time));
            }
        }else{
            holder.tv_sex.setVisibility(View.GONE);
            holder.tv_time.setText(DateUtils.getShortTime(replysBean.getApplyTime()+""));
        }
        holder.tv_reply.setText(StringUtils.getWeiboContent(mContext, holder.tv_reply, replysBean.getApplyContent()));
        // A quote user id of 0 means a plain reply. Otherwise the name becomes
        // "<author>回复<quoted>", with the quoted name in orange. In both cases an empty
        // applyUserName falls back to the numeric forum user id.
        if (replysBean.getQuoteUserId() == 0) {
            holder.tv_name.setText(TextUtils.isEmpty(replysBean.getApplyUserName()) ? "" + replysBean.getForumUserId() : replysBean.getApplyUserName());
        } else {
            String name = TextUtils.isEmpty(replysBean.getApplyUserName()) ? "" + replysBean.getForumUserId() : replysBean.getApplyUserName();
            name = name+"回复<font color='#ff7500'>" + replysBean.getQuoteUserName() + "</font>";
            holder.tv_name.setText(Html.fromHtml(name));
        }
        // Floors are one-based, so position 0 shows "1楼".
        holder.tv_floor.setText((position + 1) + "楼");
        Glide.with(mContext).load(replysBean.getHeadImage()).apply(RequestOptions.placeholderOf(R.drawable.icon_user_default)).into(holder.iv_head);
        String userId = "";
        // Personal logins store the id under FORUMUSERID and any other login way uses
        // COMFORUMUSERID. Both default to "".
        if ("personal".equals(SpUtil.getInstance().get("loginway",""))) {
            userId = (String) SpUtil.getInstance().get(SpUtil.FORUMUSERID, "");
        } else {
            userId = (String) SpUtil.getInstance().get(SpUtil.COMFORUMUSERID, "");
        }
        Logger.d("===============userId==="+userId);
        Logger.d("===============getForumUserId===" + replysBean.getForumUserId());
        // The ids are compared as strings, so a forum user id of 42 matches a stored "42". Both
        // branches set visibility because recycled holders keep their previous state.
        if (userId.equals(replysBean.getForumUserId() + "")) {
            holder.iv_delete.setVisibility(View.VISIBLE);
        } else {
            holder.iv_delete.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public ReplyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ReplyViewHolder(parent, R.layout.layout_bbs_reply_item);
    }

    /**
     * The context is stored for Glide and getWeiboContent and is also passed to the base adapter.
     */
    public NewReplyListAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    class ReplyViewHolder extends BaseRecyclerViewAdapter.ViewHolder {
        /**
         * Field initializers run after the super constructor has inflated the layout, so
         * findViewById can already find these views.
         */
        ImageView iv_head = (ImageView) findViewById(R.id.iv_head);
        TextView tv_name = (TextView) findViewById(R.id.tv_name);
        TextView tv_time = (TextView) findViewById(R.id.tv_time);
        TextView tv_floor = (TextView) findViewById(R.id.tv_floor);
        TextView tv_reply = (TextView) findViewById(R.id.tv_reply);
        ImageView tv_sex = (ImageView) findViewById(R.id.tv_sex);
        ImageView iv_delete = (ImageView) findViewById(R.id.iv_delete);

        public ReplyViewHolder(ViewGroup parent, int res) {
            super(parent, res);
        }

    }
}
