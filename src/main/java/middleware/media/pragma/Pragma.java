/*
 * Holds build-wide switches and defaults as static final constants; Java inlines such compile-time
 * constants into the classes that read them, so changing one requires recompiling those classes.
 */
package middleware.media.pragma;

public class Pragma {

	public static final boolean ENABLE_VER_SELNERIA4_0 = true;
	
	
	public static final boolean ENABLE_VERBOSE = false;
	
	public static final boolean ENABLE_IS_TV = true;

	public static final boolean HTTP_PLAYER_USE_C_NATIVE = false; /* 是否使用 C 編寫的 HTTP Player */
	
	public static final int The_Device_Group_Type = 1;

	/**
	 * The Channel Number that distributer requests.
	 */
	public static final int The_Channel_Number = 30012;

	/**
	 * One default player level per device kind; only the TV value differs from the others.
	 */
	public static final int Mobile_Default_Player_Level = 1;
	public static final int STB_Default_Player_Level = 1;
	public static final int TV_Default_Player_Level = 6;
	public static final int Other_Default_Player_Level = 1;

	public static final String The_Player_Version = "2.2.2";
	
	public static final String The_Player_Use_HLS_Version = "2.0.14";

}
