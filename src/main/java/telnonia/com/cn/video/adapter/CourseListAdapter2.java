/*
 * Lists a course's lessons or chapters inside VideoDetailActivity and controls which lesson plays
 * there. The layout follows chapterState: 1 gives one lesson per row, and any other value gives
 * chapter rows with a nested lesson list that is rebuilt on every bind. A lesson's selected flag
 * marks it as playing and shows an animated GIF icon. Tapping an accessible nested lesson clears
 * that flag on every lesson in every chapter, sets it on the tapped one, asks the activity to
 * replay it and redraws the whole list.
 */
package telnonia.com.cn.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.video.VideoDetailActivity;
import telnonia.com.cn.video.model.CourseItem;

public class CourseListAdapter2 extends BaseRecyclerViewAdapter<CourseItem, CourseListAdapter2.VideoCourseHolder> {


    public CourseListAdapter2(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoCourseHolder holder, int position) {
        CourseItem bean = getItem(position);
        if (chapterState == 1) {
            holder.lay_list.setVisibility(View.GONE);
            holder.iv_rt.setImageResource(R.drawable.ic_play_2);
            holder.iv_rt.setVisibility(View.VISIBLE);
            holder.iv_rt2.setVisibility(View.GONE);
            holder.tv_tag.setVisibility(View.GONE);
            // In lesson mode, the row's own selected flag marks the lesson that is now playing,
            // shown as the gif_playing animation loaded through Glide.
            if (bean.isSelected()) { //正在播放
                Glide.with(getContext()).asGif().load(R.drawable.gif_playing).into(holder.iv_rt);

            } else {
                holder.iv_rt.setImageResource(R.drawable.ic_play_2);
            }
            // For a paid course with a user who is not enrolled, a lesson with isVideoSee 1 gets
            // the lock image and a visible tag. A previewable lesson keeps its normal icon and has
            // no tag.
            if (isFree == 1 && enrollState == 0) {
                if (bean.getIsVideoSee() == 1) {//0可以试看，1只能直播
                    holder.iv_rt.setImageResource(R.drawable.ic_lock);
                    holder.tv_tag.setVisibility(View.VISIBLE);
                }
            }
            // For example, sort 3 and name Intro give "3.Intro". Rows in this mode get no click
            // handler here.
            holder.tv_tit.setText(bean.getSort() + "." + bean.getItemName());
        } else {
            holder.tv_tit.setText(bean.getSort() + "." + bean.getChapterName());
            holder.iv_rt.setVisibility(View.GONE);
            holder.iv_rt2.setVisibility(View.VISIBLE);
            holder.tv_tag.setVisibility(View.GONE);
            // Here the chapter's selected flag means expanded, which is separate from the lesson
            // flags used for playback.
            if (bean.isSelected()) {
                holder.iv_rt2.setImageResource(R.drawable.ic_arrows_down);
                holder.lay_list.setVisibility(View.VISIBLE);
            } else {
                holder.iv_rt2.setImageResource(R.drawable.ic_arrows_up);
                holder.lay_list.setVisibility(View.GONE);
            }

            // Cleared first so a recycled holder does not keep lessons from an earlier chapter.
            // getItemList must not be null here.
            holder.lay_list.removeAllViews();
            for (int m = 0; m < bean.getItemList().size(); m++) {
                final int j = m;
                View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_course_list2, null);
                TextView tv_tag = itemView.findViewById(R.id.tv_tag2);
                TextView tv_tit = (TextView) itemView.findViewById(R.id.tv_tit2);
                ImageView iv_rt = (ImageView) itemView.findViewById(R.id.iv_rt2);
                iv_rt.setImageResource(R.drawable.ic_play_2);
                tv_tag.setVisibility(View.GONE);

                if (bean.getItemList().get(j).isSelected()) { //正在播放
                    Glide.with(getContext()).asGif().load(R.drawable.gif_playing).into(iv_rt);
                } else {
                    iv_rt.setImageResource(R.drawable.ic_play_2);
                }

                if (isFree == 1 && enrollState == 0) {
                    if (bean.getItemList().get(j).getIsVideoSee() == 1) {//0可以试看，1只能直播
                        iv_rt.setImageResource(R.drawable.ic_lock);
                        tv_tag.setVisibility(View.VISIBLE);
                    }
                }
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Access needs a free course, an enrolled user or a previewable lesson.
                        // Otherwise only the course_details_title_9 toast is shown and no
                        // selection changes.
                        if (isFree == 0 || enrollState == 1 || bean.getItemList().get(j).getIsVideoSee() == 0) {
                            // Resets every lesson of every chapter so that only one lesson in the
                            // whole course stays marked. Chapters with empty lists are skipped,
                            // and the chapter-level flags that control expansion are left alone.
                            for (CourseItem item : getData()) {
                                if (item.getItemList().size()>0){
                                    for (CourseItem chapter : item.getItemList()) {
                                        chapter.setSelected(false);
                                    }
                                }
                            }
                            for (int i = 0; i < bean.getItemList().size(); i++) {
                                if (i == j) {
                                    bean.getItemList().get(i).setSelected(true);
                                } else {
                                    bean.getItemList().get(i).setSelected(false);
                                }
                            }
                            ((VideoDetailActivity) getContext()).rePlay(bean.getItemList().get(j));
                            // A full refresh is needed because the lesson that was playing before
                            // may sit in another chapter's row.
                            notifyDataSetChanged();
                        } else {
                            ToastDialog.showToast(getContext(), getString(R.string.course_details_title_9));
                        }
                    }
                });
                // There is no separator between the lesson sort and the name: chapter 2, lesson 1
                // and name Setup give "2.1Setup".
                tv_tit.setText(bean.getSort() + "." + bean.getItemList().get(m).getSort() + bean.getItemList().get(m).getItemName());
                holder.lay_list.addView(itemView);
            }
        }

    }

    @NonNull
    @Override
    public VideoCourseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VideoCourseHolder(parent, R.layout.item_course_list);
    }

    class VideoCourseHolder extends ViewHolder {
        TextView tv_tit;
        LinearLayout lay_list;
        ImageView iv_rt;
        ImageView iv_rt2;
        TextView tv_tag;

        public VideoCourseHolder(ViewGroup parent, int resId) {
            super(parent, resId);
            tv_tit = (TextView) findViewById(R.id.tv_tit);
            lay_list = (LinearLayout) findViewById(R.id.lay_list);
            iv_rt = (ImageView) findViewById(R.id.iv_rt);
            tv_tag = (TextView) findViewById(R.id.tv_tag);
            iv_rt2 = (ImageView) findViewById(R.id.iv_rt2);

        }
    }

    /**
     * Only 1 is tested; any other value, including the default 0, selects chapter mode.
     */
    private int chapterState;  //1否  2是
    private String courseName;
    private int isFree; //1 收费 0 免费
    private int enrollState; // 0未报名  1报名

    public int getChapterState() {
        return chapterState;
    }

    /**
     * Returns "" in place of null, while the field itself stays null.
     */
    public String getCourseName() {
        return courseName == null ? "" : courseName;
    }

    public int getEnrollState() {
        return enrollState;
    }

    public int getIsFree() {
        return isFree;
    }

    public void setChapterState(int chapterState) {
        this.chapterState = chapterState;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setEnrollState(int enrollState) {
        this.enrollState = enrollState;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }
}
