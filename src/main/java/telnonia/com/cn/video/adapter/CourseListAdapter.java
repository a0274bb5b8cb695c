/*
 * Shows a course's contents in one of two shapes, chosen by chapterState. With 1, each row is a
 * single lesson with a play or lock icon. With any other value, each row is a chapter whose arrow
 * shows whether it is expanded, and whose lessons are inflated into a nested list on every bind.
 * When the course is paid and the user is not enrolled, lessons with isVideoSee 1 are locked.
 * Tapping a nested lesson either opens VideoDetailActivity or shows a toast. The setters only
 * store values and do not refresh the list, so they must be called before binding or be followed
 * by a notify call.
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

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.video.VideoDetailActivity;
import telnonia.com.cn.video.model.CourseItem;

public class CourseListAdapter extends BaseRecyclerViewAdapter<CourseItem, CourseListAdapter.VideoCourseHolder> {


    public CourseListAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoCourseHolder holder, int position) {
        CourseItem bean = getItem(position);
        // Every visibility and image is set on each bind because holders are recycled and would
        // otherwise keep the previous row's state.
        if (chapterState == 1) {
            holder.lay_list.setVisibility(View.GONE);
            holder.iv_rt.setImageResource(R.drawable.ic_play_2);
            holder.iv_rt.setVisibility(View.VISIBLE);
            holder.iv_rt2.setVisibility(View.GONE);
            holder.tv_tag.setVisibility(View.GONE);
            // For a paid course with a user who is not enrolled, isVideoSee 1 gets the lock icon
            // and no tag, while 0 keeps the play icon and shows the tag. A free course or an
            // enrolled user keeps the play icon and hides the tag.
            if (isFree == 1 && enrollState == 0) {
                if (bean.getIsVideoSee() == 1) {//0可以试看，1只能直播
                    holder.iv_rt.setImageResource(R.drawable.ic_lock);
                    holder.tv_tag.setVisibility(View.GONE);
                } else {
                    holder.tv_tag.setVisibility(View.VISIBLE);
                }
            }
            // For example, sort 3 with item name Intro gives "3. Intro". Rows in this mode get no
            // click handler here.
            holder.tv_tit.setText(bean.getSort() + ". " + bean.getItemName());
        } else {
            holder.tv_tit.setText(bean.getSort() + ". " + bean.getChapterName());
            holder.iv_rt.setVisibility(View.GONE);
            holder.iv_rt2.setVisibility(View.VISIBLE);
            holder.tv_tag.setVisibility(View.GONE);
            // The chapter's selected flag decides whether it is expanded: a down arrow with the
            // nested list shown, or an up arrow with it hidden.
            if (bean.isSelected()) {
                holder.iv_rt2.setImageResource(R.drawable.ic_arrows_down);
                holder.lay_list.setVisibility(View.VISIBLE);
            } else {
                holder.iv_rt2.setImageResource(R.drawable.ic_arrows_up);
                holder.lay_list.setVisibility(View.GONE);
            }

            // Cleared first so a recycled holder does not append lessons to those of an earlier
            // chapter. getItemList must not be null here.
            holder.lay_list.removeAllViews();
            for (int m = 0; m < bean.getItemList().size(); m++) {
                final int j = m;
                // Inflated without a parent, so the root layout attributes of item_course_list2
                // are not applied, and addView gives the row the LinearLayout's default
                // parameters.
                View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_course_list2, null);
                TextView tv_tag = itemView.findViewById(R.id.tv_tag2);
                TextView tv_tit = (TextView) itemView.findViewById(R.id.tv_tit2);
                ImageView iv_rt = (ImageView) itemView.findViewById(R.id.iv_rt2);
                iv_rt.setImageResource(R.drawable.ic_play_2);
                tv_tag.setVisibility(View.GONE);
                if (isFree == 1 && enrollState == 0) {
                    if (bean.getItemList().get(j).getIsVideoSee() == 1) {
                        iv_rt.setImageResource(R.drawable.ic_lock);
                        tv_tag.setVisibility(View.GONE);
                    } else {
                        tv_tag.setVisibility(View.VISIBLE);
                    }
                }
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the lesson when the course is free, the user is enrolled or the
                        // lesson allows preview. For example, isFree 1, enrollState 0 and
                        // isVideoSee 1 show the course_details_title_9 toast instead. The raw
                        // courseName field is passed rather than getCourseName, so it can be null.
                        if (isFree == 0 || enrollState == 1 || bean.getItemList().get(j).getIsVideoSee() == 0) {
                            VideoDetailActivity.start(getContext(),
                                    bean.getCourseId(),
                                    bean.getItemList().get(j),
                                    courseName,chapterState,
                                    isFree,enrollState);
                        } else {
                            ToastDialog.showToast(getContext(), getString(R.string.course_details_title_9));
                        }
                    }
                });
                // Nested titles combine the chapter and lesson sort numbers: chapter 2, lesson 1
                // and name Setup give "2.1 Setup".
                tv_tit.setText(bean.getSort() + "." + bean.getItemList().get(m).getSort()
                        + " " + bean.getItemList().get(m).getItemName());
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
     * Only the value 1 is tested; any other value, including the default 0, selects chapter mode.
     */
    private int chapterState;  //1否  2是
    private String courseName;
    private int isFree; //1 收费 0 免费
    private int enrollState; // 0未报名  1报名

    public int getChapterState() {
        return chapterState;
    }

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
