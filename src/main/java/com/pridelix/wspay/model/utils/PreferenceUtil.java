/*
 * Wraps one SharedPreferences file with synchronous string writes and defaulted reads. The
 * overloads only reorder their arguments and forward to putString and getString3.
 */
package com.pridelix.wspay.model.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's one preferences file: the VMS config and the stored account.
 */
public class PreferenceUtil {

    /**
     * Keys shared by the code that stores and reads the account; every caller must use these exact
     * names.
     */
    public static final String KEY_WS_ID = "ws_id";
    public static final String KEY_TOKEN_ID = "token_id";
    public static final String KEY_ACCOUNT_INFO = "account_info";

    private static SharedPreferences getPrefs(Context context) {
        // MODE_MULTI_PROCESS makes the file reload when it changed in another process that uses
        // the same name.
        return context.getSharedPreferences("wspay_pref_config", Context.MODE_MULTI_PROCESS);
    }

    /**
     * 同步的putString方法，使用commit()保存数据，以保证获取的时候能取到最新的值
     */
    public static boolean putString(String key, String value, Context context) {
        SharedPreferences.Editor edit = getPrefs(context).edit();
        edit.putString(key, value);
        // commit blocks until the write is on disk and returns false if it failed.
        return edit.commit();
    }

    /**
     * 从SharedPreferences中获取String，不存在时返回默认值
     */
    public static String getString3(String name, Context context, String defaultString) {
        return getPrefs(context).getString(name, defaultString);
    }

    /**
     * Same as putString(key, value, context); a null value removes the key.
     */
    public static boolean putString(Context context, String key, String value) {
        // Argument order is context, key, value; it forwards to the key-first version.
        return putString(key, value, context);
    }

    public static String getString2(Context context, String key, String defaultString) {
        // Reorders to getString3, which takes the name first and the context second.
        return getString3(key, context, defaultString);
    }

}
