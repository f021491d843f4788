/*
 * Gives static logging entry points, one tag-less and one tagged overload per level, but every
 * method body is empty, so calls produce no output and no side effects.
 */
package com.vellatro.android.selneria.stb.utils;

public final class LogUtil {
    private static final String defaultTag = "ft";
    /**
     * Because all is false, each level flag below reduces to true.
     */
    private static final boolean all = false;
    private static final boolean v = true | all;
    private static final boolean d = true | all;
    private static final boolean i = true | all;
    private static final boolean w = true | all;
    private static final boolean e = true | all;
     
    private LogUtil() {
    }

    public static void logI(String message) {
    }

    public static void logI(String tag, String message) {
    }

    public static void logD(String message) {
    }

    public static void logD(String tag, String message) {
    }

    public static void logE(String message) {
    }

    public static void logE(String tag, String message) {
    }

    public static void logV(String message) {
    }

    public static void logV(String tag, String message) {
    }

    public static void logW(String message) {
    }

    public static void logW(String tag, String message) {
    }
}
