/*
 * Binds balance-record entries into item_account_record rows. Each row shows the title and date,
 * then prefixes the amount with a sign and picks an icon from the entry's increase flag, so the
 * money text itself carries no sign.
 */
package cn.dordanor.dwsp.activity.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import cn.dordanor.dwsp.R;
import cn.dordanor.dwsp.retrofit.bean.MyBalanceRecord;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AccountRecordAdapter extends BaseQuickAdapter<MyBalanceRecord.DataBean,BaseViewHolder> {
    public AccountRecordAdapter(@Nullable List<MyBalanceRecord.DataBean> data) {
        super(R.layout.item_account_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyBalanceRecord.DataBean item) {
        helper.setText(R.id.tv_title,item.getTitle())
                .setText(R.id.tv_date,item.getDate());
        ImageView iv_picture = helper.getView(R.id.iv_picture);
        // Only the exact string "0" counts as a decrease. Any other value, such as "1" or "", gets
        // "+" and the add icon. Because equals is called on the flag, the flag must not be null.
        if (item.getIsIncrease().equals("0")) {
            helper.setText(R.id.tv_money, "-" + item.getMoney());
            iv_picture.setImageResource(R.mipmap.account_lose);
        }else {
            helper.setText(R.id.tv_money, "+" + item.getMoney());
            iv_picture.setImageResource(R.mipmap.account_add);
        }
    }
}
