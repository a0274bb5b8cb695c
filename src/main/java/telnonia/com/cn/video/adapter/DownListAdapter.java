/*
 * Renders the download-picking list in one of two modes chosen by chapterState. With 0, each row
 * is a chapter whose children are inflated into an expandable inner layout; with any other value,
 * each row is a single item with its own checkbox and status. Rows read sort numbers, names,
 * duration, file size, selection and download status from DownLoadModle. In chapter mode, tapping
 * a child whose status is -1 flips its selection and posts the child model on the default
 * EventBus, so selection changes leave the adapter that way. setChapterState must be called before
 * rows bind, and a change only shows once rows are bound again.
 */
package telnonia.com.cn.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.utils.Util;
import telnonia.com.cn.video.model.DownLoadModle;

import androidx.annotation.NonNull;

import org.greenrobot.eventbus.EventBus;

public class DownListAdapter extends BaseRecyclerViewAdapter<DownLoadModle, DownListAdapter.VideoCourseHolder> {

    /**
     * 0 selects chapter mode; any other value selects flat item mode. The field defaults to 0, so
     * an adapter never given a state shows chapters.
     */
    private int chapterState;

    public DownListAdapter(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public DownListAdapter.VideoCourseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VideoCourseHolder(parent, R.layout.item_down_list);
    }

    @Override
    public void onBindViewHolder(@NonNull DownListAdapter.VideoCourseHolder holder, int position) {
        DownLoadModle dModle = getItem(position);
        if (chapterState == 0) {
            holder.lay_list.setVisibility(View.VISIBLE);
            holder.tv_title.setText(dModle.getSort() + ". " + dModle.getChapterName());
            holder.iv_statu.setVisibility(View.GONE);
            holder.iv_statu1.setVisibility(View.VISIBLE);
            // In chapter mode the selected flag means expanded: an arrow-down icon and a visible
            // child list, otherwise an arrow-up icon and the list hidden.
            if (dModle.isSelected()) {
                holder.iv_statu1.setImageResource(R.drawable.ic_arrows_down);
                holder.lay_list.setVisibility(View.VISIBLE);
            } else {
                holder.iv_statu1.setImageResource(R.drawable.ic_arrows_up);
                holder.lay_list.setVisibility(View.GONE);
            }
            holder.tv_date.setVisibility(View.GONE);
            // Children are rebuilt on every bind, even while the list is hidden, so they always
            // match this chapter after the row is recycled.
            initLay(holder.lay_list, dModle);
        } else {
            holder.lay_list.setVisibility(View.GONE);
            holder.iv_statu.setVisibility(View.VISIBLE);
            holder.iv_statu1.setVisibility(View.GONE);
            holder.tv_title.setText(dModle.getSort() + ". " + dModle.getItemName());
            // Duration is divided by 60 and rounded; Math.round returns a long that is stored in a
            // double, so 150 gives 2.5, rounds to 3 and prints as 3.0.
            double count = Math.round(dModle.getDuration() / 60.0);
            holder.tv_date.setVisibility(View.VISIBLE);
            holder.tv_date.setText("共" + count + "分钟 · " + Util.FormetFileSize(dModle.getFdsize()));
            if (dModle.isSelected()) {
                holder.iv_statu.setImageResource(R.drawable.ic_checkbox_checked);
            } else {
                holder.iv_statu.setImageResource(R.drawable.ic_checkbox_disable);
            }
            // Status -1 shows the checkbox, so the item can be selected; 5 shows the downloaded
            // label in tv_color1; every other value shows the downloading label in tv_color.
            if (dModle.getDownStatus() == -1) {
                holder.iv_statu.setVisibility(View.VISIBLE);
                holder.tv_statu.setVisibility(View.GONE);
            } else if (dModle.getDownStatus() == 5) {
                holder.iv_statu.setVisibility(View.GONE);
                holder.tv_statu.setVisibility(View.VISIBLE);
                holder.tv_statu.setTextColor(getColor(R.color.tv_color1));
                holder.tv_statu.setText("已下载");
            } else {
                holder.iv_statu.setVisibility(View.GONE);
                holder.tv_statu.setVisibility(View.VISIBLE);
                holder.tv_statu.setTextColor(getColor(R.color.tv_color));
                holder.iv_statu.setSelected(false);
                holder.tv_statu.setText("下载中");
            }

        }

    }

    /**
     * Fills the chapter's inner layout with one inflated row per entry in getItemList; an empty
     * list leaves the layout empty.
     */
    private void initLay(LinearLayout lay_list, DownLoadModle dModle) {
        // Clears views left by an earlier bind of this recycled row; without it, children would
        // pile up on each rebind.
        lay_list.removeAllViews();
        for (int j = 0; j < dModle.getItemList().size(); j++) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_down_list2, null);
            TextView tv_title = view.findViewById(R.id.tv_title);
            ImageView iv_statu = view.findViewById(R.id.iv_statu);
            TextView tv_statu = view.findViewById(R.id.tv_statu);
            final DownLoadModle temp = dModle.getItemList().get(j);
            TextView tv_date = view.findViewById(R.id.tv_date);
            // The title joins the chapter and child sort numbers, e.g. chapter 2, child 3 gives
            // "2.3 name".
            tv_title.setText(dModle.getSort() + "." + dModle.getItemList().get(j).getSort() + " " + temp.getItemName());
            iv_statu.setSelected(temp.isSelected());
            // Duration and size come from the child temp, so each child row shows its own figures.
            double count = Math.round(temp.getDuration() / 60.0);
            tv_date.setText("共" + count + "分钟 · " + Util.FormetFileSize(temp.getFdsize()));
            if (temp.getDownStatus() == -1) {
                iv_statu.setVisibility(View.VISIBLE);
                tv_statu.setVisibility(View.GONE);
            } else if (temp.getDownStatus() == 5) {
                iv_statu.setVisibility(View.GONE);
                tv_statu.setVisibility(View.VISIBLE);
                tv_statu.setText("已下载");
                tv_statu.setTextColor(getColor(R.color.tv_color1));
            } else {
                iv_statu.setVisibility(View.GONE);
                tv_statu.setVisibility(View.VISIBLE);
                tv_statu.setText("下载中");
                tv_statu.setTextColor(getColor(R.color.tv_color));
            }
            // The click only acts on children with status -1; the icon is updated directly rather
            // than by rebinding, and the child model itself is the posted event.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (temp.getDownStatus() != -1)
                        return;

                    temp.setSelected(!temp.isSelected());
                    iv_statu.setSelected(temp.isSelected());
                    EventBus.getDefault().post(temp);

                }
            });
            lay_list.addView(view);
        }
    }

    /**
     * Field initializers run after super(parent, resId) returns, so the item view already exists
     * when findViewById is called.
     */
    class VideoCourseHolder extends ViewHolder {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        LinearLayout lay_list = (LinearLayout) findViewById(R.id.lay_list);
        ImageView iv_statu = (ImageView) findViewById(R.id.iv_statu);
        ImageView iv_statu1 = (ImageView) findViewById(R.id.iv_statu1);
        TextView tv_statu = (TextView) findViewById(R.id.tv_statu);
        TextView tv_date = (TextView) findViewById(R.id.tv_date);

        public VideoCourseHolder(ViewGroup parent, int resId) {
            super(parent, resId);
        }
    }

    public int getChapterState() {
        return chapterState;
    }

    public void setChapterState(int chapterState) {
        this.chapterState = chapterState;
    }
}
