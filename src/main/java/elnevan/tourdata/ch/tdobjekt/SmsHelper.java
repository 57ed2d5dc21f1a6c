/*
 * Holds a recipient's mandant, name, phone number and message text. Generate turns a list of them
 * into WSSmsPerson objects in the same order, carrying only name and number.
 */
package elnevan.tourdata.ch.tdobjekt;

import java.util.ArrayList;
import java.util.List;

import elnevan.tourdata.ch.wstdobject.WSSmsPerson;

public class SmsHelper {
	public String mandant;
	public String name;
	public String telNr;
	public String text;
	
	public SmsHelper(String mandant, String name, String telNr, String text) {
		this.mandant = mandant;
		this.name = name;
		this.telNr = telNr;
		this.text = text;
	}
	
	public static List<WSSmsPerson> Generate(List<SmsHelper> listSmsHelper) {
		List<WSSmsPerson> list = new ArrayList<WSSmsPerson>();
		
		for (SmsHelper s : listSmsHelper) {
			list.add(new WSSmsPerson(s.name, s.telNr));
		}
		
		return list;
	}
}
