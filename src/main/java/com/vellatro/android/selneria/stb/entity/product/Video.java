/*
 * Reuses ProductListContentsList's fields unchanged for a programme inside an album.
 */
package com.vellatro.android.selneria.stb.entity.product;

import com.vellatro.android.selneria.stb.entity.content.ProductListContentsList;

/**
 * 专辑中的节目, 字段同 ProductListContentsList
 */
public class Video extends ProductListContentsList {
	private static final long serialVersionUID = 1L;
}
