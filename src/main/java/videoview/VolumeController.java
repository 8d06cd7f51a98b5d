/*
 * The constructor ignores its Context; instances carry no state and no behaviour.
 */
package videoview;

import android.content.Context;

/**
 * Volume control of the player screen. The screen changes the music stream's volume through
 * AudioManager itself, so nothing is kept here yet.
 */
public class VolumeController {

	public VolumeController(Context context) {
	}
}
