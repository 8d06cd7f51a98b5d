/*
 * Stand-in for Vitamio's io.vov.vitamio.utils.StringUtils (outside library): the time formatter.
 */
package io.vov.vitamio.utils;

import java.util.Locale;

public class StringUtils {

	/**
	 * "mm:ss", or "hh:mm:ss" from one hour on; 0 gives "00:00".
	 */
	public static String generateTime(long time) {
		long totalSeconds = time / 1000;
		long seconds = totalSeconds % 60;
		long minutes = totalSeconds / 60 % 60;
		long hours = totalSeconds / 3600;
		return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
				: String.format(Locale.US, "%02d:%02d", minutes, seconds);
	}
}
