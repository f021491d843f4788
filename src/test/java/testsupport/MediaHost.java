/*
 * Fills in the media parts the shadows leave to the host. install records every new MediaPlayer
 * and answers media-info requests by fetching the address and sizing it from its HLS playlist.
 * createSurfaces fires surfaceCreated on every SurfaceView so players get a surface. player,
 * position and address all read the newest MediaPlayer in the list.
 */
package testsupport;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's media part, which Robolectric leaves out: the window system creating the surfaces of
 * SurfaceViews, and a media engine that, given an HLS address, reads its playlist for the length
 * (a day for a live one, which has no end) and starts rendering as soon as it plays (1 ms in).
 */
public final class MediaHost {

	/** Every MediaPlayer created since install(), oldest first. */
	public static final List<MediaPlayer> players = new ArrayList<>();

	private MediaHost() {
	}

	public static void install() {
		// Clearing the list keeps players from earlier tests out, and both listeners are set again
		// on each call.
		players.clear();
		ShadowMediaPlayer.setCreateListener((MediaPlayer player, ShadowMediaPlayer shadow) -> players.add(player));
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			// The duration comes from the playlist, and rendering start is reported 1 ms into
			// play.
			ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(length(address(source)), 0);
			info.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
			return info;
		});
	}

	/** The newest player. */
	public static ShadowMediaPlayer player() {
		// Returns null before any player exists, which lets callers poll for one.
		return players.isEmpty() ? null : Shadow.extract(players.get(players.size() - 1));
	}

	/** The newest player's position in ms. */
	public static int position() {
		// Unlike player(), this fails when no player has been created.
		return players.get(players.size() - 1).getCurrentPosition();
	}

	/** Creates the surface of every SurfaceView the activity shows. */
	public static void createSurfaces(Activity activity) {
		createSurfaces(activity.getWindow().getDecorView());
	}

	private static void createSurfaces(View v) {
		if (v instanceof SurfaceView) {
			ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(v)).getFakeSurfaceHolder();
			// Loops over a copy, so a callback that adds or removes callbacks does not break the
			// loop.
			for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
				callback.surfaceCreated(holder);
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				createSurfaces(((ViewGroup) v).getChildAt(i));
			}
		}
	}

	/** The address the newest player plays. */
	public static String address() {
		return address(player().getDataSource());
	}

	private static String address(DataSource source) {
		try {
			// DataSource keeps the address in a private field, read here by reflection; a missing
			// field becomes an IllegalStateException.
			Field f = DataSource.class.getDeclaredField("dataSource");
			f.setAccessible(true);
			return (String) f.get(source);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The playlist's EXTINF sum in ms; a day for a live one (no end); -1 for what isn't a playlist. */
	private static int length(String address) {
		double seconds = 0;
		boolean ends = false;
		try (BufferedReader in = new BufferedReader(new InputStreamReader(new URL(address).openStream(), StandardCharsets.UTF_8))) {
			String line;
			while ((line = in.readLine()) != null) {
				if (line.startsWith("#EXTINF:")) {
					// Skips the 8-character tag and takes the number before the comma; for
					// example, segments of 10, 10 and 5.5 s sum to 25.5.
					seconds += Double.parseDouble(line.substring(8).split(",")[0]);
				}
				ends |= line.startsWith("#EXT-X-ENDLIST");
			}
		} catch (Exception e) {
			// Any fetch or parse failure, including a bad number, makes the length -1.
			return -1;
		}
		// With ENDLIST, that example becomes 25500 ms; without it, the list counts as live and
		// lasts 86,400,000 ms.
		return ends ? (int) (seconds * 1000) : 24 * 3600 * 1000;
	}
}
