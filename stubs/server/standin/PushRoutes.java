// Stand-in for the push server (api.push-service.example), which keeps the boxes registered for push
// by their DRM id, and the update server (download.update-server.example), which tells a box about the
// latest release and serves its package (README). The release comes from stubs/server/push-data.json
// unless a test sets another; its package is built with aapt from the release's package name and
// version when first asked for.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

import standin.StandInServer.Call;
import standin.StandInServer.Reply;

public final class PushRoutes {

	private static final String PUSH = "api.push-service.example", UPDATE = "download.update-server.example",
			DIR = "/install/app/ivmalltv/", FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

	/** Push users by DRM id. */
	private static final Map<String, JSONObject> pushUsers = new LinkedHashMap<>();
	private static JSONObject release;
	private static byte[] releasePackage;

	private PushRoutes() {
	}

	static void register(StandInServer s) {
		reset();
		s.on(PUSH, "/push/user/add", PushRoutes::addUser);
		s.on(UPDATE, DIR + "ivmalltv.xml", PushRoutes::updateInfo);
		s.on(UPDATE, DIR, PushRoutes::download);
	}

	/** Tests only: no push users, and the data file's release. */
	public static synchronized void reset() {
		pushUsers.clear();
		try {
			release = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/push-data.json")),
					StandardCharsets.UTF_8)).getJSONObject("release");
		} catch (Exception e) {
			throw new IllegalStateException("stubs/server/push-data.json", e);
		}
		releasePackage = null;
	}

	/** Tests only: publishes a release (of this app's package or another's); null withdraws it. */
	public static synchronized void setRelease(String packageName, int versionCode, String versionName) {
		release = packageName == null ? null : release(packageName, versionCode, versionName);
		releasePackage = null;
	}

	/** Tests only: the push user registered for a DRM id, null when none is. */
	public static synchronized JSONObject pushUser(String drmid) {
		return pushUsers.get(drmid);
	}

	private static JSONObject release(String packageName, int versionCode, String versionName) {
		return new JSONObject().fluentPut("package", packageName).fluentPut("versionCode", versionCode)
				.fluentPut("versionName", versionName).fluentPut("changeLog", "版本 " + versionName);
	}

	static synchronized Reply addUser(Call call) {
		String userid = call.query.get("userid"), drmid = call.query.get("drmid");
		if (userid == null || userid.isEmpty() || drmid == null || drmid.isEmpty() || "null".equals(drmid)) {
			return StbRoutes.error("100", "缺少 userid 或 drmid");
		}
		JSONObject user = new JSONObject().fluentPut("userid", userid).fluentPut("drmid", drmid)
				.fluentPut("deviceType", call.query.get("deviceType")).fluentPut("userOrigin", call.query.get("userOrigin"));
		pushUsers.put(drmid, user);
		return StbRoutes.ok(user);
	}

	static synchronized Reply updateInfo(Call call) throws Exception {
		if (release == null) {
			return Reply.text(404, "text/plain", "no release");
		}
		String name = release.getString("versionName");
		String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(releasePackage())));
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<upgrade>\n"
				+ "  <needToUpgrade>" + newer(name, call.query.get("version")) + "</needToUpgrade>\n"
				+ "  <uri>http://" + UPDATE + DIR + "selneria_" + name + ".apk</uri>\n"
				+ "  <changeLog>" + release.getString("changeLog") + "</changeLog>\n"
				+ "  <md5>" + md5 + "</md5>\n"
				+ "  <versionCode>" + release.getIntValue("versionCode") + "</versionCode>\n</upgrade>\n";
		return Reply.text(200, "text/xml;charset=utf-8", xml);
	}

	static synchronized Reply download(Call call) throws Exception {
		if (release == null || !call.path.equals(DIR + "selneria_" + release.getString("versionName") + ".apk")) {
			return Reply.text(404, "text/plain", "no package " + call.path);
		}
		return new Reply(200, "application/vnd.android.package-archive", releasePackage());
	}

	/** Whether dotted version a is later than b. */
	private static boolean newer(String a, String b) {
		String[] x = a.split("\\."), y = (b == null ? "" : b).split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(number(x, i), number(y, i));
			if (d != 0) {
				return d > 0;
			}
		}
		return false;
	}

	private static int number(String[] parts, int i) {
		return i < parts.length && parts[i].matches("\\d+") ? Integer.parseInt(parts[i]) : 0;
	}

	/** The release's package: its manifest alone, packed by aapt. */
	private static byte[] releasePackage() throws Exception {
		if (releasePackage == null) {
			Path dir = Files.createTempDirectory("release");
			Path manifest = dir.resolve("AndroidManifest.xml"), apk = dir.resolve("release.apk");
			Files.write(manifest, ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\""
					+ release.getString("package") + "\" android:versionCode=\"" + release.getIntValue("versionCode")
					+ "\" android:versionName=\"" + release.getString("versionName") + "\" />\n").getBytes(StandardCharsets.UTF_8));
			Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.toString(), "-I", FRAMEWORK, "-F",
					apk.toString()).redirectErrorStream(true).start();
			String out = new String(aapt.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			if (aapt.waitFor() != 0) {
				throw new IllegalStateException("aapt: " + out);
			}
			releasePackage = Files.readAllBytes(apk);
			Files.delete(apk);
			Files.delete(manifest);
			Files.delete(dir);
		}
		return releasePackage;
	}
}
