/* Stand-in for the B4A runtime's DateTime keyword: the clock and date/time formatting. */
package anywheresoftware.b4a.keywords;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTime {
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
	/**
	 * Fixed here, unlike B4A, where DateTime.TimeFormat can be set.
	 */
	private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

	public static long getNow() {
		return System.currentTimeMillis();
	}

	public static String Time(long ticks) {
		return timeFormat.format(new Date(ticks));
	}

	public static String Date(long ticks) {
		return dateFormat.format(new Date(ticks));
	}

	public static void setDateFormat(String pattern) {
		dateFormat = new SimpleDateFormat(pattern);
	}
}
