/*
 * Fills each grab-order row, in a layout the caller supplies, with the entry's name, delivery
 * address, shop address and time. It registers click_action as a child-click target, so the list's
 * OnItemChildClickListener gets taps on it together with the row position.
 */
package cn.dordanor.dwsp.activity.adapter;

import android.support.annotation.Nullable;

import cn.dordanor.dwsp.R;
import cn.dordanor.dwsp.retrofit.bean.GrabOrderList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class GrabOrderListAdapter extends BaseQuickAdapter<GrabOrderList.DataBean,BaseViewHolder> {

    public GrabOrderListAdapter(int layoutResId, @Nullable List<GrabOrderList.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GrabOrderList.DataBean item) {
        // The caller's layout must contain all five ids used here, since each one is looked up in
        // the row view.
        helper.addOnClickListener(R.id.click_action)
                .setText(R.id.tv_name,item.getName())
                .setText(R.id.tv_deliverAddress,item.getDeliverAddress())
                .setText(R.id.tv_shopAddress,item.getShopAddress())
                .setText(R.id.tv_time,item.getTime());
    }
}
