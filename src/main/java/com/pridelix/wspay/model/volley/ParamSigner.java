/*
 * Builds the plain string that SignedRequest hashes with MD5 into a request token. It drops empty
 * values and the token, v and t keys, orders the remaining values by key, and wraps them with the
 * private token, type and timestamp.
 */
package com.pridelix.wspay.model.volley;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import android.text.TextUtils;

/**
 * 对请求的参数进行签名，结果可以作为token
 */
class ParamSigner {

    private int type;
    private String timestamp;

    public ParamSigner(int type, String timestamp) {
        this.type = type;
        this.timestamp = timestamp;
    }

    public Integer getType() {
        return type;
    }

    /**
     * 对参数进行签名
     */
    public String sign(String privateToken, Map<String, String> map) {
        // Emptiness is checked before filtering, so a map whose entries are all filtered still
        // yields privateToken + type + timestamp, while a null or empty map gives "". For example,
        // {b:"2", a:"1", t:"9"} with type 1 and timestamp "100" gives privateToken + "12" + "1" +
        // "100".
        if (map != null && !map.isEmpty()) {

            map = this.filterParams(map);
            String paramsValue = this.joinValues(map);
            String signatureStraw = privateToken + paramsValue + this.getType() + this.getTimestamp();

            return signatureStraw;
        }
        return "";
    }

    /**
     * 参数过滤，包含签名和空值的参数不参与签名
     */
    public Map<String, String> filterParams(Map<String, String> map) {
        Map<String, String> result = new HashMap<String, String>();
        if (!map.isEmpty()) {
            Iterator<Map.Entry<String, String>> iter = map.entrySet().iterator();
            Map.Entry<String, String> entry;
            String value;
            String key;
            while (iter.hasNext()) {
                entry = iter.next();
                value = entry.getValue();
                key = entry.getKey();
                // token is matched ignoring case, and v and t exactly, so fields added by an
                // earlier signing of the same map are never signed again.
                if ((TextUtils.isEmpty(value)) || "token".equalsIgnoreCase(key)
                        || "v".equals(key) || "t".equals(key)) {
                    continue;
                }
                result.put(key, value);
            }
        }

        return result;
    }

    public String getTimestamp() {
        return timestamp;
    }

    /**
     * 参数排序，把参数以key名字母正序排列，然后以参数值拼接，返回参数值拼接后的结果
     */
    public String joinValues(Map<String, String> map) {
        List keys = new ArrayList(map.keySet());
        // Natural String order is case-sensitive, so "B" sorts before "a". Only the values are
        // appended, never the keys.
        Collections.sort(keys);
        StringBuilder signStraw = new StringBuilder(1024);
        int len = keys.size();
        for (int i = 0; i < len; i++) {
            String key = (String) keys.get(i);
            signStraw.append(map.get(key));
        }

        return signStraw.toString();
    }


}
