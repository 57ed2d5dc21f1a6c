/*
 * Sends login credentials and an app identification to the web service as a ksoap2 serializable
 * object with five properties. The three-argument constructor fills the object from its arguments
 * plus the app type and login type held by the DatabaseInformation instance. The SoapObject
 * constructor instead reads all five values back through the WSGlobalHelper validate methods,
 * using the string constants as property names. getProperty and getPropertyInfo share the order
 * mandant, user, pw, funktionscode, apptyp, which differs from the order of the field
 * declarations.
 */
package elnevan.tourdata.ch.wstdobject;

import ch.tourdata.sql.DatabaseInformation;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * Represented Login data this object has been use in webservice methods
 *
 */
public class WSLoginData extends WSGlobalHelper implements KvmSerializable{


    public static final String CLASSNAME = "WSLoginData";
    public static final String MANDANT = "mandant";
    public static final String USER = "user";
    public static final String PW = "pw";
    public static final String APPTYPE = "apptyp";
    public static final String FUNKTIONSCODE = "funktionscode";
	
    /**
     * Is -1 after the no-argument constructor, and 0 after the SoapObject constructor when the
     * property is missing, because validateIntObject falls back to 0.
     */
    public int funktionscode;
    public String apptyp;
    public String mandant;
    public String user;
    public String pw;

   

	/**
	 * Ignores its arguments; the fields are filled only by the constructors.
	 */
	@SuppressWarnings("unused")
    public void setProperty(int index, Object value) {    
    }
    
    public WSLoginData(){
    	// The strings stay null here.
    	funktionscode = -1;
    }

    /**
     * Reads the app type from the DatabaseInformation instance, so that instance must be set up
     * first. ToElneVan and ElneVan keep funktionscode at -1, and any other type sends apptyp
     * "None".
     */
    public WSLoginData(String mand, String u, String p){
    	funktionscode = -1;
    	// The app type is read once, and the login type is asked for only in the ReiseleiterApp
    	// case.
    	DatabaseInformation.E_AppType appType = DatabaseInformation.getInstance().getAppType();
    	if (appType == DatabaseInformation.E_AppType.ChauffeurApp)
    	{
    		apptyp = "ChauffeurApp";
    		funktionscode = 10;
    	}
    	else if (appType == DatabaseInformation.E_AppType.ReiseleiterApp)
    	{
    		apptyp = "ReiseleiterApp";
    		// A ReiseleiterDispo login gives 20, and any other login type gives -20 for the same
    		// app.
    		if(DatabaseInformation.E_AppLoginType.ReiseleiterDispo == DatabaseInformation.getInstance().getAppLoginType())
    			funktionscode = 20;
    		else
    			funktionscode = -20;
    	}
    	else if (appType == DatabaseInformation.E_AppType.ToElneVan)
    		apptyp = "ToElneVan";
    	else if (appType == DatabaseInformation.E_AppType.ElneVan)
    		apptyp = "ElneVan";
    	else
    		apptyp = "None";
    	
    	mandant = mand;
        user = u;
        pw = p;
        
    }
    
    /**
     * A null SoapObject returns before setSoapObject, leaving funktionscode at 0 and the strings
     * null.
     */
    public WSLoginData(SoapObject pc){
        
        if(pc == null)
            return;
        // Must run before the validate calls, which read the stored object.
        setSoapObject(pc);
        
        mandant = validateStringObject(MANDANT);
        user = validateStringObject(USER);
    	pw = validateStringObject(PW);
    	
    	// A missing property gives 0, not -1, and a value beyond the int range is narrowed to its
    	// low 32 bits.
    	funktionscode = validateIntObject(FUNKTIONSCODE);
        apptyp = validateStringObject(APPTYPE);
    }

	@Override
	public Object getProperty(int propertyIndex) {
		Object retVal = null;
        // Index 3 returns funktionscode boxed as an Integer, matching INTEGER_CLASS in
        // getPropertyInfo; unknown indexes return null.
        switch(propertyIndex)
        {
	        case 0:
	            retVal = mandant;
	            break;
	        case 1:
	            retVal = user;
	            break;
	        case 2:
	            retVal = pw;
	            break;
	        case 3:
	            retVal = funktionscode;
	            break;
	        case 4:
	            retVal = apptyp;
	            break;
	        
        }
        return retVal;
	}


	@Override
	public int getPropertyCount() {
		// Five, matching cases 0 to 4 in both switch statements.
		return 5;
	}


	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void getPropertyInfo(int propertyIndex, Hashtable arg1, PropertyInfo info) {
		switch(propertyIndex)
        {
        	
        	
	        case 0:
	        	info.type = PropertyInfo.STRING_CLASS;
	            info.name = "mandant";
	   	        
	            break;
	        case 1:
	        	info.type = PropertyInfo.STRING_CLASS;
	            info.name = "user";
                    	   	        
	            break;
	        case 2:
	        	info.type = PropertyInfo.STRING_CLASS;
	            info.name = "pw";
	   	        
	            break;
	        case 3:
	        	info.type = PropertyInfo.INTEGER_CLASS;
	            info.name = "funktionscode";
	   	        
	            break;
	        case 4:
	        	info.type = PropertyInfo.STRING_CLASS;
	            info.name = "apptyp";
	   	        
	            break;
        }
	}
}
