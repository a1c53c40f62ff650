/*
 * Registration screen: the user asks for a verification code for the typed phone number, then
 * submits that code with a password typed twice. A successful code request starts a 60-second
 * countdown that disables the code button and shows the seconds left. A successful registration
 * stores the returned member id in SysConstant and in shared preferences, then opens
 * IdentityActicity and closes this screen.
 */
package cn.dordanor.dwsp.activity;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.dordanor.dwsp.R;
import cn.dordanor.dwsp.activity.base.BaseTitleActivity;
import cn.dordanor.dwsp.retrofit.RequestCallback;
import cn.dordanor.dwsp.retrofit.bean.RegisterBean;
import cn.dordanor.dwsp.util.HttpUtil;
import cn.dordanor.dwsp.util.OpenUtil;
import cn.dordanor.dwsp.util.SharePrefesUtil;
import cn.dordanor.dwsp.util.StringUtil;
import cn.dordanor.dwsp.util.SysConstant;
import cn.dordanor.dwsp.util.ToolUtil;

import com.blankj.utilcode.util.EncryptUtils;
import com.google.gson.Gson;

import java.util.HashMap;

public class RegisterActivity extends BaseTitleActivity {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.click_code)
    RelativeLayout clickCode;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_password1)
    EditText etPassword1;
    /**
     * Countdown for the code button, created on the first successful code request and restarted on
     * later ones.
     */
    private MyCount mc;

    @Override
    protected String getContent() {
        return "注册";
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_register;
    }

    private void sendCode() {
        if (mc == null) {
            // Counts down 60 000 ms, ticking once per second.
            mc = new MyCount(60 * 1000, 1000);
        }
        mc.start();
    }

    @OnClick({R.id.click_code, R.id.click_login, R.id.click_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.click_code:
                sendCodeRequest();
                break;
            case R.id.click_login:
                OpenUtil.openActivity(mContext, LoginActivity.class);
                break;
            case R.id.click_register:
                registerRequest();
                break;
        }
    }


    /**
     * Checks run in order and stop at the first failure: empty password, then empty confirmation,
     * then mismatch. The request is sent only after all three pass.
     */
    private void registerRequest() {
        String pwd1 = etPassword.getText().toString();
        String pwd2 = etPassword1.getText().toString();
        if (!StringUtil.stringNotNull(pwd1)) {
            ToolUtil.showTip("请输入密码");
            return;
        }
        if (StringUtil.stringNotNull(pwd1)) {
            if (!StringUtil.stringNotNull(pwd2)) {
                ToolUtil.showTip("请输入确认密码");
                return;
            }
        }
        if (!pwd1.equals(pwd2)) {
            ToolUtil.showTip("新密码请保持一致");
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("phone", etPhone.getText().toString());
        params.put("code", etCode.getText().toString());
        // The password is salted with SysConstant.salt, MD5-hashed and sent as lowercase hex; the
        // typed text itself is never put in params.
        pwd1 = pwd1 + SysConstant.salt;
        String md5 = EncryptUtils.encryptMD5ToString(pwd1);
        params.put("pwd", md5.toLowerCase());
        params.put("deviceType", "1");

        HttpUtil.postRequest(mContext, null, "Api/Distributor/Register.aspx", params, new RequestCallback() {
            @Override
            public void onSuccess(String t, String msg) {
                Gson gson = new Gson();
                RegisterBean data = gson.fromJson(t, RegisterBean.class);
                // Appending "" turns the returned id into a string so it can be kept in memory and
                // in preferences under MEMBER_ID_KEY.
                SysConstant.memberId = data.getData() + "";
                SharePrefesUtil.putString(mContext, SysConstant.MEMBER_ID_KEY, SysConstant.memberId);
                ToolUtil.showTip(msg);
                OpenUtil.openActivity(mContext, IdentityActicity.class);
                // finish removes the registration screen once IdentityActicity is opened, so going
                // back does not return to it.
                finish();
            }

            @Override
            public void onSuccessFalse(String msg) {
                ToolUtil.showTip(msg);
            }

            @Override
            public void onFailure(Throwable error) {

            }
        });
    }

    /**
     * Asks the server to send a code to the typed number with purpose 4; the countdown starts only
     * when the server reports success.
     */
    private void sendCodeRequest() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("phone", etPhone.getText().toString());
        params.put("purpose", 4);
        HttpUtil.postRequest(mContext, null, "Api/Tool/VerifyCode.aspx", params, new RequestCallback() {
            @Override
            public void onSuccess(String t, String msg) {
                ToolUtil.showTip(msg);
                sendCode();
            }

            @Override
            public void onSuccessFalse(String msg) {
                ToolUtil.showTip(msg);
            }

            @Override
            public void onFailure(Throwable error) {

            }
        });
    }

    private class MyCount extends CountDownTimer {

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {

            clickCode.setEnabled(true);
            clickCode.setBackgroundResource(R.drawable.shape_rect_blue);
            tvCode.setText("重新发送");

        }

        @Override
        public void onTick(long millisUntilFinished) {
            clickCode.setEnabled(false);
            clickCode.setBackgroundResource(R.drawable.shape_rect_grey2);
            // Shows whole seconds left through integer division; for example, 45 300 ms shows
            // "(45)S".
            tvCode.setText("(" + millisUntilFinished / 1000 + ")S");
        }
    }
}
