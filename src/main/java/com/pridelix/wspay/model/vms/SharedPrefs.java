package com.pridelix.wspay.model.vms;

import android.content.Context;
import android.content.SharedPreferences;

class SharedPrefs {

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("wspay_pref_config", Context.MODE_MULTI_PROCESS);
    }

    /**
     * 同步的putString方法，使用commit()保存数据，以保证获取的时候能取到最新的值
     */
    public static boolean putString(String key, String value, Context context) {
        SharedPreferences.Editor edit = getPrefs(context).edit();
        edit.putString(key, value);
        return edit.commit();
    }

    /**
     * 从SharedPreferences中获取String，不存在时返回默认值
     */
    public static String getString3(String name, Context context, String defaultString) {
        return getPrefs(context).getString(name, defaultString);
    }

}
