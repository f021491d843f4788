/*
 * Static helpers for the config service. fetchConfig posts device info and lets ConfigInfoCallback
 * save the reply, and the getters read those saved values back from preferences. getAmsUrl and
 * buildAmsUrl rely on an earlier fetch having stored ams_url. Until then they give null or a
 * built-in default base.
 */
package com.pridelix.wspay.model.vms;

import android.content.Context;
import android.text.TextUtils;

import com.pridelix.wspay.model.ResultCallback;
import com.pridelix.wspay.model.utils.AppUtils2;
import com.pridelix.wspay.model.utils.MacAddressUtil;
import com.pridelix.wspay.model.utils.PreferenceUtil;
import com.pridelix.wspay.model.volley.VolleyRequests;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class VmsController {

    public static String getAmsUrl(Context context) {
        return PreferenceUtil.getString3("ams_url", context, null);
    }

    public static String buildAmsUrl(Context context, String url) {
        String ams = PreferenceUtil.getString3("ams_url", context, "");
        if (ams.equals("")) {
            ams = "https://ams.ott-service.example:9912";
        }
        return ams + url;
    }

    public static void fetchConfig(final Context context, final String url,
                                   final ResultCallback<ConfigInfoResEntity> callback) {
        ClientInfoReqEntity reqEntity = new ClientInfoReqEntity();
        // cv comes from the last saved config, so the first fetch sends "" and later fetches echo
        // what the server last returned.
        reqEntity.setCv(PreferenceUtil.getString3("cv", context, ""));
        reqEntity.setVersionCode(AppUtils2.getVersionCode(context));
        reqEntity.setPackageName("com.pridelix.sdk.pay");
        reqEntity.setMac(MacAddressUtil.getMacAddress());
        String clientInfo = new Gson().toJson(reqEntity);
        Map<String, String> requestParams = new HashMap<String, String>();
        // All client info travels as one JSON string in the clientInfo form field. SignedRequest
        // later adds v, mac, token and t to this same map.
        requestParams.put("clientInfo", clientInfo);
        Type rdType = new ConfigInfoTypeToken().getType();
        // Passing false means the token covers only the private token, version and server time.
        // The same map and type go to the callback so it can re-send.
        VolleyRequests.execute(context, context, url, requestParams, false, rdType, new ConfigInfoCallback(url, requestParams, context, callback, rdType));
    }

    public static String buildVmsUrl(Context context, String url) {
        // Reads neither the context nor preferences, so the base is always the same.
        return "http://vms.ott-service.example:9001" + url;
    }

    public static Map<String, String> getPropList(Context context) {
        String property = PreferenceUtil.getString3("prop_list", context, "");
        Map<String, String> result = null;
        // With nothing saved, a fresh two-entry default map is returned. Otherwise a new map is
        // parsed from the stored JSON on each call, so edits to the result are not persisted.
        if (TextUtils.isEmpty(property)) {
            // 未保存时使用默认属性列表
            result = new HashMap<String, String>();
            result.put("JSGD", "ro.serialno");
            result.put("GZGD", "persist.sys.mmcp.smarcardid");
        } else {
            Type rdType = new PropListTypeToken().getType();
            result = new Gson().fromJson(property, rdType);
        }
        return result;
    }

}
