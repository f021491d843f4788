/*
 * Turns Volley's raw reply into ResponseCallback calls. The body is parsed as a ReturnMessage, and
 * its returnCode picks success or one of several error paths. On success the content is optionally
 * decoded, then parsed into the requested type. Transport failures report -1 and unparsable or
 * missing bodies report 2, apart from server codes. A -101 reply also records the server clock
 * offset for the host.
 */
package com.pridelix.wspay.model.volley;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridelix.wspay.model.utils.DebugLog;
import com.google.gson.Gson;

import java.lang.reflect.Type;

class VolleyResponseHandler<T> implements Response.ErrorListener, Response.Listener {

    private final String logTag = "VolleyResponse";
    /**
     * Set by VolleyRequests before queuing and read only for logging params and url, so it must be
     * non-null whenever an error path runs.
     */
    private SignedRequest request;
    private ResponseCallback<T> callback;
    private Context context;
    private Type type;
    private int attempts = 1;

    public VolleyResponseHandler(Context context, Type type, ResponseCallback<T> callback) {
        this.context = context;
        this.type = type;
        this.callback = callback;
    }

    public void setRequest(SignedRequest request) {
        this.request = request;
    }

    public void handleResponse(String result) {
        DebugLog.debug("volley", "response = " + (result != null));
        if (result != null) {
            try {
                Gson gson = new Gson();
                // Gson returns null for an empty body, so getContent then throws and the catch
                // reports code 2.
                final ReturnMessage returnMessage = gson.fromJson(result, ReturnMessage.class);
                String content = returnMessage.getContent();
                int returnCode = returnMessage.getReturnCode();
                String returnMsg = returnMessage.getReturnMsg();
                switch (returnCode) {
                    case 1:
                        // 成功
                        int type = returnMessage.getType();
                        if (content != null) {
                            if (type == 1) {
                                content = ContentDecoder.decode(content);
                            }
                        }
                        T rt = null;
                        if (content != null) {
                            // The cast is unchecked: Gson builds an object of this.type, and a
                            // mismatch with T only shows up in the caller. Null content gives
                            // onSuccess(null).
                            rt = (T) gson.fromJson(content, this.type);
                        }
                        // This call is inside the try, so an exception thrown by the caller's
                        // onSuccess is also reported as onError with code 2.
                        callback.onSuccess(rt);
                        break;
                    case 0:
                        Exception pe;
                        if (returnMsg != null) {
                            pe = new Exception(returnMsg);
                        } else {
                            pe = new Exception("PARAM_ERROR" + this.type);
                        }
                        DebugLog.error(logTag, "returnCode = " + returnCode + ", mRequest = "
                                + request.getParams() + ", url =" + request.getUrl());
                        callback.onError(returnCode, pe);
                        break;
                    case -10:
                        Exception ae;
                        if (returnMsg != null) {
                            ae = new Exception(returnMsg);
                        } else {
                            ae = new Exception("ACCOUNT_FAIL" + this.type);
                        }
                        DebugLog.error(logTag, "returnCode = " + returnCode + ", mRequest = "
                                + request.getParams() + ", url =" + request.getUrl());
                        callback.onError(returnCode, ae);
                        break;
                    case -100:
                        Exception ie;
                        // Unlike the other codes, -100 builds its message from content, not from
                        // returnMsg.
                        if (content != null) {
                            ie = new Exception(content);
                        } else {
                            ie = new Exception("ILLEGALITY" + this.type);
                        }
                        DebugLog.error(logTag, "returnCode = " + returnCode + ", mRequest = "
                                + request.getParams() + ", url =" + request.getUrl());
                        callback.onError(returnCode, ie);
                        break;
                    case -101:
                        // content holds the server's time in seconds. Storing that minus uptime
                        // lets RequestUtil.getServerTime rebuild it later, so 5000 at 1200 s
                        // uptime stores 3800. Non-numeric content throws into the catch as code 2,
                        // and empty content leads to no callback at all.
                        if (!TextUtils.isEmpty(content)) {

                            // 重新校对时间，修改成服务器时间
                            long diff = Long.parseLong(content) - SystemClock.elapsedRealtime() / 1000;
                            // 保存
                            String server = RequestUtil.extractHost(request.getUrl());
                            if (server != null) {
                                // The offset is stored before onError so that a re-send started
                                // from the callback is signed with the corrected time.
                                ServerTimeCache.getInstance().put(server, diff);
                            }

                            Exception exception = null;
                            if (returnMsg != null) {
                                exception = new Exception(returnMsg);
                            } else {
                                exception = new Exception("服务器时间不匹配" + this.type);
                            }
                            DebugLog.error(logTag, "returnCode = " + returnCode + ", mRequest = "
                                    + request.getParams() + ", url =" + request.getUrl());
                            callback.onError(returnCode, exception);
                        }
                        break;
                    default:
                        Exception exception1;
                        if (returnMsg != null) {
                            exception1 = new Exception(returnMsg);
                        } else {
                            exception1 = new Exception("PARAM_ERROR" + this.type);
                        }
                        DebugLog.error(logTag, "returnCode = " + returnCode + ", mRequest = "
                                + request.getParams() + ", url =" + request.getUrl());
                        callback.onError(returnCode, exception1);
                        break;
                }
            } catch (Exception e) {
                DebugLog.error("onResponse", result);
                Exception ex = new Exception("解析出错!");
                DebugLog.error(logTag, "RESPONSE_NULL :, mRequest = " + request.getParams() + ", url ="
                        + request.getUrl());
                callback.onError(2, ex);
                e.printStackTrace();
                DebugLog.error("解析出错", e.toString());
            }
        } else {
            Exception ex1 = new Exception("Response is null!");
            DebugLog.error(logTag, "RESPONSE_NULL :, mRequest = " + request.getParams()
                    + ", url =" + request.getUrl());
            callback.onError(2, ex1);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Network, timeout and HTTP errors from Volley arrive here once its retry policy is used
        // up. They reach the caller as -1 with the VolleyError itself.
        callback.onError(-1, error);
    }

    @Override
    public void onResponse(Object response) {
        // StringRequest delivers a String, so the cast holds.
        handleResponse((String) response);
    }

}
