/*
 * Builds the queue lazily on the first call. The method is synchronized, so two first calls at
 * once still create only one queue.
 */
package com.pridelix.wspay.model.volley;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;

import java.io.File;

/**
 * The SDK's one Volley queue, on the TLS stack, with its cache in the application's cache folder.
 */
class RequestQueueHolder {

    private static RequestQueue queue;

    public static synchronized RequestQueue getInstance(Context context) {
        if (queue == null) {
            // Only the application context's cache directory is used, so the queue keeps no
            // reference to the context passed in.
            File cacheDir = new File(context.getApplicationContext().getCacheDir(), "wspay-volley");
            queue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(new TlsHurlStack()));
            // The queue is started once here. Callers add requests without starting it.
            queue.start();
        }
        return queue;
    }
}
