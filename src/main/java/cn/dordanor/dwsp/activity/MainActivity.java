/*
 * Runs the home screen for a signed-in user. A separately inflated header holds the profile, the
 * monthly figures and the shortcut tiles, and it sits above a RecyclerView of orders that can be
 * grabbed. onCreate binds the views and fills the header before initData sends the profile request
 * and the first request for the order list. The adapter exists only after the first list response
 * arrives. Pull-to-refresh and a successful grab both call refreshData, which refills the same
 * rows list. Member ID, location and upgrade flags are shared through SysConstant statics.
 */
package cn.dordanor.dwsp.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dordanor.dwsp.MyApplication;
import cn.dordanor.dwsp.R;
import cn.dordanor.dwsp.activity.adapter.GrabOrderListAdapter;
import cn.dordanor.dwsp.activity.base.BaseActivty;
import cn.dordanor.dwsp.retrofit.RequestCallback;
import cn.dordanor.dwsp.retrofit.bean.GrabOrderList;
import cn.dordanor.dwsp.retrofit.bean.Main;
import cn.dordanor.dwsp.util.AppDownloadManager;
import cn.dordanor.dwsp.util.HttpUtil;
import cn.dordanor.dwsp.util.OpenUtil;
import cn.dordanor.dwsp.util.PictureUtil;
import cn.dordanor.dwsp.util.SharePrefesUtil;
import cn.dordanor.dwsp.util.StringUtil;
import cn.dordanor.dwsp.util.SysConstant;
import cn.dordanor.dwsp.util.ToolUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.yanzhenjie.permission.AndPermission;

import java.util.HashMap;
import java.util.List;

public class MainActivity extends BaseActivty implements BaseQuickAdapter.OnItemChildClickListener, View.OnClickListener {
    private Context mContext = this;
    LinearLayout clickSetting;
    LinearLayout clickIncome;
    LinearLayout clickNum;

    LinearLayout clickMiddle1;
    LinearLayout clickMiddle2;
    LinearLayout clickMiddle3;
    LinearLayout clickMiddle4;
    LinearLayout clickFororder;
    private View viewHead;
    TextView tvName;
    TextView tvPhone;
    TextView tvCurrentMonthIncome;
    TextView tvCurrentMonthOrderCount;
    ImageView ivHeaderImg;
    /**
     * Filled by MainRequest; until that response arrives, the service-phone tile does nothing.
     */
    private String servicePhone;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    private int page;
    public LinearLayoutManager layoutManager;
    /**
     * Comes from the first list response; refreshData then clears and refills this same list
     * instead of replacing it before notifying the adapter.
     */
    private List<GrabOrderList.DataBean> rows;
    private GrabOrderListAdapter mAdapter;
    private View view_enpty;
    private AppDownloadManager mDownloadManager;

    /**
     * viewHead must be inflated before initView, because initView finds the header controls inside
     * it. initRecycView only sets the layout manager; the adapter is attached later, from the list
     * response.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // The header is inflated with no parent and is not part of the content view, so its
        // children are found through viewHead and not through the activity.
        viewHead = View.inflate(mContext, R.layout.layout_head_main, null);
        initView();
        initBind();
        initData();
        updateVersion();
        initRecycView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no memberId this sends the user to login and finishes, but still goes on to resume
        // any running download.
        if (!StringUtil.stringNotNull(SysConstant.memberId)) {
            OpenUtil.openActivity(this, LoginActivity.class);
            finish();
        }
        if (mDownloadManager != null) {
            mDownloadManager.resume();
        }
    }

    /**
     * Same prompt as on the login screen, driven by the same static flags.
     */
    private void updateVersion() {
        if (SysConstant.update_isUpgrade.equals("1")) {
            SysConstant.update_isUpgrade = "";
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("有新版本！");
            builder.setMessage(SysConstant.update_tip);
            builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    appUpgrading();

                }
            });
            if (!SysConstant.update_isMust.equals("1")) {
                builder.setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
            } else {
                builder.setCancelable(false);
            }
            builder.show();
        }
    }

    private void appUpgrading() {
        AlertDialog.Builder percentDialog = new AlertDialog.Builder(mContext);
        percentDialog.setTitle("正在下载");
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_version, null);
        percentDialog.setView(view);
        // A message set before show can be updated on the shown dialog.
        percentDialog.setMessage("进度0%");
        final ProgressBar progressBar = view.findViewById(R.id.progressBar1);
        final AlertDialog show = percentDialog.show();
        mDownloadManager = new AppDownloadManager(this);
        mDownloadManager.resume();

        mDownloadManager.setUpdateListener(new AppDownloadManager.OnUpdateListener() {
            @Override
            public void update(int current_count, int all_count) {
                // The same percentage rule as on the login screen: 300 of 1200 gives 25%, and
                // equal counts close the dialog.
                if (all_count > 0) {
                    progressBar.setProgress((int) ((double) current_count / all_count * 100));
                    show.setMessage("进度" + progressBar.getProgress() + "%");
                    if (current_count == all_count) {
                        show.dismiss();
                    }
                }
            }
        });
        // 下载app下载地址
        mDownloadManager.downloadApk(SysConstant.update_loadUrl, "点娃送跑", SysConstant.update_tip);
    }


    @Override
    public void onPause() {
        super.onPause();
        if (mDownloadManager != null) {
            mDownloadManager.onPause();
        }
    }

    /**
     * Loads the header data, then page 1 of grabbable orders; only this first response builds the
     * adapter through initRecycAdapter.
     */
    private void initData() {
        MainRequest();

        HashMap<String, Object> map = new HashMap<>();
        map.put("did", SysConstant.memberId);
        setMapLatlong(map);
        map.put("page", 1);
        HttpUtil.postRequest(mContext, null, "Api/Distributor/GrabOrderList.aspx", map, new RequestCallback() {
            @Override
            public void onSuccess(String jsdata, String msg) {
                GrabOrderList model = new Gson().fromJson(jsdata, GrabOrderList.class);
                rows = model.getData();
                initRecycAdapter();
            }

            @Override
            public void onSuccessFalse(String s) {
                ToolUtil.showTip(s);
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    /**
     * Sends longitude first, then latitude: latitude "30.5" and longitude "114.3" give
     * "114.3,30.5". If either is empty, it asks MyApplication to locate and sends "0,0" for this
     * request.
     */
    private void setMapLatlong(HashMap<String, Object> map) {
        if (StringUtil.stringNotNull(SysConstant.latitude) &&
                StringUtil.stringNotNull(SysConstant.longitude)) {
            map.put("latlong", SysConstant.longitude + "," + SysConstant.latitude);
        } else {
            MyApplication.setLocation();
            map.put("latlong", "0,0");
        }
    }


    private void initView() {
        clickSetting = viewHead.findViewById(R.id.click_setting);
        clickIncome = viewHead.findViewById(R.id.click_income);
        clickNum = viewHead.findViewById(R.id.click_num);

        clickMiddle1 = viewHead.findViewById(R.id.click_middle1);
        clickMiddle2 = viewHead.findViewById(R.id.click_middle2);
        clickMiddle3 = viewHead.findViewById(R.id.click_middle3);
        clickMiddle4 = viewHead.findViewById(R.id.click_middle4);

        clickFororder = viewHead.findViewById(R.id.click_fororder);

        tvName = viewHead.findViewById(R.id.tv_name);
        tvPhone = viewHead.findViewById(R.id.tv_phone);
        tvCurrentMonthIncome = viewHead.findViewById(R.id.tv_currentMonthIncome);
        tvCurrentMonthOrderCount = viewHead.findViewById(R.id.tv_currentMonthOrderCount);
        ivHeaderImg = viewHead.findViewById(R.id.iv_headerImg);
    }

    private void initBind() {
        clickSetting.setOnClickListener(this);
        clickIncome.setOnClickListener(this);
        clickNum.setOnClickListener(this);

        clickMiddle1.setOnClickListener(this);
        clickMiddle2.setOnClickListener(this);
        clickMiddle3.setOnClickListener(this);
        clickMiddle4.setOnClickListener(this);
        clickFororder.setOnClickListener(this);
    }

    /**
     * Looks up the same IDs that ButterKnife bound and gives the list a vertical
     * LinearLayoutManager.
     */
    private void initRecycView() {
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Attaches the header and the child-click handler, inflates the empty-state view that setEmpty
     * needs, and registers pull-to-refresh.
     */
    public void initRecycAdapter() {
        mAdapter = new GrabOrderListAdapter(R.layout.item_order_home, rows);
        mAdapter.addHeaderView(viewHead);
        recyclerView.setAdapter(mAdapter);
        mAdapter.openLoadAnimation();
        mAdapter.setOnItemChildClickListener(this);

        view_enpty = View.inflate(this, R.layout.item_empty_main, null);
        setEmpty();

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is switched off as soon as refreshData returns, not when its
                // responses are handled.
                refreshLayout.setRefreshing(true);
                refreshData();
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Repeats the profile and page-1 requests. It expects rows and mAdapter to exist already, so
     * it relies on initData's first response having succeeded.
     */
    private void refreshData() {
        MainRequest();

        HashMap<String, Object> map = new HashMap<>();
        map.put("did", SysConstant.memberId);
        setMapLatlong(map);
        map.put("page", 1);
        HttpUtil.postRequest(mContext, null, "Api/Distributor/GrabOrderList.aspx", map, new RequestCallback() {
            @Override
            public void onSuccess(String jsdata, String msg) {
                GrabOrderList model = new Gson().fromJson(jsdata, GrabOrderList.class);
                List<GrabOrderList.DataBean> rowsNew = model.getData();
                rows.clear();
                rows.addAll(rowsNew);
                setEmpty();
                mAdapter.notifyDataSetChanged();

            }

            @Override
            public void onSuccessFalse(String s) {
                ToolUtil.showTip(s);
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    /**
     * Keeps at most one empty-state footer. For example, an empty list with no footer gets one
     * added, and a later refresh with 3 rows removes it. Nothing happens while rows is still null.
     */
    private void setEmpty() {
        if (rows == null) {
            return;
        }
        if (rows.size() == 0) {
            if (mAdapter.getFooterLayoutCount() == 0) {
                mAdapter.addFooterView(view_enpty);
            }
        } else {
            if (mAdapter.getFooterLayoutCount() > 0) {
                mAdapter.removeFooterView(view_enpty);
            }
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.click_setting:
                OpenUtil.openActivity(mContext, SettingActivity.class);
                break;
            case R.id.click_income:
                OpenUtil.openActivity(mContext, OrderIncomeActivity.class);
                break;
            case R.id.click_num:
                OpenUtil.openActivity(mContext, OrderNumActivity.class);
                break;

            // The two middle tiles open the same order screen with tab index 0 or 1.
            case R.id.click_middle1:
                OpenUtil.openOrderActivity(mContext, 0);
                break;
            case R.id.click_middle2:
                OpenUtil.openOrderActivity(mContext, 1);
                break;
            case R.id.click_middle3:
                OpenUtil.openActivity(mContext, AccountActivity.class);
                break;
            case R.id.click_middle4:
                if (StringUtil.stringNotNull(servicePhone)) {
                    Call(servicePhone);
                }
                break;

            case R.id.click_fororder:
                OpenUtil.openActivity(mContext, RobOrderActivity.class);
                break;
        }
    }

    /**
     * Without the CALL_PHONE permission, this asks for it with request code 100 and returns
     * without dialling, so the call is not placed in that tap.
     */
    public void Call(String phone) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        if (ActivityCompat.checkSelfPermission(mContext,
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            Log.i("Tag", "申请权限.");
            AndPermission.with(this)
                    .requestCode(100)
                    .permission(Manifest.permission.CALL_PHONE)
                    .send();
            return;
        }
        startActivity(intent);
    }

    /**
     * Fills the header's name, phone, monthly income, order count and avatar, and keeps the
     * service phone for the call tile.
     */
    private void MainRequest() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("did", SysConstant.memberId);
        HttpUtil.postRequest(mContext, null, "Api/Distributor/Main.aspx", map, new RequestCallback() {
            @Override
            public void onSuccess(String jsdata, String msg) {
                Main model = new Gson().fromJson(jsdata, Main.class);
                Main.DataBean resultBean = model.getData();
                tvName.setText(resultBean.getName());
                tvCurrentMonthIncome.setText(resultBean.getCurrentMonthIncome());
                tvCurrentMonthOrderCount.setText(resultBean.getCurrentMonthOrderCount());
                tvPhone.setText(resultBean.getPhone());
                PictureUtil.showPicture(mContext, resultBean.getHeaderImg(), ivHeaderImg);

                servicePhone = resultBean.getServicePhone();
            }

            @Override
            public void onSuccessFalse(String s) {
                ToolUtil.showTip(s);
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads the order from the adapter's data list at the clicked position and posts a grab
        // for its ID.
        GrabOrderList.DataBean bean = (GrabOrderList.DataBean) adapter.getData().get(position);

        HashMap<String, Object> map = new HashMap<>();
        map.put("did", SysConstant.memberId);
        map.put("oid", bean.getId());
        HttpUtil.postRequest(mContext, null, "Api/Distributor/GrabOrderAction.aspx", map, new RequestCallback() {
            @Override
            public void onSuccess(String jsdata, String msg) {
                ToolUtil.showTip(msg);
                // After a successful grab, isLocation is set to true and saved under
                // IS_LOCATION_KEY, and the list is reloaded, which refreshes the header figures
                // and the available orders.
                SysConstant.isLocation = true;
                SharePrefesUtil.putBoolean(mContext, SysConstant.IS_LOCATION_KEY, SysConstant.isLocation);
                refreshData();
            }

            @Override
            public void onSuccessFalse(String s) {
                ToolUtil.showTip(s);
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_main;
    }
}
