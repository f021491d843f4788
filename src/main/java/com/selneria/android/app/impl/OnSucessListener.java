/*
 * Callback contract: implementers supply three no-argument hooks for a caller to invoke.
 */
package com.selneria.android.app.impl;

public interface OnSucessListener {
	public void create();

	public void sucess();

	public void fail();
}
