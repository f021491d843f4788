/*
 * Starts push-service work on any broadcast this receiver gets, passing 0 and the api_key value
 * that ImageUtil.getMetaValue reads for the context.
 */
package com.vellatro.android.selneria.stb.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.android.pushservice.PushManager;
import com.vellatro.android.selneria.stb.utils.ImageUtil;

public class BootBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		PushManager.startWork(context, 0,
				ImageUtil.getMetaValue(context, "api_key"));
	}

}
