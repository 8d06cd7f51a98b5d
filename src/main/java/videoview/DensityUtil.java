/*
 * Reads the context's display metrics on every call; nothing is cached.
 */
package videoview;

import android.content.Context;

/**
 * Screen size and dp conversion for the player's gestures.
 */
public class DensityUtil {

	public static int getWidthInPx(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getHeightInPx(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * Adding 0.5 before the int cast rounds positive values to the nearest pixel: 7 dp at density
	 * 1.5 is 10.5, plus 0.5 gives 11.
	 */
	public static int dip2px(Context context, float dipValue) {
		return (int) (dipValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
