/*
 * setAdapter wraps the given adapter in WrapAdapter, which reports the inner items first and the
 * footers after them, each footer with its own view type. Changes the inner adapter announces are
 * passed on at the same positions, because inner items keep positions 0 to n−1. For a
 * GridLayoutManager, a span lookup gives footers the full span count. The lookup reads the wrapper
 * only when asked, so the adapter and layout manager may be set in either order.
 */
package telnonia.com.cn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView that can show footer views after the adapter's items (the "add picture" cell
 * after the pictures). In a grid each footer takes a whole row.
 */
public class WrapRecyclerView extends RecyclerView {

    private final List<View> footers = new ArrayList<>();
    private WrapAdapter wrapAdapter;

    public WrapRecyclerView(Context context) {
        super(context);
    }

    public WrapRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addFooterView(View view) {
        footers.add(view);
        // A footer added after the adapter is set appears through a full refresh; one added before
        // is simply read when the wrapper is made.
        if (wrapAdapter != null) wrapAdapter.notifyDataSetChanged();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layout;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With 5 inner items, one footer and 3 spans, positions 0 to 4 take 1 span
                    // each and position 5 takes 3, a row of its own.
                    return wrapAdapter != null && wrapAdapter.isFooter(position) ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    private class WrapAdapter extends Adapter<ViewHolder> {
        /** View types at or past this one are footers; the footer index is added to it. */
        private static final int FOOTER_TYPE = Integer.MIN_VALUE / 2;
        private final Adapter inner;

        WrapAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    // A move is passed on as a full refresh.
                    notifyDataSetChanged();
                }
            });
        }

        boolean isFooter(int position) {
            return position >= inner.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            // Adds the footer index to FOOTER_TYPE: with 5 inner items, position 6 is footer 1 and
            // gets FOOTER_TYPE + 1, which onCreateViewHolder maps back to footers.get(1).
            return isFooter(position) ? FOOTER_TYPE + position - inner.getItemCount() : inner.getItemViewType(position);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType >= FOOTER_TYPE && viewType < FOOTER_TYPE + footers.size()) {
                View footer = footers.get(viewType - FOOTER_TYPE);
                // A view can have only one parent, so a footer still held by an earlier parent is
                // taken from it before a new holder wraps it.
                if (footer.getParent() instanceof ViewGroup) ((ViewGroup) footer.getParent()).removeView(footer);
                return new ViewHolder(footer) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Footers are shown as they were given, so nothing is bound to them.
            if (!isFooter(position)) inner.onBindViewHolder(holder, position);
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + footers.size();
        }
    }
}
