/*
 * Shows one delivery order: a header with order, customer and shop details plus a list of timed
 * entries, a goods list, and a footer with the action button and goods total. initView puts the
 * header and footer into the RecyclerView adapter and wires clicks; initData sets title and button
 * from the "state" extra and loads the detail, which stores data and fills the views. Tapping the
 * footer posts a pick-up or delivery action chosen by state, returns the tab to reopen as result
 * 1, and reloads through questRefresh, which takes state from the server. Address taps open a map
 * page and phone taps start a call.
 */
package cn.dordanor.dwsp.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dordanor.dwsp.R;
import cn.dordanor.dwsp.activity.adapter.OrderDetailAdapter;
import cn.dordanor.dwsp.activity.base.BaseTitleActivity;
import cn.dordanor.dwsp.retrofit.RequestCallback;
import cn.dordanor.dwsp.retrofit.bean.MyOrderDetail;
import cn.dordanor.dwsp.util.HttpUtil;
import cn.dordanor.dwsp.util.OpenUtil;
import cn.dordanor.dwsp.util.StringUtil;
import cn.dordanor.dwsp.util.SysConstant;
import cn.dordanor.dwsp.util.ToolUtil;

import com.google.gson.Gson;
import com.yanzhenjie.permission.AndPermission;

import java.util.HashMap;
import java.util.List;

/**
 * One onClick serves all five clickable views, told apart by view id.
 */
public class OrderDetailActivity extends BaseTitleActivity implements View.OnClickListener {
    /**
     * Header inflated in initView; holds the order details and llDateTimes.
     */
    private View headview;
    TextView tvOrderNum;
    TextView tvName;
    TextView tvPhone;
    TextView tvTime;
    TextView tvShopAddress;
    TextView tv_shop_phone;
    TextView tvStorename;
    TextView tvDeliverAddress;
    private RecyclerView recyclerView;
    private OrderDetailAdapter orderDetailAdapter;
    /**
     * Footer view holding the action button clickLogin, its label and the goods total.
     */
    private View hootview;
    private TextView titleRight;
    TextView tvLogin;
    /**
     * Null until a detail request succeeds; the address taps check it before building map links.
     */
    private MyOrderDetail.DataBean data;
    /**
     * Order state "0", "1" or "2"; first taken from the intent, then replaced by the server's
     * value in questRefresh, and read by onClick to pick the action and the result.
     */
    private String state;
    RelativeLayout clickLogin;
    TextView goodsCount;
    LinearLayout llDateTimes;





    @Override
    protected void initView() {
        super.initView();
        // Both layouts are inflated with no parent; they are attached only through the adapter's
        // header and footer below.
        headview = View.inflate(mContext, R.layout.layout_order_detail_headview, null);
        hootview = View.inflate(mContext, R.layout.layout_order_detail_hootview, null);
        tvOrderNum = headview.findViewById(R.id.tv_orderNum);
        tvName = headview.findViewById(R.id.tv_name);
        tvPhone = headview.findViewById(R.id.tv_phone);
        tvTime = headview.findViewById(R.id.tv_time);
        tvShopAddress = headview.findViewById(R.id.tv_shopAddress);
        tv_shop_phone = headview.findViewById(R.id.tv_shop_phone);
        tvStorename = headview.findViewById(R.id.tv_storename);
        tvDeliverAddress = headview.findViewById(R.id.tv_deliverAddress);
        clickLogin = hootview.findViewById(R.id.click_login);
        //头部布局里面的线性布局
        llDateTimes = headview.findViewById(R.id.ll_dateTimes);
        tvLogin = hootview.findViewById(R.id.tv_login);
        goodsCount = hootview.findViewById(R.id.goodsCount);
        clickLogin.setOnClickListener(this);
        //添加点击事件
        tvShopAddress.setOnClickListener(this);
        tvDeliverAddress.setOnClickListener(this);
        tv_shop_phone.setOnClickListener(this);
        tvPhone.setOnClickListener(this);
        //显示recycleview
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        orderDetailAdapter = new OrderDetailAdapter(R.layout.item_order_detail);
        //作用是在上面和下面添加布局
        orderDetailAdapter.addHeaderView(headview);
        orderDetailAdapter.addFooterView(hootview);
        recyclerView.setAdapter(orderDetailAdapter);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        // titleRight must be found here before initData writes the state title into it.
        titleRight = findViewById(R.id.titleRight);
        titleRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        super.initData();
        // State arrives as a string; the switch matches "0", "1" and "2" and leaves the title and
        // button untouched for any other value.
        state = getIntent().getStringExtra("state");
        //根据订单状态设置标题和按钮
        switch (state) {
            case "0":
                titleRight.setText("取件中");
                clickLogin.setVisibility(View.VISIBLE);
                tvLogin.setText("确认取件");
                break;
            case "1":
                titleRight.setText("派送中");
                clickLogin.setVisibility(View.VISIBLE);
                tvLogin.setText("确认送达");
                break;
            // Here clickLogin is only ever made visible, never hidden, so for "2" it keeps the
            // visibility set in its layout.
            case "2":
                titleRight.setText("已完成");
                break;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("did", SysConstant.memberId);
        // The order id comes from the "id" extra; questRefresh and the action request reuse it.
        map.put("oid", getIntent().getStringExtra("id"));
        HttpUtil.postRequest(mContext, null, "Api/Distributor/MyOrderDetail.aspx", map, new RequestCallback() {
            @Override
            public void onSuccess(String result, String msg) {
                MyOrderDetail bean = new Gson().fromJson(result, MyOrderDetail.class);
                data = bean.getData();
                // Goods rows are set only by this first load; questRefresh leaves them as they
                // are.
                orderDetailAdapter.setNewData(data.getGood());
                //设置数据添加的数据
                List<MyOrderDetail.DataBean.DateTimesBean> dateTimes = data.getDateTimes();
                // Unlike questRefresh, rows are appended without clearing llDateTimes first; each
                // entry adds one row, its key followed by a colon.
                for (MyOrderDetail.DataBean.DateTimesBean times : dateTimes) {
                    View view = View.inflate(mContext, R.layout.item_orderdetail_times, null);
                    TextView tvKey = view.findViewById(R.id.tv_key);
                    TextView tvValue = view.findViewById(R.id.tv_value);
                    tvKey.setText(times.getKey()+":");
                    tvValue.setText(times.getValue());
                    llDateTimes.addView(view);
                }
                tvName.setText(data.getName());
                tvDeliverAddress.setText(data.getDeliverAddress());
                tvPhone.setText(data.getPhone());
                tvOrderNum.setText(data.getOrderNum());
                tvTime.setText(data.getTime());
                tvShopAddress.setText(data.getShopAddress());
                tv_shop_phone.setText(data.getShopPhone());
                tvStorename.setText(data.getStorename());
                // E.g. a goods count of 3 shows 共3件商品.
                goodsCount.setText("共" + data.getGoodsCount()+"件商品");
            }

            @Override
            public void onSuccessFalse(String msg) {
                ToolUtil.showTip(msg);
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    /**
     * 刷新页面的数据
     */
    private void questRefresh() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("did", SysConstant.memberId);
        map.put("oid", getIntent().getStringExtra("id"));
        // Same request as in initData, but the second argument here is an empty string instead of
        // null.
        HttpUtil.postRequest(mContext, "", "Api/Distributor/MyOrderDetail.aspx", map, new RequestCallback() {
            @Override
            public void onSuccess(String result, String msg) {
                MyOrderDetail bean = new Gson().fromJson(result, MyOrderDetail.class);
                data = bean.getData();
                List<MyOrderDetail.DataBean.DateTimesBean> dateTimes = data.getDateTimes();
                // State now comes from the server, so later taps and results follow the value the
                // server returns.
                state = data.getState();
                //根据订单状态设置标题和按钮
                switch (state) {
                    case "0":
                        titleRight.setText("取件中");
                        clickLogin.setVisibility(View.VISIBLE);
                        tvLogin.setText("确认取件");
                        break;
                    case "1":
                        titleRight.setText("派送中");
                        clickLogin.setVisibility(View.VISIBLE);
                        tvLogin.setText("确认送达");
                        break;
                    case "2":
                        titleRight.setText("已完成");
                        // Unlike initData, "2" hides the button here, so after a confirmed
                        // delivery the footer no longer offers an action.
                        clickLogin.setVisibility(View.GONE);
                        break;
                }

                // Old rows are removed first, otherwise each refresh would add a second copy of
                // every time entry.
                llDateTimes.removeAllViews();
                //设置数据添加的数据
                for (MyOrderDetail.DataBean.DateTimesBean times : dateTimes) {
                    View view = View.inflate(mContext, R.layout.item_orderdetail_times, null);
                    TextView tvKey = view.findViewById(R.id.tv_key);
                    TextView tvValue = view.findViewById(R.id.tv_value);
                    tvKey.setText(times.getKey()+":");
                    tvValue.setText(times.getValue());
                    llDateTimes.addView(view);
                }
                // Only these fields are refreshed; time, shop phone, goods count and goods rows
                // keep their first-load values.
                tvName.setText(data.getName());
                tvDeliverAddress.setText(data.getDeliverAddress());
                tvPhone.setText(data.getPhone());
                tvOrderNum.setText(data.getOrderNum());
                tvShopAddress.setText(data.getShopAddress());
                tvStorename.setText(data.getStorename());

            }

            @Override
            public void onSuccessFalse(String msg) {
                ToolUtil.showTip(msg);
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.click_login:
                HashMap<String, Object> map = new HashMap<>();
                map.put("did", SysConstant.memberId);
                map.put("oid", getIntent().getStringExtra("id"));
                // State "1", whose button reads 确认送达, sends action "2"; every other state sends
                // action "1".
                if (state.equals("1")) {
                    //进度等于1表示点击的确认送达
                    map.put("action", "2");
                } else {
                    map.put("action", "1");
                }
                HttpUtil.postRequest(mContext, null, "Api/Distributor/MyOrderAction.aspx", map, new RequestCallback() {
                    @Override
                    public void onSuccess(String result, String msg) {
                        ToolUtil.showTip(msg);
                        Intent intent = new Intent();
                        // state still holds the value from before the action, since questRefresh
                        // has not run yet: "0" returns tab 1, anything else tab 2.
                        if (state.equals("0")) {
                            intent.putExtra("position", 1);
                        } else {
                            intent.putExtra("position", 2);
                        }
                        // Result code 1 with a position extra is what OrderActivity's
                        // onActivityResult checks for to refetch counts and switch tab.
                        setResult(1, intent);
                        //刷新页面
                        questRefresh();
                    }

                    @Override
                    public void onSuccessFalse(String msg) {
                        ToolUtil.showTip(msg);
                    }

                    @Override
                    public void onFailure(Throwable t) {

                    }
                });
                break;
            case R.id.tv_shopAddress:
                // Reads data, which is set only after a detail request succeeds, so taps before
                // that do nothing. The map page is built from the shop coordinates, name and
                // address, encoded as query text.
                if (data == null) {
                    break;
                }
                String url = "https://apis.map.qq" +
                        ".com/tools/poimarker?type=0&marker=coord:" + data.getShopLatLong()
                        + ";title:" + Uri.encode(data.getStorename()) + ";addr:" + Uri.encode(data.getShopAddress()) + "&key=YOUR_QQ_MAP_KEY&referer=myapp";
                OpenUtil.openWebActivity(mContext, url);
                break;
            case R.id.tv_deliverAddress:
                // Same null guard as the shop address; the delivery marker carries coordinates and
                // address but no title.
                if (data == null) {
                    break;
                }
                String url1 = "https://apis.map.qq" +
                        ".com/tools/poimarker?type=0&marker=coord:" + data.getDeliverLatLong()
                        + ";addr:" + Uri.encode(data.getDeliverAddress()) +
                        "&key=YOUR_QQ_MAP_KEY&referer=myapp";
                OpenUtil.openWebActivity(mContext, url1);
                break;
            case R.id.tv_phone:
                // The number is read from the displayed text rather than from data, so it is
                // whatever the last load wrote there; the call is skipped when
                // StringUtil.stringNotNull rejects it.
                if (StringUtil.stringNotNull(tvPhone.getText().toString())) {
                    Call(tvPhone.getText().toString());
                }
                break;
            case R.id.tv_shop_phone:
                if (StringUtil.stringNotNull(tv_shop_phone.getText().toString())) {
                    Call(tv_shop_phone.getText().toString());
                }
                break;
        }
    }

    /**
     * 设置拨打电话
     *
     * @param tel
     */
    public void Call(String tel) {
        // ACTION_CALL dials straight away and needs CALL_PHONE, so permission is checked before
        // starting it.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));

        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager
                .PERMISSION_GRANTED) {
            Log.i("Tag", "申请权限.");
            // Asks for CALL_PHONE with request code 100 and returns without starting the call;
            // this tap places no call even if the user then grants it.
            AndPermission.with(this)
                    .requestCode(100)
                    .permission(Manifest.permission.CALL_PHONE)
                    .send();
            return;
        }
        // Reached only when permission is already granted.
        startActivity(intent);

    }

    @Override
    protected String getContent() {
        return "订单详情";
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_order_detail;
    }
}
