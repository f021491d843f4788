/*
 * Process-wide map from host to a clock offset in seconds, created eagerly as a single static
 * instance. A ConcurrentHashMap lets request threads read and write it without locking.
 */
package com.pridelix.wspay.model.volley;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Per host, the offset in seconds from this device's clock (seconds since boot) to the server's
 * clock, learnt from a -101 reply.
 */
class ServerTimeCache {

    private static final ServerTimeCache instance = new ServerTimeCache();

    /**
     * ConcurrentHashMap rejects null keys, so get or put with a null host throws
     * NullPointerException.
     */
    private final Map<String, Long> offsets = new ConcurrentHashMap<String, Long>();

    public static ServerTimeCache getInstance() {
        return instance;
    }

    /**
     * Null while the host's offset is unknown.
     */
    public Long get(String host) {
        return offsets.get(host);
    }

    public void put(String host, long offsetSeconds) {
        // A later put for the same host replaces the earlier offset.
        offsets.put(host, offsetSeconds);
    }
}
