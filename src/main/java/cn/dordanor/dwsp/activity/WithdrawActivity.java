/*
 * Withdrawal request form. On start it fetches the member's usable balance into tvAccount. The
 * commit button posts the member id, the amount and the bank details as typed. A successful reply
 * shows the server message and closes the form. A server rejection shows the message and keeps the
 * form, and network failures in either request are silent.
 */
package cn.dordanor.dwsp.activity;

import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.dordanor.dwsp.R;
import cn.dordanor.dwsp.activity.base.BaseTitleActivity;
import cn.dordanor.dwsp.retrofit.RequestCallback;
import cn.dordanor.dwsp.retrofit.bean.MyBalance;
import cn.dordanor.dwsp.util.HttpUtil;
import cn.dordanor.dwsp.util.SysConstant;
import cn.dordanor.dwsp.util.ToolUtil;

import com.google.gson.Gson;

import java.util.HashMap;

//申请提现
public class WithdrawActivity extends BaseTitleActivity {
    @BindView(R.id.et_money)
    EditText etMoney;
    @BindView(R.id.et_bankCard)
    EditText etBankCard;
    @BindView(R.id.et_bankUserName)
    EditText etBankUserName;
    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.et_bank)
    EditText etBank;
    @BindView(R.id.click_commit)
    RelativeLayout clickCommit;
    @BindView(R.id.et_bankAddress)
    EditText etBankAddress;
    @BindView(R.id.tv_account)
    TextView tvAccount;

    /**
     * Runs the base class's setup first, then fetches the balance.
     */
    @Override
    protected void initData() {
        super.initData();

        HashMap<String, Object> map = new HashMap<>();
        map.put("did", SysConstant.memberId);
        HttpUtil.postRequest(mContext, null, "Api/Distributor/MyBalance.aspx", map, new RequestCallback() {
            @Override
            public void onSuccess(String data, String message) {
                MyBalance.DataBean dataBean = new Gson().fromJson(data, MyBalance.class).getData();
                // The usable amount from the response is written straight into the account label.
                tvAccount.setText(dataBean.getUsable());
            }

            @Override
            public void onSuccessFalse(String message) {
                ToolUtil.showTip(message);
            }

            // A network failure leaves the label unchanged and shows nothing.
            @Override
            public void onFailure(Throwable error) {

            }
        });
    }

    @OnClick(R.id.click_commit)
    public void onViewClicked() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("did", SysConstant.memberId);
        // The amount is sent as the raw typed text, with no parsing or range check here.
        map.put("withdraw", etMoney.getText().toString());
        map.put("cardNum", etBankCard.getText().toString());
        map.put("cardPerson", etBankUserName.getText().toString());
        map.put("cardPhone", etMobile.getText().toString());
        map.put("cardBank", etBank.getText().toString());

        HttpUtil.postRequest(mContext, null, "Api/Distributor/ApplyWithdraw.aspx", map, new RequestCallback() {
            @Override
            public void onSuccess(String data, String message) {
                ToolUtil.showTip(message);

                // The screen closes only after the server accepts, so a rejected request keeps
                // what the user typed.
                finish();
            }

            @Override
            public void onSuccessFalse(String message) {
                ToolUtil.showTip(message);
            }

            // A network failure shows nothing, and the form stays open.
            @Override
            public void onFailure(Throwable error) {

            }
        });
    }

    @Override
    protected String getContent() {
        return "申请提现";
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_withdraw;
    }
}
