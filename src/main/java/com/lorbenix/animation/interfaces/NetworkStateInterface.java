/*
 * Callbacks, one per network condition, each receiving an Activity of the implementer's chosen
 * type T.
 */
package com.lorbenix.animation.interfaces;

import android.app.Activity;

public interface NetworkStateInterface<T extends Activity> {
	
	public void onNoInternet(T activity);
	
	public void onWifiEnvironment(T activity);
	
	public void onWapEnvironment(T activity);
	
	public void onNetEnvironment(T activity);
}
