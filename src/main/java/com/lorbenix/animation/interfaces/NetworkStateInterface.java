package com.lorbenix.animation.interfaces;

import android.app.Activity;

/**
 * One callback per network state, each handed the activity typed as T.
 */
public interface NetworkStateInterface<T extends Activity> {
	
	public void onNoInternet(T mAcitvity);
	
	public void onWifiEnvironment(T mAcitvity);
	
	public void onWapEnvironment(T mAcitvity);
	
	public void onNetEnvironment(T mAcitvity);
}
