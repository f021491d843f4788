/*
 * Overrides connection creation for https urls to install a socket factory from a fresh TLS
 * SSLContext built with default key and trust managers. Other schemes use HurlStack's own
 * connection.
 */
package com.pridelix.wspay.model.volley;

import com.android.volley.toolbox.HurlStack;
import com.pridelix.wspay.model.utils.DebugLog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * 支持TLS/SSL安全访问的定制化HurlStack。
 */
public class TlsHurlStack extends HurlStack {

    @Override
    protected HttpURLConnection createConnection(URL url) throws IOException {
        HttpURLConnection urlConnection = null;
        if ("https".equals(url.getProtocol())) {
            urlConnection = (HttpsURLConnection) url.openConnection();
            // If the context cannot be built, the error is only logged and the connection keeps
            // its default socket factory.
            try {
                SSLContext sslcontext = SSLContext.getInstance("TLS");
                sslcontext.init(null, null, new java.security.SecureRandom());
                ((HttpsURLConnection) urlConnection).setSSLSocketFactory(sslcontext.getSocketFactory());
            } catch (Exception e) {
                DebugLog.error(this.getClass().getName(), e.getMessage());
            }

        } else {
            urlConnection = super.createConnection(url);
        }

        return urlConnection;
    }
}
