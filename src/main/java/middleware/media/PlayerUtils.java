/*
 * Reports device and CPU details over HTTP and stores the playback-level state as int preferences
 * in "StreamingPlayer2.1". It also wraps native DRM and decoder calls. reportStatus and
 * reportCpuInfo check preference flags so that each report is sent once per level change.
 * httpGetReport runs every request on a background executor and returns at once. For message 200,
 * the response later writes select_level_tmp and passes the chosen levels to Utils. The preference
 * helpers read Utils.getContext(), which getDeviceInfo sets, so a context must be set before they
 * run.
 */
package middleware.media;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import middleware.media.helper.BuildHelper;
import middleware.media.helper.CpuInfo;
import middleware.media.pragma.DebugLog;

public class PlayerUtils {
	private static final String TAG = PlayerUtils.class.getName();

	public static void reportStatus(int status) {
		int updatelevel = 0;
		// Returns without reporting when no level is confirmed (select_level 0) or the confirmed
		// level equals the tentative one, and either a success was already reported or a failure
		// was already reported and this status is non-zero.
		if (((getIntvalue("select_level") == 0) || (getIntvalue("select_level") == getIntvalue("select_level_tmp")))
				&& ((getIntvalue("hasReport") != 0) || ((getIntvalue("hasReport1") != 0) && (status != 0)))) {
			return;
		}
		int level_value = getIntvalue("select_level_tmp");
		int code = 0;
		// Play code is level*10 for status 0 and level*100+1 for status 1. For example, level 4
		// with status 1 gives 401. Levels or statuses not listed leave the code at 0.
		if (level_value == 1) {
			if (status == 0) {
				code = 10;
			} else if (status == 1) {
				code = 101;
			}
		} else if (level_value == 2) {
			if (status == 0) {
				code = 20;
			} else if (status == 1) {
				code = 201;
			}
		} else if (level_value == 4) {
			if (status == 0) {
				code = 40;
			} else if (status == 1) {
				code = 401;
			}
		} else if (level_value == 5) {
			if (status == 0) {
				code = 50;
			} else if (status == 1) {
				code = 501;
			}
		} else if (level_value == 6) {
			if (status == 0) {
				code = 60;
			} else if (status == 1) {
				code = 601;
			}
		} else if (level_value == 9) {
			if (status == 0) {
				code = 90;
			} else if (status == 1) {
				code = 901;
			}
		}
		CpuInfo mCpuInfo = CpuInfo.parseCpuInfo();
		String sReport = "<!-- Copyright reports.example -->\n"
				+ "<info>\n" + "<model>" + Build.MODEL + "</model>\n"
				+ "<manufacturer>" + Build.MANUFACTURER + "</manufacturer>\n"
				+ "<build_version>" + Build.VERSION.SDK_INT + "</build_version>\n"
				+ "<play_code>" + code + "</play_code>\n"
				+ "<app_ver>" + Utils.getAppVersion()+ "</app_ver>\n"
				+ "<drmid>" + Utils.getDrmId() + "</drmid>\n"
				+ "<CPU_info>" + mCpuInfo.mRawCpuInfo + "</CPU_info>\n" + "</info>";
		String sName = Build.MODEL + "(" + Build.MANUFACTURER + ")"
				+ Build.VERSION.SDK_INT + mCpuInfo.getCpuImplementerText() + "("
				+ mCpuInfo.getCpuPartText() + ")";
		try {
			httpGetReport(100, sReport, sName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A success (status 0) after a failure was recorded marks success as reported and makes
		// the tentative level the confirmed select_level.
		if ((status == 0) && (getIntvalue("hasReport1") == 1)) {
			setIntvalue("hasReport", 1);
			setIntvalue("select_level", level_value);
			updatelevel = 1; // 表示需要进行第2次的请求
		}
		// The first failure before any success sets hasReport1, so later failures are caught by
		// the early return.
		if ((status == 1) && (getIntvalue("hasReport") == 0)) {
			setIntvalue("hasReport1", 1);
			updatelevel = 1; // 表示需要进行第2次的请求
		}
		if (updatelevel == 1) {
			try {
				sName = Build.MODEL + "(" + Build.MANUFACTURER + ")"
						+ Build.VERSION.SDK_INT + mCpuInfo.getCpuImplementerText() + "("
						+ mCpuInfo.getCpuPartText() + ")";
				sReport = Integer.toString(level_value);
				// The arguments are swapped compared with the save call: the device name goes to
				// "tips" and the level string goes to "level". The 200 response then rewrites
				// select_level_tmp asynchronously.
				httpGetReport(200, sName, sReport);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void setIntvalue(String key, int value) {
		// Logs each key and value written.
		DebugLog.i(TAG, "jdoe key is " + key + "value is " + value);
		SharedPreferences perferences = Utils.getContext().getSharedPreferences(
				"StreamingPlayer2.1", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = perferences.edit();
		editor.putInt(key, value);
		// commit writes synchronously, so a getIntvalue that follows sees the new value.
		editor.commit();
	}

	public static int getIntvalue(String key) {
		DebugLog.i(TAG, "jdoe key is " + key);
		SharedPreferences perferences = Utils.getContext().getSharedPreferences(
				"StreamingPlayer2.1", Context.MODE_PRIVATE);
		// Missing keys read as 0, which the callers treat as "not set" for flags and levels.
		return perferences.getInt(key, 0);
	}

	// default value = -1
	public static int getIntvalue_1(String key) {
		DebugLog.i(TAG, "jdoe key is " + key);
		SharedPreferences perferences = Utils.getContext().getSharedPreferences(
				"StreamingPlayer2.1", Context.MODE_PRIVATE);
		// Same store, but a missing key reads as -1, so a stored 0 can be told apart from an
		// absent one.
		return perferences.getInt(key, -1);
	}

	public static void httpGetReport(final int msg_value,
			final String report, final String para) throws Exception {

		// Both arguments are URL-encoded before they are put into the query string; the XML report
		// becomes one encoded parameter.
		final String _report = URLEncoder.encode(report, "UTF-8");
		final String _para = URLEncoder.encode(para, "UTF-8");

		final int _msg_value = msg_value;
		// A new pool is made per call; shutdown right after submit lets the task finish, then the
		// threads end. The caller returns before the request completes.
		ExecutorService executor = Executors.newCachedThreadPool();
		executor.submit(new Runnable() { // 提交该任务
					public void run() {
						try {
							URL url = null;
							String _device = null;
							// Group types 0, 1 and 2 map to MB, TV and TB; any other type leaves
							// _device null, and the device parameter is left out.
							if (Utils.getDeviceGroupType() == 0) {
								_device = "MB";
							} else if (Utils.getDeviceGroupType() == 1) {
								_device = "TV";
							} else if (Utils.getDeviceGroupType() == 2) {
								_device = "TB";
							}
							if (_msg_value == 100) {
								url = new URL(
										"http://reports.example/mobile/save.action?tips="
												+ _report + "&name=" + _para
												+ "&version=2");
							} else if (_msg_value == 200) {
								String tmp_url = "http://reports.example/mobile/record.action?tips="
										+ _report
										+ "&level="
										+ _para
										+ "&version=2";
								if (_device != null) {
									tmp_url += ("&device=" + _device);
								}
								url = new URL(tmp_url);
							} else if (_msg_value == 201) {
								String tmp_url = "http://reports.example/mobile/insert.action?tips="
										+ _report
										+ "&level="
										+ _para
										+ "&version=2";
								if (_device != null) {
									tmp_url += ("&device=" + _device);
								}
								url = new URL(tmp_url);

							}
							HttpURLConnection conn = (HttpURLConnection) url
									.openConnection();
							conn.setConnectTimeout(10000);
							conn.setRequestMethod("GET");
							if (conn.getResponseCode() == 200) {
								// The body is decoded as GBK and split on '&'; the first field
								// must be an integer, and any parse failure ends in the catch
								// below.
								String __myResult = readData(
										conn.getInputStream(), "GBK");
								int recordResult = Integer.parseInt(__myResult
										.split("&")[0]);
								int ServerStreamingSelectLevel = 1;
								DebugLog.i(TAG, "jdoe connect is OK,result="
										+ recordResult);
								if (_msg_value == 200) {
									if (recordResult != -1) {
										// For 999, API 14 or later gives 6 on group type 1 and 1
										// otherwise, and older API levels give 9. A result of 0
										// gives 6 on API 14 or later, otherwise 9. Other values
										// pass through.
										if (recordResult == 999) {
											if (BuildHelper
													.isApi14_IceCreamSandwichOrLater()) {
												if (Utils.getDeviceGroupType() == 1) {
													recordResult = 6;
												} else if (Utils
														.getDeviceGroupType() == 0) {
													recordResult = 1;
												} else {
													recordResult = 1;
												}
											} else { // low version
												recordResult = 9;
											}

										} else if (recordResult == 0) {
											if (BuildHelper
													.isApi14_IceCreamSandwichOrLater()) {
												recordResult = 6;
											} else {
												recordResult = 9;
											}
										}
										// Only a three-field reply such as "3&2&x" supplies a
										// server streaming level (2 here); otherwise it stays 1.
										if (__myResult.split("&").length == 3) {
											ServerStreamingSelectLevel = Integer
													.parseInt(__myResult
															.split("&")[1]);
										}
									} else {
										DebugLog.e(TAG, "jdoe report failed!!!");
										// A result of -1 falls back to the confirmed level stored
										// earlier.
										recordResult = getIntvalue("select_level");
									}
									// A non-zero crash flag together with a confirmed level of 9
									// forces level 9.
									if ((getIntvalue("crash") != 0)
											&& (getIntvalue("select_level") == 9)) {
										recordResult = 9;
									}
									setIntvalue("select_level_tmp", recordResult);
									Utils.setPlayerSelectLevel(recordResult);
									Utils.setServerStreamingSelectLevel(ServerStreamingSelectLevel);

								} else if (_msg_value == 100) {
									if (recordResult == -1) {
										DebugLog.e(TAG, "jdoe save log failed!!!");
									}
								} else if (_msg_value == 201) {
									if (recordResult == -1) {
										DebugLog.e(TAG, "jdoe insert failed!!!");
									}
								}
							} else {
								DebugLog.e(TAG, "jdoe connect is failed,errorcode="
										+ conn.getResponseCode());
								if (_msg_value == 200) { // 如果实时查询，连接失败时，默认为选择级别
									// For a level query whose status is not 200, the confirmed
									// level is reused and the server streaming level is reset to
									// 1.
									setIntvalue("select_level_tmp", getIntvalue("select_level"));
									Utils.setPlayerSelectLevel(getIntvalue("select_level"));
									Utils.setServerStreamingSelectLevel(1);
								}
							}
							conn.disconnect();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		executor.shutdown();
	}

	private static String readData(InputStream inSream, String charsetName)
			throws Exception {
		// Gathers the whole stream in 1024-byte chunks and decodes it once, so multi-byte
		// characters are never split across buffers.
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		while ((len = inSream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		byte[] data = outStream.toByteArray();
		outStream.close();
		inSream.close();
		return new String(data, charsetName);
	}

	public static void reportCpuInfo() {
		// Skips when the tentative and confirmed levels agree and the CPU report has already been
		// sent.
		if ((getIntvalue("select_level") == getIntvalue("select_level_tmp"))
				&& (getIntvalue("hasReportCpuInfo") != 0)) {
			return;
		}
		String player_version_num = "";
		// Group types 0, 1 and 4 get MB_, TV_ and MNJ_; every other type gets TB_.
		if (Utils.getDeviceGroupType() == 0) {
			player_version_num = "MB_";
		} else if (Utils.getDeviceGroupType() == 1) {
			player_version_num = "TV_";
		} else if (Utils.getDeviceGroupType() == 4) {
			player_version_num = "MNJ_";
		} else { // Pad
			player_version_num = "TB_";
		}
		player_version_num = player_version_num + "2.2.2";
		String decoder_version_str = "2.0.14";
		String player_version = "Player:" + player_version_num + ",HLS:"
				+ decoder_version_str;
		CpuInfo mCpuInfo = CpuInfo.parseCpuInfo();
		String sReport = "<!-- Copyright reports.example -->\n"
				+ "<info>\n" + "<model>" + Build.MODEL + "</model>\n"
				+ "<manufacturer>" + Build.MANUFACTURER + "</manufacturer>\n"
				+ "<build_version>" + Build.VERSION.SDK_INT
				+ "</build_version>\n" + "<channel_number>"
				+ 30012 + "</channel_number>\n"
				+ "<selected_level_tmp>" + getIntvalue("select_level_tmp")
				+ "</selected_level_tmp>\n" + "<selected_level>"
				+ getIntvalue("select_level") + "</selected_level>\n"
				+ "<Resolution>" + Utils.getResolution() + "</Resolution>\n"
				+ "<player_version>" + player_version + "</player_version>\n"
				+ "<app_ver>" + Utils.getAppVersion()
				+ "</app_ver>\n" + "<drmid>" + Utils.getDrmId() + "</drmid>\n"
				+ "<CPU_info>" + mCpuInfo.mRawCpuInfo + "</CPU_info>\n"
				+ "</info>";
		String drmId = "unknown";
		if (Utils.getDrmId() != null) {
			drmId = Utils.getDrmId().substring(0, 8);
		}

		// The resulting name looks like "<first 8 chars of
		// drmId>_30012_TV_2.2.2_<hardware>_<model>(<manufacturer)><sdk><implementer>(<part>)".
		String sName = drmId;
		sName = sName + "_" + 30012;
		sName = sName + "_" + player_version_num;
		sName = sName + "_" + mCpuInfo.mCpuHardware;
		sName = sName + "_" + Build.MODEL + "(" + Build.MANUFACTURER + ")"
				+ Build.VERSION.SDK_INT + mCpuInfo.getCpuImplementerText() + "("
				+ mCpuInfo.getCpuPartText() + ")";
		try {
			httpGetReport(100, sReport, sName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The sent flag is set only once a confirmed level exists, so the report is sent again
		// until then.
		if (getIntvalue("select_level") != 0) { // 收到有效的播放能力后才认为有效
			setIntvalue("hasReportCpuInfo", 1);
		}
	}
	
	public static DeviceInfo getDeviceInfo(int drmType, Context mContext) {
		if (mContext != null) {
			// Sets the context before the background task runs, because that task reads
			// preferences through Utils.getContext().
			Utils.setContext(mContext);
			try {
				CpuInfo mCpuInfo = CpuInfo.parseCpuInfo();
				String sName = Build.MODEL + "(" + Build.MANUFACTURER + ")"
						+ Build.VERSION.SDK_INT + mCpuInfo.getCpuImplementerText() + "("
						+ mCpuInfo.getCpuPartText() + ")";
				String sReport = "0";
				// Sends a level query (message 200) with level "0". The result arrives
				// asynchronously, so the device info below is returned without waiting for it.
				httpGetReport(200, sName, sReport);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return _GetDeviceInfo(drmType);
	}
	
	public static boolean supportOpenmax() {
		return _ExistOpenmaxLibrary();
	}

	public static void SetInitBitrateType(int type) {
		_SetInitBitrateType(type);
	}

	public static void SetCacheFilePath(String path) {
		_SetCachePath(path);
	}

	public static int LocoDRMInit(String drm_url, int drm_type) {
		return _DRMInit(drm_url, drm_type);
	}

	public static void LocoDRMDestroy() {
		_DRMDestroy();
	}

	public static String LocoDRMGetContentKey(String data) {
		String out_key = null;
		byte[] out_url_tmp = null;
		try {
			// Returns null when the native call gives no bytes; otherwise the bytes are decoded as
			// UTF-8. HttpKeyProxy serves the result only if it is 16 characters long.
			out_url_tmp = _DRMGetContentKey(data);
			if (out_url_tmp != null) {
				out_key = new String(out_url_tmp, "UTF-8");
			}
		} catch (UnsupportedEncodingException e) {
			DebugLog.e(TAG, "Can't get auth URL!");
			e.printStackTrace();
		}
		return out_key;
	}

	public static String LocoDRMGetAuthUrl(String url_in) {
		String out_url = null;
		byte[] out_url_tmp = null;
		try {
			// Same pattern as the content key: null from the native side gives null, otherwise the
			// bytes are decoded as UTF-8.
			out_url_tmp = _DRMGetAuthUrl(url_in);
			if (out_url_tmp != null) {
				out_url = new String(out_url_tmp, "UTF-8");
			}
		} catch (UnsupportedEncodingException e) {
			DebugLog.e(TAG, "Can't get auth URL!");
			e.printStackTrace();
		}
		return out_url;
	}
	
	public static boolean isKitkatA31s() {
		return _IsKitkatA31s();
	}
	
	private static native DeviceInfo _GetDeviceInfo(int mDrmType);
	
	private static native boolean _ExistOpenmaxLibrary();

	private static native void _SetInitBitrateType(int type);

	private static native void _SetCachePath(String path);

	private static native int _DRMInit(String drm_info, int drm_type);

	private static native void _DRMDestroy();

	private static native byte[] _DRMGetContentKey(String data_uri);

	private static native byte[] _DRMGetAuthUrl(String in_drm_url);
	
	private static native boolean _IsKitkatA31s();
	
}
