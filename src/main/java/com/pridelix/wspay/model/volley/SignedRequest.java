/*
 * Wraps Volley's StringRequest so every POST carries v, mac, token and t fields. The token is the
 * MD5 of either the private token, version and server time, or the private token plus filtered
 * request values with mac. The signed map is what getParams gives Volley for the form body.
 */
package com.pridelix.wspay.model.volley;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.pridelix.wspay.model.utils.MacAddressUtil;

import java.util.HashMap;
import java.util.Map;

class SignedRequest extends StringRequest {

    private static final String PRIVATE_TOKEN = "YOUR_PRIVATE_TOKEN";

    private String url;
    private Priority priority = Priority.HIGH;
    private Map<String, String> params;

    public SignedRequest(int method, String url, Map<String, String> params, boolean onlyServerMac,
                         Response.Listener<String> listener, Response.ErrorListener errorListener, int requestTimeout, int requestRetry) {
        super(method, url, listener, errorListener);
        // Signing runs once in the constructor, so the server-time offset in effect now is fixed
        // into the request. A re-send has to build a new request to pick up a newer offset.
        this.params = signParams(params, onlyServerMac, url);
        this.url = url;
        setRetryPolicy(new DefaultRetryPolicy(requestTimeout, requestRetry, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

    }

    /**
     * 对请求参数进行签名
     *
     * @param onlyServerMac 签名算法是否加上请求参数和mac参数
     */
    private Map<String, String> signParams(Map<String, String> params, boolean onlyServerMac, String url) {
        long serverTime = RequestUtil.getServerTime(url);
        String macAddress = null;
        String md5Params = null;
        if (onlyServerMac) {
            // A copy is signed so that mac joins the hashed values while params stays untouched
            // until the token exists.
            Map<String, String> signParams = new HashMap<String, String>();
            signParams.putAll(params);
            macAddress = MacAddressUtil.getMacAddress();
            signParams.put("mac", macAddress);
            String newRequestParams = new ParamSigner(1, String.valueOf(serverTime)).sign(PRIVATE_TOKEN, signParams);
            md5Params = newRequestParams;
        } else {
            // 私有token + 版本 + 时间
            md5Params = PRIVATE_TOKEN + "1" + serverTime;
        }
        try {
            String token = RequestUtil.md5(md5Params);
            // params is the caller's own map and is changed in place, so a caller that reuses it
            // (as ConfigInfoCallback does) sends these keys again with fresh values. If md5
            // throws, none of the four are added.
            params.put("v", String.valueOf(1));
            params.put("mac", MacAddressUtil.getMacAddress());
            params.put("token", token);
            params.put("t", String.valueOf(serverTime));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return params;
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }

    @Override
    public Priority getPriority() {
        return priority;
    }

    @Override
    public String getUrl() {
        return url;
    }

}
