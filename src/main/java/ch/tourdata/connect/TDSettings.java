/*
 * Holds the app-wide settings in one shared instance, created on first use: test flags, FTP
 * credentials, whether an update button is shown, and the device record. load fills the fields
 * from numbered rows of the settings table through DatabaseInformation. save writes them back to
 * those rows on a background thread. setDeviceInfo has to run first, because save skips writing
 * while the device record is null. initElnevanAdditionalData hands off to UpdateApp, which decides
 * the update-button flag.
 */
package ch.tourdata.connect;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import ch.tourdata.buffer.TDTableSettings;
import ch.tourdata.sql.DatabaseHelper;
import ch.tourdata.sql.DatabaseInformation;
import ch.tourdata.elnevan.DataHandler;
import ch.tourdata.utils.TdLog;

import elnevan.tourdata.ch.wstdobject.WSDeviceData;

public class TDSettings {
	private static TDSettings settings;
 
    private boolean isTest = false;
    private boolean isTestUrl = false;
    private WSDeviceData deviceData = null;
    private boolean showUpdateButton = false;
    private String ftpUser = "";
    private String ftpPassword = "";
	
    private TDSettings() {
    	
    } 
    
    private boolean _usingNewDesgin = false;
    
    public boolean isUsingNewDesgin() {
		return _usingNewDesgin;
	}

	public void setUsingNewDesgin(boolean usingNewDesgin) {
		_usingNewDesgin = usingNewDesgin;
	}

	/**
	 * Returns the single instance, creating it on the first call.
	 */
	public static TDSettings getInstance() 
    {
        if (settings == null) 
        {
        	settings = new TDSettings();
        }
        return settings;
    }

	/**
	 * Users whose Berechtcode is 90 or higher always count as test, whatever the stored flag says;
	 * save still writes only the raw field, not this combined result.
	 */
	public boolean isTest() {   
		if( DataHandler.getInstance().getLoginUser() != null && DataHandler.getInstance().getLoginUser().getBerechtcode() >= 90 )
			return true;
		
		return isTest;
	}
	
	public void setTest(boolean isTest) {
		this.isTest = isTest;
	}
	
	public boolean isTestUrl() {
		return isTestUrl;
	}

	public void setTestUrl(boolean isTestUrl) {
		this.isTestUrl = isTestUrl;
	}

	/**
	 * Creates the device record once and then refreshes it in place. A null token is stored as an
	 * empty string. app_versionName keeps its previous value when context is null or the package
	 * lookup fails.
	 */
	public void setDeviceInfo(String push_token, Context context) {
		if( deviceData == null )
			deviceData = new WSDeviceData();
		
		if( push_token != null )
			deviceData.push_token = push_token;
		else
			deviceData.push_token = "";
		
		deviceData.platform = "ANDROID";
		deviceData.identifier = DatabaseInformation.getInstance().getIdentifier();
		deviceData.name = Build.MODEL;
			
		deviceData.version = Build.VERSION.RELEASE;
		if( context != null )
		{
			PackageInfo pInfo;
			try {
				pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				if( pInfo != null  )  
				{
					deviceData.app_versionName = pInfo.versionName;
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
	
	public WSDeviceData getDeviceData() {
		return deviceData;
	}

	public void setDeviceData(WSDeviceData deviceData) {
		this.deviceData = deviceData;
	}

	public boolean isShowUpdateButton() {
		return showUpdateButton;
	}

	public void setShowUpdateButton(boolean showUpdateButton) {
		this.showUpdateButton = showUpdateButton;
	}

	
	/**
	 * Clears DataHandler's must-load flag first. The online check runs only when an FTP user is
	 * set, and it uses the application context. Any exception hides the update button.
	 */
	public static void initElnevanAdditionalData(Context context)
	{
		DataHandler.getInstance().setMustLoadToFalse();
		try{
			UpdateApp updateApp = new UpdateApp();
			if( updateApp.ftpexist() )
			{
				updateApp.setContext(context.getApplicationContext());
				updateApp.checkOnlineVersion();
			}
		}
		catch (Exception e) 
		{
			TDSettings.getInstance().setShowUpdateButton(false);
			TdLog.logI("Keine Update möglich");
		}
	}

	public String getFtpUser() {
		return ftpUser;
	}

	public void setFtpUser(String ftpUser) {
		this.ftpUser = ftpUser;
	}

	public String getFtpPassword() {
		return ftpPassword;
	}

	public void setFtpPassword(String ftpPassword) {
		this.ftpPassword = ftpPassword;
	}
	
	/**
	 * Runs the database write on a new thread so the caller does not wait. Each call opens and
	 * closes its own DatabaseHelper.
	 */
	public void save()
    {
		new Thread()      	
		{       
			public void run()       
			{ 
				internalsave();
			}    
		}.start(); 
    }
	
	private void internalsave()
    {
		TdLog.internallog("TDSettings internalsave");
		DatabaseHelper helperDatabase = new DatabaseHelper();
		String version = "";
		try {
			// Row 1 holds the version name from the last save. If reading it fails, version stays
			// "", so the comparison below counts it as changed.
			TDTableSettings data = TDTableSettings.load(helperDatabase, 1);
			if( data != null )
				version = data.getBezeichnung();
		} catch (Exception e) {
			TdLog.logI(e.getMessage());
		}
			
		// Writes only when the stored version name differs from the current one. For example,
		// stored "2.1" and current "2.2" writes all rows, while two equal names write nothing,
		// even if the flags or credentials have changed since.
		if( getDeviceData() != null && ( !version.equals(getDeviceData().app_versionName) ) ) {
			DatabaseInformation.getInstance().save();
			TDTableSettings.save(helperDatabase, 1, "Version", getDeviceData().app_versionName);
			// Flags are stored as "1" or "0", matching the equals("1") test in load.
			TDTableSettings.save(helperDatabase, 2, "TEST?", isTest ? "1" : "0");
			TDTableSettings.save(helperDatabase, 3, "TESTURL?", isTestUrl ? "1" : "0");
			TDTableSettings.save(helperDatabase, 5, "Ftp User", ftpUser);
			TDTableSettings.save(helperDatabase, 6, "Ftp Passwort", ftpPassword);				
		}
		
		helperDatabase.close();
    }
	
	/**
	 * DatabaseInformation is loaded first, before any numbered row is read through it.
	 * showUpdateButton is reset here and set again later only by the online update check.
	 */
	public void load(Context context, DatabaseHelper helperDatabase)
    {
		TdLog.internallog("TDSettings load");
		showUpdateButton = false;
		
		DatabaseInformation.getInstance().load(context, helperDatabase);
		TdLog.internallog("TDSettings load 1");
			
		TdLog.internallog("TDSettings load 2");
		// FTP values replace the current fields only when the row is non-empty, so a blank row
		// keeps whatever was set before.
		String ftp = DatabaseInformation.getInstance().load(helperDatabase, 5);
		if (!ftp.isEmpty())
			ftpUser = ftp;
		TdLog.internallog("TDSettings load 3");
		ftp = DatabaseInformation.getInstance().load(helperDatabase, 6);
		if (!ftp.isEmpty())
			ftpPassword = ftp;
		TdLog.internallog("TDSettings load 4");
		
		// Any value other than "1", including an empty row, reads as false.
		isTest = DatabaseInformation.getInstance().load(helperDatabase, 2).equals("1");
		TdLog.internallog("TDSettings load 5");
		isTestUrl = DatabaseInformation.getInstance().load(helperDatabase, 3).equals("1");
		TdLog.internallog("TDSettings load 6");
		
		TdLog.internallog("TDSettings load END");
    }
	
}
