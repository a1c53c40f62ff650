/*
 * Startup screen that reports the installed version name and then always moves on to the login
 * screen. A successful reply copies the upgrade fields into SysConstant statics for later screens
 * and opens login at once. A server rejection shows a tip, and both failure paths wait one second
 * before opening login. Each path finishes this activity after starting login.
 */
package cn.dordanor.dwsp.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;

import cn.dordanor.dwsp.retrofit.RequestCallback;
import cn.dordanor.dwsp.retrofit.bean.Upgrade;
import cn.dordanor.dwsp.util.HttpUtil;
import cn.dordanor.dwsp.util.OpenUtil;
import cn.dordanor.dwsp.util.SysConstant;
import cn.dordanor.dwsp.util.ToolUtil;

import com.google.gson.Gson;

import java.util.HashMap;

public class SpalshActivity extends Activity {

    /**
     * Holds this same activity, set in the constructor, and is used by the callbacks to start the
     * next screen.
     */
    private Context context;

    public SpalshActivity() {
        this.context = this;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取当前版本号
        HashMap<String, Object> map = new HashMap<>();
        map.put("version", ToolUtil.getLocalVersionName(context));
        map.put("deviceType", "3");
        HttpUtil.postRequest(SpalshActivity.this, null, "api/Tool/Upgrade.aspx", map, new RequestCallback() {
            @Override
            public void onSuccess(String data, String message) {
                // The four upgrade values are stored globally, and this screen does not act on
                // them itself.
                Upgrade.DataBean upgrade = new Gson().fromJson(data, Upgrade.class).getData();
                SysConstant.update_isMust = upgrade.getIsMust();
                SysConstant.update_isUpgrade = upgrade.getIsUpgrade();
                SysConstant.update_loadUrl = upgrade.getLoadUrl();
                SysConstant.update_tip = upgrade.getTip();

                //并且登录
                OpenUtil.openActivity(context, LoginActivity.class);
                finish();
            }

            @Override
            public void onSuccessFalse(String message) {
                ToolUtil.showTip(message);
                // The one-second delay runs before login opens. The upgrade fields in SysConstant
                // keep whatever values they had.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        OpenUtil.openActivity(context, LoginActivity.class);
                        finish();
                    }
                }, 1000);
            }

            @Override
            public void onFailure(Throwable error) {
                // A network failure shows no tip, only the same delayed move to login.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        OpenUtil.openActivity(context, LoginActivity.class);
                        finish();
                    }
                }, 1000);
            }
        });
    }
}
