/*
 * Settings screen with three actions, dispatched by the clicked view's id: open the
 * change-password screen, open the about page in the web view, or log out after a confirmation
 * dialog. Logging out sends a logout request. Only a successful reply clears the member id and
 * identity, both in memory and in stored preferences, and then closes this screen.
 */
package cn.dordanor.dwsp.activity;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

import butterknife.OnClick;

import cn.dordanor.dwsp.R;
import cn.dordanor.dwsp.activity.base.BaseTitleActivity;
import cn.dordanor.dwsp.retrofit.RequestCallback;
import cn.dordanor.dwsp.util.HttpUtil;
import cn.dordanor.dwsp.util.OpenUtil;
import cn.dordanor.dwsp.util.SharePrefesUtil;
import cn.dordanor.dwsp.util.SysConstant;
import cn.dordanor.dwsp.util.ToolUtil;

import java.util.HashMap;

public class SettingActivity extends BaseTitleActivity {

    @Override
    protected String getContent() {
        return "设置";
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_setting;
    }

    /**
     * The listeners are attached by SettingActivity_ViewBinding, which passes the tapped view. Any
     * other id falls through the switch and does nothing.
     */
    @OnClick({R.id.click_change, R.id.click_us, R.id.click_exit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.click_change: {
                OpenUtil.openActivity(mContext, ChangePassActivity.class);
            }
            break;
            case R.id.click_us: {
                OpenUtil.openWebActivity(mContext, "http://www.delivery.example/Mobile/AboutUs.aspx");
            }
            break;
            case R.id.click_exit: {
                // Logout is confirmed first. The positive button runs exit, and the negative
                // button has an empty handler, so it only closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("您是否要退出登录");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exit();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.show();
            }
            break;
        }
    }

    /**
     * If the server rejects the request or the network fails, a tip is shown and the stored login
     * stays in place.
     */
    private void exit() {
        //退出登录
        HashMap<String, Object> map = new HashMap<>();
        map.put("did", SysConstant.memberId);
        HttpUtil.postRequest(mContext, null, "Api/Distributor/Logout.aspx", map, new RequestCallback() {
            @Override
            public void onSuccess(String data, String message) {
                ToolUtil.showTip(message);

                // Both values are cleared to empty strings, not null, and the same empty values
                // are written to storage.
                SysConstant.memberId = "";
                SysConstant.identity = "";
                SharePrefesUtil.putString(mContext, SysConstant.MEMBER_ID_KEY, SysConstant.memberId);
                SharePrefesUtil.putString(mContext, SysConstant.IDENTITY_ID_KEY, SysConstant.identity);
                // Only this screen is closed.
                finish();
            }

            @Override
            public void onSuccessFalse(String message) {
                ToolUtil.showTip(message);
            }

            @Override
            public void onFailure(Throwable error) {
                ToolUtil.showTip("网络连接失败");
            }
        });
    }
}
