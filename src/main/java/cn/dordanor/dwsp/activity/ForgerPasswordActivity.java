/*
 * Resets a forgotten password through phone verification. Tapping the code button posts the phone
 * number for a verification code; once the server accepts, a 60-second countdown locks the button.
 * Tapping commit validates the two new-password inputs and posts the phone, the code and the
 * salted password hash, and the screen closes on success. The countdown timer is created once and
 * reused for later requests.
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
import cn.dordanor.dwsp.util.HttpUtil;
import cn.dordanor.dwsp.util.StringUtil;
import cn.dordanor.dwsp.util.SysConstant;
import cn.dordanor.dwsp.util.ToolUtil;

import com.blankj.utilcode.util.EncryptUtils;

import java.util.HashMap;

public class ForgerPasswordActivity extends BaseTitleActivity {
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.click_code)
    RelativeLayout clickCode;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_password1)
    EditText etPassword1;
    /**
     * Created lazily on the first accepted code request and started again on each later one.
     */
    private MyCount mc;

    @Override
    protected String getContent() {
        return "忘记密码";
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_forget;
    }

    @OnClick({R.id.click_code, R.id.click_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.click_code:
                // Sending a code does not check the phone input here; the server's answer decides.
                sendCodeRequest();
                break;
            case R.id.click_commit:
                String pass = etPassword.getText().toString();
                String passr = etPassword1.getText().toString();
                // The new password must be non-empty, the confirmation non-empty and both equal;
                // the first failing check shows its tip and stops.
                if (!StringUtil.stringNotNull(pass)) {
                    ToolUtil.showTip("请输入新密码");
                    return;
                }
                if (StringUtil.stringNotNull(pass) && !StringUtil.stringNotNull(passr)) {
                    ToolUtil.showTip("请输入确认密码");
                    return;
                }
                if (!pass.equals(passr)) {
                    ToolUtil.showTip("新密码请保持一致");
                    return;
                }
                HashMap<String, Object> attr = new HashMap<>();
                // Phone and code are sent as typed, with no local check.
                attr.put("phone", etPhone.getText().toString());
                attr.put("code", etCode.getText().toString());
                // Hashed the same way as in ChangePassActivity: lowercase hex MD5 of the password
                // plus SysConstant.salt.
                attr.put("pwd", EncryptUtils.encryptMD5ToString(pass + SysConstant.salt).toLowerCase());
                //请求
                HttpUtil.postRequest(mContext, null, "Api/Distributor/ForgetPwd.aspx", attr, new RequestCallback() {
                    @Override
                    public void onSuccess(String strData, String message) {
                        finish();
                        ToolUtil.showTip(message);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                    }

                    @Override
                    public void onSuccessFalse(String message) {
                        ToolUtil.showTip(message);
                    }
                });
                break;
        }
    }

    private void sendCodeRequest() {
        HashMap<String, Object> attr = new HashMap<>();
        attr.put("phone", etPhone.getText().toString());
        attr.put("purpose", "5");
        //请求
        HttpUtil.postRequest(mContext, null, "Api/Tool/VerifyCode.aspx", attr, new RequestCallback() {
            @Override
            public void onSuccess(String strData, String message) {
                ToolUtil.showTip(message);
                // The countdown starts only after the server accepts the request, so a rejected or
                // failed request leaves the button usable.
                sendCode();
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

    private void sendCode() {
        // Timer of 60000 ms with 1000 ms ticks, built only when none exists yet.
        if (mc == null) {
            mc = new MyCount(60000, 1000);
        }
        mc.start();
    }

    //倒计时内部类
    private class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick keeps the button disabled and grey and shows the whole seconds left,
            // truncated: 42500 ms remaining shows "(42)S".
            clickCode.setEnabled(false);
            clickCode.setBackgroundResource(R.drawable.shape_rect_grey2);
            tvCode.setText("(" + millisUntilFinished / 1000 + ")S");
        }

        @Override
        public void onFinish() {
            // When the count ends, the button is enabled and blue again and offers a resend.
            clickCode.setEnabled(true);
            clickCode.setBackgroundResource(R.drawable.shape_rect_blue);
            tvCode.setText("重新发送");
        }
    }
}
