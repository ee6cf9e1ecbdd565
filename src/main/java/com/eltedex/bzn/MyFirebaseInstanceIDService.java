/*
 * Handles Firebase token refreshes: it fetches the current instance ID token and stores it with a
 * true flag through UtilMethods.setGcmPreference.
 */
package com.eltedex.bzn;

import android.util.Log;

import com.eltedex.bzn.common.UtilMethods;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
	private static final String TAG = "MyFirebaseIIDService";

	@Override
	public void onTokenRefresh() {

		try {
			// Get updated InstanceID token.
			String refreshedToken = FirebaseInstanceId.getInstance().getToken();
			Log.e("Coming","here 1");
			
			Log.e(TAG, "Refreshed token received");
			UtilMethods.INSTANCE.setGcmPreference(getApplicationContext(), true,
					refreshedToken);
		} catch (Exception e) {
			// A failure while fetching or saving the token is logged and does not propagate to the
			// service.
			Log.e("Exception","Firebase exception = "+e.toString());
		}

	}
}
