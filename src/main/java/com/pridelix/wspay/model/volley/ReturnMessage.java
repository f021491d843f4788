/*
 * Read-only envelope, filled reflectively. content is a JSON string, so a reply is parsed twice:
 * once as this envelope and again into the request's Type.
 */
package com.pridelix.wspay.model.volley;

/**
 * The envelope of every reply. content is JSON text, read again with the request's type; with
 * type 1 it is encoded (ContentDecoder).
 */
class ReturnMessage {

    private int returnCode;
    private String returnMsg;
    private String content;
    private int type;

    public int getReturnCode() {
        return returnCode;
    }

    public String getReturnMsg() {
        return returnMsg;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }
}
