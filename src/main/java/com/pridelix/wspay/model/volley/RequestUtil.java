/*
 * Supplies the time value and MD5 hex digest that SignedRequest uses to build its token. Server
 * time is kept in step through a per-host offset in ServerTimeCache.
 */
package com.pridelix.wspay.model.volley;

import android.os.SystemClock;

import java.net.URI;
import java.net.URISyntaxException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class RequestUtil {

    /**
     * 获取服务时间
     */
    public static long getServerTime(String url) {
        // The result is always in seconds. With a cached offset it is offset plus uptime, so
        // offset 3800 at 1260 s uptime gives 5060. With no offset it is wall-clock epoch seconds,
        // and with no parsable host it is bare uptime.
        long l = 0;
        String server = extractHost(url);
        if (server != null) {
            Long svrTime = ServerTimeCache.getInstance().get(server);
            if (svrTime == null) {
                l = System.currentTimeMillis() / 1000L;
            } else {
                l = svrTime + SystemClock.elapsedRealtime() / 1000L;
            }
        } else {
            l = SystemClock.elapsedRealtime() / 1000L;
        }

        return l;
    }

    /**
     * Returns null for a malformed url or one with no host.
     */
    public static String extractHost(String url) {
        String host = null;
        try {
            URI uri = new URI(url);
            host = uri.getHost();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        return host;
    }

    /**
     * md5计算摘要信息
     */
    public static String md5(String info) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("MD5");
        md.update(info.getBytes());
        byte[] encryption = md.digest();
        StringBuffer strBuf = new StringBuffer("");
        for (int i = 0; i < encryption.length; i++) {
            // Bytes are signed, so -1 becomes 255 and prints "ff", and values below 16 get a
            // leading zero, giving 32 lowercase hex characters. getBytes uses the platform default
            // charset.
            int value = encryption[i];
            if (value < 0) {
                value += 256;
            }
            if (value < 16) {
                strBuf.append("0");
            }
            strBuf.append(Integer.toHexString(value));
        }
        return strBuf.toString();
    }

}
