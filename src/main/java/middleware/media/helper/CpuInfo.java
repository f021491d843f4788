/*
 * Reads /proc/cpuinfo once in parseCpuInfo, keeping the whole text and picking out the hardware
 * name, implementer and part. The getters turn the picked values into report text and fall back to
 * "unknown" for any field the file lacked. If reading fails, the fields keep whatever was read
 * before the failure.
 */
package middleware.media.helper;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/** The CPU as /proc/cpuinfo describes it, for the playback-capability reports. */
public class CpuInfo {
	public String mRawCpuInfo = "";
	public String mCpuHardware = "unknown";
	private String mCpuImplementer;
	private String mCpuPart;

	public static CpuInfo parseCpuInfo() {
		CpuInfo info = new CpuInfo();
		StringBuilder raw = new StringBuilder();
		try (BufferedReader in = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
			String line;
			while ((line = in.readLine()) != null) {
				raw.append(line).append('\n');
				int colon = line.indexOf(':');
				if (colon < 0) {
					continue;
				}
				String key = line.substring(0, colon).trim(), value = line.substring(colon + 1).trim();
				// A Hardware line always wins, even over an earlier one, while model name is used
				// only while nothing has been found. Implementer and part keep their first value,
				// because multi-core files repeat these lines for each processor.
				if (key.equals("Hardware") || (key.equals("model name") && info.mCpuHardware.equals("unknown"))) {
					info.mCpuHardware = value;
				} else if (key.equals("CPU implementer") && info.mCpuImplementer == null) {
					info.mCpuImplementer = value;
				} else if (key.equals("CPU part") && info.mCpuPart == null) {
					info.mCpuPart = value;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		info.mRawCpuInfo = raw.toString();
		return info;
	}

	/** The ARM implementer's name, or its code; "unknown" on other CPUs. */
	public String getCpuImplementerText() {
		if (mCpuImplementer == null) {
			return "unknown";
		}
		// Known implementer codes map to a name; any other code is returned exactly as read.
		switch (mCpuImplementer) {
		case "0x41":
			return "ARM";
		case "0x51":
			return "Qualcomm";
		case "0x61":
			return "Apple";
		default:
			return mCpuImplementer;
		}
	}

	/** The ARM part number, "unknown" on other CPUs. */
	public String getCpuPartText() {
		return mCpuPart == null ? "unknown" : mCpuPart;
	}
}
