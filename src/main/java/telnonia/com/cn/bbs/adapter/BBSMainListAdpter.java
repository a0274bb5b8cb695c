/*
 * Renders each forum post in a RecyclerView list and handles the like and favorite actions on it.
 * onBindViewHolder fills a BBSViewHolder from a BBSBean.DataBean and wires click listeners that
 * open post details, shared posts and photo previews. Like and favorite clicks pass a login check
 * and then, through the static forwarders, reach doPraise or doCollect. Those send a POST, update
 * the bean's counters on success and call notifyDataSetChanged. The flag given at construction
 * switches the row into favorites-list mode, where cancelling a favorite goes through a confirm
 * dialog, removes the row from the adapter data and posts EventBus events.
 */
package telnonia.com.cn.bbs.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.base.PrintApplication;
import telnonia.com.cn.bbs.dao.BBSDao;
import telnonia.com.cn.bbs.event.CollectEvent;
import telnonia.com.cn.bbs.event.PraiseEvent;
import telnonia.com.cn.bbs.model.AttachmentsBean;
import telnonia.com.cn.bbs.model.BBSBean;
import telnonia.com.cn.bbs.model.ReplysBean;
import telnonia.com.cn.bbs.view.BBSDynamicStateDetailActivity;
import telnonia.com.cn.common.model.PhotoBean;
import telnonia.com.cn.common.view.PhotoPreviewActivity;
import telnonia.com.cn.company.login.LoginAuthUtil;
import telnonia.com.cn.home.fragment.PostDetailActivity;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.utils.BBSUtils;
import telnonia.com.cn.utils.CommonAdapter;
import telnonia.com.cn.utils.DateUtils;
import telnonia.com.cn.utils.ImageUtils;
import telnonia.com.cn.utils.ScreenUtils;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.StringUtils;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.utils.UIUtils;
import telnonia.com.cn.view.ResumeToastDialog;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class BBSMainListAdpter extends BaseRecyclerViewAdapter<BBSBean.DataBean, BBSMainListAdpter.BBSViewHolder> {
    /**
     * Host activity, used for image loading, inflation, toasts, dialogs and every startActivity;
     * getHostActivity returns it.
     */
    private Activity mContext;

    //1：收藏列表，取消收藏后从列表中移除
    private int flag = 0;

    public BBSMainListAdpter(Activity context,int flag) {
        super(context);
        this.flag = flag;
        this.mContext = context;
    }

    /**
     * Leaves flag at its default 0, so the adapter works as a normal feed where favorite clicks
     * toggle in place.
     */
    public BBSMainListAdpter(Activity context){
        super(context);
        this.mContext = context;
    }

    /**
     * Side length in pixels of each square thumbnail: screen width minus 34dp and 30dp of fixed
     * spacing, split into three columns; e.g. a 1080px screen where the two dp values convert to
     * 102 and 90 gives (1080 - 102 - 90) / 3 = 296 with integer division.
     */
    private int getImgWidth() {
        return (ScreenUtils.getScreenWidth(mContext) - UIUtils.dip2Px(34) - UIUtils.dip2Px(30)) / 3;
    }

    /**
     * Caches every view of one row once, so binding only sets values; all fields are looked up in
     * layout_bbs_main_item_new and their types must match the casts here.
     */
    class BBSViewHolder extends BaseRecyclerViewAdapter.ViewHolder {
        ImageView ivHead;
        TextView tvName;
        TextView tvTime;
        TextView tv_share_post;
        TextView tv_bbs_item_text;
        TextView tv_loc;
        TextView tv_my_praise_number;
        TextView tv_my_comm_count;
        TextView tv_my_collect_count;
        TextView tvDesc;
        GridView nsgv_pic_wrapper;
        View iv_bbs_delete;
        View lay_reply;
        TextView tv_reply;
        LinearLayout reply_list;
        ImageView iv_sex;
        View lay_liked_count;
        View lay_comment_count;
        View lay_collect_count;
        ImageView iv_com;

        public BBSViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
            ivHead = (ImageView) findViewById(R.id.iv_bbs_item_head);
            tvName = (TextView) findViewById(R.id.tv_bbs_item_name);
            tvTime = (TextView) findViewById(R.id.tv_bbs_item_time);
            tv_share_post = (TextView) findViewById(R.id.tv_share_post);
            tv_bbs_item_text = (TextView) findViewById(R.id.tv_bbs_item_text);
            tv_loc = (TextView) findViewById(R.id.tv_loc);
            tv_my_praise_number = (TextView) findViewById(R.id.tv_my_praise_number);
            tv_my_comm_count = (TextView) findViewById(R.id.tv_my_comm_count);
            tv_my_collect_count = (TextView) findViewById(R.id.tv_my_collect_count);
            nsgv_pic_wrapper = (GridView) findViewById(R.id.nsgv_pic_wrapper);
            tvDesc = (TextView) findViewById(R.id.tv_desc);
            iv_bbs_delete = findViewById(R.id.iv_bbs_delete);
            lay_reply = findViewById(R.id.lay_reply);
            tv_reply = (TextView) findViewById(R.id.tv_reply);
            reply_list = (LinearLayout) findViewById(R.id.reply_list);
            iv_sex = (ImageView) findViewById(R.id.iv_sex);
            lay_liked_count = findViewById(R.id.lay_liked_count);
            lay_comment_count = findViewById(R.id.lay_comment_count);
            lay_collect_count = findViewById(R.id.lay_collect_count);
            iv_com = (ImageView) findViewById(R.id.iv_com);
        }
    }
    @NonNull
    @Override
    public BBSViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout whatever viewType is, so the adapter has a single view
        // type.
        return new BBSViewHolder(parent, R.layout.layout_bbs_main_item_new);
    }

    @Override
    public void onBindViewHolder(@NonNull final BBSViewHolder holder, final int position) {
        // Holders are recycled, so every visibility, selection state and listener below is set in
        // both branches to overwrite what a previous post left on the same views.
        final BBSBean.DataBean bean = getItem(position);
        //头像
        ImageUtils.setImage(mContext, bean.getHeadImage(), holder.ivHead, PrintApplication.getInstance().getDefaultDrawableId());
        //名字
        String nickName = bean.getNickName();
        // An empty nickname falls back to the numeric forum user id, so the name field is never
        // blank.
        holder.tvName.setText(TextUtils.isEmpty(nickName) ? String.valueOf(bean.getForumUserId()) : nickName);
        //时间
        holder.tvTime.setText(DateUtils.getShortTime(String.valueOf(bean.getCreateTime())));
        //转发分享的贴子
        if (bean.getPosId() > 0 &&!"null".equals(bean.getPosName()) && !"".equals(bean.getPosName())){
           // The share line shows only when the post refers to another post (posId above 0) and
           // its name is neither the literal text "null" nor empty.
           holder.tv_share_post.setVisibility(View.VISIBLE);
        }else {
            holder.tv_share_post.setVisibility(View.GONE);
        }
        // Text and listener are set even when the line is hidden; a hidden view receives no
        // clicks, so the listener only matters when it is visible.
        holder.tv_share_post.setText("分享了："+bean.getPosName());
        holder.tv_share_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // Opens the referenced post, passing its id as a string extra under "posId".
            Intent intent = new Intent(getHostActivity(BBSMainListAdpter.this),PostDetailActivity.class);
            intent.putExtra("posId",""+bean.getPosId());
            getHostActivity(BBSMainListAdpter.this).startActivity(intent);
            }
        });
        //内容
        holder.tv_bbs_item_text.setText(StringUtils.getWeiboContent(mContext, holder.tv_bbs_item_text, bean.getPostContent()));
        // Tapping the body opens the detail screen with the post id as a string, this row's
        // adapter position and a type of 1.
        holder.tv_bbs_item_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(BBSMainListAdpter.getHostActivity(BBSMainListAdpter.this), BBSDynamicStateDetailActivity.class);
                intent.putExtra("postid", bean.getPostsId() + "");
                intent.putExtra("position", position);
                intent.putExtra("type",1);
                getHostActivity(BBSMainListAdpter.this).startActivity(intent);
            }
        });
        //择业观
        StringBuilder stringBuilder = new StringBuilder();
        // Builds the description from job location and job function, separated by a space; with
        // only a function the result starts with a space, which still counts as non-empty below.
        if (!TextUtils.isEmpty(bean.getJobLocationName())) {
            stringBuilder.append(bean.getJobLocationName());
        }
        if (!TextUtils.isEmpty(bean.getJobFunctionName())) {
            stringBuilder.append(" ").append(bean.getJobFunctionName());
        }
        //性别
        if ("".equals(stringBuilder.toString())){
            // Visibility depends only on the location/function text, including for accountType
            // "1", where the text shown is getMemName instead.
            holder.tvDesc.setVisibility(View.GONE);
        }else {
            holder.tvDesc.setVisibility(View.VISIBLE);
        }
        // Account type "1" shows the company icon and member name; any other type shows the sex
        // icon ("2" girl, "1" boy, anything else hidden) and the job description. getSex is called
        // on without a null check, so it must return a value for those accounts.
        if ("1".equals(bean.getAccountType())){
            holder.iv_sex.setVisibility(View.GONE);
            holder.iv_com.setVisibility(View.VISIBLE);
            holder.tvDesc.setText(bean.getMemName());
        }else {
            holder.iv_com.setVisibility(View.GONE);
            holder.iv_sex.setVisibility(View.VISIBLE);
            if (bean.getSex().equals("2")){
                holder.iv_sex.setImageResource(R.drawable.ic_sex_girl);
            }else if (bean.getSex().equals("1")){
                holder.iv_sex.setImageResource(R.drawable.ic_sex_boy);
            }else {
                holder.iv_sex.setVisibility(View.GONE);
            }
            holder.tvDesc.setText(stringBuilder.toString());
        }

        //地理位置
        if (TextUtils.isEmpty(bean.getLocationName()) && TextUtils.isEmpty(bean.getLocationCity())){
            // Hidden only when both city and location name are empty; otherwise the two are joined
            // by StringUtils.getTextInTwoString.
            holder.tv_loc.setVisibility(View.GONE);
        }else {
            holder.tv_loc.setText(StringUtils.getTextInTwoString(bean.getLocationCity(), bean.getLocationName()));
            holder.tv_loc.setVisibility(View.VISIBLE);
        }
        //赞
        holder.tv_my_praise_number.setText(bean.getPraiseCount() == 0 ? "0" : bean.getPraiseCount() + "");
        // Any non-zero isPraise counts as liked, and the selected state drives the liked look of
        // the counter.
        if (bean.getIsPraise() == 0) {
            holder.tv_my_praise_number.setSelected(false);
        } else {
            holder.tv_my_praise_number.setSelected(true);
        }


        // The login check depends on the stored "loginway": "personal" checks the personal login,
        // every other value the company login. When not logged in, the OAuth flow starts and the
        // click ends without sending a like.
        holder.lay_liked_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("personal".equals(SpUtil.getInstance().get("loginway", ""))){
                    if (!PrintApplication.getInstance().isLogined()){
                        LoginAuthUtil.initOauth(getHostActivity(BBSMainListAdpter.this));
                        LoginAuthUtil.getLoginToken(getHostActivity(BBSMainListAdpter.this));
                        return;
                    }
                }else{
                    if (!PrintApplication.getInstance().isCompanyLogined()) {
                        LoginAuthUtil.initOauth(getHostActivity(BBSMainListAdpter.this));
                        LoginAuthUtil.getLoginToken(getHostActivity(BBSMainListAdpter.this));
                        return;
                    }
                }
                togglePraise(BBSMainListAdpter.this, holder, bean);
            }
        });
        //我的收藏
        if (flag == 1) {
            holder.iv_bbs_delete.setVisibility(View.GONE);
            holder.tv_my_collect_count.setSelected(true);
            holder.lay_collect_count.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCancelCollectDialog(BBSMainListAdpter.this, holder, bean);
                }
            });
        } else {
            holder.iv_bbs_delete.setVisibility(View.GONE);
            // Normal mode mirrors the bean's isFavorite flag; only the value 1 counts as favorited
            // here, while doCollect treats every value other than 0 as favorited.
            if (bean.getIsFavorite() == 1) {
                holder.tv_my_collect_count.setSelected(true);
            } else {
                holder.tv_my_collect_count.setSelected(false);
            }

            holder.lay_collect_count.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same login gate as the like button: personal or company login depending on
                    // "loginway", otherwise start OAuth and stop.
                    if ("personal".equals(SpUtil.getInstance().get("loginway", ""))){
                        if (!PrintApplication.getInstance().isLogined()){
                            LoginAuthUtil.initOauth(getHostActivity(BBSMainListAdpter.this));
                            LoginAuthUtil.getLoginToken(getHostActivity(BBSMainListAdpter.this));
                            return;
                        }
                    }else{
                        if (!PrintApplication.getInstance().isCompanyLogined()) {
                            LoginAuthUtil.initOauth(getHostActivity(BBSMainListAdpter.this));
                            LoginAuthUtil.getLoginToken(getHostActivity(BBSMainListAdpter.this));
                            return;
                        }
                    }
                    toggleCollect(BBSMainListAdpter.this, holder, bean);
                }
            });
        }

        holder.tv_my_collect_count.setText(bean.getFavoriteCount() == 0 ? "0" : bean.getFavoriteCount() + "");
        holder.tv_my_comm_count.setText(bean.getCommentCount() == 0 ? "0" : bean.getCommentCount() + "");

        //评论相关
        holder.lay_reply.setVisibility(bean.getCommentCount() == 0 ? View.GONE : View.VISIBLE);
        // The "view all N comments" text uses the total comment count, not the size of the preview
        // list.
        holder.tv_reply.setText("查看全部" + bean.getCommentCount() + "条评论");
        List<ReplysBean> replys = bean.getReplys();
        // Clears reply rows added when this recycled holder showed another post; without it
        // previews would pile up across binds.
        holder.reply_list.removeAllViews();
        int count = 0;
            if (replys != null) {
                // At most two reply previews are inflated, and the "view all" line shows only when
                // more than two are present; e.g. 5 replies give 2 rows plus the line, 2 replies
                // give 2 rows and no line.
                if (replys.size() > 2) {
                    count = 2;
                    holder.tv_reply.setVisibility(View.VISIBLE);
                } else {
                    count = replys.size();
                    holder.tv_reply.setVisibility(View.GONE);
                }
            for (int i = 0; i < count; i++) {
                ReplysBean replysBean = replys.get(i);
                View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_reply, null);
                TextView tv_content = ((TextView) view.findViewById(R.id.tv_reply_content));
                TextView tv_user_name = ((TextView) view.findViewById(R.id.tv_reply));
                tv_content.setText(StringUtils.getWeiboContent(mContext, tv_content, replysBean.getApplyContent()));
                // A quote user id of 0 means a direct reply, shown as "name: "; otherwise
                // "name@quotedName: " is rendered through Html.fromHtml. In both cases an empty
                // reply user name falls back to the forum user id.
                if (replysBean.getQuoteUserId() == 0) {
                    tv_user_name.setText(TextUtils.isEmpty(replysBean.getApplyUserName()) ? (replysBean.getForumUserId() + ": ") : (replysBean.getApplyUserName()) + ": ");
                } else {
                    tv_user_name.setText(Html.fromHtml((TextUtils.isEmpty(replysBean.getApplyUserName()) ? (replysBean.getForumUserId() + "") : (replysBean.getApplyUserName())) + "@" + replysBean.getQuoteUserName() + ": "));
                }
                holder.reply_list.addView(view);
            }
        }

        // Captured as final so the grid click listener below converts the same attachments that
        // were bound into the grid.
        final List<AttachmentsBean> picAttachments = bean.getAttachments();
        NoScrollViewAdapter adapter = null;
        List<String> listPathUrl = new ArrayList<>();
        // Grid cells use the small-photo URL of each attachment, in attachment order, so a grid
        // position matches an attachment index.
        if (picAttachments != null && picAttachments.size() > 0){
            for (int i = 0; i < picAttachments.size(); i++) {
                listPathUrl.add(picAttachments.get(i).getSamllPhoto());
            }
            holder.nsgv_pic_wrapper.setVisibility(View.VISIBLE);
            // Keeping the grid unfocusable leaves touches and focus to the row instead of letting
            // the embedded grid take them.
            holder.nsgv_pic_wrapper.setFocusable(false);
            adapter = new NoScrollViewAdapter(mContext, R.layout.layout_bbs_pic, listPathUrl);
            holder.nsgv_pic_wrapper.setAdapter(adapter);
        }else{
            holder.nsgv_pic_wrapper.setVisibility(View.GONE);
        }

        // Sends the whole attachment list, converted to PhotoBean, plus the tapped index, so the
        // preview opens on the tapped picture and can page through the rest.
        holder.nsgv_pic_wrapper.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               ArrayList<PhotoBean> photoBeen = BBSUtils.convertAttachmentsToPhoto(picAttachments);
                Intent intent = new Intent(getHostActivity(BBSMainListAdpter.this), PhotoPreviewActivity.class);
                intent.putExtra("photo",photoBeen);
                intent.putExtra("photo_position",position);
                getHostActivity(BBSMainListAdpter.this).startActivity(intent);
            }
        });

        // Wired to the same confirm-cancel flow as the favorites list, though the binding above
        // always sets this view to GONE.
        holder.iv_bbs_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelCollectDialog(BBSMainListAdpter.this, holder, bean);
            }
        });
    }

    /**
     * Static accessor used by the anonymous listeners and callbacks to reach the host activity
     * through the adapter instance.
     */
    static Activity getHostActivity(BBSMainListAdpter adapter) {
        return adapter.mContext;

    }

    /**
     * Static forwarder; the dialog itself is built in showAlertDialog on the given adapter
     * instance.
     */
    static void showCancelCollectDialog(final BBSMainListAdpter bbsMainListAdpter, final BBSViewHolder holder, final BBSBean.DataBean bean) {
        bbsMainListAdpter.showAlertDialog(holder, bean);
    }

    /**
     * Asks whether to cancel the favorite on this author's post. Confirm runs toggleCollect, which
     * for a favorited bean sends the cancel request, then closes the dialog; cancel only closes
     * it.
     */
    private void showAlertDialog(final BBSViewHolder holder, final BBSBean.DataBean bean) {
        final ResumeToastDialog dialog = new ResumeToastDialog(mContext,"是否取消收藏"+bean.getNickName()+"的帖子?","确定","取消");
        dialog.show();
        dialog.setClickListenerInterface(new ResumeToastDialog.ClickListenerInterface() {
            @Override
            public void doCancel() {
                if (dialog!=null && dialog.isShowing()){
                    dialog.dismiss();
                }
            }

            @Override
            public void doConfirm() {
                // The isShowing check means a confirm that arrives after the dialog was dismissed
                // sends no request.
                if (dialog!=null && dialog.isShowing()){
                    toggleCollect(BBSMainListAdpter.this, holder, bean);
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Static forwarders into the instance methods doCollect and doPraise, which hold the request
     * logic.
     */
    static void toggleCollect(final BBSMainListAdpter bbsMainListAdpter, final BBSViewHolder holder, final BBSBean.DataBean bean) {
        bbsMainListAdpter.doCollect(holder, bean);
    }

    static void togglePraise(final BBSMainListAdpter bbsMainListAdpter, final BBSViewHolder holder, final BBSBean.DataBean bean) {
        bbsMainListAdpter.doPraise(holder, bean);

    }

    /**
     * Toggles the favorite from the bean's current state: isFavorite 0 sends a favorite request
     * with type "0", any other value a cancel with type "1", both to the same endpoint. The
     * animation starts before the request, so it plays even when the request fails.
     */
    private void doCollect(final BBSViewHolder holder, final BBSBean.DataBean bean) {
        UIUtils.startAniam(holder.tv_my_collect_count);
        if (bean.getIsFavorite() == 0) {
            HashMap<String ,String> params = new HashMap<>();
            // The user id sent depends on the login mode: the personal forum id for "personal",
            // otherwise the company forum id, with empty text as the default.
            if ("personal".equals(SpUtil.getInstance().get("loginway", ""))){
                params.put("userId",(String)SpUtil.getInstance().get(SpUtil.FORUMUSERID,""));
            }else{
                params.put("userId",(String)SpUtil.getInstance().get(SpUtil.COMFORUMUSERID,""));
            }
            params.put("objectId",bean.getPostsId()+"");
            params.put("type","0");

            BBSDao.doCollect(HttpNet.POST, "http://forum.example/post/manage/favorite", params, new BaseCallBack() {
                @Override
                public void success(Object data) {
                    try {
                        // An Exception delivered as data is rethrown so the catch below shows the
                        // generic failure toast; null data gets the same toast and no parsing.
                        if (data instanceof java.lang.Exception) {
                            throw new RuntimeException(data.toString());
                        }
                        if (data == null) {
                            ToastDialog.showToast(getHostActivity(BBSMainListAdpter.this), UIUtils.getString(R.string.request_data_fail));
                            return;
                        }
                        JSONObject json = new JSONObject((String) data);
                        // Only a "500" code counts as a server-side refusal and shows its message;
                        // any other code, including a missing one, is treated as success.
                        if ("500".equals(json.optString("code"))) {
                            ToastDialog.showToast(getHostActivity(BBSMainListAdpter.this), json.optString("msg"));
                        } else {
                            // Updates the bean in place, so the rebind that follows shows the new
                            // count; e.g. a favorite count of 4 becomes 5 and the counter is
                            // selected.
                            bean.setIsFavorite(1);
                            bean.setFavoriteCount(bean.getFavoriteCount() + 1);
                            holder.tv_my_collect_count.setSelected(true);
                            notifyDataSetChanged();
                            if(flag==1) {
                                EventBus.getDefault().post(new CollectEvent(bean.getPostsId(), 0, -1, true));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastDialog.showToast(getHostActivity(BBSMainListAdpter.this), UIUtils.getString(R.string.request_data_fail));
                    }
                }

                @Override
                public void failed(Object data) {
                    ToastDialog.showToast(getHostActivity(BBSMainListAdpter.this), UIUtils.getString(R.string.link_server_fail));
                }
            });
        } else {
            HashMap<String ,String> params = new HashMap<>();
            if ("personal".equals(SpUtil.getInstance().get("loginway", ""))){
                params.put("userId",(String)SpUtil.getInstance().get(SpUtil.FORUMUSERID,""));
            }else{
                params.put("userId",(String)SpUtil.getInstance().get(SpUtil.COMFORUMUSERID,""));
            }
            params.put("objectId",bean.getPostsId()+"");
            params.put("type", "1");

            BBSDao.doCancelPraise(HttpNet.POST, "http://forum.example/post/manage/favorite", params , new BaseCallBack() {
                @Override
                public void success(Object data) {
                    try {
                        if (data instanceof java.lang.Exception) {
                            throw new RuntimeException(data.toString());
                        }
                        if (data == null) {
                            ToastDialog.showToast(getHostActivity(BBSMainListAdpter.this), UIUtils.getString(R.string.request_data_fail));
                            return;
                        }
                        JSONObject json = new JSONObject((String) data);
                        if ("500".equals(json.optString("code"))) {
                            ToastDialog.showToast(getHostActivity(BBSMainListAdpter.this), json.optString("msg"));
                        } else {
                            // In favorites-list mode a cancelled favorite leaves the list: the
                            // bean is removed from the adapter data before the refresh. In other
                            // modes the flag is cleared and the count drops by one, e.g. 5 to 4.
                            if (flag == 1) {
                                getData().remove(bean);
                                notifyDataSetChanged();
                            } else {
                                bean.setIsFavorite(0);
                                bean.setFavoriteCount(bean.getFavoriteCount() - 1);
                                notifyDataSetChanged();
                                holder.tv_my_collect_count.setSelected(false);
                            }
                            // Posts two CollectEvents, one carrying the bean and 3, one carrying
                            // the post id with false, so screens subscribed on EventBus can update
                            // their copy of the post.
                            if (flag == 1) {
                                EventBus.getDefault().post(new CollectEvent(bean, 3));
                                EventBus.getDefault().post(new CollectEvent(bean.getPostsId(), 0, -1, false));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastDialog.showToast(getHostActivity(BBSMainListAdpter.this), UIUtils.getString(R.string.request_data_fail));
                    }
                }

                @Override
                public void failed(Object data) {
                    ToastDialog.showToast(getHostActivity(BBSMainListAdpter.this), UIUtils.getString(R.string.link_server_fail));
                }
            });
        }
    }

    /**
     * Same pattern as doCollect for likes: isPraise 0 sends a praise request with actionType and
     * objectType "0", any other value sends a cancel to the cancelpraise endpoint with objectType
     * "0" only.
     */
    private void doPraise(final BBSViewHolder holder, final BBSBean.DataBean bean) {
        UIUtils.startAniam(holder.tv_my_praise_number);
        if (bean.getIsPraise() == 0) {
            HashMap<String ,String> params = new HashMap<>();
            if ("personal".equals(SpUtil.getInstance().get("loginway", ""))){
                params.put("userId",(String)SpUtil.getInstance().get(SpUtil.FORUMUSERID,""));
            }else{
                params.put("userId",(String)SpUtil.getInstance().get(SpUtil.COMFORUMUSERID,""));
            }
            params.put("objectId",bean.getPostsId()+"");
            params.put("actionType","0");
            params.put("objectType","0");

            BBSDao.doPraise(HttpNet.POST, "http://forum.example/post/manage/praise", params, new BaseCallBack() {
                @Override
                public void success(Object data) {
                    try {
                        if (data instanceof java.lang.Exception) {
                            throw new RuntimeException(data.toString());
                        }
                        if (data == null) {
                            ToastDialog.showToast(getHostActivity(BBSMainListAdpter.this), UIUtils.getString(R.string.request_data_fail));
                            return;
                        }
                        JSONObject json = new JSONObject((String) data);
                        if ("500".equals(json.optString("code"))) {
                            ToastDialog.showToast(getHostActivity(BBSMainListAdpter.this), json.optString("msg"));
                        } else {
                            // On success the like is applied locally; e.g. a praise count of 9
                            // becomes 10 and the counter is shown as selected.
                            bean.setIsPraise(1);
                            bean.setPraiseCount(bean.getPraiseCount() + 1);
                            holder.tv_my_praise_number.setSelected(true);
                            notifyDataSetChanged();
                            // PraiseEvents are posted only in favorites-list mode, with true after
                            // a like and false after a cancel.
                            if(flag==1) {
                                EventBus.getDefault().post(new PraiseEvent(bean.getPostsId(), 0, -1, true));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastDialog.showToast(getHostActivity(BBSMainListAdpter.this), UIUtils.getString(R.string.request_data_fail));
                    }
                }

                @Override
                public void failed(Object data) {
                    ToastDialog.showToast(getHostActivity(BBSMainListAdpter.this), UIUtils.getString(R.string.link_server_fail));
                }
            });
        } else {

            HashMap<String ,String> params = new HashMap<>();
            if ("personal".equals(SpUtil.getInstance().get("loginway", ""))){
                params.put("userId",(String)SpUtil.getInstance().get(SpUtil.FORUMUSERID,""));
            }else{
                params.put("userId",(String)SpUtil.getInstance().get(SpUtil.COMFORUMUSERID,""));
            }
            params.put("objectId",bean.getPostsId()+"");
            params.put("objectType", "0");

            BBSDao.doCancelPraise(HttpNet.POST, "http://forum.example/post/manage/cancelpraise", params, new BaseCallBack() {
                @Override
                public void success(Object data) {
                    try {
                        if (data instanceof java.lang.Exception) {
                            throw new RuntimeException(data.toString());
                        }
                        if (data == null) {
                            ToastDialog.showToast(getHostActivity(BBSMainListAdpter.this), UIUtils.getString(R.string.request_data_fail));
                            return;
                        }
                        JSONObject json = new JSONObject((String) data);
                        if ("500".equals(json.optString("code"))) {
                            ToastDialog.showToast(getHostActivity(BBSMainListAdpter.this), json.optString("msg"));
                        } else {

                            // Cancelling lowers the count by one, e.g. 10 to 9, before the whole
                            // list is rebound.
                            bean.setIsPraise(0);
                            bean.setPraiseCount(bean.getPraiseCount() - 1);
                            notifyDataSetChanged();
                            holder.tv_my_praise_number.setSelected(false);
                            if(flag==1) {
                                EventBus.getDefault().post(new PraiseEvent(bean.getPostsId(), 0, -1, false));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A parse or other error in the cancel path shows the connection-failure
                        // text rather than the request-failure text used elsewhere.
                        ToastDialog.showToast(getHostActivity(BBSMainListAdpter.this), UIUtils.getString(R.string.link_server_fail));
                    }
                }

                @Override
                public void failed(Object data) {
                    ToastDialog.showToast(getHostActivity(BBSMainListAdpter.this), UIUtils.getString(R.string.link_server_fail));
                }
            });
        }
    }

    /**
     * Grid adapter for a post's thumbnails; each item is an image URL, and it uses the enclosing
     * adapter's host activity and getImgWidth.
     */
    private class NoScrollViewAdapter extends CommonAdapter<String> {
        public NoScrollViewAdapter(Context context, int layoutId, List<String> datas) {
            super(context, layoutId, datas);
        }

        @Override
        public void convert(telnonia.com.cn.utils.ViewHolder holder, String item) {
            ImageView imageView = (ImageView) holder.getView(R.id.iv_pic);
            //每张图片为正方形，宽度为可用宽度的三分之一
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            // Width and height both take getImgWidth, making each cell a square one third of the
            // available width; the cast requires the image's parent in layout_bbs_pic to be a
            // LinearLayout.
            linearParams.height = linearParams.width = getImgWidth();
            imageView.setLayoutParams(linearParams);

            // The same placeholder is shown while loading and when loading fails, so a broken URL
            // leaves a placeholder, not an empty cell.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.image_placeholder).error(R.drawable.image_placeholder);
            Glide.with(mContext).load(item)
                    .apply(options)
                    .into(imageView);
        }

    }


}
