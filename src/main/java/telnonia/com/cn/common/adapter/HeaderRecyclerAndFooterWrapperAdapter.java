/*
 * Wraps another RecyclerView adapter so that header rows come before its items and footer rows
 * after them, all in one list. Positions are split into three ranges: headers first, then the
 * inner items shifted by the header count, then footers. getItemViewType gives headers and footers
 * synthetic view types from two high numeric bases, and onCreateViewHolder and onBindViewHolder
 * use those types to tell them apart from inner items, passing everything else to the inner
 * adapter. Headers carry a layout id plus data that a subclass binds in onBindHeaderHolder, while
 * footers are ready-made views. None of the add, set or clear methods notify the RecyclerView, so
 * callers must do that after changing headers or footers.
 */
package telnonia.com.cn.common.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public abstract class HeaderRecyclerAndFooterWrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Header view types start here and footer types at the next base, so the inner adapter's view
     * types must stay below both ranges or onCreateViewHolder would mistake an inner item for a
     * header or footer.
     */
    private static final int BASE_ITEM_TYPE_HEADER = 1000000;
    private static final int BASE_ITEM_TYPE_FOOTER = 2000000;

    protected RecyclerView.Adapter mInnerAdapter;
    /**
     * Keyed by header view type; each value is a one-entry array mapping the header's layout id to
     * the data bound into it.
     */
    private SparseArrayCompat<SparseArrayCompat> mHeaderDatas = new SparseArrayCompat<>();
    private SparseArrayCompat<View> mFooterViews = new SparseArrayCompat<>();

    /**
     * 将setHeaderView 方法中 不存在的覆盖方法加入
     */
    public void addHeaderView(int layoutId, Object o) {
        SparseArrayCompat data = new SparseArrayCompat<>();
        data.put(layoutId, o);
        // The key is the base plus the current count, so the first header gets 1000000, the second
        // 1000001, and so on; after clearHeaderView the numbering starts over at the base.
        mHeaderDatas.put(BASE_ITEM_TYPE_HEADER + mHeaderDatas.size(), data);
    }

    public HeaderRecyclerAndFooterWrapperAdapter(RecyclerView.Adapter adapter) {
        mInnerAdapter = adapter;
    }

    /***
     *添加footer
     */
    public void addFooterView(View view) {
        mFooterViews.put(BASE_ITEM_TYPE_FOOTER + mFooterViews.size(), view);
    }

    /**
     * 获取Footer的数目
     */
    public int getFooterViewCount() {
        return mFooterViews.size();
    }

    /**
     * 如果是Header或者Footer，ItemType直接从集合里取
     */
    @Override
    public int getItemViewType(int position) {
        if (isHeaderViewPos(position)) {
            // SparseArrayCompat keeps keys sorted, so the key at index position is the type of the
            // header at that position; with two headers, position 1 yields 1000001.
            return mHeaderDatas.keyAt(position);
        }
        if (isFooterViewPos(position)) {
            // Footer index is counted from the end of the inner items: with 2 headers and 5 inner
            // items, position 8 is footer index 1.
            return mFooterViews.keyAt(position - getHeaderViewCount() - getInnerItemCount());
        }
        // Inner items take their view type from the inner adapter.
        return mInnerAdapter.getItemViewType(position - getHeaderViewCount());
    }

    /**
     * 目前数据源个数 = HeaderView个数 + 数据源个数 + FooterView个数
     */
    @Override
    public int getItemCount() {
        return getInnerItemCount() + getHeaderViewCount() + getFooterViewCount();
    }

    /**
     * 在GridLayoutManager中，Header和Footer占满一行
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        mInnerAdapter.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            final GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            // Replaces the grid's span lookup with one that makes headers and footers span the
            // whole row and defers every other position to the lookup that was installed before,
            // or to 1 if there was none.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = getItemViewType(position);
                    if (mHeaderDatas.get(viewType) != null) {
                        return gridLayoutManager.getSpanCount();
                    }
                    if (mFooterViews.get(viewType) != null) {
                        return gridLayoutManager.getSpanCount();
                    }
                    if (spanSizeLookup != null) {
                        return spanSizeLookup.getSpanSize(position);
                    }
                    return 1;
                }
            });
            gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
        }
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (mHeaderDatas.get(viewType) != null) {
            // A header holder is built from the layout id stored as the single key of that
            // header's entry; its data is bound later in onBindViewHolder.
            ViewHolder holder = ViewHolder.get(parent.getContext(), null, parent,
                    mHeaderDatas.get(viewType).keyAt(0), -1);
            return holder;
        } else if (mFooterViews.get(viewType) != null) {
            // A footer's view was supplied up front, so its holder just wraps that view and needs
            // no binding.
            return new ViewHolder(parent.getContext(), mFooterViews.get(viewType));
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    protected abstract void onBindHeaderHolder(ViewHolder holder, int position, int layoutId, Object o);

    /**
     * 如果是Header，添加HeaderView数据，不是Header或者Footer，添加数据源数据
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeaderViewPos(position)) {
            // The header's view type finds its entry, whose only key is the layout id and whose
            // value is the data handed to the subclass.
            int layoutId = mHeaderDatas.get(getItemViewType(position)).keyAt(0);
            onBindHeaderHolder((ViewHolder) holder, position, layoutId, mHeaderDatas.get(getItemViewType(position)).get(layoutId));
            return;
        }
        // Footer views are fixed, so there is nothing to bind for them.
        if (isFooterViewPos(position)) {
            return;
        }
        // Inner positions are shifted back by the header count; with 2 headers, list position 5 is
        // inner position 3.
        mInnerAdapter.onBindViewHolder(holder, position - getHeaderViewCount());
    }

    /**
     * 是Header或者Footer时，在StaggeredGridLayoutManager中占满一行
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        mInnerAdapter.onViewAttachedToWindow(holder);
        int position = holder.getLayoutPosition();
        // Staggered grids have no span lookup, so headers and footers are made full-span through
        // their layout params as each holder is attached.
        if (isHeaderViewPos(position)
                || isFooterViewPos(position)) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp != null
                    && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
                p.setFullSpan(true);
            }
        }
    }

    public void clearFooterView() {
        mFooterViews.clear();
    }

    public void clearHeaderView() {
        mHeaderDatas.clear();
    }

    /**
     * 替换Footer
     */
    public void setFooterView(View view) {
        clearFooterView();
        addFooterView(view);
    }

    /**
     * Header数据集合中已经含有数据时替换，没有时添加
     */
    public void setHeaderView(int layoutId, Object object) {
        // Every header whose layout id matches has its data replaced in place; its key, and so its
        // view type and position, stay the same. A new header is appended only if no entry
        // matched.
        boolean isRepeat = false;
        for (int i = 0; i < mHeaderDatas.size(); i++) {
            SparseArrayCompat data = mHeaderDatas.valueAt(i);
            if (layoutId == data.keyAt(0)) {
                data.setValueAt(0, object);
                isRepeat = true;
            }
        }
        if (!isRepeat) {
            addHeaderView(layoutId, object);
        }
    }

    /**
     * @param index    Header的位置
     * @param layoutId Header的布局
     * @param data     Header中可用的数据
     */
    public void setHeaderView(int index, int layoutId, Object data) {

        // An index inside the current range replaces that entry's layout and data but keeps its
        // key, so the row keeps its view type and position; any other index appends the header at
        // the end.
        if (mHeaderDatas.size() > index) {
            SparseArrayCompat headerData = new SparseArrayCompat<>();
            headerData.put(layoutId, data);
            mHeaderDatas.setValueAt(index, headerData);
        } else if (mHeaderDatas.size() == index) {
            addHeaderView(layoutId, data);
        } else {
            addHeaderView(layoutId, data);
        }
    }

    /**
     * 获取Header的数目
     */
    public int getHeaderViewCount() {
        return mHeaderDatas.size();
    }

    /**
     * 判断是否是Header
     */
    public boolean isHeaderViewPos(int position) {
        // Headers occupy positions 0 through count minus one.
        return getHeaderViewCount() > position;
    }

    /**
     * 判断是否是Footer
     */
    public boolean isFooterViewPos(int position) {
        // Everything at or after the last inner item is treated as a footer.
        return position >= getHeaderViewCount() + getInnerItemCount();
    }

    private int getInnerItemCount() {
        // A missing inner adapter counts as zero items, so the list then holds only headers and
        // footers.
        return mInnerAdapter != null ? mInnerAdapter.getItemCount() : 0;
    }

}
