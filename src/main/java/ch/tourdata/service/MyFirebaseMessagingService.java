package ch.tourdata.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import ch.tourdata.connect.Connector;
import ch.tourdata.sql.DatabaseHelper;
import ch.tourdata.elnevan.DataHandler;
import ch.tourdata.utils.DateHandler;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import elnevan.tourdata.ch.tdobjekt.Code;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

	private static final String TAG = "phc";

	private Context _context = null;

	/**
	 * The system creates the service through this no-argument constructor, which leaves _context
	 * null.
	 */
	public MyFirebaseMessagingService(){

	}

	public MyFirebaseMessagingService(Context context){

		this._context = context;
		attachBaseContext(context);
	}

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		// There are two types of messages data messages and notification messages. Data messages are handled
		// here in onMessageReceived whether the app is in the foreground or background. Data messages are the type
		// traditionally used with GCM. Notification messages are only received here in onMessageReceived when the app
		// is in the foreground. When the app is in the background an automatically generated notification is displayed.
		// When the user taps on the notification they are returned to the app. Messages containing both notification
		// and data payloads are treated as notification messages. The Firebase console always sends notification
		// messages.

		Log.d(TAG, "From: " + remoteMessage.getFrom());

		// Check if message contains a data payload.
		if (remoteMessage.getData().size() > 0) {
			Log.d(TAG, "Message data payload: " + remoteMessage.getData());

			// Only data payloads with a tdtype key are processed. Everything else is just logged.
			if (remoteMessage.getData().containsKey("tdtype")){
				ProcessIncomingMessage(remoteMessage.getData());
			}
		}

		// Check if message contains a notification payload.
		if (remoteMessage.getNotification() != null) {
			Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
		}

	}

	/**
	 * Takes Object because CreateTdMessage accepts either a Map or a Bundle. Any other input
	 * yields null and is ignored.
	 */
	public void ProcessIncomingMessage(Object object){

		final TdMessage message = TdMessage.CreateTdMessage(object);

		if (message !=null) {

			// Firebase calls onMessageReceived off the main thread. Toasts must be shown on the
			// main looper, so they are posted through this handler.
			final Handler handler = new Handler(Looper.getMainLooper());
			// Only PUSH_NEWS is stored as a Code row and counted for the menu. Every other type,
			// including -1 for a missing tdtype, is handed to DataHandler as a dispo message.
			if (message.GetTyp() == TdMessage.PUSH_NEWS) {
				Code code = new Code();
				code.setCodeart(Code.PUSH_CODEART);
				code.setLangbez("");
				code.setKurzbez("");
				code.setLangbez(message.GetTitel());
				code.setCode(message.GetTyp());
				code.setSprache(0);
				code.setDatum(DateHandler.now());

				if (_context != null) {
					// The Connector instance is not kept. It is built only when a context was
					// passed to the constructor.
					new Connector(_context);
				}
				DatabaseHelper dbHelper = new DatabaseHelper();
				// The return value of update becomes the id of the code.
				code.setId(dbHelper.update(code));

				DataHandler.getInstance().AddMenuCount();

				handler.post(new Runnable() {
					@Override public void run() {
						try {
							// Exceptions from the toast are swallowed, so a failed display never
							// affects the stored message.
							Toast.makeText(getApplicationContext(), "News: " + message.GetTitel(), Toast.LENGTH_SHORT).show();
						} catch (Exception e) {

						}
					}
				});
			} else {
				DataHandler.getInstance().SetTdMessage(message);
				DataHandler.getInstance().AddDispoMessageCount();

				handler.post(new Runnable() {
					@Override public void run() {
						try {
							Toast.makeText(getApplicationContext(), "Dispo: " + message.GetTitel(), Toast.LENGTH_SHORT).show();
						} catch (Exception e) {

						}
					}
				});
			}

		}
	}
}
