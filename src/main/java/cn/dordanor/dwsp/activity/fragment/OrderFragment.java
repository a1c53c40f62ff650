/*
 * Lists the member's orders for one state, posting did, state (mark) and page to the order-list
 * endpoint. initData fetches page 1 and calls initAdapter in every outcome, so the adapter is
 * built once with that page or with nothing. Load-more appends later pages until one comes back
 * empty, and a refresh replaces the list with page 1. Child clicks on a row either send a toggle
 * action for that order and ask OrderActivity to recount, or open the order's detail screen.
 */
package cn.dordanor.dwsp.activity.fragment;

import android.support.annotation.NonNull;
import android.view.View;

import cn.dordanor.dwsp.R;
import cn.dordanor.dwsp.activity.OrderActivity;
import cn.dordanor.dwsp.activity.adapter.MyOrderListAdapter;
import cn.dordanor.dwsp.retrofit.RequestCallback;
import cn.dordanor.dwsp.retrofit.bean.MyOrdersList;
import cn.dordanor.dwsp.retrofit.bean.MyOrdersList.DataBean;
import cn.dordanor.dwsp.util.HttpUtil;
import cn.dordanor.dwsp.util.OpenUtil;
import cn.dordanor.dwsp.util.SysConstant;
import cn.dordanor.dwsp.util.ToolUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

/**
 * 订单管理内部列表
 */

public class OrderFragment extends BaseRecyclerFragment {


    /**
     * Holds only the first page, read by getOrderAdapter when initAdapter runs. It stays null when
     * the first request fails, and later pages use local lists instead.
     */
    private List<DataBean> rows;

    @Override
    protected void initData(int mark) {


        HashMap<String, Object> map = new HashMap<>();
        map.put("did", SysConstant.memberId);
        map.put("state", mark);
        // Page 1 here matches the page=1 set in initAdapter, so the first load-more requests page
        // 2.
        map.put("page", 1);
        HttpUtil.postRequest(getActivity(), null, "Api/Distributor/MyOrdersList.aspx", map, new RequestCallback() {
            @Override
            public void onSuccess(String json, String msg) {
                rows = new Gson().fromJson(json, MyOrdersList.class).getData();
                // The adapter is created when this first page answers, so it holds that page from
                // the start, or nothing when the request failed.
                initAdapter();
            }

            @Override
            public void onSuccessFalse(String msg) {
                ToolUtil.showTip(msg);
                initAdapter();
            }

            @Override
            public void onFailure(Throwable e) {
                ToolUtil.showTip("网络连接失败");
                // An empty list can still be pulled to refresh.
                initAdapter();
            }
        });
    }

    @Override
    public int setLayoutId() {
        return R.layout.layout_base_recycler;
    }


    @NonNull
    @Override
    public BaseQuickAdapter getOrderAdapter() {
        // The list is passed as is, so it may be null when the first request failed.
        return new MyOrderListAdapter(rows);
    }


    @Override
    protected void getLoadData(int mark, int page) {
        HashMap<String, Object> map = new HashMap<>();

        map.put("did", SysConstant.memberId);
        map.put("state", mark);
        map.put("page", page);
        HttpUtil.postRequest(getActivity(), null, "Api/Distributor/MyOrdersList.aspx", map, new RequestCallback() {
            @Override
            public void onSuccess(String json, String msg) {
                List<DataBean> rows = new Gson().fromJson(json, MyOrdersList.class).getData();
                // A null or empty page ends load-more, so the adapter stops asking for more.
                // Example: if page 3 returns no rows, loadMoreEnd runs and page stays 3.
                if (rows == null || rows.size() == 0) {

                    mAdapter.loadMoreEnd();
                } else {

                    mAdapter.addData(rows);
                    // Lets the adapter trigger the next load-more once the user scrolls to the end
                    // again.
                    mAdapter.loadMoreComplete();
                }
            }

            @Override
            public void onSuccessFalse(String msg) {
                ToolUtil.showTip(msg);
                // A server refusal and a network failure both step page back. Only the refusal
                // shows a tip.
                loadMoreFail();
            }

            @Override
            public void onFailure(Throwable e) {
                loadMoreFail();
            }
        });
    }

    @Override
    protected void getRefreshData(int mark) {

        HashMap<String, Object> map = new HashMap<>();

        map.put("did", SysConstant.memberId);
        map.put("state", mark);
        map.put("page", 1);
        HttpUtil.postRequest(getActivity(), null, "Api/Distributor/MyOrdersList.aspx", map, new RequestCallback() {
            @Override
            public void onSuccess(String json, String msg) {
                List<DataBean> rows = new Gson().fromJson(json, MyOrdersList.class).getData();

                // Replaces the whole list with page 1. page was already reset to 1 by the refresh
                // listener, so the next load-more asks for page 2. On failure the shown list is
                // left untouched.
                mAdapter.setNewData(rows);
            }

            @Override
            public void onSuccessFalse(String msg) {
                ToolUtil.showTip(msg);
            }

            @Override
            public void onFailure(Throwable e) {
                ToolUtil.showTip("网络连接失败");
            }
        });
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The row is taken from the adapter's current data at the clicked position, so it includes
        // pages added by load-more.
        DataBean item = (DataBean) adapter.getData().get(position);

        switch (view.getId()) {
            case R.id.ll_state:
                HashMap<String, Object> map = new HashMap<>();
                map.put("did", SysConstant.memberId);
                map.put("oid", item.getId());
                // Example: an order in state "1" sends action "2", and an order in any other state
                // sends action "1".
                if (item.getState().equals("1")) {
                    map.put("action", "2");
                } else {
                    map.put("action", "1");
                }
                HttpUtil.postRequest(getActivity(), null, "Api/Distributor/MyOrderAction.aspx", map, new RequestCallback() {
                    @Override
                    public void onSuccess(String json, String msg) {
                        // The host activity must be OrderActivity, or the cast after this tip
                        // throws. It is gone when the user left before the reply.
                        ToolUtil.showTip(msg);
                        if (getActivity() != null) {
                            ((OrderActivity) getActivity()).questCount();
                        }
                    }

                    @Override
                    public void onSuccessFalse(String msg) {
                        ToolUtil.showTip(msg);
                    }

                    @Override
                    public void onFailure(Throwable e) {

                    }
                });
                break;
            case R.id.rl_content:
                // Opens the detail screen with this order's state and id.
                OpenUtil.openOrderDetailActivity(getActivity(), item.getState(), item.getId());
                break;
        }

    }


}
