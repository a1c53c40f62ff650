/*
 * Shows income entries in a caller-supplied row layout with name, finish time, order number, shop
 * address and income amount. No child-click targets are registered.
 */
package cn.dordanor.dwsp.activity.adapter;

import android.support.annotation.Nullable;

import cn.dordanor.dwsp.R;
import cn.dordanor.dwsp.retrofit.bean.IncomeList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class IncomeListAdapter extends BaseQuickAdapter<IncomeList.DataBean.ListBean,BaseViewHolder> {

    public IncomeListAdapter(int layoutResId, @Nullable List<IncomeList.DataBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IncomeList.DataBean.ListBean item) {
        // ll_income is made visible on every bind, so a layout that starts with it hidden or
        // invisible still shows the income figure.
        helper.setText(R.id.tv_name,item.getName())
                .setText(R.id.tv_finishTime,item.getFinishTime())
                .setText(R.id.tv_orderNum,item.getOrderNum())
                .setText(R.id.tv_shopAddress,item.getShopAddress())
                .setVisible(R.id.ll_income,true)
                .setText(R.id.tv_income,item.getIncome());
    }
}
