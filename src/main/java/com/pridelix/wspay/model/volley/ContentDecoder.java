/*
 * Base64.DEFAULT accepts line breaks in the input. Malformed Base64 makes Base64.decode throw
 * IllegalArgumentException, which reaches the caller.
 */
package com.pridelix.wspay.model.volley;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Content of an envelope with type 1 travels Base64-encoded; this gives back its JSON text.
 */
class ContentDecoder {

    public static String decode(String content) {
        return new String(Base64.decode(content, Base64.DEFAULT), Charset.forName("UTF-8"));
    }
}
