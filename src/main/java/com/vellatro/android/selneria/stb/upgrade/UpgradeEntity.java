/*
 * Holds the values parsed from the upgrade XML for one check. UpgradeBean reads only the download
 * uri and the version code; it makes the upgrade decision from versionCode, not from
 * needToUpgrade.
 */
package com.vellatro.android.selneria.stb.upgrade;

public class UpgradeEntity {

	private boolean needToUpgrade;
	private String uri;
	private String changeLog;
	private String md5;
	/**
	 * Kept as text. UpgradeBean substitutes "0" when it is null and then calls Integer.parseInt on
	 * it.
	 */
	private String versionCode;
	
	public boolean isNeedToUpgrade() {
		return needToUpgrade;
	}

	public void setNeedToUpgrade(boolean needToUpgrade) {
		this.needToUpgrade = needToUpgrade;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public String getChangeLog() {
		return changeLog;
	}

	public void setChangeLog(String changeLog) {
		this.changeLog = changeLog;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	/**
	 * Assigns every field as given, with no checks, so any of the strings may be null.
	 */
	public UpgradeEntity(boolean needToUpgrade, String uri, String changeLog, String md5,
			String versionCode) {
		super();
		this.needToUpgrade = needToUpgrade;
		this.uri = uri;
		this.changeLog = changeLog;
		this.md5 = md5;
		this.versionCode = versionCode;
	}
	

	@Override
	public String toString() {
		return "UpgradeEntity [=" + needToUpgrade + ", uri=" + uri + ", versionCode=" + versionCode 
				+ ", changeLog=" + changeLog + ", md5=" + md5 + "]";
	}


	public String getVersionCode() {
		return versionCode;
	}

}
