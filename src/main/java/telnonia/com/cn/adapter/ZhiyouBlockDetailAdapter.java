/*
 * Drives a list view for one block's posts: row 0 is a header row, row 1 holds the pinned posts,
 * and each later row shows one post from the main list. getView picks the row kind from the
 * position alone. It inflates the header and pinned rows afresh on every call, and recycles post
 * rows through a ViewHolder kept in a view tag. Tapping a pinned or ordinary post opens the post
 * detail screen with that post as the "post" extra. Callers set the pinned posts through
 * putTopList and clearTopList, and they are read only when row 1 is rebuilt.
 */
package telnonia.com.cn.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.Util;

import java.util.ArrayList;
import java.util.List;

public class ZhiyouBlockDetailAdapter extends BaseAdapter {
    /**
     * Main rows. Entries 0 and 1 stand for the header and pinned rows, so their contents are never
     * shown, but they must be non-null for those rows to be built.
     */
    private List<ZhiyouPostBean> list;
    private Context context;
    private LayoutInflater inflater;

    /**
     * Block passed as the "block" extra to the popular-people and search screens, and checked by
     * doJoin for its follow state.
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
     * Pinned posts drawn inside row 1, kept apart from list and replaced through putTopList.
     */
    private List<ZhiyouPostBean> topList;

    public ZhiyouBlockDetailAdapter(Context context, List<ZhiyouPostBean> item, ZhiyouBlockBean block, ZhiyouModifyBlockListener listener) {
        this.context = context;
        this.list = item;
        this.block = block;
        this.listener = listener;
        this.topList = new ArrayList<ZhiyouPostBean>();
        inflater = LayoutInflater.from(context);
    }

    /**
     * The count includes the header and pinned rows, because they occupy list entries 0 and 1.
     */
    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    /**
     * Maps by position only: 0 gives the header, 1 the pinned row, and for example 5 gives
     * TYPE_OTHER; a negative position yields -1, which getView treats as no row.
     */
    public int getItemViewType(int position) {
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

    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        View view = null;
        // A view is built only for a known type whose list entry is non-null; otherwise view stays
        // null and that is returned.
        if (type != -1 && list != null && list.get(position) != null) {
            switch (type) {
                case TYPE_HEAD:
                    // Header and pinned rows ignore convertView and are inflated fresh, so their
                    // children always start from the XML layout.
                    convertView = inflater.inflate(R.layout.zhiyou_block_detail_list_head_item, null);
                    convertView.setTag(R.id.zhiyou_list_type, TYPE_HEAD);
                    initHead(convertView);
                    view = convertView;
                    break;

                case TYPE_SET_TOP:
                    convertView = inflater.inflate(R.layout.zhiyou_block_detail_list_set_top_item, null);
                    convertView.setTag(R.id.zhiyou_list_type, TYPE_SET_TOP);
                    initSetTop(convertView);
                    view = convertView;
                    break;

                case TYPE_OTHER:
                    ViewHolder holder = null;
                    // The list view only hands back a view of the same type, so a reused view here
                    // already carries its holder under zhiyou_list_holder.
                    if (convertView == null) {
                        convertView = inflater.inflate(R.layout.zhiyou_block_detail_list_other_item, null);
                        convertView.setTag(R.id.zhiyou_list_type, TYPE_OTHER);
                        holder = new ViewHolder();
                        holder.nameTv = (TextView) convertView.findViewById(R.id.post_name);
                        holder.timeTv = (TextView) convertView.findViewById(R.id.post_time);
                        holder.contentTv = (TextView) convertView.findViewById(R.id.post_content);
                        holder.countTv = (TextView) convertView.findViewById(R.id.post_comments);
                        holder.iconEssenImg = (ImageView) convertView.findViewById(R.id.post_essence);
                        holder.iconHotImg = (ImageView) convertView.findViewById(R.id.post_hot);
                        holder.iconNewImg = (ImageView) convertView.findViewById(R.id.post_new);
                        holder.iconPicImg = (ImageView) convertView.findViewById(R.id.post_pic);
                        holder.iconRecomImg = (ImageView) convertView.findViewById(R.id.post_recom);
                        convertView.setTag(R.id.zhiyou_list_holder, holder);
                    } else {
                        try {
                            int oldType = (Integer) convertView.getTag(R.id.zhiyou_list_type);
                        } catch (Exception e) {

                        }
                        if (type == TYPE_OTHER) {
                            holder = (ViewHolder) convertView.getTag(R.id.zhiyou_list_holder);
                        }
                    }
                    // Final copy so the click listener captures this row's post; the listener is
                    // set again on each bind, so a recycled row opens its current post.
                    final ZhiyouPostBean post = list.get(position);
                    initOther(holder, post);
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            gotoPostDetail(post);
                        }
                    });
                    view = convertView;
                    break;

                default:
                    break;
            }
        }

        return view;
    }

    private void initHead(View view) {
        if (view != null && block == null) {
        }
    }

    private void doJoin(View v) {
        // "1" means the block is already followed, so the tap removes it; any other value adds it.
        // Both actions are passed to the listener.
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

            Intent intent = new Intent(context, PopularPeoplePlaceActivity.class);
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
     * Null or empty input leaves the current pinned posts in place; only a non-empty list replaces
     * them, and clearTopList is the way to empty them.
     */
    public void putTopList(List<ZhiyouPostBean> data) {
        if (data != null && data.size() >= 1) {
            topList.clear();
            topList.addAll(data);
        }
    }

    public void clearTopList() {
        topList.clear();
    }

    private void initSetTop(View view) {
        LinearLayout layout = (LinearLayout) view;
        // Child 0 of the pinned row is not a post row, so post rows start at index 1 and ct counts
        // the ones already present. Example: a layout with one child and three pinned posts gives
        // ct 0, so three rows are added and then filled at indexes 1 to 3.
        int ct = layout.getChildCount() - 1;
        int topCt = topList.size();
        // With no pinned posts, the set_top_line view is hidden and no rows are filled.
        if (topCt < 1) {
            view.findViewById(R.id.set_top_line).setVisibility(View.GONE);
        } else {
            if (ct < topCt) {
                for (int j = ct; j < topCt; j++) {
                    addTopItem(layout);
                }
            }
            for (int i = 0; i < topCt; i++) {
                final LinearLayout childLay = (LinearLayout) layout.getChildAt(i + 1);
                final ZhiyouPostBean post = topList.get(i);
                ((TextView) childLay.findViewById(R.id.block_detail_set_top_txt)).setText(Util.convertNormalStringToSpannableString(context, post.getContent(), true));
                childLay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gotoPostDetail(post);
                    }
                });
            }
        }
    }

    /**
     * Each flag icon is set both to visible and to gone, so a reused row never keeps the icons of
     * an earlier post; a flag shows only when its value is exactly "1".
     */
    private void initOther(ViewHolder holder, ZhiyouPostBean tempPost) {
        if (tempPost != null) {
            // Any exception during binding is swallowed, so binding stops at that field and the
            // row keeps what was already set.
            try {
                holder.contentTv.setText(Util.convertNormalStringToSpannableString(context, tempPost.getContent(), true));
                holder.countTv.setText(tempPost.getReplyNum());
                // Only an empty nickname falls back to the user name; a null nickname is not
                // replaced.
                holder.nameTv.setText("".equals(tempPost.getNickName()) ? tempPost.getUserName() : tempPost.getNickName());
                holder.timeTv.setText(Util.getTimeOfDouble(tempPost.getUpdateTime()));
                holder.iconEssenImg.setVisibility("1".equals(tempPost.getIsGood()) ? View.VISIBLE : View.GONE);
                holder.iconHotImg.setVisibility("1".equals(tempPost.getIsHot()) ? View.VISIBLE : View.GONE);
                holder.iconNewImg.setVisibility(Util.isTodayAsk(tempPost.getAddTime()) ? View.VISIBLE : View.GONE);
                holder.iconPicImg.setVisibility("1".equals(tempPost.getHasImg()) ? View.VISIBLE : View.GONE);
                holder.iconRecomImg.setVisibility("1".equals(tempPost.getIsRecommend()) ? View.VISIBLE : View.GONE);
            } catch (Exception e) {
            }
        }
    }

    private void addTopItem(LinearLayout lay) {
        // Inflated without a parent, so the child's root layout attributes are not applied and
        // addView gives it the LinearLayout's default parameters.
        View child = inflater.inflate(R.layout.zhiyou_block_detail_set_top_item_childxml, null);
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
        // Logged in means the "result" entry of the "search" preferences holds anything but "-1";
        // a missing entry reads as "-1" and counts as logged out.
        SharedPreferences preferences = context.getSharedPreferences("search", Context.MODE_PRIVATE);
        String result = preferences.getString("result", "-1");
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
     * Child views of a post row, found once at inflation and stored as a tag, so rebinding a
     * recycled row skips findViewById.
     */
    public class ViewHolder {
        public ImageView iconEssenImg;
        public ImageView iconHotImg;

        public ImageView iconNewImg;

        public ImageView iconRecomImg;

        public ImageView iconNameImg;
        public ImageView iconPicImg;

        public TextView countTv;
        public TextView nameTv;
        public TextView timeTv;

        public TextView contentTv;
    }
}
