// Stand-in for the Umeng push SDK's PushAgent (com.umeng.message): no push service is started.
package com.umeng.message;

import android.content.Context;

public class PushAgent {

	private static PushAgent instance;

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public void onAppStart() {
	}

	/**
	 * Empty here; the SDK registers the device for push.
	 */
	public void enable() {
	}
}
