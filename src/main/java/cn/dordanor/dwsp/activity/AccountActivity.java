/*
 * Shows the member's account balance. initData posts the stored member id to the balance endpoint
 * and writes the returned total and usable amounts into two text views. Two click targets open the
 * balance history and withdrawal screens. The text views are filled through the ButterKnife
 * binding made in onCreate, so that binding has to exist before the request's success callback
 * runs.
 */
package cn.dordanor.dwsp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dordanor.dwsp.R;
import cn.dordanor.dwsp.activity.base.BaseTitleActivity;
import cn.dordanor.dwsp.retrofit.RequestCallback;
import cn.dordanor.dwsp.retrofit.bean.MyBalance;
import cn.dordanor.dwsp.util.HttpUtil;
import cn.dordanor.dwsp.util.OpenUtil;
import cn.dordanor.dwsp.util.SysConstant;
import cn.dordanor.dwsp.util.ToolUtil;

import com.google.gson.Gson;

import java.util.HashMap;

public class AccountActivity extends BaseTitleActivity {
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.tv_usable)
    TextView tvUsable;

    @Override
    protected String getContent() {
        return "我的账户";
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_account;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the annotated views and wires the click handler through the generated
        // AccountActivity_ViewBinding.
        ButterKnife.bind(this);

    }

    @Override
    protected void initData() {
        super.initData();
        HashMap<String, Object> attr = new HashMap<>();
        attr.put("did", SysConstant.memberId);
        // A transport failure is ignored silently; a server rejection only shows its message,
        // leaving both text views as the layout set them.
        HttpUtil.postRequest(mContext, null, "Api/Distributor/MyBalance.aspx", attr, new RequestCallback() {
            @Override
            public void onSuccess(String strData, String message) {
                MyBalance myBalance = new Gson().fromJson(strData, MyBalance.class);
                MyBalance.DataBean data = myBalance.getData();
                tvTotal.setText(data.getTotal());
                tvUsable.setText(data.getUsable());
            }

            @Override
            public void onFailure(Throwable throwable) {
            }

            @Override
            public void onSuccessFalse(String message) {
                ToolUtil.showTip(message);
            }
        });

    }

    @OnClick({R.id.click_recoed, R.id.click_withdraw})
    public void onViewClicked(View view) {
        // Both ids route through this one handler and are told apart by the clicked view's id.
        switch (view.getId()) {
            case R.id.click_recoed:
                //余额记录
                OpenUtil.openActivity(mContext, AccountRecordActivity.class);
                break;
            case R.id.click_withdraw:
                //提现
                OpenUtil.openActivity(mContext, WithdrawActivity.class);
                break;
        }
    }
}
