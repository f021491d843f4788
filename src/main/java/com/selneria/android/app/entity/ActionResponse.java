/*
 * Wraps an action response: code 200 counts as success, and each getter forwards to the nested
 * ActionInfo. When data is absent, the getters return null, or false for the mobile-input flag, so
 * callers need not check data first.
 */
package com.selneria.android.app.entity;

/**
 * Ad Action响应
 *
 */
public class ActionResponse{
	private int code;
	private String message;
	public ActionInfo data;
	public boolean isSucess(){
		return code == 200;
	};
	public String getTitle(){
		return data != null ? data.getTitle() : null;
	}
	
	public String getImgUrl(){
		return data != null ? data.getImgUrl() : null;
	}
	
	public String getVideoUrl(){
		return data != null ? data.getVideoUrl() : null;
	}
	public String getDescription(){
		return data != null ? data.getDescription() : null;
	} 
	public String getUrl(){
		return data != null ? data.getUrl() : null;
	}
		
	
	public boolean isShowMobileInput(){
		return data != null ? data.isShowMobileInput() : false;
	}
}
