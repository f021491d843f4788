/*
 * Each parse method builds a fresh User from a response JSON object and leaves the instance it is
 * called on untouched, so any User, even an empty one, can serve as the parser. All of them go
 * through head(), which stores errorCode and errorMessage and hands back the data object. A
 * missing errorCode becomes an IOException, while a missing data object just leaves the fields at
 * their defaults. One flat class carries the login, profile, balance and watch-time fields, and
 * each parser fills only its own subset.
 */
package com.vellatro.android.selneria.stb.entity;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import android.util.Log;

/**
 * 用户: 登录、用户信息、余额、充值、购买VIP及观看时长的返回数据
 */
public class User extends IvmRespond {

	private static final long serialVersionUID = 1L;
	private String token;
	private String mobile;
	private String nickname;
	private String userImg;
	private int vipLevel;
	private String vipExpiryTime;
	/**
	 * Both are doubles; the parsers store 0 when a value is missing.
	 */
	private double balance;
	private double points;
	/** 观看时长(分钟): 今天、本周、本月、总计 */
	private int day;
	private int week;
	private int month;
	private int total;

	/**
	 * 登录、注册等: errorCode, errorMessage 及 data.token
	 */
	public User parse(JSONObject obj) throws IOException {
		User user = new User();
		JSONObject data = head(obj, user);
		if (data != null) {
			// optString with a null fallback leaves token null, not empty, when the server omits
			// it.
			user.setToken(data.optString("token", null));
		}
		return user;
	}

	/**
	 * 用户信息: data.mobile, nickname, userImg, vipLevel, vipExpiryTime, balance, points
	 */
	public User parseUserInfo(JSONObject obj) throws IOException {
		User user = new User();
		JSONObject data = head(obj, user);
		if (data != null) {
			user.setToken(data.optString("token", null));
			user.setMobile(data.optString("mobile", null));
			user.setNickname(data.optString("nickname", null));
			user.setUserImg(data.optString("userImg", null));
			// optInt falls back to 0 when vipLevel is missing or not a number.
			user.setVipLevel(data.optInt("vipLevel"));
			user.setVipExpiryTime(data.optString("vipExpiryTime", null));
			user.setBalance(data.optDouble("balance", 0));
			user.setPoints(data.optDouble("points", 0));
		}
		return user;
	}

	/**
	 * 充值卡充值: data.balance
	 */
	public User parseBuyAdd(JSONObject obj) throws IOException {
		return parseUserBalance(obj);
	}

	/**
	 * 购买VIP: data.balance, points
	 */
	public User parseBuyVip(JSONObject obj) throws IOException {
		// Reuses the balance parse, then reads data a second time for points; this read goes
		// straight to obj because head has already checked errorCode.
		User user = parseUserBalance(obj);
		JSONObject data = obj.optJSONObject("data");
		if (data != null) {
			user.setPoints(data.optDouble("points", 0));
		}
		return user;
	}

	/**
	 * 余额: data.balance
	 */
	public User parseUserBalance(JSONObject obj) throws IOException {
		User user = new User();
		JSONObject data = head(obj, user);
		if (data != null) {
			user.setBalance(data.optDouble("balance", 0));
		}
		return user;
	}

	/**
	 * 观看时长: data.day, week, month, total
	 */
	public User parsePlayTime(JSONObject obj) throws IOException {
		User user = new User();
		JSONObject data = head(obj, user);
		if (data != null) {
			user.setDay(data.optInt("day"));
			user.setWeek(data.optInt("week"));
			user.setMonth(data.optInt("month"));
			user.setTotal(data.optInt("total"));
		}
		return user;
	}

	/**
	 * 读取 errorCode 与 errorMessage, 返回 data (没有时为 null)
	 */
	private static JSONObject head(JSONObject obj, User user) throws IOException {
		try {
			// getString throws when errorCode is absent, and that is rethrown as IOException;
			// optString lets a missing errorMessage become an empty string.
			user.setErrorCode(obj.getString("errorCode"));
			user.setErrorMessage(obj.optString("errorMessage"));
		} catch (JSONException e) {
			Log.e("ivmdebug", "User JSONException");
			throw new IOException(e);
		}
		// Null when data is missing or is not an object, so every caller checks it before reading
		// fields.
		return obj.optJSONObject("data");
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getUserImg() {
		return userImg;
	}

	public void setUserImg(String userImg) {
		this.userImg = userImg;
	}

	public int getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(int vipLevel) {
		this.vipLevel = vipLevel;
	}

	public String getVipExpiryTime() {
		return vipExpiryTime;
	}

	public void setVipExpiryTime(String vipExpiryTime) {
		this.vipExpiryTime = vipExpiryTime;
	}

	public double getBalance() {
		return balance;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}

	public double getPoints() {
		return points;
	}

	public void setPoints(double points) {
		this.points = points;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public int getWeek() {
		return week;
	}

	public void setWeek(int week) {
		this.week = week;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
