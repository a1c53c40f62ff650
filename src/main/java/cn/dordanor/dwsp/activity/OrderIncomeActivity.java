/*
 * Shows a distributor's income list with a running total, filtered by one of three tabs that set
 * dateType to "0", "1" or "2". Every request posts the shared memberId as "did". getData fetches
 * the first page and builds the adapter, getRefreshData reloads page 1, and getLoadData appends
 * later pages. dateType is the state these requests share: the tab clicks set it, and only "2"
 * adds a dateRange built from the two date labels, which the two picker dialogs fill in. The
 * income figure comes from a separate endpoint that getTotal fetches on the first load and on
 * every refresh.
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
import cn.dordanor.dwsp.activity.adapter.IncomeListAdapter;
import cn.dordanor.dwsp.activity.base.BaseRecyclerActivity;
import cn.dordanor.dwsp.retrofit.RequestCallback;
import cn.dordanor.dwsp.retrofit.bean.Achievement;
import cn.dordanor.dwsp.retrofit.bean.IncomeList;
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

//订单收入
public class OrderIncomeActivity extends BaseRecyclerActivity {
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
    @BindView(R.id.tv_tatol)
    TextView tvTatol;
    @BindView(R.id.tv_income)
    TextView tvIncome;
    /**
     * Rows of the first page, set in getData just before initAdapter. getMineOrderAdapter hands
     * them to the new adapter. After a false or failed first load they are never assigned.
     */
    private List<IncomeList.DataBean.ListBean> rows;
    /**
     * dialog1 writes the start date into tvDate1 and dialog2 writes the end date into tvDate2.
     * Both are built in initDate, so they exist before any date click can reach onViewClicked.
     */
    private DatePickDialog dialog1;
    private DatePickDialog dialog2;

    /**
     * Filter sent as dateType: "0" for the first tab, "1" for the second and "2" for the custom
     * range. getRefreshData and getLoadData call equals on it, so it must already be set when they
     * run; getData sets it on the first load.
     */
    private String dateType;


    @Override
    protected void initView() {
        super.initView();
        // The start label gets DateFormat4's text with "-01" appended, and the end label gets
        // DateFormat3's text. The pickers later parse both labels as yyyy-MM-dd, and the labels go
        // into dateRange as they are, so the two formats must produce that shape.
        Date date = new Date(System.currentTimeMillis());
        tvDate1.setText(DateUtil.DateFormat4().format(date) + "-01");
        tvDate2.setText(DateUtil.DateFormat3().format(date));
        initDate();
    }

    /**
     * Fetches the income figure from the Achievement endpoint and writes it to tvIncome. It runs
     * alongside the list request rather than after it, so the two responses can arrive in either
     * order. A false result shows its text as a tip; a failure leaves the old figure in place.
     */
    private void getTotal() {
        final HashMap<String, Object> map = new HashMap<>();
        map.put("did", SysConstant.memberId);

        HttpUtil.postRequest(mContext, null, "Api/Distributor/Achievement.aspx", map, new RequestCallback() {
            @Override
            public void onSuccess(String json, String msg) {
                Achievement.DataBean data = new Gson().fromJson(json, Achievement.class).getData();
                tvIncome.setText(data.getIncome());
            }

            @Override
            public void onSuccessFalse(String json) {
                ToolUtil.showTip(json);
            }

            @Override
            public void onFailure(Throwable error) {
            }
        });
    }

    @Override
    @NonNull
    public BaseQuickAdapter getMineOrderAdapter() {
        // Uses whatever getData last stored in rows; later pages reach the adapter through
        // addData, not through this list.
        return new IncomeListAdapter(R.layout.item_order_income, rows);
    }

    @Override
    public void getLoadData(final int page) {
        HashMap map = new HashMap<>();
        map.put("did", SysConstant.memberId);
        map.put("page", page);
        map.put("dateType", dateType);
        // The start and end labels are joined with one comma and no spaces, and the result is read
        // from the labels at the moment of the request.
        if (dateType.equals("2"))
            map.put("dateRange", tvDate1.getText().toString() + "," + tvDate2.getText().toString());
        HttpUtil.postRequest(mContext, null, "Api/Distributor/IncomeList.aspx", map, new RequestCallback() {
            @Override
            public void onSuccess(String json, String msg) {
                IncomeList ret = new Gson().fromJson(json, IncomeList.class);
                List<IncomeList.DataBean.ListBean> list = ret.getData().getList();
                if (list == null || list.size() == 0) {
                    mAdapter.loadMoreEnd();
                } else {
                    mAdapter.addData(list);
                    mAdapter.loadMoreComplete();
                }
            }

            @Override
            public void onSuccessFalse(String json) {
                ToolUtil.showTip(json);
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
        page = 1;
        getTotal();
        HashMap map = new HashMap<>();
        map.put("did", SysConstant.memberId);
        map.put("page", 1);
        map.put("dateType", dateType);
        if (dateType.equals("2"))
            map.put("dateRange", tvDate1.getText().toString() + "," + tvDate2.getText().toString());
        HttpUtil.postRequest(mContext, null, "Api/Distributor/IncomeList.aspx", map, new RequestCallback() {
            @Override
            public void onSuccess(String json, String msg) {
                IncomeList.DataBean ret = new Gson().fromJson(json, IncomeList.class).getData();
                tvTatol.setText(ret.getTotal());
                mAdapter.setNewData(ret.getList());
            }

            @Override
            public void onSuccessFalse(String json) {
                ToolUtil.showTip(json);
            }

            @Override
            public void onFailure(Throwable error) {
                ToolUtil.showTip("网络连接失败");
            }
        });
    }

    /**
     * First load. It forces the "0" filter before building the request, so later refreshes and
     * loads find dateType set. A false result or a failure still builds the adapter, empty, and
     * tells the callback.
     */
    @Override
    public void getData(final UIRequestCallback callback) {
        // getTotal is not affected by the dateType assignment that follows, because its request
        // does not send dateType.
        getTotal();
        dateType = "0";
        final HashMap<String, Object> map = new HashMap<>();
        map.put("did", SysConstant.memberId);
        map.put("page", 1);
        map.put("dateType", dateType);
        HttpUtil.postRequest(mContext, null, "Api/Distributor/IncomeList.aspx", map, new RequestCallback() {
            @Override
            public void onSuccess(String json, String msg) {
                IncomeList.DataBean ret = new Gson().fromJson(json, IncomeList.class).getData();
                tvTatol.setText(ret.getTotal());
                // Must be assigned before initAdapter so that getMineOrderAdapter passes this page
                // to the adapter it creates.
                rows = ret.getList();
                initAdapter();
                callback.onSuccess();
            }

            @Override
            public void onSuccessFalse(String json) {
                ToolUtil.showTip(json);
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


    @OnClick({R.id.rl_top1, R.id.rl_top2, R.id.rl_top3, R.id.click_date1, R.id.click_date2, R.id.click_date3})
    public void onViewClicked(View view) {
        // Each of the first two tabs selects itself, puts the plain calendar icon back on the
        // third tab, hides the date row and reloads at once with "0" or "1". The third tab only
        // shows the date row and the highlighted icon. dateType and the list stay as they were
        // until click_date3 sets "2" and refreshes with the range in the labels.
        switch (view.getId()) {
            case R.id.rl_top1:
                selectTop(ivTop1, ivTop2, ivTop3, tvTop1, tvTop2, tvTop3);
                Drawable calendar = getResources().getDrawable(R.mipmap.order_calendar);
                tvTop3.setCompoundDrawablesWithIntrinsicBounds(calendar, null, null, null);
                rlDate.setVisibility(View.GONE);
                dateType = "0";
                getRefreshData();
                break;
            case R.id.rl_top2:
                selectTop(ivTop2, ivTop1, ivTop3, tvTop2, tvTop1, tvTop3);
                Drawable calendar1 = getResources().getDrawable(R.mipmap.order_calendar);
                tvTop3.setCompoundDrawablesWithIntrinsicBounds(calendar1, null, null, null);
                rlDate.setVisibility(View.GONE);
                dateType = "1";
                getRefreshData();
                break;
            case R.id.rl_top3:
                selectTop(ivTop3, ivTop1, ivTop2, tvTop3, tvTop1, tvTop2);

                Drawable calendar2 = getResources().getDrawable(R.mipmap.order_calendar_click);
                tvTop3.setCompoundDrawablesWithIntrinsicBounds(calendar2, null, null, null);
                rlDate.setVisibility(View.VISIBLE);
                break;
            case R.id.click_date1:
                // Opens the picker on the date already shown, parsed as yyyy-MM-dd. Confirming a
                // date only changes the label, so the list does not change until click_date3 is
                // pressed.
                dialog1.setStartDate(StringUtil.stringToDate(tvDate1.getText().toString(), "yyyy-MM-dd"));
                dialog1.show();
                break;
            case R.id.click_date2:
                dialog2.setStartDate(StringUtil.stringToDate(tvDate2.getText().toString(), "yyyy-MM-dd"));
                dialog2.show();
                break;
            case R.id.click_date3:
                // Applies the chosen range: getRefreshData reads both labels now, so any later
                // picker change needs another click here.
                dateType = "2";
                getRefreshData();
                break;
        }
    }


    /**
     * Builds the two pickers with the same setup: year-month-day mode and a year limit of 5. Each
     * confirm writes the chosen date back as yyyy-MM-dd into its own label, which is the text that
     * both the requests and the next opening of that picker read.
     */
    private void initDate() {
        dialog1 = new DatePickDialog(this);
        //设置上下年分限制
        dialog1.setYearLimt(5);
        //设置标题
        dialog1.setTitle("选择时间");
        //设置类型
        dialog1.setType(DateType.TYPE_YMD);
        //设置消息体的显示格式，日期格式
        dialog1.setMessageFormat("yyyy-MM-dd");
        //设置选择回调
        dialog1.setOnSureLisener(new OnSureLisener() {
            @Override
            public void onSure(Date date) {
                tvDate1.setText(StringUtil.getStringByFormat(date, "yyyy-MM-dd"));
            }
        });
        dialog2 = new DatePickDialog(this);
        //设置上下年分限制
        dialog2.setYearLimt(5);
        //设置标题
        dialog2.setTitle("选择时间");
        //设置类型
        dialog2.setType(DateType.TYPE_YMD);
        //设置消息体的显示格式，日期格式
        dialog2.setMessageFormat("yyyy-MM-dd");
        //设置选择回调
        dialog2.setOnSureLisener(new OnSureLisener() {
            @Override
            public void onSure(Date date) {
                tvDate2.setText(StringUtil.getStringByFormat(date, "yyyy-MM-dd"));
            }
        });
    }

    /**
     * The first image and text form the selected pair: that image shows and that text turns blue,
     * while the other two images hide and their texts take the plain text color. Callers pass the
     * clicked tab first.
     */
    private void selectTop(ImageView iv1, ImageView iv2, ImageView iv3, TextView tv1, TextView tv2, TextView tv3) {
        iv1.setVisibility(View.VISIBLE);
        iv2.setVisibility(View.GONE);
        iv3.setVisibility(View.GONE);
        tv1.setTextColor(getResources().getColor(R.color.blue));
        tv2.setTextColor(getResources().getColor(R.color.text));
        tv3.setTextColor(getResources().getColor(R.color.text));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated fields and the click handler against this activity's window; the
        // view fields stay null until this call returns.
        ButterKnife.bind(this);
    }


    @Override
    protected String getContent() {
        return "收入列表";
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_order_income;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }
}
