/*
 * Serializable type declaring no state apart from its version constant.
 */
package com.vellatro.android.selneria.stb.entity.user;

import java.io.Serializable;

public class SmsData implements Serializable{

	private static final long serialVersionUID = 1L;
}
