/*
 * Lists the member's balance records in a paged list. getData fetches page 1 for the first
 * display, keeps it in rows, then builds the adapter and reports success or failure to the
 * caller's UIRequestCallback. getLoadData appends a requested page, and getRefreshData replaces
 * the list with page 1. All three post the stored member id with a page number to the same
 * endpoint, and only getData writes rows.
 */
package cn.dordanor.dwsp.activity;

import android.support.annotation.NonNull;
import android.view.View;

import cn.dordanor.dwsp.R;
import cn.dordanor.dwsp.UIRequestCallback;
import cn.dordanor.dwsp.activity.adapter.AccountRecordAdapter;
import cn.dordanor.dwsp.activity.base.BaseRecyclerActivity;
import cn.dordanor.dwsp.retrofit.RequestCallback;
import cn.dordanor.dwsp.retrofit.bean.MyBalanceRecord;
import cn.dordanor.dwsp.util.HttpUtil;
import cn.dordanor.dwsp.util.SysConstant;
import cn.dordanor.dwsp.util.ToolUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

public class AccountRecordActivity extends BaseRecyclerActivity {
    /**
     * First-page records; getMineOrderAdapter wraps this list, so it must be set before the
     * adapter is built, and it stays null when the first request fails.
     */
    private List<MyBalanceRecord.DataBean> rows;

    @Override
    protected String getContent() {
        return "余额记录";
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_account_record;
    }

    @NonNull
    @Override
    public BaseQuickAdapter getMineOrderAdapter() {
        return new AccountRecordAdapter(rows);
    }

    @Override
    public void getLoadData(int page) {
        HashMap<String, Object> attr = new HashMap<>();
        attr.put("did", SysConstant.memberId);
        attr.put("page", page);
        //请求
        HttpUtil.postRequest(mContext, null, "Api/Distributor/MyBalanceRecord.aspx", attr, new RequestCallback() {
            @Override
            public void onSuccess(String strData, String message) {
                MyBalanceRecord balanceRecord = new Gson().fromJson(strData, MyBalanceRecord.class);
                List<MyBalanceRecord.DataBean> data = balanceRecord.getData();
                // A null or empty page tells the adapter there is nothing more to load; e.g. if
                // page 3 comes back empty, pages 1 and 2 stay shown.
                if (data == null || data.size() == 0) {
                    mAdapter.loadMoreEnd();
                } else {
                    // A non-empty page is appended after the rows already shown.
                    mAdapter.addData(data);
                    mAdapter.loadMoreComplete();
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                loadMoreFail();
            }

            @Override
            public void onSuccessFalse(String message) {
                ToolUtil.showTip(message);
                loadMoreFail();
            }
        });
    }

    @Override
    public void getRefreshData() {
        HashMap<String, Object> attr = new HashMap<>();
        attr.put("did", SysConstant.memberId);
        // Refresh always restarts from page 1 and replaces the list, discarding pages appended by
        // getLoadData.
        attr.put("page", 1);
        //请求
        HttpUtil.postRequest(mContext, null, "Api/Distributor/MyBalanceRecord.aspx", attr, new RequestCallback() {
            @Override
            public void onSuccess(String strData, String message) {
                MyBalanceRecord record = new Gson().fromJson(strData, MyBalanceRecord.class);
                List<MyBalanceRecord.DataBean> data = record.getData();
                // rows stays null when the first load had no list, so the adapter's data is replaced.
                mAdapter.setNewData(data);
            }

            @Override
            public void onFailure(Throwable throwable) {
                // On a failed refresh the current list stays; only a tip is shown.
                ToolUtil.showTip("网络连接失败");
            }

            @Override
            public void onSuccessFalse(String message) {
                ToolUtil.showTip(message);
            }
        });
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void getData(UIRequestCallback callback) {
        HashMap<String, Object> attr = new HashMap<>();
        attr.put("did", SysConstant.memberId);
        attr.put("page", 1);
        //请求
        HttpUtil.postRequest(mContext, null, "Api/Distributor/MyBalanceRecord.aspx", attr, new RequestCallback() {
            @Override
            public void onSuccess(String strData, String message) {
                MyBalanceRecord balanceRecord = new Gson().fromJson(strData, MyBalanceRecord.class);
                // Assigned before initAdapter() so the adapter wraps this first page; the caller
                // is told of success only afterwards.
                rows = balanceRecord.getData();
                //初始化适配器
                initAdapter();
                callback.onSuccess();
            }

            @Override
            public void onFailure(Throwable throwable) {
                ToolUtil.showTip("网络连接失败");
                // An empty list still ends the loading and can be pulled to refresh.
                initAdapter();
                callback.onFailure();
            }

            @Override
            public void onSuccessFalse(String message) {
                ToolUtil.showTip(message);
                // A server rejection takes the same path as a transport failure, but shows the
                // server's message instead of the fixed one.
                initAdapter();
                callback.onFailure();
            }
        });
    }
}
