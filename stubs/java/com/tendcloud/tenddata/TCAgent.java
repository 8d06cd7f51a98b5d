// Stand-in for the TalkingData analytics SDK's TCAgent (com.tendcloud.tenddata): records and
// sends nothing.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

public class TCAgent {

	/**
	 * Empty, so the session tracking the SDK does on resume and pause never happens.
	 */
	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}

	public static void onPageStart(Context context, String page) {
	}

	public static void onPageEnd(Context context, String page) {
	}

	public static void onEvent(Context context, String eventId) {
	}

	public static void onEvent(Context context, String eventId, String label, Map<String, ?> map) {
	}
}
