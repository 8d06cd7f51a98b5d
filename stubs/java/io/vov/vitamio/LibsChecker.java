/*
 * Stand-in for Vitamio's io.vov.vitamio.LibsChecker (outside library, native video player).
 * There is no native library to unpack, so the check always passes.
 */
package io.vov.vitamio;

import android.app.Activity;

public class LibsChecker {

	public static boolean checkVitamioLibs(Activity ctx) {
		return true;
	}
}
