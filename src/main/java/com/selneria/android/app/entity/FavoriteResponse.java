/*
 * isSucess holds only for code 200, and getList is null when the reply had no data.
 */
package com.selneria.android.app.entity;

import java.util.List;

/**
 * 收藏(或购买)列表响应
 */
public class FavoriteResponse {
	private int code;
	private String message;
	private List<FavoriteItem> data;

	public boolean isSucess() {
		return code == 200;
	}

	public List<FavoriteItem> getList() {
		return data;
	}
}
