/*
 * Serializable type with no fields, so an instance carries no data beyond its class.
 */
package com.vellatro.android.selneria.stb.entity.bind;

import java.io.Serializable;

public class UnBindData implements Serializable {
    private static final long serialVersionUID = 1L;
}
