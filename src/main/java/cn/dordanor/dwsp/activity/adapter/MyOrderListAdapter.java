/*
 * Binds the user's orders into item_order rows showing time, order number, both addresses, phone
 * and name, plus an action button in ll_state whose label depends on the order state. Both
 * ll_state and rl_content are registered as child-click targets, so the host screen tells an
 * action tap from a tap on the row body by the clicked view's id.
 */
package cn.dordanor.dwsp.activity.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import cn.dordanor.dwsp.R;
import cn.dordanor.dwsp.retrofit.bean.MyOrdersList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MyOrderListAdapter extends BaseQuickAdapter<MyOrdersList.DataBean,BaseViewHolder> {
    public MyOrderListAdapter(@Nullable List<MyOrdersList.DataBean> data) {
        super(R.layout.item_order, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyOrdersList.DataBean item) {
        // State "1" shows the confirm-delivery action and state "0" the confirm-pickup action.
        // Other states hide ll_state, which a reused row may still show.
        helper.getView(R.id.ll_state).setVisibility(View.GONE);
        // getState must not be null, because equals is called on it. The two checks compare
        // against different values, so at most one label is set per bind.
        if (item.getState().equals("1")){
            helper.setVisible(R.id.ll_state,true)
                    .setText(R.id.tv_state,"确认送达");
        }
        if (item.getState().equals("0")){
            helper.setVisible(R.id.ll_state,true)
                    .setText(R.id.tv_state,"确认取货");
        }
        helper.setText(R.id.tv_time,item.getTime())
                .setText(R.id.tv_orderNum,item.getOrderNum())
                .setText(R.id.tv_deliverAddress,item.getDeliverAddress())
                .setText(R.id.tv_shopAddress,item.getShopAddress())
                .setText(R.id.tv_phone,item.getPhone())
                .setText(R.id.tv_name,item.getName())
                .addOnClickListener(R.id.ll_state)
                .addOnClickListener(R.id.rl_content);
    }
}
