package com.vellatro.android.selneria.stb.entity.product;

import android.net.Uri;

import java.io.Serializable;

/**
 * Holds two play addresses. Each setter for an address also derives a matching reporting address.
 */
public class PlayData implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private String URI;
	
	private String catchupURI;
	
	private String reportingURL;
	
	private String reportingCatchURL;

	/**
	 * @return uRI
	 */
	public String getURI() {
		// Returns the value last passed to setURI, unchanged.
		return URI;
	}

	/**
	 * @param uRI the uRI to set
	 */
	public void setURI(String uRI) {
		URI = uRI;
		// 提取资源头
		if(URI == null)return;
		Uri uri = Uri.parse(URI);
		String op = uri.getQueryParameter("op");
		if(op != null){
			String reportingURL = "http://"+op+".report.media.example";
			setReportingURL(reportingURL);
		}
	}

	/**
	 * @return catchupURI
	 */
	public String getCatchupURI() {
		return catchupURI;
	}

	/**
	 * @param catchupURI the catchupURI to set
	 */
	public void setCatchupURI(String catchupURI) {
		// Works the same way as setURI, but writes to reportingCatchURL. A null address or a
		// missing "op" keeps the previous value.
		this.catchupURI = catchupURI;
		// 提取资源头
				if(catchupURI == null)return;
				Uri uri = Uri.parse(catchupURI);
				String op = uri.getQueryParameter("op");
				if(op != null){
					String reportingCatchURL = "http://"+op+".report.media.example";
					setReportingCatchURL(reportingCatchURL);
				}
	}

	/**
	 * @return reportingURL
	 */
	public String getReportingURL() {
		return reportingURL;
	}

	/**
	 * @param reportingURL the reportingURL to set
	 */
	public void setReportingURL(String reportingURL) {
		this.reportingURL = reportingURL;
	}

	/**
	 * @return reportingCatchURL
	 */
	public String getReportingCatchURL() {
		return reportingCatchURL;
	}

	/**
	 * @param reportingCatchURL the reportingCatchURL to set
	 */
	public void setReportingCatchURL(String reportingCatchURL) {
		this.reportingCatchURL = reportingCatchURL;
	}

}
