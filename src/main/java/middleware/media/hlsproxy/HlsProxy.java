/*
 * start() runs first and blocks while it downloads the media playlist and rewrites it line by
 * line. It then opens a loopback server socket on a free port and returns that socket's URL. A
 * daemon thread answers every connection with the same rewritten bytes, whatever path is asked
 * for, until stop() closes the socket. getDuration and isUnreachable mean something only after
 * start() returns.
 */
package middleware.media.hlsproxy;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import middleware.media.pragma.DebugLog;

/**
 * Local HTTP proxy between a stream server and the platform's MediaPlayer. start() downloads a
 * media playlist and serves it on 127.0.0.1 with every segment and init-segment map made absolute
 * and every AES key pointed at the DRM key proxy (HttpKeyProxy, port 8088), which asks the DRM
 * library for the key.
 */
public class HlsProxy {
	private static final String TAG = HlsProxy.class.getName();
	/**
	 * Captures a tag's quoted URI attribute; the same pattern serves both key and map lines.
	 */
	private static final Pattern KEY_URI = Pattern.compile("URI=\"([^\"]*)\"");

	private final String mType;
	private ServerSocket mServer;
	private byte[] mPlaylist;
	private int mDuration;
	private boolean mUnreachable;

	/** @param type the stream type the player asks for ("hls" or "ts"), named in the local URL */
	public HlsProxy(String type) {
		mType = type;
	}

	/** The local URL to play, or null when the playlist can't be had. Blocks while it downloads. */
	public String start(String url) {
		try {
			URL source = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) source.openConnection();
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			StringBuilder out = new StringBuilder();
			double seconds = 0;
			try (BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8))) {
				String line = in.readLine();
				// Refuses anything without the #EXTM3U header, including an empty body, before any
				// rewriting.
				if (line == null || !line.startsWith("#EXTM3U")) {
					DebugLog.e(TAG, "not a playlist: " + url);
					return null;
				}
				out.append(line).append('\n');
				while ((line = in.readLine()) != null) {
					line = line.trim();
					if (line.startsWith("#EXTINF:")) {
						// Adds the number before the comma, so "#EXTINF:9.5,title" adds 9.5; a
						// malformed number throws NumberFormatException, which is caught below as
						// a failed start.
						seconds += Double.parseDouble(line.substring(8).split(",")[0]);
					} else if (line.startsWith("#EXT-X-KEY")) {
						Matcher m = KEY_URI.matcher(line);
						if (m.find()) {
							// Resolves the key URI against the playlist URL first, so a relative
							// path becomes absolute before it is URL-encoded into the key proxy's
							// data parameter.
							String key = new URL(source, m.group(1)).toString();
							line = line.substring(0, m.start(1)) + "http://127.0.0.1:8088/key?data="
									+ URLEncoder.encode(key, "UTF-8") + line.substring(m.end(1));
						}
					} else if (line.startsWith("#EXT-X-MAP")) {
						Matcher m = KEY_URI.matcher(line);
						if (m.find()) {
							// Makes map URIs absolute but leaves them pointing at the stream
							// server, not the key proxy.
							line = line.substring(0, m.start(1)) + new URL(source, m.group(1)).toString() + line.substring(m.end(1));
						}
					} else if (!line.isEmpty() && !line.startsWith("#")) {
						line = new URL(source, line).toString();
					}
					out.append(line).append('\n');
				}
			} finally {
				conn.disconnect();
			}
			mPlaylist = out.toString().getBytes(StandardCharsets.UTF_8);
			// Converts seconds to truncated milliseconds; for example, three segments of 9.5 s
			// give 28500.
			mDuration = (int) (seconds * 1000);
			mServer = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
			Thread serving = new Thread(new Runnable() {
				@Override
				public void run() {
					serve();
				}
			}, "hls-proxy");
			// Runs as a daemon so an unclosed server doesn't keep the process alive.
			serving.setDaemon(true);
			serving.start();
			return "http://127.0.0.1:" + mServer.getLocalPort() + "/" + mType + "/index.m3u8";
		} catch (IOException | RuntimeException e) {
			DebugLog.e(TAG, "can't proxy " + url + ": " + e);
			// Only network exceptions mark the server as unreachable; a parse error, or a missing
			// header (which returns before this point), leaves the flag false.
			mUnreachable = e instanceof SocketException || e instanceof UnknownHostException || e instanceof SocketTimeoutException;
			return null;
		}
	}

	private void serve() {
		// Reads the field once so stop() nulling it doesn't affect the loop; closing the socket
		// makes accept throw, and the isClosed check then ends the loop.
		ServerSocket server = mServer;
		while (server != null && !server.isClosed()) {
			try (Socket client = server.accept()) {
				BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.US_ASCII));
				String line;
				// Reads header lines up to the blank line that ends the request, before replying.
				while ((line = in.readLine()) != null && !line.isEmpty()) {
					// the request's headers, which the reply doesn't depend on
				}
				OutputStream out = client.getOutputStream();
				// Content-Length is the UTF-8 byte count, not the character count; Connection:
				// close matches the socket closing after each reply.
				out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/vnd.apple.mpegurl\r\nContent-Length: "
						+ mPlaylist.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
				out.write(mPlaylist);
				out.flush();
			} catch (IOException e) {
				DebugLog.d(TAG, "proxy stops: " + e);
			}
		}
	}

	public void stop() {
		try {
			if (mServer != null) {
				mServer.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Nulled so a second stop() does nothing; calling start() again opens a new socket.
		mServer = null;
	}

	/** Whether start() failed because the stream's server didn't answer (else: no playlist there). */
	public boolean isUnreachable() {
		return mUnreachable;
	}

	/** The playlist's length in ms. */
	public int getDuration() {
		return mDuration;
	}
}
