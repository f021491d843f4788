/*
 * Builds the full checkLogin request URL from the same path ApiController.checkLogin uses, without
 * sending any request.
 */
package com.pridelix.wspay.model;

import android.content.Context;

import com.pridelix.wspay.model.vms.VmsController;

/**
 * 内部数据模型流转工具接口
 */
public class ModelControllerInner {
    /**
     * 获取checkLogin请求地址
     *
     * @param context
     * @return checkLogin请求地址
     */
    public static String getCkeckLoginUrl(Context context) {
        return VmsController.buildAmsUrl(context, "/ams/is/account/checkLogin");
    }
}
