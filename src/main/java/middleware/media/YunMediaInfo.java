/*
 * Holds public mutable fields with no logic; callers fill and read them directly.
 */
package middleware.media;

/** Which decoders a player uses and the playback levels it was chosen with. */
public class YunMediaInfo {
	public String mVideoDecoder;
	public String mVideoDecoderImpl;
	public String mAudioDecoder;
	public String mAudioDecoderImpl;
	public int mPlayLver;
	public int mPlayStreamingLevel;
}
