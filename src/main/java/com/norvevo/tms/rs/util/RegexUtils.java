/*
 * Checks input strings against regular expressions. Null or empty input always gives false.
 */
package com.norvevo.tms.rs.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexUtils {
	public static boolean isPhoneNumber(String phone) {
		if (phone == null || "".equals(phone)) {
			return false;
		}
		
		// Matches 11 digits that start with 1 followed by a digit from 3 to 9, for example
		// 13812345678.
		Pattern pattern = Pattern.compile("^1[3456789]\\d{9}$+");
		Matcher m = pattern.matcher(phone);
		return m.matches();
	}
	
	public static boolean isDigitsOfLength(String str, int length) {
		if (str == null || "".equals(str)) {
			return false;
		}
		// length is placed into the pattern, so isDigitsOfLength("0123", 4) is true and five
		// digits give false.
		String exp = "^[0-9]{" + length + "}$";
		Pattern pattern = Pattern.compile(exp);
		Matcher m = pattern.matcher(str);
		return m.matches();
	}
}
