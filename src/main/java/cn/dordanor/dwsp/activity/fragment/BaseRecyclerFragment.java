/*
 * Base fragment for a pull-to-refresh, paged list. onCreateView inflates the subclass's layout,
 * binds the RecyclerView to a vertical LinearLayoutManager, then calls initData(mark). Subclasses
 * set mark inside an overridden initView, so the value is in place before initData reads it. A
 * subclass calls initAdapter once its adapter data is ready. initAdapter links the refresh gesture
 * to getRefreshData, resetting page to 1, and the load-more trigger to getLoadData with the next
 * page number.
 */
package cn.dordanor.dwsp.activity.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.dordanor.dwsp.R;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;
import java.util.Random;

public abstract class BaseRecyclerFragment extends Fragment implements BaseQuickAdapter.OnItemChildClickListener {
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public BaseQuickAdapter mAdapter;
    /**
     * 1-based page counter. It is set to 1 by initAdapter and by each refresh, raised before every
     * load-more request, and lowered again by loadMoreFail.
     */
    public int page;

    public LinearLayoutManager layoutManager;
    public Random random;
    public List<String> list;
    public View view;
    /**
     * Passed unchanged to all three loaders. It stays 0 unless a subclass changes it.
     */
    public int mark;

    public BaseRecyclerFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = View.inflate(getActivity(), setLayoutId(), null);
        initView();
        // Runs after initView, so a mark set in an overridden initView reaches the first request.
        initData(mark);
        return view;
    }

    /*初始化控件*/
    public void initView() {

        initRecycView();
    }

    private void initRecycView() {
        // The layout from setLayoutId must contain views with these two ids, or the calls below
        // throw on null.
        recyclerView = view.findViewById(R.id.recyclerView);
        refreshLayout = view.findViewById(R.id.refreshLayout);

        layoutManager = new LinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(layoutManager);

    }

    /**
     * Needs initView done first, because it uses recyclerView and refreshLayout. getOrderAdapter
     * is read here, so its data must already be loaded.
     */
    public void initAdapter() {
        mAdapter = getOrderAdapter();
        recyclerView.setAdapter(mAdapter);
        mAdapter.openLoadAnimation();
        if(getActivity()!=null)
            mAdapter.setEmptyView(View.inflate(getActivity(), R.layout.item_empty, null));
        mAdapter.setOnItemChildClickListener(this);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.setRefreshing(true);
                // A pull-to-refresh starts again from page 1, as in BaseRecyclerActivity.
                page = 1;
                getRefreshData(mark);
                refreshLayout.setRefreshing(false);
            }
        });
        page=1;
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

                // Example: after initAdapter page is 1, so the first load-more asks for page 2 and
                // the next for page 3.
                page++;
                getLoadData(mark,page);
            }
        }, recyclerView);
    }

    /**
     * For a load-more that failed: page goes back, so a tap on the retry row asks for the same
     * page again.
     */
    public void loadMoreFail() {
        page--;
        mAdapter.loadMoreFail();
    }

    protected abstract void getLoadData(int mark, int page);
    protected abstract void getRefreshData(int mark);
    protected abstract void initData(int mark);
    public abstract int setLayoutId() ;

    @Override
    public abstract void onItemChildClick(BaseQuickAdapter adapter, View view, int position);

    @NonNull
    public abstract BaseQuickAdapter getOrderAdapter();


}
