/*
 * Changes the login password. onViewClicked validates the three inputs, hashes the old and new
 * passwords with the shared salt and posts them with the member id. The screen closes once the
 * server accepts.
 */
package cn.dordanor.dwsp.activity;

import android.widget.EditText;
import android.widget.RelativeLayout;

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

public class ChangePassActivity extends BaseTitleActivity {
    @BindView(R.id.et_pass)
    EditText etPass;
    @BindView(R.id.et_pass1)
    EditText etPass1;
    @BindView(R.id.et_pass11)
    EditText etPass11;
    @BindView(R.id.click_commit)
    RelativeLayout clickCommit;

    @Override
    protected String getContent() {
        return "修改密码";
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_change_pass;
    }

    @OnClick(R.id.click_commit)
    public void onViewClicked() {
        String oldPass = etPass.getText().toString();
        String newPass = etPass1.getText().toString();
        String surePass = etPass11.getText().toString();

        // Checks run in order and stop at the first failure: an empty old or new password, then an
        // empty confirmation, then a confirmation that differs; e.g. old "a", new "b", confirm "c"
        // passes the first two and fails on the mismatch.
        if (!StringUtil.stringNotNull(oldPass) || !StringUtil.stringNotNull(newPass)) {
            ToolUtil.showTip("请输入密码");
            return;
        }
        if (StringUtil.stringNotNull(oldPass) && StringUtil.stringNotNull(newPass) && !StringUtil.stringNotNull(surePass)) {
            ToolUtil.showTip("请输入确认密码");
            return;
        }
        if (!newPass.equals(surePass)) {
            ToolUtil.showTip("新密码请保持一致");
            return;
        }

        HashMap<String, Object> attr = new HashMap<>();
        attr.put("did", SysConstant.memberId);
        // Each password is sent only as the lowercase hex MD5 of the password with
        // SysConstant.salt appended.
        attr.put("opwd", EncryptUtils.encryptMD5ToString(oldPass + SysConstant.salt).toLowerCase());
        attr.put("npwd", EncryptUtils.encryptMD5ToString(newPass + SysConstant.salt).toLowerCase());
        //请求
        HttpUtil.postRequest(mContext, "", "Api/Distributor/ModifyLoginPwd.aspx", attr, new RequestCallback() {
            @Override
            public void onSuccess(String strData, String message) {
                // The server's message is shown before the activity finishes; a transport failure
                // does nothing, leaving the inputs for another try.
                ToolUtil.showTip(message);
                finish();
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
}
