/*
 * Null-safe emptiness check: null and "" count as empty, but whitespace does not.
 */
package com.norvevo.tms.rs.util;

public class StringUtils {
	
	public static final boolean isEmpty(String str) {
		return (str == null || "".equals(str));
	}
	
}
