// Stand-in for the pay SDK's servers (README): the VMS config server (http, port 9001) and the AMS
// account and pay server (https, port 9912). Requests are POST forms signed as the SDK signs them:
// token = md5(secret + v + t), with t within five minutes of this clock, else -101 and this clock.
// Every reply is the SDK's envelope {returnCode, returnMsg, content, type}, content being JSON text.
// Accounts, sessions, SMS codes and orders live in memory; the config, the app keys and the pay
// channels come from stubs/server/wspay-data.json. Orders stay unpaid until a test calls pay(...).
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;

import standin.StandInServer.Reply;

public final class WsPayRoutes {

	static final String VMS = "vms.ott-service.example";
	static final String AMS = "ams.ott-service.example";
	/** The SDK's signing secret (SignedRequest.PRIVATE_TOKEN). */
	private static final String PRIVATE_TOKEN = "YOUR_PRIVATE_TOKEN";
	private static final long CLOCK_WINDOW_SECONDS = 300;

	private static JSONObject data;
	/** wsId -> {wsId, phoneNum, password} */
	private static final Map<String, JSONObject> users = new LinkedHashMap<>();
	/** loginToken -> wsId */
	private static final Map<String, String> sessions = new HashMap<>();
	/** device identity (mac and device info) -> wsId */
	private static final Map<String, String> devices = new HashMap<>();
	/** code type + phone -> the code that type awaits */
	private static final Map<String, String> codes = new HashMap<>();
	/** phone -> the last SMS code sent to it */
	private static final Map<String, String> outbox = new HashMap<>();
	/** orderCode -> {orderCode, sellerOrderCode, appKey, wsId, price, proName, proNum, status} */
	private static final Map<String, JSONObject> orders = new LinkedHashMap<>();
	private static final Random random = new Random();
	private static int nextId = 1000;

	private WsPayRoutes() {
	}

	/** A checked request's work: from its form and its clientInfo, the reply's content. */
	private interface Handler {
		Object handle(Map<String, String> form, JSONObject info);
	}

	/** A refusal: the envelope's code and message. */
	private static final class Refused extends RuntimeException {
		final int code;

		Refused(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	static void register(StandInServer s) {
		try {
			data = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/wspay-data.json")),
					StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new IllegalStateException("stubs/server/wspay-data.json", e);
		}
		on(s, VMS, "/vms/is/config/getConfigList", WsPayRoutes::config);
		on(s, AMS, "/ams/is/account/checkLogin", (form, info) -> map("status",
				sessions.containsKey(info.getString("loginToken")) ? "1" : "0"));
		on(s, AMS, "/ams/is/account/thirdPartyLogins", WsPayRoutes::deviceLogin);
		on(s, AMS, "/ams/is/account/getVerificationCode", WsPayRoutes::sendCode);
		on(s, AMS, "/ams/is/account/registerByPhone", WsPayRoutes::register);
		on(s, AMS, "/ams/is/account/login", WsPayRoutes::phoneLogin);
		on(s, AMS, "/ams/is/account/logout", WsPayRoutes::logout);
		on(s, AMS, "/ams/is/account/bindPhone", WsPayRoutes::bindPhone);
		on(s, AMS, "/ams/is/user/getUserInfo", (form, info) -> {
			JSONObject user = users.get(session(form));
			return map("wsId", user.getString("wsId"), "phoneNum", user.getString("phoneNum"));
		});
		on(s, AMS, "/ams/is/pay/createOrder", WsPayRoutes::createOrder);
		on(s, AMS, "/ams/is/pay/createPayInfo", WsPayRoutes::payInfo);
		on(s, AMS, "/ams/is/pay/queryPayInfo", (form, info) -> map("status", order(form, info).getString("status")));
		on(s, AMS, "/ams/is/pay/gdPay", WsPayRoutes::deduct);
		on(s, AMS, "/ams/is/pay/cancelOrder", WsPayRoutes::cancelOrder);
	}

	/**
	 * Tests only: the payer settles the unpaid order with this seller's order code, as a scan paid
	 * in a wallet does, or an operator account that covers the deduction.
	 */
	public static synchronized void pay(String sellerOrderCode) {
		for (JSONObject order : orders.values()) {
			if (sellerOrderCode.equals(order.getString("sellerOrderCode")) && "UNPAID".equals(order.getString("status"))) {
				order.put("status", "PAID");
				return;
			}
		}
		throw new IllegalStateException("no unpaid order " + sellerOrderCode);
	}

	/** A merchant's server (KidsRoutes): the status of an order by its code and the seller's code, null for none. */
	static synchronized String status(String orderCode, String sellerOrderCode) {
		JSONObject order = orderCode == null ? null : orders.get(orderCode);
		return order == null || !order.getString("sellerOrderCode").equals(sellerOrderCode) ? null : order.getString("status");
	}

	/** The last SMS code sent to the phone (what its owner reads), or null. */
	public static synchronized String sms(String phone) {
		return outbox.get(phone);
	}

	private static void on(StandInServer s, String host, String path, Handler handler) {
		s.on(host, path, call -> {
			Map<String, String> form = call.form();
			String t = form.getOrDefault("t", "");
			if (!"POST".equals(call.method) || !"1".equals(form.get("v"))
					|| !md5(PRIVATE_TOKEN + "1" + t).equals(form.get("token"))) {
				return envelope(-100, "签名错误", "签名错误");
			}
			long now = System.currentTimeMillis() / 1000;
			if (!t.matches("\\d{1,18}") || Math.abs(now - Long.parseLong(t)) > CLOCK_WINDOW_SECONDS) {
				return envelope(-101, "服务器时间不匹配", String.valueOf(now));
			}
			synchronized (WsPayRoutes.class) {
				try {
					JSONObject info = JSON.parseObject(form.getOrDefault("clientInfo", "{}"));
					Object content = handler.handle(form, info == null ? new JSONObject() : info);
					return envelope(1, "success", JSON.toJSONString(content));
				} catch (Refused r) {
					return envelope(r.code, r.getMessage(), null);
				}
			}
		});
	}

	private static Reply envelope(int code, String message, String content) {
		JSONObject o = new JSONObject();
		o.put("returnCode", code);
		o.put("returnMsg", message);
		o.put("content", content);
		o.put("type", 0);
		return Reply.json(o);
	}

	private static Object config(Map<String, String> form, JSONObject info) {
		if (isEmpty(info.getString("packageName"))) {
			throw new Refused(0, "缺少包名");
		}
		return data.getJSONObject("config");
	}

	/** One account per device: the same MAC and device info log in to the same account. */
	private static Object deviceLogin(Map<String, String> form, JSONObject info) {
		String mac = info.getString("mac");
		JSONObject device = info.getJSONObject("thirdPartyInfos");
		if (isEmpty(mac) && (device == null || device.isEmpty())) {
			throw new Refused(0, "缺少设备信息");
		}
		String identity = mac + new TreeMap<>(device == null ? new JSONObject() : device);
		String wsId = devices.get(identity);
		if (wsId == null) {
			wsId = newUser(null, null);
			devices.put(identity, wsId);
		}
		return login(wsId);
	}

	private static Object sendCode(Map<String, String> form, JSONObject info) {
		String phone = phone(info);
		String type = info.getString("type");
		if (!"REGISTER".equals(type) && !"BINDING_PHONE".equals(type)) {
			throw new Refused(0, "未知的验证码类型");
		}
		if (userByPhone(phone) != null) {
			throw new Refused(0, "REGISTER".equals(type) ? "该手机号已注册" : "该手机号已绑定其他账号");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(type + phone, code);
		outbox.put(phone, code);
		return "sent";
	}

	private static Object register(Map<String, String> form, JSONObject info) {
		String phone = phone(info);
		useCode("REGISTER", phone, info.getString("code"));
		if (userByPhone(phone) != null) {
			throw new Refused(0, "该手机号已注册");
		}
		return login(newUser(phone, password(info)));
	}

	private static Object phoneLogin(Map<String, String> form, JSONObject info) {
		JSONObject user = userByPhone(info.getString("phoneNum"));
		if (user == null || !user.getString("password").equals(info.getString("password"))) {
			throw new Refused(0, "手机号或密码错误");
		}
		return login(user.getString("wsId"));
	}

	/** Ends the session when it is this account's; an unknown session is already ended. */
	private static Object logout(Map<String, String> form, JSONObject info) {
		String token = info.getString("loginToken");
		if (token != null && token.length() > 0 && sessions.containsKey(token)
				&& sessions.get(token).equals(info.getString("wsId"))) {
			sessions.remove(token);
		}
		return "ok";
	}

	private static Object bindPhone(Map<String, String> form, JSONObject info) {
		String wsId = session(form);
		String phone = phone(info);
		useCode("BINDING_PHONE", phone, info.getString("code"));
		JSONObject other = userByPhone(phone);
		if (other != null && !other.getString("wsId").equals(wsId)) {
			throw new Refused(0, "该手机号已绑定其他账号");
		}
		JSONObject user = users.get(wsId);
		user.put("phoneNum", phone);
		user.put("password", password(info));
		return "ok";
	}

	/** An unpaid order of the same app and seller's code is handed out again, a paid one refused. */
	private static Object createOrder(Map<String, String> form, JSONObject info) {
		String wsId = session(form);
		JSONObject app = app(info.getString("appKey"));
		String seller = info.getString("sellerOrderCode");
		if (isEmpty(seller)) {
			throw new Refused(0, "缺少订单号");
		}
		JSONObject order = null;
		for (JSONObject o : orders.values()) {
			if (seller.equals(o.getString("sellerOrderCode")) && info.getString("appKey").equals(o.getString("appKey"))
					&& !"CANCELLED".equals(o.getString("status"))) {
				order = o;
			}
		}
		if (order != null && "PAID".equals(order.getString("status"))) {
			throw new Refused(0, "订单已支付");
		}
		if (order == null) {
			order = new JSONObject();
			order.put("orderCode", "WS" + nextId++);
			order.put("sellerOrderCode", seller);
			order.put("appKey", info.getString("appKey"));
			order.put("wsId", wsId);
			order.put("price", info.getString("price"));
			order.put("proName", info.getString("proName"));
			order.put("proNum", info.getString("proNum"));
			order.put("status", "UNPAID");
			orders.put(order.getString("orderCode"), order);
		}
		JSONArray channels = new JSONArray();
		for (Object type : app.getJSONArray("channels")) {
			JSONObject channel = new JSONObject(data.getJSONObject("channels").getJSONObject((String) type));
			channel.put("channelType", type);
			channels.add(channel);
		}
		return map("orderCode", order.getString("orderCode"), "isTest", "0",
				"defaultChannelType", app.getString("defaultChannelType"), "channels", channels);
	}

	/** A scan channel gets the QR code's content; a deduction channel what it will charge. */
	private static Object payInfo(Map<String, String> form, JSONObject info) {
		JSONObject order = order(form, info);
		if ("CANCELLED".equals(order.getString("status"))) {
			throw new Refused(0, "订单已取消");
		}
		JSONObject channel = channel(order, info.getString("channelType"));
		String name = channel.getString("channelTypeShowName"), price = order.getString("price");
		if ("SCAN".equals(channel.getString("payReqType"))) {
			return map("url", "https://" + AMS + ":9912/ams/pay/scan?orderCode=" + order.getString("orderCode")
					+ "&channelType=" + info.getString("channelType"), "payDescription", "请使用" + name + "扫码支付 " + price + "元");
		}
		Map<String, Object> showInfo = map("商品", order.getString("proName"), "数量", order.getString("proNum"),
				"金额", price + "元");
		return map("payDescription", "确认后将从" + name + "扣除 " + price + "元", "showInfo", showInfo);
	}

	private static Object deduct(Map<String, String> form, JSONObject info) {
		JSONObject order = order(form, info);
		if (!"CLICK".equals(channel(order, info.getString("channelType")).getString("payReqType"))) {
			throw new Refused(0, "该渠道不支持扣费");
		}
		if (!"PAID".equals(order.getString("status"))) {
			throw new Refused(0, "账户余额不足，扣费失败");
		}
		return order.getString("orderCode");
	}

	private static Object cancelOrder(Map<String, String> form, JSONObject info) {
		JSONObject order = order(form, info);
		if ("PAID".equals(order.getString("status"))) {
			throw new Refused(0, "订单已支付");
		}
		order.put("status", "CANCELLED");
		return "cancelled";
	}

	/** The account of the form's session; -10 when the token is not this account's live session. */
	private static String session(Map<String, String> form) {
		String wsId = sessions.get(form.get("loginToken"));
		if (wsId == null || !wsId.equals(form.get("wsId"))) {
			throw new Refused(-10, "登录已失效，请重新登录");
		}
		return wsId;
	}

	private static JSONObject order(Map<String, String> form, JSONObject info) {
		String wsId = session(form);
		JSONObject order = orders.get(info.getString("orderCode"));
		if (order == null || !order.getString("wsId").equals(wsId)
				|| (info.containsKey("appKey") && !order.getString("appKey").equals(info.getString("appKey")))) {
			throw new Refused(0, "订单不存在");
		}
		return order;
	}

	private static JSONObject app(String appKey) {
		JSONObject app = appKey == null ? null : data.getJSONObject("apps").getJSONObject(appKey);
		if (app == null) {
			throw new Refused(0, "未知的应用");
		}
		return app;
	}

	private static JSONObject channel(JSONObject order, String type) {
		if (!app(order.getString("appKey")).getJSONArray("channels").contains(type)) {
			throw new Refused(0, "不支持的支付渠道");
		}
		return data.getJSONObject("channels").getJSONObject(type);
	}

	private static String newUser(String phone, String password) {
		String wsId = "ws" + nextId++;
		JSONObject user = new JSONObject();
		user.put("wsId", wsId);
		user.put("phoneNum", phone);
		user.put("password", password);
		users.put(wsId, user);
		return wsId;
	}

	private static Object login(String wsId) {
		String token = UUID.randomUUID().toString().replace("-", "");
		sessions.put(token, wsId);
		return map("wsId", wsId, "loginToken", token);
	}

	private static JSONObject userByPhone(String phone) {
		for (JSONObject user : users.values()) {
			if (phone != null && phone.equals(user.getString("phoneNum"))) {
				return user;
			}
		}
		return null;
	}

	private static void useCode(String type, String phone, String code) {
		if (code == null || !code.equals(codes.get(type + phone))) {
			throw new Refused(0, "验证码错误");
		}
		codes.remove(type + phone);
	}

	private static String phone(JSONObject info) {
		String phone = info.getString("phoneNum");
		if (phone == null || !phone.matches("1\\d{10}")) {
			throw new Refused(0, "手机号格式错误");
		}
		return phone;
	}

	private static String password(JSONObject info) {
		String password = info.getString("password");
		if (password == null || !password.matches("[A-Za-z0-9]{6,16}")) {
			throw new Refused(0, "密码为6-16位字母或数字");
		}
		return password;
	}

	private static Map<String, Object> map(Object... pairs) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < pairs.length; i += 2) {
			m.put((String) pairs[i], pairs[i + 1]);
		}
		return m;
	}

	private static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}

	private static String md5(String s) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
