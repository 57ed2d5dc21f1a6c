/*
 * Maps one menu entry from a ksoap2 SoapObject into public fields and hands them back through
 * KvmSerializable. Scalar elements come from SoapPrimitive text, which is parsed to int where
 * needed. Submenu, Adresse and Halteort are passed to the VectorWSMenu, WSPartner and WSHalteort
 * constructors, so parsing goes down into nested objects. getPropertyCount, getProperty and
 * getPropertyInfo expose twelve properties at indices 0 to 11, and all three must keep the same
 * index order.
 */
package elnevan.tourdata.ch.wstdobject;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class WSMenu implements KvmSerializable
{
	
	/**
	 * Scalar fields keep their defaults (0 or null) when the matching element is missing, or when
	 * the entry is built with the no-argument constructor.
	 */
	public int mainMenuID;
	public int typ;
	public int mpCode;
	public int mpDarstellungsCode;
	public String bezeichnung;
	public String bild;
	public String icon;
	public String pDF;
	/**
	 * Nested objects are built from child SoapObjects; each stays null when its element is absent
	 * from the source.
	 */
	public VectorWSMenu submenu;
	public WSPartner adresse;
	public WSHalteort halteort;
	public String mpZusInfo;
	
	public WSMenu(SoapObject obj)
    {
            // A null source yields an empty entry instead of an exception.
            if (obj == null)
            {
                    return;
            }
            
            
            if (obj.hasProperty("MainMenuID"))
            {
            	Object j = obj.getProperty("MainMenuID");
                // Each scalar block accepts either a SoapPrimitive, whose text is used, or an
                // already converted Java value. For example, MainMenuID text "12" becomes 12,
                // while text that is not a decimal integer makes parseInt throw
                // NumberFormatException.
                if (j!=null && j.getClass().equals(SoapPrimitive.class)) {
                	mainMenuID = Integer.parseInt(((SoapPrimitive)j).toString());
                } else if (j!=null && j instanceof Number){
                	mainMenuID = (Integer)j;
                }
            }
            if (obj.hasProperty("Typ"))
            {
            	Object j = obj.getProperty("Typ");
                if (j!=null && j.getClass().equals(SoapPrimitive.class)) {
                	typ = Integer.parseInt(((SoapPrimitive)j).toString());
                } else if (j!=null && j instanceof Number){
                	typ = (Integer)j;
                }
            }
            if (obj.hasProperty("MpCode"))
            {
            	Object j = obj.getProperty("MpCode");
                if (j!=null && j.getClass().equals(SoapPrimitive.class)) {
                	mpCode = Integer.parseInt(((SoapPrimitive)j).toString());
                } else if (j!=null && j instanceof Number){
                	mpCode = (Integer)j;
                }
            }
            if (obj.hasProperty("MpDarstellungsCode"))
            {
            	Object j = obj.getProperty("MpDarstellungsCode");
                if (j!=null && j.getClass().equals(SoapPrimitive.class)) {
                	mpDarstellungsCode = Integer.parseInt(((SoapPrimitive)j).toString());
                } else if (j!=null && j instanceof Number){
                	mpDarstellungsCode = (Integer)j;
                }
            }
            if (obj.hasProperty("Bezeichnung"))
            {
            	Object j = obj.getProperty("Bezeichnung");
                if (j!=null && j.getClass().equals(SoapPrimitive.class)) {
                	bezeichnung = ((SoapPrimitive)j).toString();
                } else if (j!=null && j instanceof String){
                	bezeichnung = (String)j;
                }
            }
            if (obj.hasProperty("Bild"))
            {
            	Object j = obj.getProperty("Bild");
                if (j!=null && j.getClass().equals(SoapPrimitive.class)) {
                	bild = ((SoapPrimitive)j).toString();
                } else if (j!=null && j instanceof String){
                	bild = (String)j;
                }
            }
            if (obj.hasProperty("Icon"))
            {
            	Object j = obj.getProperty("Icon");
                if (j!=null && j.getClass().equals(SoapPrimitive.class)) {
                	icon = ((SoapPrimitive)j).toString();
                } else if (j!=null && j instanceof String){
                	icon = (String)j;
                }
            }
            if (obj.hasProperty("PDF"))
            {
            	Object j = obj.getProperty("PDF");
                if (j!=null && j.getClass().equals(SoapPrimitive.class)) {
                	pDF = ((SoapPrimitive)j).toString();
                } else if (j!=null && j instanceof String){
                	pDF = (String)j;
                }
            }
            // The value is cast to SoapObject, so this element must be a structured node rather
            // than a primitive.
            if (obj.hasProperty("Submenu"))
            {
            	SoapObject so =(SoapObject)obj.getProperty("Submenu");
            	submenu = new VectorWSMenu(so);
            }
            if (obj.hasProperty("Adresse"))
            {
            	// If getProperty returns null here, the null check in WSPartner's constructor
            	// makes adresse an empty partner rather than null.
            	SoapObject so = (SoapObject)obj.getProperty("Adresse");
            	adresse = new WSPartner(so);
            }
            if (obj.hasProperty("Halteort"))
            {
            	SoapObject so = (SoapObject) obj.getProperty("Halteort");
            	halteort = new WSHalteort(so);
            }
            if (obj.hasProperty("MpZusInfo"))
            {
            	Object j = obj.getProperty("MpZusInfo");
                if (j!=null && j.getClass().equals(SoapPrimitive.class)) {
                	mpZusInfo = ((SoapPrimitive)j).toString();
                } else if (j!=null && j instanceof String){
                	mpZusInfo = (String)j;
                }
            }
    }
	
	public WSMenu()
    {
    }

	@Override
	public Object getProperty(int index) 
	{
		// The order matches getPropertyInfo case by case. The ints are autoboxed to Integer, and
		// the nested objects are returned as the objects themselves.
		switch(index)
		{
			case 0:
				return mainMenuID;
			case 1:
				return typ;
			case 2:
				return mpCode;
			case 3:
				return mpDarstellungsCode;
			case 4:
				return bezeichnung;
			case 5:
				return bild;
			case 6:
				return icon;
			case 7:
				return pDF;
			case 8:
				return submenu;
			case 9:
				return adresse;
			case 10:
				return halteort;
			case 11:
				return mpZusInfo;
		}
		// Indices outside 0 to 11 yield null.
		return null;
	}

	@Override
	public int getPropertyCount() 
	{
		// This must equal the number of indices handled in getProperty and getPropertyInfo, since
		// ksoap2 visits 0 to the count minus one.
		return 12;
	}

	@Override
	public void getPropertyInfo(int index, @SuppressWarnings("rawtypes") Hashtable properties, PropertyInfo info) 
	{
		switch(index)
		{
			case 0:
				info.type = PropertyInfo.INTEGER_CLASS;
				info.name = "MainMenuID";
				break;
			case 1:
				info.type = PropertyInfo.INTEGER_CLASS;
				info.name = "Typ";
				break;
			case 2:
				info.type = PropertyInfo.INTEGER_CLASS;
				info.name = "MpCode";
				break;
			case 3:
				info.type = PropertyInfo.INTEGER_CLASS;
				info.name = "MpDarstellungsCode";
				break;
			case 4:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Bezeichnung";
				break;
			case 5:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Bild";
				break;
			case 6:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Icon";
				break;
			case 7:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "PDF";
				break;
			case 8:
				// Submenu is declared as a vector. Adresse and Halteort are typed by their own
				// classes, so the serializer knows which class describes each nested element.
				info.type = PropertyInfo.VECTOR_CLASS;
				info.name = "Submenu";
				break;
			case 9:
				info.type = WSPartner.class;
				info.name = "Adresse";
				break;
			case 10:
				info.type = WSHalteort.class;
				info.name = "Halteort";
				break;
			case 11:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "MpZusInfo";
				break;
			
		}
	}

	@Override
	public void setProperty(int index, Object value) {

	}
	

}
