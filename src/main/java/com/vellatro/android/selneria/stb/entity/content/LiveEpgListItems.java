/*
 * Serializable type for a live programme entry; it declares no fields of its own.
 */
package com.vellatro.android.selneria.stb.entity.content;

import java.io.Serializable;

/**
 * 直播节目单中的一项
 */
public class LiveEpgListItems implements Serializable {
	private static final long serialVersionUID = 1L;
}
