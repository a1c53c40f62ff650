/*
 * Starts app screens with Intents and passes values as extras under fixed keys that the target
 * activities read. Only openOrderDetailActivity expects a result back.
 */
package cn.dordanor.dwsp.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.dordanor.dwsp.activity.OrderActivity;
import cn.dordanor.dwsp.activity.OrderDetailActivity;
import cn.dordanor.dwsp.activity.WebViewActivity;

public class OpenUtil {
    public static void openActivity(Context context, Class<?> activityClass){
        Intent intent = new Intent(context, activityClass);
        context.startActivity(intent);
    }

    /**
     * position is stored as an int extra under the key "position".
     */
    public static void openOrderActivity(Context context, int position){
        Intent intent = new Intent(context, OrderActivity.class);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    /**
     * Uses startActivityForResult with request code 1, so the calling Activity's onActivityResult
     * sees 1 when the detail screen finishes. That is why this method takes an Activity rather
     * than a Context.
     */
    public static void openOrderDetailActivity(Activity context, String state, String id){
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("state", state);
        intent.putExtra("id", id);
        context.startActivityForResult(intent,1);
    }
    /**
     * Opens the same OrderDetailActivity, but with only a "check" extra and no state or id.
     */
    public static void openIdentityActivity(Context context, String data){
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("check", data);
        context.startActivity(intent);
    }

    public static void openWebActivity(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
}
