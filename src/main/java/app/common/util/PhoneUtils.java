/*
 * Static number helpers: locale grouping of amounts, partial masking of a phone number, and
 * rewriting numbers into local or "+886" forms.
 */
package app.common.util;

import java.text.NumberFormat;
import java.util.Locale;

public class PhoneUtils {

	public static String formatNumber(double number) {
		NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.CHINESE);
		try {
			return numberFormat.format(number);
		} catch (Exception e) {}

		return number + "";
	}

	/**
	 * Only strings of nine or more digits are masked, at indexes 4, 6 and 8: "0912345678" becomes
	 * "0912*4*6*8". Anything else, including null, is returned as is.
	 */
	public synchronized static String maskMsisdn(String msisdn) {
		if (msisdn != null && msisdn.matches("^[0-9]{9,}$")) {
			char[] charArray = msisdn.toCharArray();
			charArray[8] = '*';
			charArray[6] = '*';
			charArray[4] = '*';
			return new String(charArray);
		} else {
			return msisdn;
		}
	}

	/**
	 * Strips at most one prefix from each list, in order, then prepends getCcCode():
	 * "0912345678" gives that value plus "912345678". Throws on null.
	 */
	public synchronized static String toLocalNumber(String msisdn) {
		msisdn = msisdn.replaceFirst("^(18866002|002|005|006|007|009|015|016|017|019|0)", "");
	    return ApiFacade.getCcCode() + msisdn.replaceFirst("^(66|62|63|84)", "");
	}

	/**
	 * One leading prefix is swapped for "+886": "0912345678" gives "+886912345678".
	 */
	public synchronized static String toInternationalNumber(String msisdn) {
		return "+886" + msisdn.replaceFirst("^(886|002|005|006|007|009|015|016|017|019|0)", "");
	}

}
