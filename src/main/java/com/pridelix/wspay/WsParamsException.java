/*
 * Unchecked exception that carries only a message, so callers are not forced to catch it.
 */
package com.pridelix.wspay;

/**
 * Thrown for bad arguments, and for calls made before init.
 */
public class WsParamsException extends RuntimeException {

    public WsParamsException(String message) {
        super(message);
    }
}
