/*
 * Lists the goods of one order. Each row shows the title, the count prefixed with "x" (a count of
 * 3 shows "x3"), and an image loaded from the goods' URL through PictureUtil with the adapter's
 * context.
 */
package cn.dordanor.dwsp.activity.adapter;

import android.widget.ImageView;

import cn.dordanor.dwsp.R;
import cn.dordanor.dwsp.retrofit.bean.MyOrderDetail;
import cn.dordanor.dwsp.util.PictureUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

public class OrderDetailAdapter extends BaseQuickAdapter<MyOrderDetail.DataBean.GoodBean,BaseViewHolder> {

    public OrderDetailAdapter(int layoutResId) {
        // Starts with an empty list, so rows appear only once data is later handed to the adapter.
        super(layoutResId, new ArrayList<MyOrderDetail.DataBean.GoodBean>());
    }

    @Override
    protected void convert(BaseViewHolder helper, MyOrderDetail.DataBean.GoodBean item) {
        helper.setText(R.id.name,item.getTitle())
        .setText(R.id.num,"x"+item.getCount());
        ImageView iv_headerImg = helper.getView(R.id.iv_headerImg);
        PictureUtil.showPicture(mContext,item.getImgUrl(),iv_headerImg);
    }
}
