// Stand-in for the JPush SDK's JPushInterface, written from this app's callers.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Gives the app a lasting registration id, made on the first init and kept in SharedPreferences.
 * There is no push server: messages reach the app's receiver only as broadcasts sent by others.
 */
public class JPushInterface {
    private static final String PREFS = "push_stand_in";
    private static final String KEY_ID = "registration_id";

    public static void init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        synchronized (JPushInterface.class) {
            if (prefs.getString(KEY_ID, "").length() == 0) {
                prefs.edit().putString(KEY_ID, UUID.randomUUID().toString().replace("-", "")).commit();
            }
        }
    }

    /** The id made by init, or "" if init never ran. */
    public static String getRegistrationID(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_ID, "");
    }
}
