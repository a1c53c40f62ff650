/*
 * Shows a paged list of pickup records with a running total, filtered by one of three date tabs,
 * with a custom start/end date range under the third tab. getData makes the first load with
 * dateType "0", stores the rows and builds the adapter. Tab clicks set dateType and call
 * getRefreshData, which replaces the list from page 1, while getLoadData appends later pages.
 * Every list request posts the member id, the page and dateType, and adds the two date labels as
 * dateRange only when dateType is "2". getTotal runs beside the first load and each refresh and
 * writes an order count into tvNum.
 */
package cn.dordanor.dwsp.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dordanor.dwsp.R;
import cn.dordanor.dwsp.UIRequestCallback;
import cn.dordanor.dwsp.activity.adapter.TakeListAdapter;
import cn.dordanor.dwsp.activity.base.BaseRecyclerActivity;
import cn.dordanor.dwsp.retrofit.RequestCallback;
import cn.dordanor.dwsp.retrofit.bean.Achievement;
import cn.dordanor.dwsp.retrofit.bean.TakeList;
import cn.dordanor.dwsp.util.DateUtil;
import cn.dordanor.dwsp.util.HttpUtil;
import cn.dordanor.dwsp.util.StringUtil;
import cn.dordanor.dwsp.util.SysConstant;
import cn.dordanor.dwsp.util.ToolUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.google.gson.Gson;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class OrderNumActivity extends BaseRecyclerActivity {

    @BindView(R.id.tv_top1)
    TextView tvTop1;
    @BindView(R.id.rl_top1)
    RelativeLayout rlTop1;
    @BindView(R.id.tv_top2)
    TextView tvTop2;
    @BindView(R.id.rl_top2)
    RelativeLayout rlTop2;
    @BindView(R.id.tv_top3)
    TextView tvTop3;
    @BindView(R.id.rl_top3)
    RelativeLayout rlTop3;
    @BindView(R.id.iv_top1)
    ImageView ivTop1;
    @BindView(R.id.iv_top2)
    ImageView ivTop2;
    @BindView(R.id.iv_top3)
    ImageView ivTop3;
    @BindView(R.id.tv_date1)
    TextView tvDate1;
    @BindView(R.id.tv_date2)
    TextView tvDate2;
    @BindView(R.id.rl_date)
    RelativeLayout rlDate;
    @BindView(R.id.click_date1)
    LinearLayout clickDate1;
    @BindView(R.id.click_date2)
    LinearLayout clickDate2;
    @BindView(R.id.click_date3)
    LinearLayout clickDate3;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.tv_num)
    TextView tvNum;

    /**
     * Pickers for the start and end labels, built in initDate from initView; the two date clicks
     * need them to exist before they can open them.
     */
    private DatePickDialog dialog1;
    private DatePickDialog dialog2;
    /**
     * Filter code sent as dateType: "0" and "1" come from the first two tabs and "2" means the
     * custom range. It is first set in getData and read by every list request.
     */
    private String dateType;
    /**
     * Rows of the first page, assigned only in getData just before initAdapter(), so the adapter
     * from getMineOrderAdapter starts with them.
     */
    private List rows;

    @Override
    protected String getContent() {
        return "取件列表";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_order_num;
    }


    @Override
    protected void initView() {
        super.initView();
        Date date = new Date(System.currentTimeMillis());
        // The start label is today formatted by DateFormat4 with "-01" appended, and the end label
        // is today formatted by DateFormat3. The date dialogs later parse both as yyyy-MM-dd, and
        // a custom range sends them as they read.
        tvDate1.setText(DateUtil.DateFormat4().format(date) + "-01");
        tvDate2.setText(DateUtil.DateFormat3().format(date));
        initDate();
    }

    /**
     * Fetches the member's achievement summary and shows its order count in tvNum; a network
     * failure leaves tvNum unchanged and shows no tip.
     */
    private void getTotal() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("did", SysConstant.memberId);
        HttpUtil.postRequest(mContext, null, "Api/Distributor/Achievement.aspx", params, new RequestCallback() {
            @Override
            public void onSuccess(String t, String msg) {
                Achievement.DataBean data = new Gson().fromJson(t, Achievement.class).getData();
                tvNum.setText(data.getOrders());
            }

            @Override
            public void onSuccessFalse(String msg) {
                ToolUtil.showTip(msg);
            }

            @Override
            public void onFailure(Throwable error) {

            }
        });
    }

    @NonNull
    @Override
    public BaseQuickAdapter getMineOrderAdapter() {
        return new TakeListAdapter(R.layout.item_order_income, rows);
    }

    /**
     * Load-more handler that requests the given page with the current filter and appends it. An
     * empty or missing list calls loadMoreEnd so no more pages are asked for, and both failure
     * paths call loadMoreFail so the footer can be retried.
     */
    @Override
    public void getLoadData(int page) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("did", SysConstant.memberId);
        params.put("page", page);
        params.put("dateType", dateType);
        if (dateType.equals("2")) {//自定义年月 需要时间段
            // Both labels are read as shown at request time and joined by a single comma, start
            // first.
            String dateRange = tvDate1.getText().toString() + ","
                    + tvDate2.getText().toString();
            params.put("dateRange", dateRange);
        }
        HttpUtil.postRequest(mContext, null, "Api/Distributor/TakeList.aspx", params, new RequestCallback() {
            @Override
            public void onSuccess(String t, String msg) {
                Gson gson = new Gson();
                TakeList data = gson.fromJson(t, TakeList.class);
                List<TakeList.DataBean.ListBean> list = data.getData().getList();
                if (list == null || list.size() == 0) {
                    mAdapter.loadMoreEnd();
                } else {
                    // addData appends after the rows already shown; loadMoreComplete then lets the
                    // next scroll ask for the following page.
                    mAdapter.addData(list);
                    mAdapter.loadMoreComplete();//加载完后隐藏进度条
                }
            }

            @Override
            public void onSuccessFalse(String msg) {
                ToolUtil.showTip(msg);
                loadMoreFail();
            }

            @Override
            public void onFailure(Throwable error) {
                loadMoreFail();
            }
        });
    }

    /**
     * Used by pull-to-refresh and tab changes. It reloads the order count, updates tvTotal and
     * replaces the whole list with setNewData; failures only show a tip and leave the old rows in
     * place.
     */
    @Override
    public void getRefreshData() {
        // page is the counter held by the base class; it goes back to 1 because this request
        // replaces everything shown.
        page = 1;
        getTotal();
        HashMap<String, Object> params = new HashMap<>();
        params.put("did", SysConstant.memberId);
        params.put("page", 1);
        params.put("dateType", dateType);
        if (dateType.equals("2")) {//自定义年月 需要时间段
            String dateRange = tvDate1.getText().toString() + ","
                    + tvDate2.getText().toString();
            params.put("dateRange", dateRange);
        }
        HttpUtil.postRequest(mContext, null, "Api/Distributor/TakeList.aspx", params, new RequestCallback() {
            @Override
            public void onSuccess(String t, String msg) {
                Gson gson = new Gson();
                TakeList data = gson.fromJson(t, TakeList.class);
                TakeList.DataBean dataBean = data.getData();
                tvTotal.setText(dataBean.getTotal());
                List<TakeList.DataBean.ListBean> list = data.getData().getList();
                mAdapter.setNewData(list);
            }

            @Override
            public void onSuccessFalse(String msg) {
                ToolUtil.showTip(msg);
            }

            @Override
            public void onFailure(Throwable error) {
                ToolUtil.showTip("网络连接失败");
            }
        });
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }


    /**
     * First load: forces dateType to "0" with no range, shows the total, keeps the rows for the
     * adapter and then reports to callback. Every branch calls initAdapter() so the list exists
     * even when the request fails.
     */
    @Override
    public void getData(UIRequestCallback callback) {
        getTotal();
        dateType = "0";
        HashMap<String, Object> params = new HashMap<>();
        params.put("did", SysConstant.memberId);
        params.put("page", 1);
        params.put("dateType", dateType);
        HttpUtil.postRequest(mContext, null, "Api/Distributor/TakeList.aspx", params, new RequestCallback() {
            @Override
            public void onSuccess(String t, String msg) {
                Gson gson = new Gson();
                TakeList data = gson.fromJson(t, TakeList.class);
                TakeList.DataBean dataBean = data.getData();
                tvTotal.setText(dataBean.getTotal());
                // rows must be assigned before initAdapter() so the new adapter starts with this
                // page.
                rows = data.getData().getList();
                initAdapter();
                callback.onSuccess();
            }

            @Override
            public void onSuccessFalse(String msg) {
                ToolUtil.showTip(msg);
                initAdapter();
                callback.onFailure();
            }

            @Override
            public void onFailure(Throwable error) {
                ToolUtil.showTip("网络连接失败");
                // An empty list still ends the loading, and the tabs and refresh can fill it.
                initAdapter();
                callback.onFailure();
            }
        });
    }


    /**
     * The first two tabs select a fixed filter, hide the date row and refresh at once. The third
     * tab only shows the date row and swaps in the highlighted calendar icon; nothing reloads
     * until click_date3 applies dateType "2" with the labels' range.
     */
    @OnClick({R.id.click_date1, R.id.click_date2, R.id.click_date3, R.id.rl_top1, R.id.rl_top2, R.id.rl_top3})
    public void onViewClicked(View view) {
        Drawable drawable;
        switch (view.getId()) {
            case R.id.rl_top1:
                selectTop(ivTop1, ivTop2, ivTop3, tvTop1, tvTop2, tvTop3);
                drawable = getResources().getDrawable(R.mipmap.order_calendar);
                tvTop3.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                rlDate.setVisibility(View.GONE);
                dateType = "0";
                getRefreshData();
                break;
            case R.id.rl_top2:
                selectTop(ivTop2, ivTop1, ivTop3, tvTop2, tvTop1, tvTop3);
                drawable = getResources().getDrawable(R.mipmap.order_calendar);
                tvTop3.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                rlDate.setVisibility(View.GONE);
                dateType = "1";
                getRefreshData();
                break;
            case R.id.rl_top3:
                selectTop(ivTop3, ivTop1, ivTop2, tvTop3, tvTop1, tvTop2);
                drawable = getResources().getDrawable(R.mipmap.order_calendar_click);
                tvTop3.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                rlDate.setVisibility(View.VISIBLE);
                break;
            case R.id.click_date1:
                // Opens the picker at the date in the label, which must be yyyy-MM-dd text for
                // stringToDate to read it.
                dialog1.setStartDate(StringUtil.stringToDate(tvDate1.getText().toString(), "yyyy-MM-dd"));
                dialog1.show();
                break;
            case R.id.click_date2:
                dialog2.setStartDate(StringUtil.stringToDate(tvDate2.getText().toString(), "yyyy-MM-dd"));
                dialog2.show();
                break;
            case R.id.click_date3:
                dateType = "2";
                getRefreshData();
                break;
        }
    }

    /**
     * Sets both pickers to year-month-day mode with a five-year limit; choosing a date only
     * rewrites its label and does not reload the list.
     */
    private void initDate() {
        dialog1 = new DatePickDialog(this);
        dialog1.setYearLimt(5);
        dialog1.setTitle("选择时间");
        dialog1.setType(DateType.TYPE_YMD);
        dialog1.setMessageFormat("yyyy-MM-dd");
        dialog1.setOnSureLisener(new OnSureLisener() {
            @Override
            public void onSure(Date date) {
                tvDate1.setText(StringUtil.getStringByFormat(date, "yyyy-MM-dd"));
            }
        });

        dialog2 = new DatePickDialog(this);
        dialog2.setYearLimt(5);
        dialog2.setTitle("选择时间");
        dialog2.setType(DateType.TYPE_YMD);
        dialog2.setMessageFormat("yyyy-MM-dd");
        dialog2.setOnSureLisener(new OnSureLisener() {
            @Override
            public void onSure(Date date) {
                tvDate2.setText(StringUtil.getStringByFormat(date, "yyyy-MM-dd"));
            }
        });
    }

    /**
     * Highlights the first image and text pair passed in and resets the other two, so each caller
     * puts the tapped tab's views first. For example, tab 2 passes ivTop2 and tvTop2 ahead of the
     * views for tabs 1 and 3.
     */
    private void selectTop(ImageView ivTop1, ImageView ivTop2, ImageView ivTop3,
                           TextView tvTop1, TextView tvTop2, TextView tvTop3) {
        ivTop1.setVisibility(View.VISIBLE);
        ivTop2.setVisibility(View.GONE);
        ivTop3.setVisibility(View.GONE);
        tvTop1.setTextColor(getResources().getColor(R.color.blue));
        tvTop2.setTextColor(getResources().getColor(R.color.text));
        tvTop3.setTextColor(getResources().getColor(R.color.text));
    }
}
