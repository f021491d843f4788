// The player's stand-in routes (README): HLS streams on video.example (a master playlist listing the
// variants of player-data.json, each variant's media playlist, and its MPEG-TS segments; a VOD has all
// its segments, a live stream a window that moves with the clock), AES-128 keys announced for
// ?drmType=loco streams, and the playback-capability reports on reports.example.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.StandInServer.Call;
import standin.StandInServer.Reply;

public final class PlayerRoutes {

	private static JSONObject data;
	/** record.action: the player level that works, per device description. */
	private static final Map<String, String> levels = new HashMap<>();
	/** save.action: the reports received, newest last. */
	private static final List<String> reports = new ArrayList<>();

	static void register(StandInServer s) {
		try {
			data = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/player-data.json")), "UTF-8"));
		} catch (Exception e) {
			throw new IllegalStateException("stubs/server/player-data.json", e);
		}
		s.on("video.example", "/vod/", PlayerRoutes::stream);
		s.on("video.example", "/live/", PlayerRoutes::stream);
		s.on("reports.example", "/mobile/save.action", PlayerRoutes::save);
		s.on("reports.example", "/mobile/record.action", PlayerRoutes::record);
	}

	/**
	 * /vod/<id>[/<lang>].m3u8 is the master playlist; <same without .m3u8>/<variant>/index.m3u8 a
	 * variant's playlist; <...>/<variant>/<n>.ts its segment n.
	 */
	static Reply stream(Call call) {
		String path = call.path;
		boolean live = path.startsWith("/live/");
		int seg = data.getIntValue("segmentSeconds");
		if (path.endsWith(".ts")) {
			String[] parts = path.split("/");
			return new Reply(200, "video/mp2t", segment(Integer.parseInt(parts[parts.length - 1].replace(".ts", ""))));
		}
		if (!path.endsWith(".m3u8")) {
			return Reply.text(404, "text/plain", "no such stream file " + path);
		}
		String[] parts = path.split("/");
		JSONObject variant = null;
		if (path.endsWith("/index.m3u8") && parts.length >= 4) {
			for (Object o : data.getJSONArray("variants")) {
				if (((JSONObject) o).getString("name").equals(parts[parts.length - 2])) {
					variant = (JSONObject) o;
				}
			}
		}
		StringBuilder m3u8 = new StringBuilder("#EXTM3U\n");
		if (path.endsWith("/index.m3u8") && variant == null) {
			return Reply.text(404, "text/plain", "no such variant " + path);
		}
		if (variant == null) {
			// the variants' addresses carry the master's query (the stream's DRM type and kind)
			StringBuilder query = new StringBuilder();
			for (Map.Entry<String, String> q : call.query.entrySet()) {
				query.append(query.length() == 0 ? '?' : '&').append(URLEncoder.encode(q.getKey(), StandardCharsets.UTF_8))
						.append('=').append(URLEncoder.encode(q.getValue(), StandardCharsets.UTF_8));
			}
			String base = parts[parts.length - 1].replace(".m3u8", "");
			for (Object o : data.getJSONArray("variants")) {
				JSONObject v = (JSONObject) o;
				m3u8.append("#EXT-X-STREAM-INF:PROGRAM-ID=1,BANDWIDTH=").append(v.getIntValue("bandwidth"))
						.append(",RESOLUTION=").append(v.getString("resolution")).append('\n')
						.append(base).append('/').append(v.getString("name")).append("/index.m3u8").append(query).append('\n');
			}
			return Reply.text(200, "application/vnd.apple.mpegurl", m3u8.toString());
		}
		String id = parts[2].replace(".m3u8", "");
		int first, count;
		if (live) {
			count = data.getIntValue("liveWindow");
			first = (int) (System.currentTimeMillis() / 1000 / seg);
		} else {
			JSONObject lengths = data.getJSONObject("vodSeconds");
			int seconds = lengths.containsKey(id) ? lengths.getIntValue(id) : data.getIntValue("defaultVodSeconds");
			first = 0;
			count = (seconds + seg - 1) / seg;
		}
		m3u8.append("#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:").append(seg).append("\n#EXT-X-MEDIA-SEQUENCE:").append(first).append('\n');
		if ("loco".equals(call.query.get("drmType"))) {
			m3u8.append("#EXT-X-KEY:METHOD=AES-128,URI=\"http://drm-server.streamhost.example/key?content=").append(id).append("\"\n");
		}
		for (int n = first; n < first + count; n++) {
			m3u8.append("#EXTINF:").append(seg).append(".0,\n").append(n).append(".ts\n");
		}
		if (!live) {
			m3u8.append("#EXT-X-ENDLIST\n");
		}
		return Reply.text(200, "application/vnd.apple.mpegurl", m3u8.toString());
	}

	/** Segment n: MPEG-TS null packets, the first carrying n as its payload's first bytes. */
	private static byte[] segment(int n) {
		byte[] ts = new byte[188 * 8];
		for (int p = 0; p < ts.length; p += 188) {
			ts[p] = 0x47;
			ts[p + 1] = 0x1F;
			ts[p + 2] = (byte) 0xFF;
			ts[p + 3] = 0x10;
		}
		ts[4] = (byte) (n >> 24);
		ts[5] = (byte) (n >> 16);
		ts[6] = (byte) (n >> 8);
		ts[7] = (byte) n;
		return ts;
	}

	/** A report: "0" when stored, "-1" when it has no text. */
	static synchronized Reply save(Call call) {
		String tips = call.query.get("tips");
		if (tips == null || tips.isEmpty()) {
			return gbk("-1");
		}
		reports.add(tips);
		return gbk("0");
	}

	/**
	 * level 0 asks which player level works on the device described by tips: the one stored, or 999
	 * (unknown: the device chooses). Another level stores it as the one that works. The reply is
	 * "level&streaming level&reports received".
	 */
	static synchronized Reply record(Call call) {
		String device = call.query.get("tips"), level = call.query.get("level");
		if (device == null || level == null || !level.matches("\\d+")) {
			return gbk("-1");
		}
		if (!level.equals("0")) {
			levels.put(device, level);
		}
		return gbk(levels.getOrDefault(device, "999") + "&1&" + reports.size());
	}

	private static Reply gbk(String s) {
		return new Reply(200, "text/plain;charset=GBK", s.getBytes(Charset.forName("GBK")));
	}

	/** The reports save.action received (tests read them). */
	public static synchronized List<String> reports() {
		return new ArrayList<>(reports);
	}
}
