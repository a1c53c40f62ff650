/*
 * Shows the list of orders a distributor can grab, and sends a grab request when an item's child
 * view is tapped. getData makes the first request and stores the rows before calling initAdapter,
 * and getMineOrderAdapter builds the adapter from that stored list. getLoadData appends later
 * pages and getRefreshData replaces the list with page one. Each list request sends the same
 * fields: the member id, a "longitude,latitude" string (or "0,0") and a page number. A successful
 * grab persists a location flag and then refreshes the list.
 */
package cn.dordanor.dwsp.activity;

import android.support.annotation.NonNull;
import android.view.View;

import cn.dordanor.dwsp.R;
import cn.dordanor.dwsp.UIRequestCallback;
import cn.dordanor.dwsp.activity.adapter.GrabOrderListAdapter;
import cn.dordanor.dwsp.activity.base.BaseRecyclerActivity;
import cn.dordanor.dwsp.retrofit.RequestCallback;
import cn.dordanor.dwsp.retrofit.bean.GrabOrderList;
import cn.dordanor.dwsp.util.HttpUtil;
import cn.dordanor.dwsp.util.SharePrefesUtil;
import cn.dordanor.dwsp.util.StringUtil;
import cn.dordanor.dwsp.util.SysConstant;
import cn.dordanor.dwsp.util.ToolUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

//抢单
public class RobOrderActivity extends BaseRecyclerActivity {

    /**
     * getData sets this before it calls initAdapter. If the first request fails, it is still null
     * when the adapter is built.
     */
    private List rows;

    @NonNull
    @Override
    public BaseQuickAdapter getMineOrderAdapter() {
        // The adapter is built over the rows stored by getData, so changing the order in getData
        // would build it over an empty list.
        return new GrabOrderListAdapter(R.layout.item_order_rob, rows);
    }

    @Override
    public void getLoadData(int page) {
        // The page argument comes from the base class's load-more paging.
        HashMap<String, Object> map = new HashMap<>();
        map.put("did", SysConstant.memberId);
        //取经阴纬度（用英文逗号分割经度，纬度）
        if (StringUtil.stringNotNull(SysConstant.latitude) && StringUtil.stringNotNull(SysConstant.longitude)) {
            // Longitude goes first. For example, longitude "116.4" and latitude "39.9" give
            // "116.4,39.9".
            map.put("latlong", SysConstant.longitude + "," + SysConstant.latitude);
        } else {
            // If either coordinate is missing, the string "0,0" is sent instead of a partial
            // value.
            map.put("latlong", "0,0");
        }
        map.put("page", page);

        HttpUtil.postRequest(mContext, null, "Api/Distributor/GrabOrderList.aspx", map, new RequestCallback() {
            @Override
            public void onSuccess(String data, String message) {
                // A non-empty page is appended and loadMoreComplete lets the adapter ask for the
                // next page. A null or empty page calls loadMoreEnd, which stops further paging.
                List<GrabOrderList.DataBean> rows = new Gson().fromJson(data, GrabOrderList.class).getData();
                if (rows != null && rows.size() != 0) {
                    mAdapter.addData(rows);
                    mAdapter.loadMoreComplete();
                } else {
                    mAdapter.loadMoreEnd();
                }
            }

            @Override
            public void onSuccessFalse(String message) {
                ToolUtil.showTip(message);
                // Both server rejection and network failure mark the load-more as failed, so it
                // can be retried.
                loadMoreFail();
            }

            @Override
            public void onFailure(Throwable error) {
                loadMoreFail();
            }
        });
    }

    @Override
    public void getRefreshData() {
        // Resets the shared page counter so later load-more requests start again after the first
        // page.
        page = 1;
        //进行网络请求
        HashMap<String, Object> map = new HashMap<>();
        map.put("did", SysConstant.memberId);
        //取经阴纬度（用英文逗号分割经度，纬度）
        if (StringUtil.stringNotNull(SysConstant.latitude) && StringUtil.stringNotNull(SysConstant.longitude)) {
            map.put("latlong", SysConstant.longitude + "," + SysConstant.latitude);
        } else {
            map.put("latlong", "0,0");
        }
        // Sends a literal 1, which matches the page value just reset above.
        map.put("page", 1);

        HttpUtil.postRequest(mContext, null, "Api/Distributor/GrabOrderList.aspx", map, new RequestCallback() {
            @Override
            public void onSuccess(String data, String message) {
                //执行成功
                List<GrabOrderList.DataBean> rows = new Gson().fromJson(data, GrabOrderList.class).getData();
                // The stored rows are null when the first load had no list, so the adapter's data is
                // replaced.
                mAdapter.setNewData(rows);
            }

            @Override
            public void onSuccessFalse(String message) {
                // Failures leave the current list as it was and only show a tip.
                ToolUtil.showTip(message);
            }

            @Override
            public void onFailure(Throwable error) {
                ToolUtil.showTip("网络连接失败");
            }
        });
    }

    @Override
    public void getData(UIRequestCallback callback) {
        //进行网络请求
        HashMap<String, Object> map = new HashMap<>();
        map.put("did", SysConstant.memberId);
        //取经阴纬度（用英文逗号分割经度，纬度）
        if (StringUtil.stringNotNull(SysConstant.latitude) && StringUtil.stringNotNull(SysConstant.longitude)) {
            map.put("latlong", SysConstant.longitude + "," + SysConstant.latitude);
        } else {
            map.put("latlong", "0,0");
        }
        map.put("page", 1);

        HttpUtil.postRequest(mContext, null, "Api/Distributor/GrabOrderList.aspx", map, new RequestCallback() {
            @Override
            public void onSuccess(String data, String message) {
                // Unlike the other two requests, this writes the field, which getMineOrderAdapter
                // reads.
                rows = new Gson().fromJson(data, GrabOrderList.class).getData();

                initAdapter();
                callback.onSuccess();
            }

            @Override
            public void onSuccessFalse(String message) {
                ToolUtil.showTip(message);
                // initAdapter also runs on both failure paths, so the screen gets an adapter in
                // every outcome. The callback tells the caller which outcome happened.
                initAdapter();
                callback.onFailure();
            }

            @Override
            public void onFailure(Throwable error) {
                ToolUtil.showTip("网络连接失败");
                // An empty list still ends the loading and can be pulled to refresh.
                initAdapter();
                callback.onFailure();
            }
        });
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes the adapter's current data, which holds DataBean items from the list
        // responses.
        GrabOrderList.DataBean data = (GrabOrderList.DataBean) adapter.getData().get(position);

        HashMap<String, Object> map = new HashMap<>();
        map.put("did", SysConstant.memberId);
        map.put("oid", data.getId());
        //抢单
        HttpUtil.postRequest(mContext, null, "Api/Distributor/GrabOrderAction.aspx", map, new RequestCallback() {
            @Override
            public void onSuccess(String data, String message) {
                ToolUtil.showTip(message);

                // After a successful grab, the location flag is set in memory and stored under
                // IS_LOCATION_KEY, so both copies agree.
                SysConstant.isLocation = true;
                SharePrefesUtil.putBoolean(mContext, SysConstant.IS_LOCATION_KEY, SysConstant.isLocation);

                // Reloads page one, so the list is replaced with the server's current grab list.
                getRefreshData();
            }

            @Override
            public void onSuccessFalse(String message) {
                ToolUtil.showTip(message);
            }

            // A network failure here shows nothing.
            @Override
            public void onFailure(Throwable error) {
            }
        });
    }

    @Override
    protected String getContent() {
        // Used as the screen title.
        return "待抢订单";
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_order_rob;
    }
}
