/*
 * Runs the login screen and sends the user on to the next screen. When initData finds a stored
 * identity of "2", it opens MainActivity at once; otherwise it shows the upgrade prompt if
 * SysConstant flags one. The login click posts the phone, a salted password hash, a device type
 * and the push registration ID. On success it writes memberId and identity to SysConstant and
 * SharePrefesUtil, and AutoLogin uses those values to pick the next screen. The AppDownloadManager
 * created for an upgrade is resumed and paused along with this activity.
 */
package cn.dordanor.dwsp.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.dordanor.dwsp.R;
import cn.dordanor.dwsp.activity.base.BaseTitleActivity;
import cn.dordanor.dwsp.retrofit.RequestCallback;
import cn.dordanor.dwsp.retrofit.bean.Login;
import cn.dordanor.dwsp.util.AppDownloadManager;
import cn.dordanor.dwsp.util.HttpUtil;
import cn.dordanor.dwsp.util.OpenUtil;
import cn.dordanor.dwsp.util.SharePrefesUtil;
import cn.dordanor.dwsp.util.StringUtil;
import cn.dordanor.dwsp.util.SysConstant;
import cn.dordanor.dwsp.util.ToolUtil;
import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.EncryptUtils;
import com.google.gson.Gson;

import java.util.HashMap;

public class LoginActivity extends BaseTitleActivity {
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.rl_login)
    RelativeLayout rlLogin;
    private String s;
    private AppDownloadManager mDownloadManager;

    /**
     * Hides the left title control, so the login screen shows no way back.
     */
    @Override
    protected void initTitle() {
        super.initTitle();
        titleLeft.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        super.initData();
        // stringNotNull is checked before equals, so a null identity falls through to the version
        // check instead of being compared; AutoLogin uses the same "2" rule.
        if (StringUtil.stringNotNull(SysConstant.identity) && SysConstant.identity.equals("2")) {
            OpenUtil.openActivity(mContext, MainActivity.class);
            finish();
        } else {
            updateVersion();
        }
    }

    /**
     * Shows a prompt only when update_isUpgrade is "1". The flag is cleared before showing, so
     * whichever screen checks it first uses it up, and MainActivity will not prompt a second time.
     */
    private void updateVersion() {
        if (SysConstant.update_isUpgrade.equals("1")) {
            SysConstant.update_isUpgrade = "";
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("有新版本！");
            builder.setMessage(SysConstant.update_tip);
            builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    appUpgrading();

                }
            });
            // When update_isMust is "1" there is no dismiss button and the dialog can't be
            // cancelled, so the only way out is the update button.
            if (!SysConstant.update_isMust.equals("1")) {
                builder.setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
            } else {
                builder.setCancelable(false);
            }
            builder.show();
        }
    }

    /**
     * Shows a dialog holding a progress bar and a percentage message, then starts the APK
     * download; the manager is kept in a field so onResume and onPause can forward to it.
     */
    private void appUpgrading() {
        AlertDialog.Builder percentDialog = new AlertDialog.Builder(mContext);
        percentDialog.setTitle("正在下载");
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_version, null);
        percentDialog.setView(view);
        // A message set before show can be updated on the shown dialog.
        percentDialog.setMessage("进度0%");
        final ProgressBar progressBar = view.findViewById(R.id.progressBar1);
        final AlertDialog show = percentDialog.show();
        mDownloadManager = new AppDownloadManager(this);
        mDownloadManager.resume();

        mDownloadManager.setUpdateListener(new AppDownloadManager.OnUpdateListener() {
            @Override
            public void update(int current_count, int all_count) {
                // all_count must be positive to avoid dividing by zero; for example 512 of 2048
                // gives 0.25 * 100 = 25, so the bar reads 25 and the message "进度25%". The dialog
                // closes once the counts are equal.
                if (all_count > 0) {
                    progressBar.setProgress((int) ((double) current_count / all_count * 100));
                    show.setMessage("进度" + progressBar.getProgress() + "%");
                    if (current_count == all_count) {
                        show.dismiss();
                    }
                }
            }
        });
        // 下载app下载地址
        mDownloadManager.downloadApk(SysConstant.update_loadUrl, "点娃送跑", SysConstant.update_tip);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mDownloadManager stays null until the user accepts an upgrade, so there is nothing to
        // resume before that.
        if (mDownloadManager != null) {
            mDownloadManager.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mDownloadManager != null) {
            mDownloadManager.onPause();
        }
    }
    @OnClick({R.id.rl_login, R.id.click_forget, R.id.click_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_login:
                String name = etPhone.getText().toString();
                // Only the password is trimmed; the phone is sent exactly as typed.
                String pass = etPassword.getText().toString().trim();
                HashMap map = new HashMap();
                map.put("phone", name);
                // The server receives the lowercase hex MD5 of the trimmed password followed by
                // SysConstant.salt, not the plain password.
                map.put("pwd", EncryptUtils.encryptMD5ToString(pass + SysConstant.salt).toLowerCase());
                map.put("deviceType", 1);
                map.put("jpushToken", JPushInterface.getRegistrationID(this));
                HttpUtil.postRequest(this, "", "Api/Distributor/Login.aspx", map, new RequestCallback() {
                    @Override
                    public void onSuccess(String jsdata, String msg) {
                        // Both values go into the static SysConstant fields for this process and
                        // into SharePrefesUtil under their keys, and AutoLogin reads the static
                        // copies straight after.
                        Login model = new Gson().fromJson(jsdata, Login.class);
                        SysConstant.memberId = model.getData().getId();
                        SysConstant.identity = model.getData().getCheck();
                        SharePrefesUtil.putString(mContext, SysConstant.MEMBER_ID_KEY, SysConstant.memberId);
                        SharePrefesUtil.putString(mContext, SysConstant.IDENTITY_ID_KEY, SysConstant.identity);
                        AutoLogin();
                    }

                    @Override
                    public void onSuccessFalse(String s) {
                        ToolUtil.showTip(s);
                    }

                    @Override
                    public void onFailure(Throwable t) {

                    }
                });
                break;
            case R.id.click_register:
                OpenUtil.openActivity(mContext, RegisterActivity.class);
                break;
            case R.id.click_forget:
                OpenUtil.openActivity(mContext, ForgerPasswordActivity.class);
                break;
        }
    }

    /**
     * Does nothing when memberId is empty. Identity "2" opens MainActivity and finishes this
     * screen; any other identity opens IdentityActicity and leaves login on the back stack.
     */
    private void AutoLogin() {
        if (StringUtil.stringNotNull(SysConstant.memberId)) {
            if (StringUtil.stringNotNull(SysConstant.identity) && SysConstant.identity.equals("2")) {
                OpenUtil.openActivity(mContext, MainActivity.class);
                finish();
            } else {
                OpenUtil.openActivity(mContext, IdentityActicity.class);
            }
        }
    }

    @Override
    protected String getContent() {
        return "用户登录";
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_login;
    }
}
