/*
 * Trust manager whose checks return without throwing, so no client or server certificate chain is
 * rejected. getAcceptedIssuers returns null rather than an array.
 */
package com.pridelix.wspay.model.volley;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * 信任所有的CA证书。
 */
class TrustAllX509Manager implements X509TrustManager {
    final TlsHurlStack stack;

    TrustAllX509Manager(TlsHurlStack stack) {
        this.stack = stack;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) { }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return null;
    }
}
