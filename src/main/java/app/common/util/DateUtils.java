/*
 * Formats the current moment in the Asia/Taipei time zone with a caller-given SimpleDateFormat
 * pattern, and returns "" if the pattern is invalid or null.
 */
package app.common.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class DateUtils {

	public static String formatTaipeiTime(String dateFormat) {
		TimeZone timeZone = TimeZone.getTimeZone("Asia/Taipei");
		String returnVal = "";

		try {
			Calendar calendar = Calendar.getInstance(timeZone);
			SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
			sdf.setTimeZone(timeZone);
			returnVal = sdf.format(calendar.getTime());
		} catch (Exception e) {}

		return returnVal;
	}
}
