// Stand-in for the DLNA stack's media server (README): it keeps the directory it shares.
package middleware.dlna;

public class DMS {
	private static boolean running;
	private static String sharedDir;

	public static void DMS_Init() {
		running = true;
	}

	public static void DMS_DeInit() {
		running = false;
		sharedDir = null;
	}

	/** Shares a directory; only while the server runs. */
	public static void DMS_OpenDir(String path, int flags) {
		if (running) {
			sharedDir = path;
		}
	}

	/** The shared directory, null when none. */
	public static String sharedDir() {
		return sharedDir;
	}
}
