/*
 * Shows three order-list fragments in a pager whose tab titles carry per-state counts. initData
 * reads the tab to open from the intent and calls questCount. questCount posts the member id, and
 * on success, a false reply or a failure alike it builds the pager and selects that tab. The title
 * callback reads the three count fields when the pager asks for titles, so the fields must be set
 * before initViewPager. onActivityResult repeats the request when the detail screen reports a
 * finished action.
 */
package cn.dordanor.dwsp.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;

import cn.dordanor.dwsp.R;
import cn.dordanor.dwsp.activity.adapter.BasePageFragmentAdapter;
import cn.dordanor.dwsp.activity.base.BasePagerActivit;
import cn.dordanor.dwsp.activity.fragment.OrderFragment1;
import cn.dordanor.dwsp.activity.fragment.OrderFragment2;
import cn.dordanor.dwsp.activity.fragment.OrderFragment3;
import cn.dordanor.dwsp.retrofit.RequestCallback;
import cn.dordanor.dwsp.retrofit.bean.MyOrdersCount;
import cn.dordanor.dwsp.util.HttpUtil;
import cn.dordanor.dwsp.util.SysConstant;
import cn.dordanor.dwsp.util.ToolUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Three order tabs whose titles show counts from the server, so the pager is built once the count
 * request has answered.
 */
public class OrderActivity extends BasePagerActivit {


    /**
     * Fragment order fixes tab order: index 0, 1 and 2 must match the cases in getPagetitle.
     */
    private List<Fragment> list;
    private int position;


    @Override
    protected void initFragmentList() {
        list = new ArrayList<>();
        list.add(new OrderFragment1());
        list.add(new OrderFragment2());
        list.add(new OrderFragment3());
    }

    @Override
    protected void initData() {
        super.initData();
        //获取传过来的状态
        position = getIntent().getIntExtra("position", 0);
        questCount();

    }
    // "-" until a count request succeeds.
    private String finishCount = "-";
    private String waitDeliverCount = "-";
    private String waitTakeCount = "-";

    /**
     * 获取待处理数量
     */
    public void questCount() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("did", SysConstant.memberId);
        HttpUtil.postRequest(mContext, null, "Api/Distributor/MyOrdersCount.aspx", map, new RequestCallback() {
            @Override
            public void onSuccess(String result, String msg) {
                MyOrdersCount my = new Gson().fromJson(result, MyOrdersCount.class);
                MyOrdersCount.DataBean data = my.getData();
                // Counts are stored before the pager is built so the titles show them; e.g.
                // waitTakeCount "2" makes tab 0 read 待取货(2).
                finishCount = data.getFinishCount();
                waitDeliverCount = data.getWaitDeliverCount();
                waitTakeCount = data.getWaitTakeCount();
                initViewPager();
                // Runs after initViewPager so it selects within the freshly built pager.
                viewPager.setCurrentItem(position);


            }

            @Override
            public void onSuccessFalse(String msg) {
                ToolUtil.showTip(msg);
                // The tabs open even without fresh counts, so their lists can load and refresh.
                initViewPager();
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onFailure(Throwable t) {
                ToolUtil.showTip("网络连接失败");
                initViewPager();
                viewPager.setCurrentItem(position);
            }
        });
    }

    @Override
    protected BasePageFragmentAdapter getPagerAdapter() {
        return new BasePageFragmentAdapter(getSupportFragmentManager(), mContext, list) {
            @Override
            protected CharSequence getPagetitle(int position) {
                // Any position other than 0 or 1 falls to the completed tab title.
                switch (position) {
                    case 0:
                        return "待取货(" + waitTakeCount + ")";
                    case 1:
                        return "待送货(" + waitDeliverCount + ")";
                    default:
                        return "已完成(" + finishCount + ")";
                }
            }
        };
    }

    @Override
    protected String getContent() {
        return "订单";
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_order;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 1; OrderDetailActivity sets result 1 with position 1 after a pick-up,
        // or position 2 after a delivery.
        if (requestCode == 1 && resultCode == 1) {
            position = data.getIntExtra("position", 0);
            // A new request rebuilds the pager with fresh counts and jumps to the returned tab.
            questCount();
        }
    }
}
