package ch.tourdata.service;

import android.content.Context;
import android.util.Log;

import ch.tourdata.connect.TDSettings;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIdService extends FirebaseInstanceIdService {

	private static final String TAG = "phc";

	/**
	 * Null unless SetContext was called first. In that case setDeviceInfo receives a null context.
	 */
	private  Context _context = null;

	public void SetContext(Context context) {
		_context = context;
	}

	/**
	 * Called if InstanceID token is updated. This may occur if the security of
	 * the previous token had been compromised. Note that this is called when the InstanceID token
	 * is initially generated so this is where you would retrieve the token.
	 */
	@Override
	public void onTokenRefresh() {
		// Get updated InstanceID token.
		String refreshedToken = FirebaseInstanceId.getInstance().getToken();
		// Logs only that a token arrived, never the token itself.
		Log.d(TAG, "Refreshed token received");

		TDSettings.getInstance().setDeviceInfo(refreshedToken,_context);
	}

}
