/*
 * Base of the response classes: subclasses inherit errorCode and errorMessage and add their own
 * data, and the parsers fill both fields before they read the payload.
 */
package com.vellatro.android.selneria.stb.entity;

import java.io.Serializable;

/**
 * 接口返回的公共部分: errorCode 为 "0" 时成功
 */
public class IvmRespond implements Serializable {

	private static final long serialVersionUID = 1L;
	private String errorCode;
	private String errorMessage;

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
