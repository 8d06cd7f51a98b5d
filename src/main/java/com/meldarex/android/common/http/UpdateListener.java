/*
 * Reports a transfer's total size, bytes moved so far, and percentage.
 */
package com.meldarex.android.common.http;

/**
 * UpdateListener.
 */
public interface UpdateListener {
	
	void onUpdateProgress(long fileSize, long transferredSize, int progress);

}
