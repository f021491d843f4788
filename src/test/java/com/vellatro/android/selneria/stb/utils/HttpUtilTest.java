/*
 * Checks that a request the server answers with an error and no body ends in onFailure, not in
 * onSuccess.
 */
package com.vellatro.android.selneria.stb.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import testsupport.Looping;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {

	@Test
	public void aServerErrorWithoutBodyGoesToOnFailure() {
		StandInServer.start();
		final List<String> got = new ArrayList<String>();
		HttpUtil.SendRequest("http://api.tvshop.example/no/such.action", "{}", new HttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				got.add(response);
			}

			@Override
			public void onFailure() {
				got.add("failure");
			}
		});
		// The wait's result is not asserted; if neither callback ran, got.get(0) fails the test
		// instead.
		Looping.until(() -> !got.isEmpty(), 10000);
		assertEquals("failure", got.get(0));
	}
}
