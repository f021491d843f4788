/*
 * Looks up its own package through PackageManager with no flags, because only versionCode is
 * needed. A failed lookup is logged under the AppUtils2 tag.
 */
package com.pridelix.wspay.model.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils2 {

    /**
     * 获取宿主应用的版本号，取不到时为 0
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            DebugLog.error("AppUtils2", e.toString());
            return 0;
        }
    }
}
