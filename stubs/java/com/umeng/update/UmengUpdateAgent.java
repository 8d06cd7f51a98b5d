// Stand-in for the Umeng update SDK's UmengUpdateAgent (com.umeng.update). No update service is
// asked: a check answers "no update" (1), or "update" (0) with the response a test set through
// setUpdateResponse. Nothing is downloaded or installed.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

public class UmengUpdateAgent {

	private static UmengUpdateListener listener;
	private static UpdateResponse response;

	/** Test hook: the response later checks report as an update; null means no update. */
	public static void setUpdateResponse(UpdateResponse updateResponse) {
		response = updateResponse;
	}

	public static void update(Context context) {
		// Answers later on the main thread, because callers set the listener after this call.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onUpdateReturned(response != null ? 0 : 1, response);
				}
			}
		});
	}

	/**
	 * Same as update here; no ignored-version or interval rule applies.
	 */
	public static void forceUpdate(Context context) {
		update(context);
	}

	/**
	 * Ignored: no update dialog is ever shown in this stub.
	 */
	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	/** Nothing is ever downloaded. */
	public static File downloadedFile(Context context, UpdateResponse updateResponse) {
		return null;
	}

	/**
	 * Empty, whereas the SDK downloads the new APK here.
	 */
	public static void startDownload(Context context, UpdateResponse updateResponse) {
	}

	public static void startInstall(Context context, File file) {
	}
}
