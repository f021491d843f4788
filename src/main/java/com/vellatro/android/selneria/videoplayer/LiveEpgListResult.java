/*
 * Has no fields, so it serializes as a bare marker, and the fixed serialVersionUID keeps that form
 * stable.
 */
package com.vellatro.android.selneria.videoplayer;

import java.io.Serializable;

/**
 * The live EPG list that the pages' message 70 hands on to the player, which doesn't read it; nothing in
 * this version fills it.
 */
public class LiveEpgListResult implements Serializable {
	private static final long serialVersionUID = 1L;
}
