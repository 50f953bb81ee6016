package com.valdato.android.mapsdk.bussiness.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TreeMap;

/** Dates as the SDK writes them: "yyyy-MM-dd" and "yyyy-MM-dd HH:mm". */
public class DateHelper {

	private static final String DAY = "yyyy-MM-dd";
	private static final String DAY_HM = "yyyy-MM-dd HH:mm";

	/** The next {@code count} days from today: "yyyy-MM-dd" mapped to its display form. */
	public static TreeMap<String, String> getDates(int count) {
		TreeMap<String, String> dates = new TreeMap<String, String>();
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat f = new SimpleDateFormat(DAY, Locale.CHINA);
		for (int i = 0; i < count; i++) {
			String key = f.format(cal.getTime());
			dates.put(key, dateStrSwitchToDetail(key));
			cal.add(Calendar.DAY_OF_MONTH, 1);
		}
		return dates;
	}

	public static String getNowDateWithHm() {
		return new SimpleDateFormat(DAY_HM, Locale.CHINA).format(new Date());
	}

	/** "2014-04-10" → "04月10日 星期四". */
	public static String dateStrSwitchToDetail(String dateStr) {
		return switchFormat(dateStr, DAY, "MM月dd日 EEEE");
	}

	/** "2014-04-10 10:21" → "04月10日 星期四 10:21". */
	public static String dateStrSwitchToDetailWithHM(String dateStr) {
		return switchFormat(dateStr, DAY_HM, "MM月dd日 EEEE HH:mm");
	}

	public static String timeInMillisToStr(long timeInMillis) {
		return new SimpleDateFormat(DAY_HM, Locale.CHINA).format(new Date(timeInMillis));
	}

	private static String switchFormat(String dateStr, String from, String to) {
		try {
			return new SimpleDateFormat(to, Locale.CHINA)
					.format(new SimpleDateFormat(from, Locale.CHINA).parse(dateStr));
		} catch (ParseException e) {
			return dateStr;
		}
	}
}
