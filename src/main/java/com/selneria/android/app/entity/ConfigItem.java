/*
 * One configuration entry: a key, its value and a description, all strings with getters only.
 */
package com.selneria.android.app.entity;

/**
 * 配置项
 *
 */
public class ConfigItem {
	private String uniqueKey;
	private String uniqueValue;
	private String description;
	
	public String getUniqueKey() {
		return uniqueKey;
	}
	public String getUniqueValue() {
		return uniqueValue;
	}
	public String getDescription() {
		return description;
	}
	
	
}
