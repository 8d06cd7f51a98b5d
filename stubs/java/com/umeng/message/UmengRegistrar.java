// Stand-in for the Umeng push SDK's UmengRegistrar (com.umeng.message): the registration id is a
// random UUID made once per install and kept in SharedPreferences.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UmengRegistrar {

	public static synchronized String getRegistrationId(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
		String id = prefs.getString("registration_id", null);
		// Never empty here, whereas the SDK returns an empty string until registration has
		// finished.
		if (id == null) {
			id = UUID.randomUUID().toString();
			prefs.edit().putString("registration_id", id).apply();
		}
		return id;
	}
}
