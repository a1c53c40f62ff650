/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x's BaseQuickAdapter, written from this app's
 * callers. Rows, in order: header container, data rows (or the empty view when the data is empty),
 * load-more row (only with a listener and non-empty data), footer container.
 */
package com.chad.library.adapter.base;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    private static final int TYPE_DATA = 0, TYPE_HEADER = 0x111, TYPE_FOOTER = 0x222,
            TYPE_EMPTY = 0x333, TYPE_LOAD_MORE = 0x444;
    private static final int LOAD_IDLE = 0, LOAD_WAITING = 1, LOAD_END = 2, LOAD_FAIL = 3;

    protected Context mContext;
    private final int layoutResId;
    private List<T> data;
    private LinearLayout headerLayout, footerLayout, emptyLayout;
    private OnItemChildClickListener childClickListener;
    private RequestLoadMoreListener loadMoreListener;
    private RecyclerView loadMoreView;
    private int loadState = LOAD_IDLE;
    private boolean animate;
    private int lastAnimatedPosition = -1;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    /** The list the adapter shows; the same object that was passed in or set. */
    public List<T> getData() {
        return data;
    }

    public void setNewData(List<T> newData) {
        data = newData == null ? new ArrayList<T>() : newData;
        loadState = LOAD_IDLE;
        lastAnimatedPosition = -1;
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> items) {
        int oldSize = data.size();
        data.addAll(items);
        if (oldSize == 0) {
            notifyDataSetChanged(); // empty view and load-more row change too
        } else {
            notifyItemRangeInserted(getHeaderLayoutCount() + oldSize, items.size());
        }
    }

    public void openLoadAnimation() {
        animate = true;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        childClickListener = listener;
    }

    public OnItemChildClickListener getOnItemChildClickListener() {
        return childClickListener;
    }

    // ---- header, footer, empty view ----

    public void addHeaderView(View view) {
        if (headerLayout == null) {
            headerLayout = newContainer(view.getContext());
        }
        addToContainer(headerLayout, view);
    }

    public void addFooterView(View view) {
        if (footerLayout == null) {
            footerLayout = newContainer(view.getContext());
        }
        addToContainer(footerLayout, view);
    }

    public void removeFooterView(View view) {
        if (footerLayout != null && footerLayout.indexOfChild(view) >= 0) {
            footerLayout.removeView(view);
            if (footerLayout.getChildCount() == 0) {
                notifyDataSetChanged(); // the footer row goes away
            }
        }
    }

    public int getHeaderLayoutCount() {
        return headerLayout == null || headerLayout.getChildCount() == 0 ? 0 : 1;
    }

    public int getFooterLayoutCount() {
        return footerLayout == null || footerLayout.getChildCount() == 0 ? 0 : 1;
    }

    /** Shown in place of the data rows whenever the data list is empty. */
    public void setEmptyView(View view) {
        if (emptyLayout == null) {
            emptyLayout = newContainer(view.getContext());
        }
        emptyLayout.removeAllViews();
        addToContainer(emptyLayout, view);
    }

    private LinearLayout newContainer(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    private void addToContainer(LinearLayout container, View view) {
        detach(view);
        ViewGroup.LayoutParams old = view.getLayoutParams();
        LinearLayout.LayoutParams lp = old == null
                ? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                : new LinearLayout.LayoutParams(old);
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        container.addView(view, lp);
        if (container.getChildCount() == 1) {
            notifyDataSetChanged(); // the container row appears
        }
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    // ---- load more ----

    /** Adds a load-more row after the data; when it is shown the listener is asked once. */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        loadMoreListener = listener;
        loadMoreView = recyclerView;
        loadState = LOAD_IDLE;
        notifyDataSetChanged();
    }

    /** The requested page arrived: ask again the next time the end of the list shows. */
    public void loadMoreComplete() {
        setLoadState(LOAD_IDLE);
    }

    /** No more pages: stop asking until new data is set. */
    public void loadMoreEnd() {
        setLoadState(LOAD_END);
    }

    /** The requested page failed: the row offers a retry, and a tap asks the listener again. */
    public void loadMoreFail() {
        setLoadState(LOAD_FAIL);
    }

    private void setLoadState(int state) {
        loadState = state;
        if (isLoadMoreShown()) {
            notifyItemChanged(getHeaderLayoutCount() + data.size());
        }
    }

    private boolean isLoadMoreShown() {
        return loadMoreListener != null && !data.isEmpty();
    }

    private void bindLoadMore(TextView row) {
        if (loadState == LOAD_IDLE) {
            loadState = LOAD_WAITING;
            (loadMoreView != null ? loadMoreView : row).post(new Runnable() {
                @Override
                public void run() { // posted: never called during layout
                    if (loadMoreListener != null && loadState == LOAD_WAITING) {
                        loadMoreListener.onLoadMoreRequested();
                    }
                }
            });
        }
        row.setText(loadState == LOAD_END ? "没有更多了" : loadState == LOAD_FAIL ? "加载失败，点击重试" : "正在加载...");
        row.setOnClickListener(loadState != LOAD_FAIL ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) { // rebinding the row in the idle state asks again
                setLoadState(LOAD_IDLE);
            }
        });
    }

    // ---- RecyclerView.Adapter ----

    private boolean isEmptyShown() {
        return emptyLayout != null && data.isEmpty();
    }

    @Override
    public int getItemCount() {
        // Any header and footer rows stay around the empty view in this stub, while the library's
        // adapter by default shows the empty view alone and hides them unless setHeaderAndEmpty or
        // setHeaderFooterEmpty turns that on.
        int middle = isEmptyShown() ? 1 : data.size() + (isLoadMoreShown() ? 1 : 0);
        return getHeaderLayoutCount() + middle + getFooterLayoutCount();
    }

    @Override
    public int getItemViewType(int position) {
        int i = position - getHeaderLayoutCount();
        if (i < 0) {
            return TYPE_HEADER;
        }
        if (isEmptyShown()) {
            return i == 0 ? TYPE_EMPTY : TYPE_FOOTER;
        }
        if (i < data.size()) {
            return TYPE_DATA;
        }
        return i == data.size() && isLoadMoreShown() ? TYPE_LOAD_MORE : TYPE_FOOTER;
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view;
        switch (viewType) {
            case TYPE_HEADER: view = detach(headerLayout); break;
            case TYPE_FOOTER: view = detach(footerLayout); break;
            case TYPE_EMPTY: view = detach(emptyLayout); break;
            case TYPE_LOAD_MORE:
                TextView row = new TextView(mContext);
                row.setGravity(Gravity.CENTER);
                int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
                row.setPadding(pad, pad, pad, pad);
                row.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                view = row;
                break;
            default: view = LayoutInflater.from(mContext).inflate(layoutResId, parent, false);
        }
        // This stub always builds a plain BaseViewHolder cast to K. The library instead creates
        // the adapter's own holder subclass by reflection, so here a K narrower than
        // BaseViewHolder fails with ClassCastException where the caller uses it.
        K holder = (K) new BaseViewHolder(view);
        holder.adapter = this;
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int type = holder.getItemViewType();
        if (type == TYPE_DATA) {
            convert(holder, data.get(position - getHeaderLayoutCount()));
        } else if (type == TYPE_LOAD_MORE) {
            bindLoadMore((TextView) holder.itemView);
        }
    }

    @Override
    public void onViewAttachedToWindow(K holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getLayoutPosition();
        if (animate && holder.getItemViewType() == TYPE_DATA && position > lastAnimatedPosition) {
            lastAnimatedPosition = position;
            ObjectAnimator.ofFloat(holder.itemView, "alpha", 0f, 1f).setDuration(300).start();
        }
    }
}
