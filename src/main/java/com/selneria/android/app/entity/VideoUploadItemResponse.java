/*
 * Response carrying a VideoUploadItem, reachable through the public data field or getData; success
 * means code 200.
 */
package com.selneria.android.app.entity;

/**
 * 上传视频信息响应
 *
 */
public class VideoUploadItemResponse{
	private int code;
	private String message;
	public VideoUploadItem data;
	
	public boolean isSucess(){
		return code == 200;
	}

	public VideoUploadItem getData() {
		return data;
	}

	
	
}
