package unnamed;

import android.icu.util.ChineseCalendar;
import android.icu.util.GregorianCalendar;

/**
 * Lunar (Chinese calendar) text of a day for the calendar cells: the day ("初五", "廿三"), or the
 * month name ("正月", "闰四月") on the first day of a lunar month. With full set, month and day are
 * both given ("正月初五"). month is 1-based.
 */
public class LunarFormatter {
	private static final String[] MONTHS = { "正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊" };
	private static final String[] TENS = { "初", "十", "廿", "三" };
	private static final String[] UNITS = { "十", "一", "二", "三", "四", "五", "六", "七", "八", "九" };

	public String format(int year, int month, int day, boolean full) {
		ChineseCalendar lunar = new ChineseCalendar(new GregorianCalendar(year, month - 1, day).getTime());
		int lunarMonth = lunar.get(ChineseCalendar.MONTH);
		int lunarDay = lunar.get(ChineseCalendar.DAY_OF_MONTH);
		String monthText = (lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" : "") + MONTHS[lunarMonth] + "月";
		String dayText;
		if (lunarDay == 10) {
			dayText = "初十";
		} else if (lunarDay == 20) {
			dayText = "二十";
		} else if (lunarDay == 30) {
			dayText = "三十";
		} else {
			dayText = TENS[lunarDay / 10] + UNITS[lunarDay % 10];
		}
		if (full) {
			return monthText + dayText;
		}
		return lunarDay == 1 ? monthText : dayText;
	}
}
