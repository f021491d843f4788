/*
 * Write-only request body: it has only setters, so it exists to be serialized. Fields left unset
 * keep Java defaults, versionCode 0 and null strings.
 */
package com.pridelix.wspay.model.vms;

/**
 * 获取配置时上报的客户端信息
 */
class ClientInfoReqEntity {

    private String cv;
    private int versionCode;
    private String packageName;
    private String mac;

    public void setCv(String cv) {
        this.cv = cv;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
