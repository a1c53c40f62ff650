/*
 * Gathers small app helpers: version lookup, a single reusable toast, spinner dialogs, stored user
 * info, keyboard display and TabLayout indicator spacing. showTip keeps one Toast in a static
 * field so that each new tip replaces the last one. getUserInfo reads JSON saved under
 * USER_INFO_KEY through SharePrefesUtil. setIndicator reaches a private TabLayout field by
 * reflection.
 */
package cn.dordanor.dwsp.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.support.design.widget.TabLayout;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.dordanor.dwsp.MyApplication;
import cn.dordanor.dwsp.retrofit.bean.UserInfo;

import com.google.gson.Gson;

import java.lang.reflect.Field;

/**
 * 一些常用的方法
 */
public class ToolUtil {
    /**
     * The last toast shown, kept so that showTip can cancel it before showing another.
     */
    private static Toast toast;

    /**
     * 获取本地版本号信息
     *
     * @param context
     * @return　当前应用的版本名称
     */
    public static String getLocalVersionName(Context context) {
        // Stays "" when the package lookup fails, so callers get an empty string instead of an
        // exception.
        String localVersion = "";
        try {
            PackageInfo packageInfo = context.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            localVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localVersion;
    }

    /**
     * 提示语句
     * @param tip
     */
    public static void showTip(String tip) {
        /**
         *  1：防止多次重复的弹出Toast
         *  2：点击多次后总是显示最前面的文字
         */
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        // Built on MyApplication.app rather than an Activity, so a tip can be shown from code that
        // has no screen context.
        toast = Toast.makeText(MyApplication.app, tip, Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * 提示进度条
     * @param title 进度条的显示内容
     * @param context 显示的上下文
     * @return
     */
    public static ProgressDialog getDialog(String title, Context context){
        // Unlike HttpUtil.showDialog, this returns the dialog without showing it, so the caller
        // decides when to call show().
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置进度条的形式为圆形转动的进度条
        dialog.setCancelable(true);
        dialog.setMessage(title);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * 获取用户信息
     * @param context
     * @return
     */
    public static UserInfo getUserInfo(Context context){
        // An absent key yields "" and Gson returns null for it, so callers get null when no user
        // info has been saved.
        String userInfo = SharePrefesUtil.getString(context, SysConstant.USER_INFO_KEY);
        Gson gson = new Gson();
        return gson.fromJson(userInfo, UserInfo.class);
    }

    /**
     *  显示软件盘
     * @param context
     * @param editTextChatFrom
     */
    public static void showKeyboard(Context context, EditText editTextChatFrom) {
        if (editTextChatFrom != null) {
            // Making the field focusable in touch mode and requesting focus first lets
            // showSoftInput attach the keyboard to it; flag 0 passes no options.
            editTextChatFrom.setFocusable(true);
            editTextChatFrom.setFocusableInTouchMode(true);
            editTextChatFrom.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(editTextChatFrom, 0);
        }
    }

    /**
     * 修改底部滑动条的左右间距
     *
     * @param tabs
     * @param leftDip
     * @param rightDip
     */
    public static void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            // Reads TabLayout's private mTabStrip field, the LinearLayout that holds the tab
            // views. This depends on that internal field name.
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Converts dip to pixels with the system display metrics and truncates the result: for
        // example, 10 dip at density 2.0 gives 20 px, and at 1.5 gives 15 px.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());
        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Each tab gets width 0 with weight 1 so the tabs split the strip equally. The margins
            // then inset every tab by the converted pixel amounts on each side.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

}
