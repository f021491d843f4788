// Stand-in for the DLNA stack's control point (README), which in the real stack drives UPnP media
// renderers on the LAN from native code. Here the LAN's renderers are kept in memory (the host adds
// them with addRenderer) and each keeps the state a renderer would: the URL it plays and the
// length it finds there, transport state, position (advancing in real time while playing) and
// volume. Replies arrive on the stack's own thread through the callback listener, as the native
// stack's do.
package middleware.dlna;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DMC {

	/** command: 0 refresh, 1 open URL, 2 play, 3 stop, 4 pause, 5 seek, 7 set volume, 8 position, 9 transport state. */
	public interface DMC_CallbackListener {
		void callback(int command, int errorID, String data, int para, int totalTime);
	}

	public static final int STATE_PLAYING = 0, STATE_STOPPED = 1, STATE_PAUSED = 2, STATE_NO_MEDIA = 5;

	/** A renderer on the LAN. */
	public static final class Renderer {
		public final String name, uuid;
		private String url;
		private int state = STATE_NO_MEDIA;
		private int volume = 50;
		private int durationSec;
		private long positionMs, playingSince;

		Renderer(String name, String uuid) {
			this.name = name;
			this.uuid = uuid;
		}

		public synchronized String url() {
			return url;
		}

		public synchronized int state() {
			positionSec();
			return state;
		}

		public synchronized int volume() {
			return volume;
		}

		public synchronized int positionSec() {
			long ms = positionMs + (state == STATE_PLAYING ? System.currentTimeMillis() - playingSince : 0);
			if (durationSec > 0 && ms >= durationSec * 1000L) {
				ms = 0;
				state = STATE_STOPPED;
				positionMs = 0;
			}
			return (int) (ms / 1000);
		}

		synchronized void setState(int next) {
			positionMs = positionSec() * 1000L;
			playingSince = System.currentTimeMillis();
			state = next;
		}
	}

	private static final List<Renderer> network = new ArrayList<>();
	private static final ExecutorService stack = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "dlna-stack");
		t.setDaemon(true);
		return t;
	});
	private static boolean initialized;
	private static String[] matchNames = new String[0];
	private static Renderer active;
	private static DMC_CallbackListener listener;

	/** Puts a renderer on the LAN (the host's part: tests and tries add the devices). */
	public static synchronized Renderer addRenderer(String name, String uuid) {
		Renderer r = new Renderer(name, uuid);
		network.add(r);
		return r;
	}

	public static synchronized void DMC_Init() {
		initialized = true;
	}

	public static synchronized void DMC_DeInit() {
		initialized = false;
		active = null;
	}

	/** Renderer name prefixes, ";"-separated, that refresh lists. */
	public static synchronized void DMC_SetMatchName(String names) {
		matchNames = names == null ? new String[0] : names.split(";");
	}

	/** The renderers whose names match; null when there are none or the stack isn't running. */
	public static synchronized RenderList[] DMC_Refresh() {
		List<RenderList> found = new ArrayList<>();
		if (initialized) {
			for (Renderer r : network) {
				for (String prefix : matchNames) {
					if (!prefix.isEmpty() && r.name.startsWith(prefix)) {
						found.add(new RenderList(r.name, r.uuid));
						break;
					}
				}
			}
		}
		answer(0, found.isEmpty() ? -1 : 0, found.size(), 0);
		return found.isEmpty() ? null : found.toArray(new RenderList[0]);
	}

	public static synchronized void DMC_SetActive(String uuid) {
		active = null;
		for (Renderer r : network) {
			if (initialized && r.uuid.equals(uuid)) {
				active = r;
			}
		}
	}

	public static synchronized void DMC_OpenUrl(final String url) {
		final Renderer r = active;
		if (r == null) {
			answer(1, -1, 0, 0);
			return;
		}
		synchronized (r) {
			r.url = url;
			r.durationSec = 0;
			r.positionMs = 0;
			r.state = STATE_STOPPED;
		}
		stack.execute(() -> {
			int seconds = lengthOf(url);
			synchronized (r) {
				r.durationSec = seconds;
			}
		});
		answer(1, 0, 0, 0);
	}

	public static synchronized void DMC_Play() {
		transport(2, STATE_PLAYING);
	}

	public static synchronized void DMC_Pause() {
		transport(4, STATE_PAUSED);
	}

	public static synchronized void DMC_Stop() {
		transport(3, STATE_STOPPED);
		if (active != null) {
			synchronized (active) {
				active.positionMs = 0;
			}
		}
	}

	/** Seeks to "HH:MM:SS". */
	public static synchronized void DMC_Seek(String time) {
		if (active == null || active.url() == null) {
			answer(5, -1, 0, 0);
			return;
		}
		long seconds = 0;
		for (String part : time.split(":")) {
			seconds = seconds * 60 + Long.parseLong(part.trim());
		}
		synchronized (active) {
			active.positionMs = Math.max(0, seconds) * 1000;
			active.playingSince = System.currentTimeMillis();
		}
		answer(5, 0, (int) seconds, 0);
	}

	/** 0..100. */
	public static synchronized void DMC_SetVolume(int volume) {
		if (active == null) {
			answer(7, -1, 0, 0);
			return;
		}
		synchronized (active) {
			active.volume = Math.max(0, Math.min(100, volume));
		}
		answer(7, 0, active.volume(), 0);
	}

	public static synchronized void DMC_GetPosition() {
		if (active == null) {
			answer(8, -1, 0, 0);
			return;
		}
		int duration;
		synchronized (active) {
			duration = active.durationSec;
		}
		answer(8, 0, active.positionSec(), duration);
	}

	public static synchronized void DMC_GetTransportInfo() {
		answer(9, active == null ? -1 : 0, active == null ? STATE_NO_MEDIA : active.state(), 0);
	}

	public static synchronized void setCallbackListener(DMC_CallbackListener l) {
		listener = l;
	}

	private static void transport(int command, int state) {
		if (active == null || active.url() == null) {
			answer(command, -1, 0, 0);
			return;
		}
		active.setState(state);
		answer(command, 0, state, 0);
	}

	private static void answer(int command, int error, int para, int total) {
		final DMC_CallbackListener l = listener;
		if (l != null) {
			stack.execute(() -> l.callback(command, error, null, para, total));
		}
	}

	/** The stream's length in seconds as a renderer finds it: the EXTINF sum of its (first variant's) playlist. */
	private static int lengthOf(String url) {
		try {
			URL at = new URL(url);
			double seconds = 0;
			String variant = null;
			try (BufferedReader in = new BufferedReader(new InputStreamReader(at.openStream(), StandardCharsets.UTF_8))) {
				String line;
				while ((line = in.readLine()) != null) {
					if (line.startsWith("#EXTINF:")) {
						seconds += Double.parseDouble(line.substring(8).split(",")[0]);
					} else if (variant == null && !line.isEmpty() && !line.startsWith("#") && line.contains(".m3u8")) {
						variant = line.trim();
					}
				}
			}
			return seconds == 0 && variant != null ? lengthOf(new URL(at, variant).toString()) : (int) seconds;
		} catch (Exception e) {
			return 0;
		}
	}
}
