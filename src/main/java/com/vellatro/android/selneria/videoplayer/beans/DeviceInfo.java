/*
 * Copies the five fields of the native library's record once, at construction, and adds the DRM
 * type and app version that record lacks. The copy does not follow later changes to that record,
 * and nothing here changes it afterward.
 */
package com.vellatro.android.selneria.videoplayer.beans;

/**
 * The device's identity as the app sends it to its servers: the native library's answer
 * (middleware.media.DeviceInfo) and the app's version.
 */
public class DeviceInfo {
	private String deviceDRMId;
	private String drmType;
	private String seiralNo;
	private String macAddr;
	private String osVersion;
	private String model;
	private String appVersion;

	public DeviceInfo(middleware.media.DeviceInfo info, String drmType, String appVersion) {
		// info must not be null. Its fields may be null and are copied as they are.
		this.deviceDRMId = info.mDrmId;
		this.drmType = drmType;
		this.seiralNo = info.mSerialNo;
		this.macAddr = info.mMacAddr;
		this.osVersion = info.mOsVersion;
		this.model = info.mModel;
		this.appVersion = appVersion;
	}

	public String getDeviceDRMId() {
		return deviceDRMId;
	}

	public String getDrmType() {
		return drmType;
	}

	public String getSeiralNo() {
		return seiralNo;
	}

	public String getMacAddr() {
		return macAddr;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public String getModel() {
		return model;
	}

	public String getAppVersion() {
		return appVersion;
	}

	@Override
	public String toString() {
		return "DeviceInfo [deviceDRMId=" + deviceDRMId + ", drmType=" + drmType + ", seiralNo=" + seiralNo
				+ ", macAddr=" + macAddr + ", osVersion=" + osVersion + ", model=" + model
				+ ", appVersion=" + appVersion + "]";
	}
}
