/*
 * Rows hold plain strings that convert never displays; it only registers the content view as a
 * child-click target. Each row is therefore a tappable copy of the caller's layout, reported by
 * its position.
 */
package cn.dordanor.dwsp.activity.adapter;

import android.support.annotation.Nullable;

import cn.dordanor.dwsp.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HomeOrderAdapter extends BaseQuickAdapter<String,BaseViewHolder> {

    public HomeOrderAdapter(int layoutResId,@Nullable List<String> list) {
        super(layoutResId, list);
    }

    @Override
    protected void convert(BaseViewHolder helper,  String item) {
        helper.addOnClickListener(R.id.content);
    }
}
