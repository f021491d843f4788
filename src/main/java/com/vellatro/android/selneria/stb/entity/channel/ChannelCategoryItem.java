/*
 * Serializable pair of a sub-category's id and display name, both kept as strings, with plain
 * getters and setters.
 */
package com.vellatro.android.selneria.stb.entity.channel;

import java.io.Serializable;

/**
 * 频道二级分类
 */
public class ChannelCategoryItem implements Serializable {

	private static final long serialVersionUID = 1L;
	private String categoryId;
	private String categoryName;

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
}
