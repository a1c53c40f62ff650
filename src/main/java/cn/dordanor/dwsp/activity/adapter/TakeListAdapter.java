/*
 * Fills each row of a caller-chosen layout with a take-list entry's name, finish time, order
 * number and shop address. No child-click targets are registered, so taps inside a row are not
 * reported as child clicks.
 */
package cn.dordanor.dwsp.activity.adapter;

import android.support.annotation.Nullable;

import cn.dordanor.dwsp.R;
import cn.dordanor.dwsp.retrofit.bean.TakeList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TakeListAdapter extends BaseQuickAdapter<TakeList.DataBean.ListBean,BaseViewHolder> {

    public TakeListAdapter(int layoutResId, @Nullable List<TakeList.DataBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TakeList.DataBean.ListBean item) {
        helper.setText(R.id.tv_name,item.getName())
                .setText(R.id.tv_finishTime,item.getFinishTime())
                .setText(R.id.tv_orderNum,item.getOrderNum())
                .setText(R.id.tv_shopAddress,item.getShopAddress());

    }
}
