/*
 * Adapter whose rows are the caller's photo list plus, when allowed, one add cell at index
 * list.size(); both kinds share one layout and differ only in what onBindViewHolder puts in it.
 * Taps go to the listener: the add cell to onTakePhoto and a photo to onPictureClick. A delete
 * removes the photo from the shared list, redraws everything and passes the remaining paths to
 * onChange as LocalMedia entries.
 */
package telnonia.com.cn.bbs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.entity.LocalMedia;

import telnonia.com.cn.R;
import telnonia.com.cn.my.resume.model.ResumeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of a resume's photos: one cell per photo, each with a delete mark when deleting is on,
 * and, while fewer than the maximum are held and adding is on, a last cell that asks for more.
 * The list is the caller's own: a delete removes from it.
 */
public class PicAdapter2 extends RecyclerView.Adapter<PicAdapter2.ViewHolder> {

    private static final int TYPE_ADD = 1;
    private static final int TYPE_PICTURE = 2;

    private final Context mContext;
    private final int maxCount;
    private final boolean canAdd;
    private final boolean canDelete;
    private final List<ResumeBean.DataBean.StylePhotoListBean> list;
    private OnImageSelectChangedListener listener;

    public interface OnImageSelectChangedListener {
        void onTakePhoto();

        void onChange(List<LocalMedia> selectList);

        void onPictureClick(String imgPath, int pos);
    }

    public PicAdapter2(Context context, int maxCount, boolean canAdd, boolean canDelete,
                       List<ResumeBean.DataBean.StylePhotoListBean> list) {
        this.mContext = context;
        this.maxCount = maxCount;
        this.canAdd = canAdd;
        this.canDelete = canDelete;
        this.list = list;
    }

    public void setOnImageSelectChangedListener(OnImageSelectChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Example: maxCount 9, canAdd and 3 photos give 4 cells, with the add cell at index 3;
        // with 9 photos there are 9 cells and no add cell.
        return canAdd && list.size() < maxCount ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The only index equal to list.size() is the add cell, and it exists only while
        // getItemCount counts it.
        return position == list.size() ? TYPE_ADD : TYPE_PICTURE;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // One layout serves both view types, so viewType is not used here.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_item_resume_pic, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            // Both branches set the delete mark's visibility and the picture's click listener,
            // since holders are reused between the add cell and photo cells.
            holder.picture.setImageResource(R.drawable.bbs_add_pic);
            holder.delete.setVisibility(View.GONE);
            holder.picture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTakePhoto();
                    }
                }
            });
            return;
        }
        final ResumeBean.DataBean.StylePhotoListBean bean = list.get(position);
        Glide.with(mContext).load(bean.getPhotoMax())
                .apply(new RequestOptions().placeholder(R.drawable.image_placeholder).error(R.drawable.image_placeholder))
                .into(holder.picture);
        holder.delete.setVisibility(canDelete ? View.VISIBLE : View.GONE);
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than taken from binding, because
                // earlier deletes shift rows; NO_POSITION or an index at or past the list end (the
                // add cell) is ignored.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION || pos >= list.size()) {
                    return;
                }
                list.remove(pos);
                // A full refresh, since one removal shifts every later cell and may bring back the
                // add cell.
                notifyDataSetChanged();
                if (listener != null) {
                    // onChange receives new LocalMedia objects that hold only each remaining
                    // photo's path, in list order.
                    List<LocalMedia> selectList = new ArrayList<>();
                    for (ResumeBean.DataBean.StylePhotoListBean photo : list) {
                        LocalMedia media = new LocalMedia();
                        media.setPath(photo.getPhotoMax());
                        selectList.add(media);
                    }
                    listener.onChange(selectList);
                }
            }
        });
        holder.picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The path comes from the bean bound to this row, while the index is the row's
                    // current one.
                    listener.onPictureClick(bean.getPhotoMax(), holder.getAdapterPosition());
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView picture;
        View delete;

        ViewHolder(View itemView) {
            super(itemView);
            picture = itemView.findViewById(R.id.picture);
            delete = itemView.findViewById(R.id.iv_bbs_delete);
        }
    }
}
