/*
 * A started service with no work. onStartCommand returns START_NOT_STICKY, so the system does not
 * restart it after killing it, and onBind returns null, so it cannot be bound.
 */
package com.selneria.android.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 播放服务: runs while a player page plays; the extra "media" names the page's kind (3: the
 * uploads player). It holds nothing and ends with the page.
 */
public class MediaPlayerService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
