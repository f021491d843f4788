/*
 * Installs itself as the process-wide default uncaught-exception handler. On each crash it logs
 * the stack trace, appends it to crash.log in the app files directory, and then passes the
 * exception on to whichever handler was the default before. getInstance gives the single shared
 * instance, and init must run to install it and supply the context.
 */
package com.vellatro.android.selneria.stb.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 全局异常处理: 记录未捕获的异常到应用目录下的 crash.log, 再交给系统默认的处理器
 */
public class Ft_CrashHandler implements Thread.UncaughtExceptionHandler {

	private static Ft_CrashHandler instance;
	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context mContext;

	private Ft_CrashHandler() {
	}

	public static synchronized Ft_CrashHandler getInstance() {
		if (instance == null) {
			instance = new Ft_CrashHandler();
		}
		return instance;
	}

	public void init(Context context) {
		mContext = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// This check stops a second init call from saving this instance as the previous handler.
		// Without it, uncaughtException would call itself forever.
		if (current != this) {
			defaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter trace = new StringWriter();
		ex.printStackTrace(new PrintWriter(trace));
		Log.e("ivmdebug", "uncaught exception in " + thread.getName() + "\n" + trace);
		try {
			// The file is opened in append mode, so entries from earlier crashes are kept. Any
			// failure here is only logged, so the previous handler still runs.
			FileWriter out = new FileWriter(new File(mContext.getFilesDir(), "crash.log"), true);
			out.write(System.currentTimeMillis() + " " + thread.getName() + "\n" + trace + "\n");
			out.close();
		} catch (Exception e) {
			Log.e("ivmdebug", "crash log not written", e);
		}
		// The previous handler is called last, so the usual system crash handling follows the log
		// write.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
