/*
 * Receives either the parsed result, or a return code with its exception.
 */
package com.pridelix.wspay.model.volley;

public interface ResponseCallback<T> {

    public void onSuccess(T result);

    public void onError(int returnCode, Exception result);

}
