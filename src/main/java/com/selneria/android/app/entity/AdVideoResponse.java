/*
 * Response whose code means success only when it is 200, with an inner data object whose
 * getDataList returns the videoadList of ad videos.
 */
package com.selneria.android.app.entity;

import java.util.List;

/**
 * Ad Video响应
 *
 */
public class AdVideoResponse{
	private int code;
	private String message;
	private data data;
	public boolean isSucess(){
		return code == 200;
	};
	public String getMessage() {
		return message;
	}
	
	public AdVideoResponse.data getData() {
		return data;
	}
	
	public class data{
		private List<AdVideoItem> videoadList;
		
		public List<AdVideoItem> getDataList(){
			return videoadList;
		}
		
	}
	
}
