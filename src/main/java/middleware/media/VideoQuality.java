/*
 * Holds one stream variant; bandwidth and URL are fixed at construction, while setVideoQuality can
 * relabel the level after the variant list is built.
 */
package middleware.media;

/** One variant of a stream: its bandwidth, its quality level (0 auto … 4 super) and its playlist. */
public class VideoQuality {
	private int mBandwidth;
	private int mVideoQuality;
	private String mVideoURL;

	public VideoQuality(int bandwidth, int videoQuality, String videoURL) {
		mBandwidth = bandwidth;
		mVideoQuality = videoQuality;
		mVideoURL = videoURL;
	}

	public int getBandwidth() {
		return mBandwidth;
	}

	public int getVideoQuality() {
		return mVideoQuality;
	}

	public void setVideoQuality(int videoQuality) {
		mVideoQuality = videoQuality;
	}

	public String getVideoURL() {
		return mVideoURL;
	}
}
