// Stand-in for the Umeng update SDK's UmengUpdateListener (com.umeng.update).
package com.umeng.update;

public interface UmengUpdateListener {
	/** updateStatus: 0 = update, 1 = none, 2 = no Wi-Fi, 3 = timeout. */
	void onUpdateReturned(int updateStatus, UpdateResponse updateResponse);
}
