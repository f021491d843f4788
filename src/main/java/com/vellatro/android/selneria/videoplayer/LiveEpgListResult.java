package com.vellatro.android.selneria.videoplayer;

import java.io.Serializable;

/**
 * The reply of the live EPG request (content/liveEpg.action), parsed with fastjson and handed on to
 * the player unread.
 */
public class LiveEpgListResult implements Serializable {
	private static final long serialVersionUID = 1L;
}
