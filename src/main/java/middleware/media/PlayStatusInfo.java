package middleware.media;

/** A player's playback statistics; the Android MediaPlayer based player has none. */
public class PlayStatusInfo {
}
