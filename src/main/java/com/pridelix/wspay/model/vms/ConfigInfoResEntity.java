/*
 * Holds the configuration returned by the server. Gson fills it from reply JSON whose keys match
 * the field names. It is persisted into preferences, where VmsController reads ams_url, cv and
 * prop_list back. Only non-null fields overwrite saved values, so a partial reply keeps the
 * earlier settings for the keys it lacks.
 */
package com.pridelix.wspay.model.vms;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.pridelix.wspay.model.utils.PreferenceUtil;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.Map;

public class ConfigInfoResEntity implements Serializable {
    /**
     * 项目名称
     */
    private String project_name;
    /**
     * 获取配置zong周期时间
     */
    private String config_fetch_cycle;

    private String ams_url;

    private String cv;

    /**
     * 检查更新时间
     */
    private String check_update_time;

    /**
     * hash更新时间
     */
    private String hash_time;

    /**
     * 锁定密码
     */
    private String lock_pass;

    /**
     * 属性列表
     */
    private Map<String, String> prop_list;

    /**
     * 保存配置
     */
    public static void savaConfig(Context context, ConfigInfoResEntity infoResEntity) {
        if (infoResEntity != null) {
            if (infoResEntity.getConfig_fetch_cycle() != null) {
                PreferenceUtil.putString("config_fetch_cycle", infoResEntity.getConfig_fetch_cycle(), context);
            }
            if (infoResEntity.getProject_name() != null) {
                PreferenceUtil.putString("project_name", infoResEntity.getProject_name(), context);
            }
            if (infoResEntity.getAms_url() != null) {
                PreferenceUtil.putString("ams_url", infoResEntity.getAms_url(), context);
            }
            if (infoResEntity.getCv() != null) {
                PreferenceUtil.putString("cv", infoResEntity.getCv(), context);
            }
            if (infoResEntity.getCheck_update_time() != null) {
                PreferenceUtil.putString("check_update_time", infoResEntity.getCheck_update_time(), context);
            }
            if (infoResEntity.getHash_time() != null) {
                PreferenceUtil.putString("hash_time", infoResEntity.getHash_time(), context);
            }
            // Written on every save, even when all other fields are null. It holds milliseconds
            // since boot, so it restarts after a reboot and cannot be compared with wall-clock
            // time.
            PreferenceUtil.putString("update_time", String.valueOf(SystemClock.elapsedRealtime()), context);

            if (infoResEntity.getProp_list() != null) {
                // Stored as a JSON object string, which VmsController.getPropList parses back with
                // PropListTypeToken.
                PreferenceUtil.putString("prop_list", new Gson().toJson(infoResEntity.getProp_list()), context);
            }
        }
    }

    public String getAms_url() {
        String ams_url1 = ams_url;
        if (TextUtils.isEmpty(ams_url1)) {
            ams_url1 = null;
        } else {
            if (!ams_url1.startsWith("http://")
                    && !ams_url1.startsWith("https://")) {
                ams_url1 = "https://" + ams_url;
            }
        }
        return ams_url1;
    }

    public String getCheck_update_time() {
        return check_update_time;
    }

    public String getConfig_fetch_cycle() {
        return config_fetch_cycle;
    }

    public String getCv() {
        return cv;
    }

    public String getHash_time() {
        return hash_time;
    }

    public String getProject_name() {
        return project_name;
    }

    public Map<String, String> getProp_list() {
        return prop_list;
    }

    @Override
    public String toString() {
        // Includes lock_pass, which savaConfig never stores, and leaves out prop_list.
        return "[project_name=" + project_name + ", config_fetch_cycle=" + config_fetch_cycle
                + ", ams_url=" + ams_url + ", cv=" + cv + ", check_update_time="
                + check_update_time + ", hash_time=" + hash_time + ", lock_pass=" + lock_pass
                + "]";
    }

}
