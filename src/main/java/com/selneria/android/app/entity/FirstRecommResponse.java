/*
 * Response whose data is a list of FirstRecommItem; isSucess is true only for code 200, and the
 * message is readable too.
 */
package com.selneria.android.app.entity;

import java.util.List;

/**
 * 首次推荐响应
 *
 */
public class FirstRecommResponse{
	private int code;
	private String message;
	private List<FirstRecommItem> data;
	public boolean isSucess(){
		return code == 200;
	};
	
	public String getMessage() {
		return message;
	}
	public List<FirstRecommItem> getData() {
		return data;
	}
	
	
}
