/*
 * Date and screen helpers. getChatTime parses a timestamp and compares its calendar day with today
 * and the two days before.
 */
package com.vellatro.android.selneria.stb.utils;

import android.app.Activity;
import android.content.Context;

import com.vellatro.android.selneria.stb.activities.MainActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class AppUtils {

	public static void initScreenDimension(Activity context) {
		MainActivity.initScreenDimension(context);
	}

	/**
	 * 观看时间 (yyyy-MM-dd'T'HH:mm:ssZ) 是哪一天: 1 今天, 2 昨天, 3 前天, 0 更早或无法解析
	 */
	public static int getChatTime(Context context, String time) {
		Calendar played = Calendar.getInstance();
		try {
			// The pattern's Z expects a numeric offset such as +0800. An unparseable string
			// returns 0. A null string also returns 0, through the caught NullPointerException.
			played.setTime(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).parse(time));
		} catch (ParseException | NullPointerException e) {
			return 0;
		}
		Calendar day = Calendar.getInstance();
		// For i = 1, 2 and 3, day is today, yesterday and the day before. A time played two days
		// ago therefore matches at i = 3. Comparing YEAR together with DAY_OF_YEAR keeps the same
		// day number in another year from matching. Calendar.add also crosses year boundaries
		// correctly, and future times fall through to 0.
		for (int i = 1; i <= 3; i++) {
			if (day.get(Calendar.YEAR) == played.get(Calendar.YEAR)
					&& day.get(Calendar.DAY_OF_YEAR) == played.get(Calendar.DAY_OF_YEAR)) {
				return i;
			}
			day.add(Calendar.DAY_OF_YEAR, -1);
		}
		return 0;
	}
}
