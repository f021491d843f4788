/*
 * Response wrapping UGCCategoryInfo and a message; isSucess is true only when the code is 200.
 */
package com.selneria.android.app.entity;

/**
 * UGC分类响应
 *
 */
public class UGCCategoryResponse{
	private int code;
	private String message;
	private UGCCategoryInfo data;
	public boolean isSucess(){
		return code == 200;
	};
	
	public String getMessage() {
		return message;
	}
	public UGCCategoryInfo getData() {
		return data;
	}
	
	
}
