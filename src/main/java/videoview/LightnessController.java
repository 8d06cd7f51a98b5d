/*
 * Both setters end in setWindowBrightness, which writes a clamped fraction to the window's
 * attributes. The absolute setter converts from the 0..255 scale, and the relative one starts from
 * the window's current value.
 */
package videoview;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * Screen brightness of one activity's window, on the system scale 0..255; the system setting
 * itself is only read.
 */
public class LightnessController {

	public static int getLightness(Activity activity) {
		// 255 is returned when the setting cannot be read.
		return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
	}

	/**
	 * Sets the window's brightness to lightness (0..255).
	 */
	public static void setLightness(Activity activity, int lightness) {
		setWindowBrightness(activity, lightness / 255f);
	}

	/**
	 * Changes the window's brightness by change, a signed fraction of the full range.
	 */
	public static void setLightness(Activity activity, float change) {
		float current = activity.getWindow().getAttributes().screenBrightness;
		// A negative screenBrightness means the window follows the system, so the change starts
		// from the system level: 128 becomes 0.50, and a change of +0.1 gives about 0.60.
		if (current < 0) {
			current = getLightness(activity) / 255f;
		}
		setWindowBrightness(activity, current + change);
	}

	private static void setWindowBrightness(Activity activity, float brightness) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		// 0 would turn the screen off on some devices
		lp.screenBrightness = Math.max(0.01f, Math.min(1f, brightness));
		activity.getWindow().setAttributes(lp);
	}
}
