// Stand-in for the stb app's servers (README): the shop (api.tvshop.example: devices, home, categories,
// contents, live EPG, matches, install report), the play services (api.vodservice.example,
// api.vodshop.example: play address, preferences, episodes, favourites), the user store
// (api.stbstore.example: accounts, anonymous login, history, favourites, tips, VIP purchase, QR top-up,
// play time, balance, pay records, top-up instructions) and the VIP list (api.videostore.example).
// Replies come from the request, the state below and stubs/server/catalogue.json. A VIP purchase takes
// its points from the balance, or is refused (107) when they aren't covered; money reaches a balance
// only through a top-up trade, which stays unpaid unless a test calls payTrade.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import standin.StandInServer.Call;
import standin.StandInServer.Reply;

public final class StbRoutes {

	private static final String TV = "api.tvshop.example", VOD = "api.vodservice.example", SHOP = "api.vodshop.example",
			STORE = "api.stbstore.example", VIP = "api.videostore.example";
	private static final long DAY = 24L * 3600 * 1000;

	private static JSONObject catalogue;
	/** Accounts by id: a mobile number, or "device:" and the DRM id for an anonymous box. */
	static final Map<String, JSONObject> accounts = new LinkedHashMap<>();
	private static final Map<String, String> tokens = new LinkedHashMap<>();
	private static final Map<String, String> smsCodes = new LinkedHashMap<>();
	private static final Map<String, String> bindings = new LinkedHashMap<>();
	private static final Map<String, Integer> counts = new LinkedHashMap<>();
	/** QR top-up trades by outTradeNo: mobile, price, paid. */
	private static final Map<String, JSONObject> trades = new LinkedHashMap<>();

	private StbRoutes() {
	}

	static void register(StandInServer s) {
		reset();
		s.on(TV, "/devices/bind.action", StbRoutes::bind);
		s.on(TV, "/devices/unbind.action", StbRoutes::unbind);
		s.on(TV, "/index/featuredHome.action", StbRoutes::featuredHome);
		s.on(TV, "/app/install.action", StbRoutes::install);
		s.on(TV, "/channel/categoryList.action", StbRoutes::categoryList);
		s.on(TV, "/channel/catContentList.action", StbRoutes::catContentList);
		s.on(TV, "/content/eventMatch.action", StbRoutes::eventMatch);
		s.on(TV, "/content/liveEpg.action", StbRoutes::liveEpg);
		for (String host : new String[] { VOD, SHOP }) {
			s.on(host, "/product/play.action", StbRoutes::play);
		}
		s.on(VOD, "/user/preference.action", StbRoutes::preference);
		s.on(SHOP, "/content/episodeItemList.action", StbRoutes::episodeItemList);
		s.on(SHOP, "/favorite/add.action", StbRoutes::favoriteAdd);
		s.on(SHOP, "/favorite/delByGuid.action", StbRoutes::favoriteDel);
		s.on(STORE, "/favorite/list.action", StbRoutes::favoriteList);
		s.on(STORE, "/play/episodeList.action", StbRoutes::history);
		s.on(STORE, "/user/sms.action", StbRoutes::sms);
		s.on(STORE, "/user/mobile.action", StbRoutes::mobile);
		s.on(STORE, "/user/register.action", StbRoutes::registerUser);
		s.on(STORE, "/user/login.action", StbRoutes::login);
		s.on(STORE, "/user/logout.action", StbRoutes::logout);
		s.on(STORE, "/user/updatePassword.action", StbRoutes::updatePassword);
		s.on(STORE, "/user/forgetPassword.action", StbRoutes::forgetPassword);
		s.on(STORE, "/user/detail.action", StbRoutes::detail);
		s.on(STORE, "/anonymous/login.action", StbRoutes::anonymousLogin);
		s.on(STORE, "/app/tips.action", call -> ok(catalogue.getJSONObject("tips")));
		s.on(STORE, "/buy/vip.action", StbRoutes::buyVip);
		s.on(STORE, "/buy/list.action", StbRoutes::buyList);
		s.on(STORE, "/alipay/qrCodeGen.action", StbRoutes::qrCodeGen);
		s.on(STORE, "/alipay/singleTradeQuery.action", StbRoutes::singleTradeQuery);
		s.on(STORE, "/user/playTime.action", StbRoutes::playTime);
		s.on(STORE, "/user/balance.action", StbRoutes::balance);
		s.on(STORE, "/pay/list.action", StbRoutes::payList);
		s.on(STORE, "/app/points.action", call -> ok(catalogue.getJSONObject("points")));
		s.on(VIP, "/vip/list.action", call -> ok(new JSONObject().fluentPut("list", vips())));
		s.on(VIP, "/content/productList.action", StbRoutes::productList);
		s.on("static.example", "/", StbRoutes::picture);
	}

	/** Tests only: back to the data file's state. */
	public static synchronized void reset() {
		try {
			catalogue = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/catalogue.json")),
					StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new IllegalStateException("stubs/server/catalogue.json", e);
		}
		accounts.clear();
		tokens.clear();
		smsCodes.clear();
		bindings.clear();
		counts.clear();
		trades.clear();
		for (Object o : catalogue.getJSONArray("users")) {
			JSONObject user = ((JSONObject) o).clone();
			JSONArray history = new JSONArray();
			for (Object h : user.getJSONArray("history")) {
				JSONObject entry = (JSONObject) h;
				history.add(new JSONObject().fluentPut("contentGuid", entry.getString("contentGuid"))
						.fluentPut("latestPlayTime", time(System.currentTimeMillis() - entry.getIntValue("daysAgo") * DAY))
						.fluentPut("latestPlayLang", entry.getString("lang")));
			}
			user.put("history", history);
			accounts.put(user.getString("mobile"), account(user));
		}
	}

	/** Tests only: the last SMS code sent to a number, as the phone would show it. */
	public static synchronized String smsCode(String mobile) {
		return smsCodes.get(mobile);
	}

	/** Tests only: the newest top-up trade, as the pay platform lists it; null for none. */
	public static synchronized String lastTrade() {
		String last = null;
		for (String outTradeNo : trades.keySet()) {
			last = outTradeNo;
		}
		return last;
	}

	/** Tests only: the payer pays a top-up trade: its amount goes to the account's balance and top-ups, once. */
	public static synchronized void payTrade(String outTradeNo) {
		JSONObject trade = trades.get(outTradeNo);
		if (trade.getBooleanValue("paid")) {
			return;
		}
		trade.put("paid", true);
		JSONObject a = accounts.get(trade.getString("mobile"));
		a.put("balance", a.getDoubleValue("balance") + trade.getDoubleValue("price"));
		a.getJSONArray("topups").add(0, new JSONObject().fluentPut("points", trade.getDoubleValue("price"))
				.fluentPut("createTime", time(System.currentTimeMillis())));
	}

	/** Tests only: the account a box's DRM id is bound to, null when unbound. */
	public static synchronized String boundTo(String deviceDRMId) {
		return bindings.get(deviceDRMId);
	}

	// ---- replies

	static Reply ok(Object data) {
		return Reply.json(new JSONObject().fluentPut("errorCode", "0").fluentPut("errorMessage", "")
				.fluentPut("data", data == null ? new JSONObject() : data));
	}

	static Reply error(String code, String message) {
		return Reply.json(new JSONObject().fluentPut("errorCode", code).fluentPut("errorMessage", message)
				.fluentPut("data", new JSONObject()));
	}

	static Reply badToken() {
		return error("104", "登录已失效，请重新登录");
	}

	// ---- state helpers

	private static JSONObject account(JSONObject a) {
		for (String list : new String[] { "favourites", "history", "buys", "topups", "plays" }) {
			if (a.getJSONArray(list) == null) {
				a.put(list, new JSONArray());
			}
		}
		if (a.getJSONObject("prefs") == null) {
			a.put("prefs", new JSONObject());
		}
		return a;
	}

	/** The account of a token, null when the token is unknown. */
	private static JSONObject owner(Call call) {
		String id = tokens.get(call.json().getString("token"));
		return id == null ? null : accounts.get(id);
	}

	/** A logged-in user (not an anonymous box) of a token. */
	static JSONObject user(Call call) {
		JSONObject a = owner(call);
		return a == null || a.getString("mobile") == null ? null : a;
	}

	private static String newToken(String accountId) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, accountId);
		return token;
	}

	private static String time(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(new Date(millis));
	}

	/** A content with its derived fields, or, for an episode guid (guid-n), its series. */
	static JSONObject content(String guid) {
		if (guid == null) {
			return null;
		}
		String series = guid.replaceAll("-\\d+$", "");
		for (Object o : catalogue.getJSONArray("contents")) {
			JSONObject c = (JSONObject) o;
			if (c.getString("contentGuid").equals(series)) {
				JSONObject item = c.clone();
				JSONArray episodes = c.getJSONArray("episodes");
				item.remove("episodes");
				item.put("contentImg", "http://static.example/poster/" + series + ".png");
				item.put("isEpisode", episodes == null ? 0 : 1);
				item.put("episodeCount", episodes == null ? 1 : episodes.size());
				item.put("playCount", c.getIntValue("playCount") + counts.getOrDefault(series, 0));
				return item;
			}
		}
		return null;
	}

	private static JSONArray page(JSONArray all, Call call) {
		JSONObject q = call.json();
		int rows = q.containsKey("rows") ? q.getIntValue("rows") : 10;
		int from = q.containsKey("index") ? q.getIntValue("index") : (Math.max(q.getIntValue("page"), 1) - 1) * rows;
		int size = q.containsKey("offset") ? q.getIntValue("offset") : rows;
		JSONArray out = new JSONArray();
		for (int i = Math.max(from, 0); i < all.size() && out.size() < size; i++) {
			out.add(all.get(i));
		}
		return out;
	}

	private static JSONObject paged(JSONArray all, Call call) {
		int rows = call.json().containsKey("rows") ? call.json().getIntValue("rows") : 10;
		return new JSONObject().fluentPut("counts", all.size()).fluentPut("pages", (all.size() + rows - 1) / rows)
				.fluentPut("list", page(all, call));
	}

	private static boolean isVip(JSONObject account) {
		String expiry = account.getString("vipExpiryTime");
		return account.getIntValue("vipLevel") == 1 && expiry != null && expiry.compareTo(time(System.currentTimeMillis())) > 0;
	}

	// ---- api.tvshop.example

	static synchronized Reply bind(Call call) {
		String drm = call.json().getString("deviceDRMId");
		String id = tokens.get(call.json().getString("token"));
		if (id == null) {
			return badToken();
		}
		if (drm == null) {
			return error("100", "缺少设备号");
		}
		bindings.put(drm, id);
		return ok(null);
	}

	static synchronized Reply unbind(Call call) {
		String id = tokens.get(call.json().getString("token"));
		if (id == null) {
			return badToken();
		}
		bindings.remove(call.json().getString("deviceDRMId"), id);
		return ok(null);
	}

	static synchronized Reply featuredHome(Call call) {
		JSONArray channels = new JSONArray();
		for (Object o : catalogue.getJSONArray("home")) {
			JSONArray items = new JSONArray();
			for (Object guid : ((JSONObject) o).getJSONArray("items")) {
				items.add(content((String) guid));
			}
			channels.add(new JSONObject().fluentPut("channelCode", ((JSONObject) o).getString("channelCode"))
					.fluentPut("items", items));
		}
		JSONArray ads = new JSONArray();
		for (Object o : catalogue.getJSONArray("ads")) {
			JSONObject ad = ((JSONObject) o).clone();
			ad.put("adImg", "http://static.example/ad/" + ad.getString("adGuid") + ".png");
			ads.add(ad);
		}
		return ok(new JSONObject().fluentPut("ads", ads).fluentPut("channels", channels));
	}

	static synchronized Reply install(Call call) {
		String drm = call.json().getString("deviceDRMId");
		if (drm == null || call.json().getString("client") == null) {
			return error("100", "缺少参数");
		}
		counts.merge("install:" + drm, 1, Integer::sum);
		return ok(null);
	}

	static synchronized Reply categoryList(Call call) {
		String channel = call.json().getString("channelCode");
		JSONArray all = new JSONArray();
		for (Object o : catalogue.getJSONArray("categories")) {
			if (channel == null || channel.equals(((JSONObject) o).getString("channelCode"))) {
				all.add(o);
			}
		}
		return ok(paged(all, call));
	}

	static synchronized Reply catContentList(Call call) {
		JSONObject q = call.json();
		String channel = q.getString("channelCode"), category = q.getString("categoryId");
		JSONArray all = new JSONArray();
		for (Object o : catalogue.getJSONArray("contents")) {
			JSONObject c = (JSONObject) o;
			String categoryChannel = null;
			for (Object cat : catalogue.getJSONArray("categories")) {
				if (((JSONObject) cat).getString("categoryId").equals(c.getString("categoryId"))) {
					categoryChannel = ((JSONObject) cat).getString("channelCode");
				}
			}
			String contentChannel = c.containsKey("channelCode") ? c.getString("channelCode") : categoryChannel;
			if ((channel == null || channel.equals(contentChannel))
					&& (category == null || category.isEmpty() || category.equals(c.getString("categoryId")))) {
				all.add(content(c.getString("contentGuid")));
			}
		}
		JSONObject data = paged(all, call);
		data.remove("pages");
		return ok(data);
	}

	static synchronized Reply eventMatch(Call call) {
		JSONObject matches = catalogue.getJSONObject("matches").getJSONObject(call.json().getString("channelCode"));
		if (matches == null) {
			return error("120", "没有赛事");
		}
		int round = call.json().containsKey("roundNumber") ? call.json().getIntValue("roundNumber")
				: matches.getIntValue("currentRound");
		JSONArray list = new JSONArray();
		for (Object o : matches.getJSONArray("list")) {
			JSONObject m = (JSONObject) o;
			if (m.getIntValue("roundNumber") == round) {
				list.add(m.clone().fluentPut("team1Img", "http://static.example/team/" + m.getString("team1Name") + ".png")
						.fluentPut("team2Img", "http://static.example/team/" + m.getString("team2Name") + ".png"));
			}
		}
		JSONObject data = matches.clone();
		data.put("currentTime", time(System.currentTimeMillis()));
		data.put("list", list);
		return ok(data);
	}

	static synchronized Reply liveEpg(Call call) {
		JSONArray days = catalogue.getJSONObject("epg").getJSONArray(call.json().getString("contentGuid"));
		if (days == null) {
			return error("120", "没有节目单");
		}
		JSONArray data = new JSONArray();
		for (Object o : days) {
			String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US)
					.format(new Date(System.currentTimeMillis() + ((JSONObject) o).getIntValue("day") * DAY));
			data.add(new JSONObject().fluentPut("epgDate", date).fluentPut("items", ((JSONObject) o).getJSONArray("items")));
		}
		return Reply.json(new JSONObject().fluentPut("errorCode", "0").fluentPut("errorMessage", "").fluentPut("data", data));
	}

	// ---- api.vodservice.example, api.vodshop.example

	static synchronized Reply play(Call call) {
		JSONObject a = owner(call);
		if (a == null) {
			return badToken();
		}
		String guid = call.json().getString("contentGuid");
		JSONObject c = content(guid);
		if (c == null) {
			return error("120", "节目不存在");
		}
		if (c.getBooleanValue("vip") && !isVip(a)) {
			return a.getIntValue("vipLevel") == 1 ? error("224", "会员已到期") : error("204", "开通VIP后即可观看");
		}
		String series = c.getString("contentGuid");
		String lang = call.json().containsKey("lang") ? call.json().getString("lang") : c.getString("langs").split(",")[0];
		JSONArray history = a.getJSONArray("history");
		history.removeIf(h -> series.equals(((JSONObject) h).getString("contentGuid")));
		history.add(0, new JSONObject().fluentPut("contentGuid", series).fluentPut("latestPlayTime", time(System.currentTimeMillis()))
				.fluentPut("latestPlayLang", lang));
		counts.merge(series, 1, Integer::sum);
		a.getJSONArray("plays").add(System.currentTimeMillis());
		boolean live = "live".equals(c.getString("contentType"));
		String uri = (live ? "http://video.example/live/" + guid + ".m3u8" : "http://video.example/vod/" + guid + "/" + lang + ".m3u8")
				+ "?type=" + (live ? "live" : "vod") + "&drmType=" + call.json().getString("DRMType");
		return ok(new JSONObject().fluentPut("URI", uri).fluentPut("catchupURI", ""));
	}

	static synchronized Reply preference(Call call) {
		JSONObject a = owner(call);
		if (a == null) {
			return badToken();
		}
		JSONObject q = call.json();
		String key = q.getString("preferenceKey");
		if (key == null || q.getString("client") == null) {
			return error("100", "缺少参数");
		}
		if (q.containsKey("preferenceValue")) {
			a.getJSONObject("prefs").put(key, q.getString("preferenceValue"));
		}
		String value = a.getJSONObject("prefs").getString(key);
		return ok(new JSONObject().fluentPut("preferenceKey", key).fluentPut("preferenceValue", value == null ? "" : value));
	}

	static synchronized Reply episodeItemList(Call call) {
		JSONObject c = content(call.json().getString("contentGuid"));
		if (c == null) {
			return error("120", "节目不存在");
		}
		String guid = c.getString("contentGuid");
		JSONArray titles = null;
		for (Object o : catalogue.getJSONArray("contents")) {
			if (guid.equals(((JSONObject) o).getString("contentGuid"))) {
				titles = ((JSONObject) o).getJSONArray("episodes");
			}
		}
		boolean english = "en-gb".equals(call.json().getString("lang"));
		JSONArray all = new JSONArray();
		for (int i = 1; i <= c.getIntValue("episodeCount"); i++) {
			String title = titles == null ? c.getString("contentTitle") : titles.getString(i - 1);
			all.add(new JSONObject().fluentPut("contentGuid", titles == null ? guid : guid + "-" + i)
					.fluentPut("contentTitle", english ? "Episode " + i : title));
		}
		JSONObject a = owner(call);
		JSONObject data = paged(all, call);
		data.put("episodeGuid", guid);
		data.put("episodeTitle", c.getString("contentTitle"));
		data.put("episodeDescription", c.getString("contentDescription"));
		data.put("episodeImg", c.getString("contentImg"));
		data.put("episodeCount", String.valueOf(all.size()));
		data.put("playCount", c.getIntValue("playCount"));
		data.put("favoriteCount", c.getIntValue("favoriteCount") + counts.getOrDefault("fav:" + guid, 0));
		data.put("isCollect", a != null && a.getJSONArray("favourites").contains(guid) ? 1 : 0);
		return ok(data);
	}

	static synchronized Reply favoriteAdd(Call call) {
		JSONObject a = user(call);
		if (a == null) {
			return badToken();
		}
		JSONObject c = content(call.json().getString("contentGuid"));
		if (c == null) {
			return error("120", "节目不存在");
		}
		String guid = c.getString("contentGuid");
		if (a.getJSONArray("favourites").contains(guid)) {
			return error("205", "已收藏");
		}
		a.getJSONArray("favourites").add(0, guid);
		counts.merge("fav:" + guid, 1, Integer::sum);
		return ok(null);
	}

	static synchronized Reply favoriteDel(Call call) {
		JSONObject a = user(call);
		if (a == null) {
			return badToken();
		}
		JSONObject c = content(call.json().getString("contentGuid"));
		if (c == null || !a.getJSONArray("favourites").remove(c.getString("contentGuid"))) {
			return error("206", "未收藏该节目");
		}
		counts.merge("fav:" + c.getString("contentGuid"), -1, Integer::sum);
		return ok(null);
	}

	// ---- api.stbstore.example

	static synchronized Reply favoriteList(Call call) {
		JSONObject a = user(call);
		if (a == null) {
			return badToken();
		}
		JSONArray all = new JSONArray();
		for (Object guid : a.getJSONArray("favourites")) {
			JSONObject c = content((String) guid);
			all.add(new JSONObject().fluentPut("contentGuid", guid).fluentPut("contentTitle", c.getString("contentTitle"))
					.fluentPut("contentImg", c.getString("contentImg")));
		}
		return ok(paged(all, call));
	}

	static synchronized Reply history(Call call) {
		JSONObject a = user(call);
		if (a == null) {
			return badToken();
		}
		JSONArray all = new JSONArray();
		int id = 1;
		for (Object o : a.getJSONArray("history")) {
			JSONObject entry = (JSONObject) o;
			JSONObject item = content(entry.getString("contentGuid"));
			item.putAll(entry);
			item.put("id", id++);
			all.add(item);
		}
		return ok(paged(all, call));
	}

	private static boolean validMobile(String mobile) {
		return mobile != null && mobile.matches("1[3-9]\\d{9}");
	}

	static synchronized Reply sms(Call call) {
		String mobile = call.json().getString("mobile");
		if (!validMobile(mobile)) {
			return error("110", "手机号格式不正确");
		}
		// Unlike a real SMS endpoint, this stub sends no text message: the random six-digit code
		// is only stored for smsCode, registerUser and forgetPassword to read, and each new
		// request for the same number replaces the previous code.
		smsCodes.put(mobile, String.format("%06d", new Random().nextInt(1000000)));
		return ok(null);
	}

	static synchronized Reply mobile(Call call) {
		return accounts.containsKey(call.json().getString("mobile")) ? error("101", "该手机号已注册") : ok(null);
	}

	static synchronized Reply registerUser(Call call) {
		JSONObject q = call.json();
		String mobile = q.getString("mobile"), password = q.getString("password");
		if (!validMobile(mobile) || password == null || password.isEmpty()) {
			return error("110", "手机号或密码格式不正确");
		}
		if (accounts.containsKey(mobile)) {
			return error("101", "该手机号已注册");
		}
		String code = smsCodes.get(mobile);
		if (code == null || !code.equals(q.getString("validateCode"))) {
			return error("111", "验证码不正确");
		}
		smsCodes.remove(mobile);
		accounts.put(mobile, account(new JSONObject().fluentPut("mobile", mobile).fluentPut("password", password)
				.fluentPut("nickname", "").fluentPut("vipLevel", 0).fluentPut("balance", 0).fluentPut("points", 0)
				.fluentPut("promoCode", q.getString("promoCode"))));
		return ok(new JSONObject().fluentPut("token", newToken(mobile)));
	}

	static synchronized Reply login(Call call) {
		JSONObject q = call.json();
		JSONObject a = accounts.get(q.getString("mobile"));
		if (a == null || a.getString("mobile") == null || !a.getString("password").equals(q.getString("password"))) {
			return error("103", "手机号或密码错误");
		}
		return ok(new JSONObject().fluentPut("token", newToken(a.getString("mobile"))));
	}

	static synchronized Reply logout(Call call) {
		return tokens.remove(call.json().getString("token")) == null ? badToken() : ok(null);
	}

	static synchronized Reply updatePassword(Call call) {
		JSONObject a = user(call);
		if (a == null) {
			return badToken();
		}
		if (!a.getString("password").equals(call.json().getString("oldPassword"))) {
			return error("103", "原密码错误");
		}
		a.put("password", call.json().getString("newPassword"));
		return ok(null);
	}

	static synchronized Reply forgetPassword(Call call) {
		JSONObject q = call.json();
		String mobile = q.getString("mobile");
		JSONObject a = accounts.get(mobile);
		if (a == null) {
			return error("102", "该手机号未注册");
		}
		String code = smsCodes.get(mobile);
		if (code == null || !code.equals(q.getString("validateCode"))) {
			return error("111", "验证码不正确");
		}
		smsCodes.remove(mobile);
		a.put("password", q.getString("password"));
		return ok(null);
	}

	static synchronized Reply detail(Call call) {
		JSONObject a = user(call);
		if (a == null) {
			return badToken();
		}
		JSONObject data = new JSONObject();
		for (String key : new String[] { "mobile", "nickname", "vipLevel", "vipExpiryTime", "balance", "points" }) {
			data.put(key, a.get(key));
		}
		data.put("userImg", "http://static.example/avatar/" + a.getString("mobile") + "-s.jpg");
		return ok(data);
	}

	static synchronized Reply anonymousLogin(Call call) {
		String drm = call.json().getString("deviceDRMId");
		if (drm == null) {
			return error("100", "缺少设备号");
		}
		String id = "device:" + drm;
		accounts.computeIfAbsent(id, k -> account(new JSONObject()));
		return ok(new JSONObject().fluentPut("token", newToken(id)));
	}

	private static synchronized JSONArray vips() {
		JSONArray vips = new JSONArray();
		for (Object o : catalogue.getJSONArray("vips")) {
			vips.add(((JSONObject) o).clone().fluentPut("vipImg", "http://static.example/vip/" + ((JSONObject) o).getString("vipGuid") + ".png"));
		}
		return vips;
	}

	private static JSONObject vip(String guid) {
		for (Object o : catalogue.getJSONArray("vips")) {
			if (((JSONObject) o).getString("vipGuid").equals(guid)) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	static synchronized Reply buyVip(Call call) {
		JSONObject a = user(call);
		if (a == null) {
			return badToken();
		}
		JSONObject q = call.json();
		JSONObject vip = vip(q.getString("vipGuid"));
		if (vip == null || q.getString("client") == null) {
			return error("100", "缺少参数");
		}
		double balance = a.getDoubleValue("balance") - vip.getDoubleValue("points");
		if (balance < 0) {
			return error("107", "余额不足，请先充值");
		}
		a.put("balance", balance);
		long from = Math.max(System.currentTimeMillis(), isVip(a) ? parseTime(a.getString("vipExpiryTime")) : 0);
		a.put("vipLevel", 1);
		a.put("vipExpiryTime", time(from + vip.getIntValue("days") * DAY));
		a.getJSONArray("buys").add(0, new JSONObject().fluentPut("productGuid", vip.getString("vipGuid"))
				.fluentPut("productTitle", vip.getString("vipTitle")).fluentPut("productDescription", vip.getString("vipDescription"))
				.fluentPut("points", vip.getDoubleValue("points")).fluentPut("buyTime", time(System.currentTimeMillis())));
		return ok(new JSONObject().fluentPut("balance", a.getDoubleValue("balance")).fluentPut("points", vip.getDoubleValue("points")));
	}

	private static long parseTime(String s) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).parse(s).getTime();
		} catch (Exception e) {
			return 0;
		}
	}

	static synchronized Reply buyList(Call call) {
		JSONObject a = user(call);
		if (a == null) {
			return badToken();
		}
		return ok(paged(a.getJSONArray("buys"), call));
	}

	/** Plays (product/play) today, this week, this month and in all; the app sends no watched time. */
	static synchronized Reply playTime(Call call) {
		JSONObject a = user(call);
		if (a == null) {
			return badToken();
		}
		LocalDate today = LocalDate.now();
		LocalDate[] from = { today, today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)), today.withDayOfMonth(1),
				LocalDate.of(1970, 1, 1) };
		String[] keys = { "day", "week", "month", "total" };
		JSONObject data = new JSONObject();
		for (int i = 0; i < keys.length; i++) {
			long start = from[i].atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
			data.put(keys[i], a.getJSONArray("plays").stream().filter(t -> ((Number) t).longValue() >= start).count());
		}
		return ok(data);
	}

	static synchronized Reply balance(Call call) {
		JSONObject a = user(call);
		return a == null ? badToken() : ok(new JSONObject().fluentPut("balance", a.getDoubleValue("balance")));
	}

	/** The account's VIP purchases and top-ups, newest first. */
	static synchronized Reply payList(Call call) {
		JSONObject a = user(call);
		if (a == null) {
			return badToken();
		}
		JSONArray all = new JSONArray();
		for (Object o : a.getJSONArray("buys")) {
			JSONObject b = (JSONObject) o;
			all.add(new JSONObject().fluentPut("points", b.getDoubleValue("points")).fluentPut("type", b.getString("productTitle"))
					.fluentPut("createTime", b.getString("buyTime")));
		}
		for (Object o : a.getJSONArray("topups")) {
			JSONObject t = (JSONObject) o;
			all.add(new JSONObject().fluentPut("points", t.getDoubleValue("points")).fluentPut("type", "充值")
					.fluentPut("createTime", t.getString("createTime")));
		}
		all.sort((x, y) -> ((JSONObject) y).getString("createTime").compareTo(((JSONObject) x).getString("createTime")));
		return ok(paged(all, call));
	}

	/** A QR top-up of price: a new unpaid trade, and the QR the payer scans for it. */
	static synchronized Reply qrCodeGen(Call call) {
		JSONObject a = user(call);
		if (a == null) {
			return badToken();
		}
		double price = call.json().getDoubleValue("price");
		if (price <= 0) {
			return error("100", "缺少参数");
		}
		String outTradeNo = "QR" + UUID.randomUUID().toString().replace("-", "").substring(0, 24);
		trades.put(outTradeNo, new JSONObject().fluentPut("mobile", a.getString("mobile")).fluentPut("price", price).fluentPut("paid", false));
		return ok(new JSONObject().fluentPut("outTradeNo", outTradeNo).fluentPut("qrCode", "https://qr.alipay.example/" + outTradeNo));
	}

	static synchronized Reply singleTradeQuery(Call call) {
		JSONObject a = user(call);
		if (a == null) {
			return badToken();
		}
		JSONObject trade = trades.get(call.json().getString("outTradeNo"));
		if (trade == null || !trade.getString("mobile").equals(a.getString("mobile"))) {
			return error("120", "订单不存在");
		}
		return ok(new JSONObject().fluentPut("tradeResult", trade.getBooleanValue("paid")));
	}

	static synchronized Reply productList(Call call) {
		JSONObject c = content(call.json().getString("contentGuid"));
		if (c == null) {
			return error("120", "节目不存在");
		}
		return ok(new JSONObject().fluentPut("vipList", c.getBooleanValue("vip") ? vips() : new JSONArray()));
	}

	// ---- static.example: posters, ads, avatars and team logos

	/** A PNG made from the path: a ground and a disc in colours taken from the name, sized by kind. */
	static Reply picture(Call call) throws Exception {
		String kind = call.path.split("/")[1];
		int w = kind.equals("ad") ? 600 : kind.equals("poster") ? 180 : 96, h = kind.equals("ad") ? 210 : kind.equals("poster") ? 240 : 96;
		int rgb = call.path.hashCode() & 0x7f7f7f, light = rgb | 0x808080;
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < h; y++) {
			raw.write(0);
			for (int x = 0; x < w; x++) {
				double dx = (x - w / 2.0) / (Math.min(w, h) / 3.0), dy = (y - h / 2.0) / (Math.min(w, h) / 3.0);
				int c = dx * dx + dy * dy <= 1 ? rgb : light;
				raw.write(c >> 16);
				raw.write(c >> 8 & 0xff);
				raw.write(c & 0xff);
			}
		}
		ByteArrayOutputStream zipped = new ByteArrayOutputStream();
		try (DeflaterOutputStream z = new DeflaterOutputStream(zipped)) {
			raw.writeTo(z);
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[] { 8, 2, 0, 0, 0 }).array());
		chunk(png, "IDAT", zipped.toByteArray());
		chunk(png, "IEND", new byte[0]);
		return new Reply(200, "image/png", png.toByteArray());
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws Exception {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes(StandardCharsets.US_ASCII));
		crc.update(data);
		out.write(ByteBuffer.allocate(4).putInt(data.length).array());
		out.write(type.getBytes(StandardCharsets.US_ASCII));
		out.write(data);
		out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}
}
