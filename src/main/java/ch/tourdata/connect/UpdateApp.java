/*
 * Checks a remote FTP folder for a newer build of this app and hands a downloaded APK to the
 * Android package installer. The constructor builds the folder URL from the stored FTP
 * credentials, the host, the tour operator's mandant and the app type, and later code appends file
 * names to it. checkOnlineVersion reads Version.txt through hasNewVersion, compares it with the
 * installed versionCode, sets the update-button flag in TDSettings and posts a notification.
 * executeAPP downloads the APK into public Downloads and opens the installer, while doInBackground
 * is the AsyncTask route that takes the full APK URL. setContext must be called before any method
 * that uses context.
 */
package ch.tourdata.connect;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import ch.tourdata.sql.DatabaseInformation;
import ch.tourdata.sql.DatabaseInformation.E_AppType;
import ch.tourdata.elnevan.DataHandler;
import ch.tourdata.elnevan.additional.R;
import ch.tourdata.utils.Connection;
import ch.tourdata.utils.FileHandling;
import ch.tourdata.utils.TDNotification;
import ch.tourdata.utils.TdLog;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

public class UpdateApp extends AsyncTask<String, Void, Void> {
	private static final String FTPURL = "ftp.updates.example";
	/**
	 * Key in Version.txt; its value after '=' is the remote version code.
	 */
	private static final String VERSIONSTAG = "VersionCode";
	private Context context;
	/**
	 * Stays null when no FTP user is set; ftpexist is the check callers make before relying on it.
	 */
	private String urlPath ;

	private static final String VERSIONSDATEI = "Version.txt";
	private static final String CHAUFFEURAPP = "ChauffeurAPP.apk";
	private static final String REISELEITERAPP = "ReiseleiterAPP.apk";
	private static final String CHAUFFEURAPPDIR = "Chauffeur";
	private static final String REISELEITERAPPDIR = "Reiseleiter";

	private static final String SEPARATOR = "/";

	public UpdateApp() {
		if (!TDSettings.getInstance().getFtpUser().isEmpty()) {
			urlPath = "ftp://" + TDSettings.getInstance().getFtpUser() + ":"
					+ TDSettings.getInstance().getFtpPassword();
			urlPath += "@" + System.getProperty("chauffeurapp.ftp.host", FTPURL) + SEPARATOR;
			urlPath += DataHandler.getInstance().getTourOperator()
					.getPaMandant() + SEPARATOR;

			if (DatabaseInformation.getInstance().getAppType() == E_AppType.ChauffeurApp) {
				urlPath += CHAUFFEURAPPDIR + SEPARATOR;
			} else if (DatabaseInformation.getInstance().getAppType() == E_AppType.ReiseleiterApp) {
				urlPath += REISELEITERAPPDIR + SEPARATOR;
			}

		}
	}

	public boolean ftpexist() {
		return !TDSettings.getInstance().getFtpUser().isEmpty();
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Chooses the APK name by app type and streams it into public Downloads. It then waits for the
	 * file and, once the file exists, opens the installer through a FileProvider URI with
	 * authority package name + ".provider". The calling thread can be blocked for about 30
	 * seconds.
	 */
	public void executeAPP() {
		try {
			
				String path = "";
				
				if (DatabaseInformation.getInstance().getAppType() == E_AppType.ChauffeurApp) {
					path = CHAUFFEURAPP;
				} else if (DatabaseInformation.getInstance().getAppType() == E_AppType.ReiseleiterApp) {
					path = REISELEITERAPP;
				}
				try {
					URL url = new URL(urlPath + path);
					InputStream is= url.openStream();
					DataInputStream dis = new DataInputStream(is);
					byte[] buffer = new byte[1024];
					int length;
					FileOutputStream fos = new FileOutputStream(new File(Environment.getExternalStoragePublicDirectory(
							Environment.DIRECTORY_DOWNLOADS), path));
					// read returns -1 at the end of the stream, which ends the loop.
					while ((length = dis.read(buffer))>0) {
						fos.write(buffer, 0, length);
					}
				} catch (MalformedURLException mue) {
					Log.e("SYNC getUpdate", "malformed url error", mue);
				} catch (IOException ioe) {
					Log.e("SYNC getUpdate", "io error", ioe);
				} catch (SecurityException se) {
					Log.e("SYNC getUpdate", "security error", se);
				}
				
				short waitTime = 0; // blocking main forever is not a great idea, if file cannot be found
				// Setting waitTime to 20 acts as the exit. Each miss sleeps 3 s, so there are at
				// most 10 checks, about 30 s in total.
				while (waitTime < 10 ) {
					File fileTest = new File(Environment.getExternalStoragePublicDirectory(
							Environment.DIRECTORY_DOWNLOADS), path);
					if(fileTest.exists()) {				
						waitTime = 20;
					}
					else
					{
					Thread.sleep( 3000); // wait another 3 secs
					waitTime++;
					}
				}
				File fileTest = new File(Environment.getExternalStoragePublicDirectory(
						Environment.DIRECTORY_DOWNLOADS), path);
				if(fileTest.exists()) {		
				Uri path5 = FileProvider.getUriForFile(context,
						context.getApplicationContext().getPackageName()+".provider",fileTest);
				Intent	resultForSur = new Intent(Intent.ACTION_VIEW);
				// NEW_TASK is needed to start an activity from a context that is not an Activity.
				resultForSur.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				resultForSur.setDataAndType(path5, "application/vnd.android.package-archive");
					// Lets the installer read the content URI that FileProvider hands out.
					resultForSur.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					context.startActivity(resultForSur);
					
				} else {
					if (DatabaseInformation.getInstance().getAppType() == E_AppType.ReiseleiterApp) {
						// Falls back to the AsyncTask route with the full APK URL. An AsyncTask
						// instance may be executed only once.
						this.execute((urlPath + REISELEITERAPP));
					}
				}
		} catch (Exception e) {
			TdLog.log(e.getMessage());
		}

	}

	@Override
	protected Void doInBackground(String... params) {
		try {
			ConnectivityManager manager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			if (!Connection.isOnline(manager)) {
				Toast.makeText(context, R.string.KeineVerbindung,
						Toast.LENGTH_LONG).show();
				return null;
			}

			if (hasNewVersion()) {

				String file = "";
				String path = "";
				String filedest = "";

				file = FileHandling.downloadFile(params[0], path, context);

				String updatefolder = "/download/";
				Intent promptInstall;

				promptInstall = new Intent(Intent.ACTION_VIEW);

				if (!file.isEmpty()) {
					filedest = Environment.getExternalStorageDirectory()
							+ updatefolder + file;
					FileHandling.copyFile(new File(context.getFilesDir() + "/"
							+ file), new File(filedest));
					promptInstall.setDataAndType(
							FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(filedest)),
							"application/vnd.android.package-archive");
				}

				// NEW_TASK allows the start from a context that is not an Activity, and the read
				// grant lets the viewer open the provider URI.
				promptInstall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
				context.startActivity(promptInstall);
			}
			return null;
		} catch (Exception e) {
			TdLog.logE("Update error! " + e.getMessage());
		}
		return null;
	}

	/**
	 * Acts only with an FTP user set and a Wi-Fi connection. In test mode, including users with
	 * Berechtcode 90 or above, the button is always shown; otherwise it is shown only when a newer
	 * version exists. The notification opens the app's launcher screen.
	 */
	public void checkOnlineVersion() {
		if (!TDSettings.getInstance().getFtpUser().isEmpty()) {
			{
				if (Connection.isConnectedWifi(context)) {
					boolean newversion = hasNewVersion();

					if (TDSettings.getInstance().isTest())
						TDSettings.getInstance().setShowUpdateButton(true);
					else
						TDSettings.getInstance().setShowUpdateButton(newversion);

					if (newversion)
					{
						// context is the application context: the notice opens the app's launcher screen
						Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
						TDNotification.addNotification(context, DataHandler
								.getInstance().getTourOperator().getPartner()
								.getName(), context.getResources().getString(
								R.string.Neuesupdate), DataHandler.getInstance()
								.getTourOperator().getIcon(), intent);
					}
				}
			}
		}
	}

	/**
	 * Returns the installed versionCode, or 0 if the lookup fails; with 0, any positive remote
	 * code counts as newer.
	 */
	private int getVersion() {
		int versionCode = 0;
		PackageManager packageManager = context.getPackageManager();
		String packageName = context.getPackageName();
		int versionCodeTemp = 0;
		try {
			versionCodeTemp = packageManager.getPackageInfo(packageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// do nothing
		}

		versionCode = versionCodeTemp;
		return versionCode;
	}

	/**
	 * Downloads Version.txt into the files folder and reads VersionCode from it; for example,
	 * "VersionCode=42" against an installed 41 returns true. A failed download, a missing tag or a
	 * non-numeric value leaves the code at 0, which returns false.
	 */
	private boolean hasNewVersion() {
		boolean newVersion = false;
		String file = FileHandling.downloadFile(
				urlPath + VERSIONSDATEI, "", context);
		if (!file.isEmpty()) {
			String version = readTag(context.getFilesDir() + "/" + file,
					VERSIONSTAG);
			int versionCode = 0;
			try {
				versionCode = Integer.valueOf(version);

				// remove a previously downloaded apk once the online version is known
				File oldApk = null;

				// The stale APK is deleted only when the remote code parses, and before the
				// versions are compared.
				if (DatabaseInformation.getInstance().getAppType() == E_AppType.ChauffeurApp) {
					oldApk = new File(Environment.getExternalStoragePublicDirectory(
							Environment.DIRECTORY_DOWNLOADS),
							CHAUFFEURAPP);
				} else if (DatabaseInformation.getInstance().getAppType() == E_AppType.ReiseleiterApp) {
					oldApk = new File(Environment.getExternalStoragePublicDirectory(
							Environment.DIRECTORY_DOWNLOADS),
							REISELEITERAPP);
				}

				if (oldApk != null && oldApk.exists()) {
					 oldApk.delete();
				}
			} catch (NumberFormatException e) {
				// do nothing
			}

			if (versionCode > 0 && versionCode > getVersion()) {
				newVersion = true;
			}

		}
		return newVersion;
	}

	/**
	 * Returns the trimmed text after the first '=' on the first line that starts with tag, so
	 * "VersionCode = 42" yields "42". A line without '=' makes indexOf return -1 and gives back
	 * the whole line. A missing file or tag returns "".
	 */
	private String readTag(String filePath, String tag) {
		String ret = "";
		boolean found = false;
		try {
			FileInputStream stream = new FileInputStream(filePath);
			if (stream != null) {
				InputStreamReader inputStreamReader = new InputStreamReader(
						stream);
				BufferedReader bufferedreader = new BufferedReader(
						inputStreamReader);
				String strLine;
				try {
					while ((strLine = bufferedreader.readLine()) != null
							&& !found) {
						if (strLine.startsWith(tag)) {
							int commaPos = strLine.indexOf("=");
							ret = strLine.substring(commaPos + 1).trim();
							found = true;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				bufferedreader.close();
			}
		} catch (Exception e) {
			if (e.getMessage() != null)
				TdLog.logE("Update error! " + e.getMessage());
		}
		return ret;
	}
}
