/*
 * Reads and writes single values in the private preferences file named "data", so keys of every
 * type share one namespace. Writes use commit, which blocks until the value is on disk and returns
 * a success flag that is ignored here.
 */
package cn.dordanor.dwsp.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePrefesUtil {
    public static void putString(Context context, String name, String value){
        SharedPreferences.Editor editor = context.getSharedPreferences("data",
                Context.MODE_PRIVATE).edit();
        editor.putString(name, value);
        editor.commit();
    }

    public static String getString(Context context, String name){
        SharedPreferences preferences = context.getSharedPreferences("data",
                Context.MODE_PRIVATE);
        // A missing key reads as an empty string.
        return preferences.getString(name, "");
    }

    public static void putBoolean(Context context, String name, Boolean value){
        SharedPreferences.Editor editor = context.getSharedPreferences("data",
                Context.MODE_PRIVATE).edit();
        // value is unboxed by putBoolean, so it must not be null.
        editor.putBoolean(name, value);
        editor.commit();
    }

    public static Boolean getBoolean(Context context, String name, boolean check){
        SharedPreferences preferences = context.getSharedPreferences("data",
                Context.MODE_PRIVATE);
        // check is returned only when the key is absent. Reading a key stored as another type
        // throws ClassCastException.
        return preferences.getBoolean(name, check);
    }
    public static void putInteger(Context context, String name, Integer value){
        SharedPreferences.Editor editor = context.getSharedPreferences("data",
                Context.MODE_PRIVATE).edit();
        // value must not be null, since putInt takes an int.
        editor.putInt(name, value);
        editor.commit();
    }

    public static Integer getInteger(Context context, String name){
        SharedPreferences preferences = context.getSharedPreferences("data",
                Context.MODE_PRIVATE);
        // A missing key reads as 0, so a stored 0 and an absent key look the same.
        return preferences.getInt(name, 0);
    }
}
