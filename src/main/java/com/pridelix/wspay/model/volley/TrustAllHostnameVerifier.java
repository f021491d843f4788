/*
 * Accepts every hostname for every session, since verify always returns true. The stack reference
 * is only stored.
 */
package com.pridelix.wspay.model.volley;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * 允许全部域名通过
 */
class TrustAllHostnameVerifier implements HostnameVerifier {
    final TlsHurlStack stack;

    TrustAllHostnameVerifier(TlsHurlStack stack) {
        this.stack = stack;
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return true;
    }
}
