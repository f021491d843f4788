/*
 * Carries only the launch image string, exposed through a single getter.
 */
package com.selneria.android.app.entity;

/**
 * 广告logo
 *
 */
public class AdvLogoInfo{
	private String launchImg;
	
	public String getLaunchImg(){
		return launchImg;
	}
}
