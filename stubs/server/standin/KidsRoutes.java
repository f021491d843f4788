// Stand-in for the servers of the screens from another version (README): the kids service
// (api.kids.example: play history, favourites, purchased series), the video service
// (api.video-service.example: an uploader's videos, a video's details, play reports), the points
// service (api.service.example: paying for a series with points), the TV payment's merchant server
// (api.kids.example/payment/ws: prepares an order for the pay SDK and asks the pay platform's stand-in,
// WsPayRoutes, whether it was paid; a paid one makes the account a VIP) and the uploads' streams
// (video.example/ugc/). Accounts, their history, favourites and points are the stb stand-in's
// (StbRoutes, a token of its login); uploads, series and purchases come from
// stubs/server/kids-data.json. Points are the account's own (none in the data), so paying answers
// "not enough points" unless a test calls setPoints.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import standin.StandInServer.Call;
import standin.StandInServer.Reply;

public final class KidsRoutes {

	private static final String KIDS = "api.kids.example", VIDEO = "api.video-service.example", SERVICE = "api.service.example";

	private static JSONObject data;
	/** Series bought, by account (mobile), newest first. */
	private static final Map<String, JSONArray> purchases = new LinkedHashMap<>();
	/** Play reports by video id. */
	private static final Map<String, Integer> plays = new LinkedHashMap<>();
	/** TV payment orders by outTradeNo: {mobile, productId, done}. */
	private static final Map<String, JSONObject> trades = new LinkedHashMap<>();

	private KidsRoutes() {
	}

	static void register(StandInServer s) {
		reset();
		on(s, KIDS, "/user/record/v2/list.do", KidsRoutes::history);
		on(s, KIDS, "/user/favorite/v2/list.do", KidsRoutes::favorites);
		on(s, KIDS, "/user/buySeries/list.do", KidsRoutes::buySeries);
		on(s, VIDEO, "/user/ownUnreviewedVideo/list.do", KidsRoutes::uploads);
		on(s, VIDEO, "/user/uploadOneVideo/info.do", KidsRoutes::videoInfo);
		on(s, VIDEO, "/user/uploadVideo/playReport.do", KidsRoutes::playReport);
		on(s, SERVICE, "/index/socres/tv/v2/consume.do", KidsRoutes::consume);
		on(s, KIDS, "/payment/ws/preparePay.do", KidsRoutes::preparePay);
		on(s, KIDS, "/payment/ws/tradeQuery.do", KidsRoutes::tradeQuery);
		on(s, "video.example", "/ugc/", KidsRoutes::stream);
	}

	/** Accounts are StbRoutes' state: every route works under its lock. */
	private static void on(StandInServer s, String host, String path, StandInServer.Route route) {
		s.on(host, path, call -> {
			synchronized (StbRoutes.class) {
				return route.handle(call);
			}
		});
	}

	/** Tests only: back to the data file's state. */
	public static void reset() {
		synchronized (StbRoutes.class) {
			try {
				data = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/kids-data.json")),
						StandardCharsets.UTF_8));
			} catch (Exception e) {
				throw new IllegalStateException("stubs/server/kids-data.json", e);
			}
			purchases.clear();
			plays.clear();
			trades.clear();
			JSONObject bought = data.getJSONObject("purchases");
			for (String mobile : bought.keySet()) {
				purchases.put(mobile, (JSONArray) bought.getJSONArray(mobile).clone());
			}
		}
	}

	/** Tests only: the points an account has (none unless a test gives some). */
	public static void setPoints(String mobile, int points) {
		synchronized (StbRoutes.class) {
			StbRoutes.accounts.get(mobile).put("points", points);
		}
	}

	/** Tests only: an account's points now. */
	public static int points(String mobile) {
		synchronized (StbRoutes.class) {
			return StbRoutes.accounts.get(mobile).getIntValue("points");
		}
	}

	/** Tests only: how many plays of a video were reported. */
	public static int plays(String videoId) {
		synchronized (StbRoutes.class) {
			return plays.getOrDefault(videoId, 0);
		}
	}

	/** Tests only: the newest TV payment order, as the merchant's back office lists it; null for none. */
	public static String lastTrade() {
		synchronized (StbRoutes.class) {
			String last = null;
			for (String outTradeNo : trades.keySet()) {
				last = outTradeNo;
			}
			return last;
		}
	}

	// ---- replies

	static Reply ok(Object data) {
		return Reply.json(new JSONObject().fluentPut("code", 200).fluentPut("message", "").fluentPut("data", data));
	}

	static Reply error(int code, String message) {
		return Reply.json(new JSONObject().fluentPut("code", code).fluentPut("message", message));
	}

	private static JSONArray page(JSONArray all, JSONObject q) {
		JSONArray out = new JSONArray();
		int from = Math.max(q.getIntValue("startIndex"), 0);
		for (int i = from; i < all.size() && i < from + q.getIntValue("offset"); i++) {
			out.add(all.get(i));
		}
		return out;
	}

	// ---- uploads: a series' videos are serieId * 1000 + 1, + 2, ...

	/** A video with its uploader and series, null when there is none. */
	private static JSONObject video(String videoId) {
		int id;
		try {
			id = Integer.parseInt(videoId);
		} catch (RuntimeException e) {
			return null;
		}
		for (Object u : data.getJSONArray("uploaders")) {
			for (Object o : ((JSONObject) u).getJSONArray("series")) {
				JSONObject serie = (JSONObject) o;
				int n = id - serie.getIntValue("serieId") * 1000, count = serie.getIntValue("videoCount");
				if (n >= 1 && n <= count) {
					return video((JSONObject) u, serie, n);
				}
			}
		}
		return null;
	}

	private static JSONObject video(JSONObject uploader, JSONObject serie, int n) {
		String id = String.valueOf(serie.getIntValue("serieId") * 1000 + n);
		boolean review = n <= serie.getIntValue("videoCount") - serie.getIntValue("unreviewed");
		JSONObject v = new JSONObject();
		v.put("videoId", id);
		v.put("userId", uploader.getString("userId"));
		v.put("userName", uploader.getString("userName"));
		for (String key : new String[] { "serieId", "serieName", "needScore", "trialScore", "packageDays", "trialDays" }) {
			v.put(key, serie.get(key));
		}
		v.put("videoDescription", serie.getString("serieName") + " 第" + n + "集");
		v.put("imgUrl", "http://static.example/ugc/" + id + ".png");
		v.put("review", review);
		v.put("videoUrl", "http://video.example/ugc/raw/" + id + ".m3u8");
		v.put("videoCDNUrl", review ? "http://video.example/ugc/cdn/" + id + ".m3u8" : "");
		v.put("seconds", serie.getIntValue("seconds"));
		return v;
	}

	static Reply uploads(Call call) {
		JSONObject q = call.json();
		String userId = q.getString("userId");
		if (userId == null || !q.containsKey("offset")) {
			return error(400, "缺少参数");
		}
		JSONArray all = new JSONArray();
		for (Object u : data.getJSONArray("uploaders")) {
			if (userId.equals(((JSONObject) u).getString("userId"))) {
				for (Object serie : ((JSONObject) u).getJSONArray("series")) {
					for (int n = 1; n <= ((JSONObject) serie).getIntValue("videoCount"); n++) {
						JSONObject v = video((JSONObject) u, (JSONObject) serie, n);
						all.add(new JSONObject().fluentPut("videoId", v.get("videoId")).fluentPut("imgUrl", v.get("imgUrl"))
								.fluentPut("videoDescription", v.get("videoDescription")));
					}
				}
			}
		}
		if ("desc".equals(q.getString("order"))) {
			Collections.reverse(all);
		}
		return ok(new JSONObject().fluentPut("counts", all.size()).fluentPut("list", page(all, q)));
	}

	static Reply videoInfo(Call call) {
		JSONObject v = video(call.json().getString("videoId"));
		if (v == null) {
			return error(404, "视频不存在");
		}
		v.remove("imgUrl");
		v.remove("seconds");
		return ok(v);
	}

	static Reply playReport(Call call) {
		if (StbRoutes.user(call) == null) {
			return error(401, "登录已失效");
		}
		String id = call.json().getString("videoId");
		if (video(id) == null) {
			return error(404, "视频不存在");
		}
		plays.merge(id, 1, Integer::sum);
		return ok(null);
	}

	/** An upload's stream: an HLS playlist as long as the series' videos. */
	static Reply stream(Call call) {
		String name = call.path.substring(call.path.lastIndexOf('/') + 1);
		JSONObject v = name.endsWith(".m3u8") ? video(name.substring(0, name.length() - 5)) : null;
		if (v == null || (call.path.startsWith("/ugc/cdn/") && !v.getBooleanValue("review"))) {
			return Reply.text(404, "text/plain", "no stream " + call.path);
		}
		int seconds = v.getIntValue("seconds");
		return Reply.text(200, "application/vnd.apple.mpegurl", "#EXTM3U\n#EXT-X-TARGETDURATION:" + seconds
				+ "\n#EXTINF:" + seconds + ".0,\n" + v.getString("videoId") + "-0.ts\n#EXT-X-ENDLIST\n");
	}

	// ---- points

	static Reply consume(Call call) {
		JSONObject a = StbRoutes.user(call);
		if (a == null) {
			return error(401, "登录已失效");
		}
		JSONObject q = call.json();
		JSONObject v = video(q.getString("videoId"));
		if (v == null || !v.getString("userId").equals(q.getString("userId")) || v.getIntValue("serieId") != q.getIntValue("serieId")) {
			return error(404, "视频不存在");
		}
		boolean trial = "trial".equals(q.getString("type"));
		if (!trial && q.getString("type") != null) {
			return error(400, "类型不正确");
		}
		int price = v.getIntValue(trial ? "trialScore" : "needScore"), points = a.getIntValue("points");
		if (points < price) {
			return error(402, "积分不足");
		}
		a.put("points", points - price);
		if (!trial) {
			JSONArray bought = purchases.computeIfAbsent(a.getString("mobile"), k -> new JSONArray());
			bought.remove(v.get("serieId"));
			bought.add(0, v.get("serieId"));
		}
		return ok(new JSONObject().fluentPut("points", points - price));
	}

	// ---- the kids service: an stb account's records

	static Reply history(Call call) {
		JSONObject a = StbRoutes.user(call);
		if (a == null) {
			return error(401, "登录已失效");
		}
		JSONArray all = new JSONArray();
		for (Object o : a.getJSONArray("history")) {
			JSONObject item = StbRoutes.content(((JSONObject) o).getString("contentGuid"));
			item.putAll((JSONObject) o);
			all.add(item);
		}
		return ok(new JSONObject().fluentPut("counts", all.size()).fluentPut("list", page(all, call.json())));
	}

	static Reply favorites(Call call) {
		JSONObject a = StbRoutes.user(call);
		if (a == null) {
			return error(401, "登录已失效");
		}
		JSONArray all = new JSONArray();
		for (Object guid : a.getJSONArray("favourites")) {
			JSONObject c = StbRoutes.content((String) guid);
			all.add(new JSONObject().fluentPut("contentGuid", guid).fluentPut("contentTitle", c.getString("contentTitle"))
					.fluentPut("contentImg", c.getString("contentImg")));
		}
		return ok(page(all, call.json()));
	}

	static Reply buySeries(Call call) {
		JSONObject a = StbRoutes.user(call);
		if (a == null) {
			return error(401, "登录已失效");
		}
		JSONArray all = new JSONArray();
		for (Object serieId : purchases.getOrDefault(a.getString("mobile"), new JSONArray())) {
			JSONObject v = video(String.valueOf((Integer) serieId * 1000 + 1));
			all.add(new JSONObject().fluentPut("contentGuid", String.valueOf(serieId)).fluentPut("contentTitle", v.getString("serieName"))
					.fluentPut("contentImg", "http://static.example/ugc/serie" + serieId + ".png"));
		}
		return ok(page(all, call.json()));
	}

	// ---- the TV payment

	private static JSONObject product(String productId) {
		for (Object o : data.getJSONArray("payments")) {
			if (((JSONObject) o).getString("productId").equals(productId)) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	static Reply preparePay(Call call) {
		JSONObject a = StbRoutes.user(call);
		if (a == null) {
			return error(401, "登录已失效");
		}
		JSONObject p = product(call.json().getString("productId"));
		if (p == null) {
			return error(404, "商品不存在");
		}
		String outTradeNo = "KIDS" + UUID.randomUUID().toString().replace("-", "").substring(0, 24);
		trades.put(outTradeNo, new JSONObject().fluentPut("mobile", a.getString("mobile"))
				.fluentPut("productId", p.getString("productId")).fluentPut("done", false));
		return Reply.json(new JSONObject().fluentPut("code", 200).fluentPut("message", "").fluentPut("outTradeNo", outTradeNo)
				.fluentPut("subject", p.getString("subject")).fluentPut("totalFee", p.getDoubleValue("totalFee"))
				.fluentPut("body", p.getString("body")).fluentPut("callback", "https://" + KIDS + "/payment/ws/notify.do"));
	}

	/** Asks the pay platform about the order; the first time it is paid the account becomes a VIP for the product's days. */
	static Reply tradeQuery(Call call) throws Exception {
		JSONObject a = StbRoutes.user(call), q = call.json();
		if (a == null) {
			return error(401, "登录已失效");
		}
		JSONObject trade = trades.get(q.getString("outTradeNo"));
		if (trade == null || !trade.getString("mobile").equals(a.getString("mobile"))) {
			return error(404, "订单不存在");
		}
		boolean paid = "PAID".equals(WsPayRoutes.status(q.getString("partnerOrderId"), q.getString("outTradeNo")));
		JSONObject p = product(trade.getString("productId"));
		if (paid && !trade.getBooleanValue("done")) {
			SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
			long now = System.currentTimeMillis(), from = now;
			if (a.getIntValue("vipLevel") == 1 && a.getString("vipExpiryTime") != null) {
				from = Math.max(now, time.parse(a.getString("vipExpiryTime")).getTime());
			}
			a.put("vipLevel", 1);
			a.put("vipExpiryTime", time.format(new Date(from + p.getIntValue("days") * 24L * 3600 * 1000)));
			trade.put("done", true);
		}
		return Reply.json(new JSONObject().fluentPut("code", 200).fluentPut("message", "").fluentPut("tradeResult", paid)
				.fluentPut("vipName", paid ? p.getString("subject") : null));
	}
}
