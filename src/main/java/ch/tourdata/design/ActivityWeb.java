/*
 * Shows either a map or a web page in one WebView, chosen by the VIEWTYPE extra. For MAPS,
 * VIEWPARAM is a request URL whose JSON reply readJsonFromGoogle fetches synchronously. The
 * coordinates and formatted address of the first result are turned into a maps URL, and the
 * request URL itself is loaded when the coordinates are missing. For WWW, VIEWPARAM is loaded as a
 * page, with a progress dialog that the WebViewClient closes when the page finishes and an alert
 * on load errors; any other view type finishes the activity.
 */
package ch.tourdata.design;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ch.tourdata.elnevan.DataHandler;
import ch.tourdata.utils.TdActionBar;
import ch.tourdata.utils.TdLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityWeb extends AppCompatActivity {

	/**
	 * These are the intent extra keys, followed by the two VIEWTYPE values this activity handles.
	 */
	public static final String VIEWTYPE = "viewtype";
	public static final String VIEWPARAM = "viewparam";
	public static final int MAPS = 1;
	public static final int WWW = 2;
	private WebView webview;
	private TdActionBar actionbar;
	private ProgressDialog progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		TdLog.logE(this.toString());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);

		setTitle(DataHandler.getInstance().getTourOperator().getPartner().getName());

		// Erlaubt Zugriff auf Web
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		// The JSON request below runs on the main thread; permitting all thread-policy actions
		// keeps StrictMode from rejecting that network call.
		StrictMode.setThreadPolicy(policy);

		webview = (WebView) findViewById(R.id.activity_web_view);
		// The intent must carry extras with VIEWTYPE, and with VIEWPARAM for MAPS and WWW, because
		// getExtras() is used without a null check.
		if (getIntent().getExtras().getInt(VIEWTYPE) == MAPS) {
			String value = getIntent().getExtras().getString(VIEWPARAM);
			if (value.length() > 0) {
				try {
					// A failed connection yields an empty string, which the JSONObject constructor
					// rejects with JSONException. The catch below then lets the raw request URL
					// load.
					String output = readJsonFromGoogle(value);
					JSONObject obj = new JSONObject(output);
					if (obj.has("status")) {
						if (obj.getString("status").equals("OK")) {
							if (obj.has("results")) {
								JSONArray results = obj.getJSONArray("results");
								if ((results != null && results.length() > 0)) {
									JSONObject addressdetails = results
											.getJSONObject(0);
									String formattedaddress = "";
									if (addressdetails
											.has("formatted_address")) {
										formattedaddress = addressdetails
												.getString("formatted_address");
									}
									// ++ geometry.location
									JSONObject firstResult = results
											.getJSONObject(0);

									if (firstResult.has("geometry")){
										JSONObject geo = firstResult
												.getJSONObject("geometry");
										if (geo.has("location")) {
											JSONObject geolocation = geo.getJSONObject("location");
											String lat = "";
											String lng = "";
											if (geolocation.has("lat")) {
												lat = geolocation.getString("lat");
											}
											if (geolocation.has("lng")) {
												lng = geolocation.getString("lng");
											}
											// value changes only when both lat and lng are
											// present; otherwise the request URL stays in value.
											// For example, lat 47.0, lng 8.3 and address Bern give
											// the query q=47.0,8.3(Bern) with map type Default and
											// zoom 12, and an empty address drops the parentheses.
											if (lat.length() > 0 && lng.length() > 0) {
												value = "https://maps.google.de/maps?q="
														+ lat
														+ ","
														+ lng
														+ ((formattedaddress
																.length() > 0) ? "("
														+ formattedaddress
														+ ")"
														: "") + "&t=Default&z=12";
											}
										}
									}// -- geometry.location
								}
							}
							else {
								finish();
							}
						}
						else {
							finish();
						}
					}
					else {
						finish();
					}
				}
				catch (final JSONException e) {
					e.printStackTrace();
				}
				// These settings enable zoom and JavaScript and fit the page to the screen width
				// for the map view.
				webview.getSettings().setUseWideViewPort(true);
				webview.getSettings().setLoadWithOverviewMode(true);
				webview.getSettings().setBuiltInZoomControls(true);
				webview.getSettings().setJavaScriptEnabled(true);
				webview.getSettings().setSupportZoom(true);
				webview.loadUrl(value);
			}
			else {
				finish();
			}
		}
		else if (getIntent().getExtras().getInt(VIEWTYPE) == WWW) {

			WebSettings webSettings = webview.getSettings();
			webSettings.setJavaScriptEnabled(true);

			webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			webview.getSettings().setLoadWithOverviewMode(true);
			webview.getSettings().setUseWideViewPort(true);
			// One dialog instance is reused for every load error, so its title, message and
			// buttons are overwritten each time.
			final AlertDialog alertDialog = new AlertDialog.Builder(this)
					.create();
			progressBar = ProgressDialog.show(this, "", "lade daten...");
			webview.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					Log.i("Tourdata", "Processing webview url click...");
					view.loadUrl(url);
					return true;
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					Log.i("Tourdata", "Finished loading URL: " + url);
					// The isShowing check means only the first finished page closes the dialog, so
					// a later onPageFinished does not dismiss it again.
					if (progressBar.isShowing()) {
						progressBar.dismiss();
					}
				}

				@Override
				public void onReceivedError(WebView view, int errorCode,
											String description, String failingUrl) {
					Log.e("Tourdata", "Error: " + description);

					alertDialog.setTitle("Error");
					alertDialog.setMessage(description);
					// -1 and -2 are the positive and negative button slots. Both listeners are
					// empty, so either button only closes the dialog.
					alertDialog.setButton(-1, getResources().getText(
							R.string.txt_Ja), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
					alertDialog.setButton(-2, getResources().getText(
							R.string.txt_Nein),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int which) {

								}
							});
					alertDialog.show();

				}
			});
			try {
				String url = getIntent().getExtras().getString(VIEWPARAM);
				if (url.startsWith("http") || url.startsWith("https")
						|| url.startsWith("file") || url.contains("/files/")) {
					webview.loadUrl(url);
				}
				else {
					webview.loadUrl("http://" + url);
				}
			}
			catch (Exception throwable) {
				// A null VIEWPARAM throws on startsWith and lands here, closing the activity.
				Log.e("Tourdata", "Anruf gescheitert", throwable);
				finish();
			}
		}

		else {
			finish();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean retval = super.onCreateOptionsMenu(menu);
		actionbar = new TdActionBar(this, menu, TdActionBar.E_MenuType.OnlyBack);
		return retval;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// When TdActionBar handles the item, false is returned without asking the superclass.
		boolean retval = actionbar.itemSelected(item);
		if (!retval) {
			return super.onOptionsItemSelected(item);
		}
		return false;
	}

	/**
	 * Sends a GET to the given URL and returns the body with a newline after each line. It returns
	 * an empty string when opening the connection fails, null when no stream is returned, and
	 * whatever was read so far when reading fails partway.
	 */
	public String readJsonFromGoogle(String adresse) {
		InputStream is = null;
		String result;
		BufferedReader reader = null;
		StringBuilder sb = new StringBuilder();

		URL url = null;
		HttpURLConnection urlConnection = null;
		try {
			url = new URL(adresse);
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestMethod("GET");
			urlConnection.connect();

			is = urlConnection.getInputStream();
			if (is == null) {
				return null;
			}
		}
		catch (IOException e) {
			e.printStackTrace();
			return sb.toString();
		}

		reader = new BufferedReader(new InputStreamReader(is));

		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		finally {
			if (reader != null) {
				try {
					reader.close();
				}
				catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		result = sb.toString();
		// return JSON String
		return result;
	}
}
