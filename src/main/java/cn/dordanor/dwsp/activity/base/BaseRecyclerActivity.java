/*
 * Base for titled list screens built on a RecyclerView inside a SwipeRefreshLayout. onCreate sets
 * up the title and list, then initData shows a loading dialog and calls the subclass's getData,
 * whose callback closes the dialog. A subclass then calls initAdapter to install its adapter,
 * empty view, child-click handling, pull-to-refresh and load-more. The page field is shared by
 * those callbacks and loadMoreFail.
 */
package cn.dordanor.dwsp.activity.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dordanor.dwsp.R;
import cn.dordanor.dwsp.UIRequestCallback;
import cn.dordanor.dwsp.util.ToolUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 封装有recyclerView的基类
 */
public abstract class BaseRecyclerActivity extends BaseActivty implements BaseQuickAdapter.OnItemChildClickListener {

    private TextView titleContent;
    /**
     * Current page number, starting at 1. initAdapter and each refresh reset it to 1, each
     * load-more increments it before calling getLoadData, and loadMoreFail steps it back by one.
     */
    public int page;
    public Context mContext;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public BaseQuickAdapter mAdapter;
    public List list = new ArrayList();
    private ProgressDialog dialog; //加载狂
    private ImageView titleLeft;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before initView and initData run, so subclass overrides of either can already use
        // it.
        mContext = this;
        initView();
        initData();
    }



    protected void initView(){
        initTitle();
        initRecycView();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.titleBar(R.id.toolbar).init();
    }

    private void initTitle(){
        titleContent = findViewById(R.id.titleContent);
        titleLeft = findViewById(R.id.titleLeft);
        titleContent.setText(getContent());
        titleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    protected abstract String getContent();
    protected abstract int setLayoutId();
    protected void initData(){
        dialog = ToolUtil.getDialog("正在加载数据",this);
        dialog.show();
        // The dialog closes only when getData fires its callback. If neither onSuccess nor
        // onFailure is ever called, the dialog stays on screen.
        getData(new UIRequestCallback() {
            @Override
            public void onSuccess() {
                if (dialog != null){
                    dialog.cancel();
                }
            }

            @Override
            public void onFailure() {
                dialog.cancel();
            }
        });
    }
    public abstract void getData(final UIRequestCallback callback);
    /**
     * Only the layout manager (vertical, the LinearLayoutManager default) is attached here. The
     * adapter is attached later by initAdapter.
     */
    private void initRecycView(){
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
    }

    public abstract void onItemChildClick(BaseQuickAdapter adapter, View view, int position) ;

    @NonNull
    public abstract BaseQuickAdapter getMineOrderAdapter();

    public abstract void getRefreshData();

    public abstract void getLoadData(int page) ;

    /**
     * Must run after initView, because it uses recyclerView and refreshLayout found there. Calling
     * it again replaces the adapter and listeners and resets page to 1.
     */
    public void initAdapter() {
            mAdapter = getMineOrderAdapter();

             recyclerView.setAdapter(mAdapter);
             mAdapter.openLoadAnimation();
             mAdapter.setEmptyView(View.inflate(this,R.layout.item_empty,null));
             mAdapter.setOnItemChildClickListener(this);

             refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // setRefreshing(false) follows getRefreshData directly, so the spinner lasts
                    // only as long as that call, not as long as any request it starts.
                    refreshLayout.setRefreshing(true);
                    page = 1;
                    getRefreshData();
                    refreshLayout.setRefreshing(false);
                }
            });
            page = 1;
            mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // The increment comes before the call, so the first load-more after page 1
                    // asks for page 2.
                    page++;
                    getLoadData(page);
                }
            }, recyclerView);
        }

    /**
     * For a load-more that failed: page goes back, so a tap on the retry row asks for the same
     * page again.
     */
    public void loadMoreFail() {
        // For example, if page went from 1 to 2 and that request failed, page returns to 1, and
        // the retry's increment asks for 2 again.
        page--;
        mAdapter.loadMoreFail();
    }

}
