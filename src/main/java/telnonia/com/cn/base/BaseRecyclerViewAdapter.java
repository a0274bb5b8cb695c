/*
 * Base list adapter that keeps a reference to the caller's list, counts it for RecyclerView and
 * lets subclasses build rows with ViewHolder, which wires clicks back to the listeners held here.
 * Item, long-press and per-child-id listeners are read when a holder is constructed, so they must
 * be set before the RecyclerView creates its holders. Holders made earlier get no click wiring for
 * listeners added later. Each click reports the RecyclerView, which is null while the adapter is
 * detached, and the holder's layout position.
 */
package telnonia.com.cn.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items, with item, long-press and child-view click
 * listeners wired up by its ViewHolder.
 */
public abstract class BaseRecyclerViewAdapter<T, VH extends BaseRecyclerViewAdapter.ViewHolder>
        extends RecyclerView.Adapter<VH> {

    private final Context mContext;
    private List<T> mDataSet;
    /**
     * Set and cleared by the attach and detach callbacks, and passed to every listener.
     */
    private RecyclerView mRecyclerView;
    private OnItemClickListener mItemClickListener;
    private OnItemLongClickListener mItemLongClickListener;
    /**
     * Child-view listeners keyed by view id, made on the first setOnChildClickListener.
     */
    private SparseArray<OnChildClickListener> mChildClickListeners;

    public BaseRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    /** The RecyclerView this adapter is attached to, or null when detached. */
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /** A colour of the app's resources, for the rows. */
    public int getColor(int colorId) {
        return androidx.core.content.ContextCompat.getColor(mContext, colorId);
    }

    public Context getContext() {
        return mContext;
    }

    public android.content.res.Resources getResources() {
        return mContext.getResources();
    }

    public String getString(int resId) {
        return mContext.getString(resId);
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as zero rows.
        return mDataSet == null ? 0 : mDataSet.size();
    }

    public void setData(List<T> data) {
        // The list is kept as given, not copied; clearData and addData later change this same
        // list, so the caller sees those changes.
        mDataSet = data;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mDataSet;
    }

    public void clearData() {
        if (mDataSet != null) {
            mDataSet.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * No bounds or null check: it expects data to be set and a position below getItemCount.
     */
    public T getItem(int position) {
        return mDataSet.get(position);
    }

    public void addData(List<T> data) {
        // Null or empty input changes nothing and skips the refresh.
        if (data == null || data.isEmpty()) {
            return;
        }
        // With no list yet, a new one is made so the rows can be appended.
        if (mDataSet == null) {
            mDataSet = new ArrayList<>();
        }
        mDataSet.addAll(data);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mItemLongClickListener = listener;
    }

    public void setOnChildClickListener(int id, OnChildClickListener listener) {
        if (mChildClickListeners == null) {
            mChildClickListeners = new SparseArray<>();
        }
        // A second listener for the same id replaces the first.
        mChildClickListeners.put(id, listener);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = null;
    }

    /**
     * The view lookups of the holders, in a class of their own: subclasses name the holder as
     * {@code BaseRecyclerViewAdapter.ViewHolder} (a raw type), whose own generic methods would be
     * erased, while inherited ones keep their types.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }

        public final View getItemView() {
            return itemView;
        }

        public final <V extends View> V findViewById(int id) {
            return itemView.findViewById(id);
        }
    }

    /** Holder inflated from a layout; it forwards clicks to the adapter's listeners. */
    public class ViewHolder extends Holder
            implements View.OnClickListener, View.OnLongClickListener {

        public ViewHolder(ViewGroup parent, int layoutId) {
            this(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        }

        public ViewHolder(View itemView) {
            super(itemView);
            // Listeners are looked up here, once per holder, so only those already set get wired.
            if (mItemClickListener != null) {
                itemView.setOnClickListener(this);
            }
            if (mItemLongClickListener != null) {
                itemView.setOnLongClickListener(this);
            }
            if (mChildClickListeners != null) {
                // Each registered id is searched for in this row, and ids missing from the layout
                // are skipped.
                for (int i = 0; i < mChildClickListeners.size(); i++) {
                    View child = itemView.findViewById(mChildClickListeners.keyAt(i));
                    if (child != null) {
                        child.setOnClickListener(this);
                    }
                }
            }
        }


        @Override
        public void onClick(View v) {
            // The layout position is read at click time, so the index follows later moves of the
            // row.
            int position = getLayoutPosition();
            // A click on the row itself goes to the item listener; any other view is one of the
            // registered children, found by its id.
            if (v == itemView) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(mRecyclerView, v, position);
                }
                return;
            }
            if (mChildClickListeners != null) {
                OnChildClickListener listener = mChildClickListeners.get(v.getId());
                if (listener != null) {
                    listener.onChildClick(mRecyclerView, v, position);
                }
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // With no long-press listener the press is reported as unhandled (false); otherwise
            // the listener's answer decides.
            return mItemLongClickListener != null
                    && mItemLongClickListener.onItemLongClick(mRecyclerView, v, getLayoutPosition());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, View itemView, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(RecyclerView parent, View itemView, int position);
    }

    public interface OnChildClickListener {
        void onChildClick(RecyclerView parent, View childView, int position);
    }
}
