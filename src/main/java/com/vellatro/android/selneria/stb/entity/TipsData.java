/*
 * Serializable bean wrapping a single string key. The no-argument constructor leaves the key null,
 * and the one-argument constructor sets it at creation.
 */
package com.vellatro.android.selneria.stb.entity;

import java.io.Serializable;

/**
 * 字库对象
 * 
 *
 */
public class TipsData implements Serializable {
	private static final long serialVersionUID = 1L;
	private  String theKeyOfTips;
		
	public TipsData() {
	}
	
	public TipsData(String key){
		this.theKeyOfTips = key;
	}
		 
	 
	/**
	 * Prints the key, showing null when it is unset.
	 */
	@Override
	public String toString() {
		return "TipsData[theKeyOfTips:"+theKeyOfTips+"]";
	}

	public String getTheKeyOfTips() {
		return theKeyOfTips;
	}

	public void setTheKeyOfTips(String theKeyOfTips) {
		this.theKeyOfTips = theKeyOfTips;
	}
	 
	

}
