// Stand-in for Baidu Frontia's application base class (vendor SDK, not served by any registry).
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
	}
}
