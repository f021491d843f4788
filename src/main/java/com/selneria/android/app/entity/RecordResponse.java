/*
 * Response wrapping a RecordInfo payload and a message; success means the code equals 200.
 */
package com.selneria.android.app.entity;

/**
 * 记录响应
 *
 */
public class RecordResponse{
	private int code;
	private String message;
	private RecordInfo data;

	
	public boolean isSucess(){
		return code == 200;
	}

	public String getMessage() {
		return message;
	}

	public RecordInfo getData() {
		return data;
	}
	
	
}
