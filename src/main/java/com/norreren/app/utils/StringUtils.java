/*
 * Static helpers that treat null as a value: join writes it as the text null, and the equality
 * checks match two nulls but never a null with a non-null. isEmpty counts null as empty.
 */
package com.norreren.app.utils;

/*
 * Null-safe string helpers used across the app.
 */
public class StringUtils {

	/*
	 * joins the string form of each part with the separator between them
	 */
	public static String join(String separator, Object... parts) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < parts.length; i++) {
			// The separator goes only between parts: join(",", "a", "b") gives a,b, and no parts
			// give an empty string.
			if (i > 0) {
				sb.append(separator);
			}
			sb.append(String.valueOf(parts[i]));
		}
		return sb.toString();
	}

	/*
	 * compares the string forms of two values, so a String can be compared with an enum
	 */
	public static boolean equals(Object first, Object second) {
		if (first == null || second == null) {
			return first == second;
		}
		return first.toString().equals(second.toString());
	}

	public static boolean equalsIgnoreCase(Object first, Object second) {
		if (first == null || second == null) {
			return first == second;
		}
		return first.toString().equalsIgnoreCase(second.toString());
	}

	public static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}

	public static boolean notEmpty(String value) {
		return !isEmpty(value);
	}
}
