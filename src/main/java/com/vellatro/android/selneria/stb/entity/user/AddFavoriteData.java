/*
 * Empty serializable type declaring only an explicit, non-default serialization version.
 */
package com.vellatro.android.selneria.stb.entity.user;

import java.io.Serializable;

public class AddFavoriteData implements Serializable {
	private static final long serialVersionUID = 6284704022575275191L;
}
