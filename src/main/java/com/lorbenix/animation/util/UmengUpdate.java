/*
 * Checks for a new app version through the Umeng update agent and, when one exists, asks the user
 * whether to install it. On mobile data it warns first, then installs an already downloaded file
 * or starts a download. update stores the context and launch type in static fields, and once a
 * newer version is reported it also stores the response and version. checkVersion and
 * reCheckVersion read those fields and do nothing until update has stored a context.
 */
package com.lorbenix.animation.util;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.widget.Toast;

import com.meldarex.android.common.utils.ToastUtil;
import com.lorbenix.animation.app.App;
import com.lorbenix.animation.ui.activity.HomeActivity;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;

/**
 * para update
 * 
 */

public class UmengUpdate {

	/**
	 * Launch type passed to update; the value 1 makes declining close HomeActivity and lets
	 * reCheckVersion install the downloaded file.
	 */
	private static int mUpdatetype;
	private static UpdateResponse mUpdateResponse;
	private static String version;
	private static Context mContext;
	/**
	 * Set by checkVersion and cleared after a no-update result, so the latest-version dialog
	 * appears only for a check requested through checkVersion(true).
	 */
	private static boolean forceUpdate = false;

	/**
	 * para update
	 * 
	 * @param context
	 */
	public static void update(final Context context, final int updatetype) {
		mContext = context;
		mUpdatetype = updatetype;
		UmengUpdateAgent.update(context);
		// Automatic pop-up is turned off so that the custom dialog built below is the one shown
		// for a new version.
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

			@Override
			public void onUpdateReturned(int updateStatus, final UpdateResponse updateResponse) {
				switch (updateStatus) {
				case 0: // has update
					Intent intentRed = new Intent();
					// Receivers must register for this exact action string to learn that an update
					// is available.
					intentRed.setAction("Whether need to display the little red dot");
					context.sendBroadcast(intentRed);
					// Kept for reCheckVersion, which compares it with the installed versionName.
					version = updateResponse.version;
					mUpdateResponse = updateResponse;
					AlertDialog.Builder builder = new Builder(context);
					builder.setTitle("发现新版本");
					builder.setMessage(updateResponse.updateLog);
					builder.setPositiveButton("立即更新", new OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							int type = App.instance.getNetworkType();
							// getNetworkType gives the app's own codes (0 none, 1 Wi-Fi, 2 and 3 mobile
							// data), which the two constants match as 0 and 1: on mobile data the
							// traffic warning comes before the download.
							if (type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_MOBILE) {
								downloadFile(updateResponse, context);
							} else {
								netNotice(updateResponse, context);
							}

						}
					});
					builder.setNegativeButton("暂不更新", new OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// With launch type 1, declining closes the screen, which requires
							// mContext to be a HomeActivity or the cast throws ClassCastException.
							if (updatetype == 1) {
								((HomeActivity) mContext).finish();
							}

						}
					});
					AlertDialog dialog = builder.show();
					// Not cancelable, so the back key or an outside touch cannot dismiss it; one
					// of the two buttons must be chosen.
					dialog.setCancelable(false);
					break;
				case 1: // has no update
					if (forceUpdate) {
						AlertDialog.Builder builder1 = new Builder(context);
						builder1.setMessage("当前已是最新版本");
						builder1.setPositiveButton("确定", null);
						builder1.show();
						forceUpdate = false;
					}
					break;
				case 2: // none wifi
					ToastUtil.show(mContext, "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT);
					break;
				case 3: // time out
					ToastUtil.show(mContext, "链接超时", Toast.LENGTH_SHORT);
					break;
				}
			}
		});
	}

	/**
	 * network notice
	 */
	private static void netNotice(final UpdateResponse updateResponse, final Context context) {
		AlertDialog.Builder builder = new Builder(context);
		builder.setTitle("下载消耗较多流量");
		builder.setMessage("当前为2G/3G网络，确定要继续下载吗？");
		builder.setPositiveButton("确定", new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				downloadFile(updateResponse, context);
			}
		});
		builder.setNegativeButton("取消", new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	/**
	 * download
	 * 
	 * @param updateResponse
	 * @param context
	 */
	private static void downloadFile(UpdateResponse updateResponse, final Context context) {

		// A file already fetched for this response is installed directly; a new download starts
		// only when no such file with a non-empty path exists.
		File file = UmengUpdateAgent.downloadedFile(context, updateResponse);
		if (file != null && file.getPath() != null && !"".equals(file.getPath())) {
			UmengUpdateAgent.startInstall(context, file);
		} else {
			UmengUpdateAgent.startDownload(context, updateResponse);
		}
	}

	/**
	 * check version
	 */
	public static void checkVersion(boolean force) {
		if (mContext != null) {
			UmengUpdateAgent.forceUpdate(mContext);
			forceUpdate = force;
		}

	}

	/**
	 * check new file again
	 */
	public static void reCheckVersion() {
		if (mContext != null) {

			String versionName = "";
			try {
				// If the package lookup fails, the stack trace is printed and versionName keeps
				// its initial value.
				PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
				versionName = packageInfo.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			if (mUpdatetype == 1) { // launch update
				if (version == null || !version.equals(versionName)) {// installed version differs, install the already downloaded file
					// mUpdateResponse is set only after update has reported a new version, so
					// without one there is nothing to install.
					if (mUpdateResponse != null) {
						File file = UmengUpdateAgent.downloadedFile(mContext, mUpdateResponse);
						if (file != null && file.getPath() != null && !"".equals(file.getPath())) {
							UmengUpdateAgent.startInstall(mContext, file);
						}
					}
				}

			}
		}
	}

}
