/*
 * Public fields with no constructor logic, so any of them may be null when the library leaves it
 * unset.
 */
package middleware.media;

/**
 * The device's identity as the native player library reports it (PlayerUtils._GetDeviceInfo); the
 * library fills the fields.
 */
public class DeviceInfo {
	public String mDrmId;
	public String mSerialNo;
	public String mMacAddr;
	public String mOsVersion;
	public String mModel;
}
