// Stand-in for Baidu Cloud Push (vendor SDK and service, not served by any registry). startWork binds
// this device: it answers the app's push receiver with a bind broadcast carrying a user id made from
// the API key and the device. send() delivers a push message to the app the same way (README).
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import java.util.UUID;

public class PushManager {

	/**
	 * Ignores loginType; user and channel ids are hashed from key and ANDROID_ID, fixed per key
	 * and device, where Baidu's service assigns them when binding.
	 */
	public static void startWork(Context context, int loginType, String key) {
		String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		String userId = UUID.nameUUIDFromBytes((key + "/" + device).getBytes()).toString().replace("-", "");
		Intent bind = new Intent("com.baidu.android.pushservice.action.RECEIVE").setPackage(context.getPackageName());
		bind.putExtra("method", "method_bind");
		bind.putExtra("error_msg", key == null ? 10001 : 0);
		bind.putExtra("app_id", key);
		bind.putExtra("user_id", userId);
		bind.putExtra("channel_id", String.valueOf(Math.abs(userId.hashCode())));
		bind.putExtra("request_id", String.valueOf(System.currentTimeMillis()));
		context.sendBroadcast(bind);
	}

	/** The push server's side: delivers one message to the app's receiver. */
	public static void send(Context context, String message, String customContent) {
		Intent push = new Intent("com.baidu.android.pushservice.action.MESSAGE").setPackage(context.getPackageName());
		push.putExtra("message_string", message);
		push.putExtra("custom_content", customContent);
		context.sendBroadcast(push);
	}
}
