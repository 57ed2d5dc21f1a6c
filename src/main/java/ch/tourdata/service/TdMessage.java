/*
 * Holds the fields of an incoming push message: title, type, visum, dispo id and dispo mandant.
 * CreateTdMessage builds it from a Map, such as the push data payload, or from a Bundle, reading
 * the keys tdtype, tdmessage, tdvisum, diid and dimandant. MyFirebaseMessagingService then treats
 * type PUSH_NEWS as news and passes any other type to DataHandler as a dispo message.
 */
package ch.tourdata.service;

import android.os.Bundle;

import java.util.Map;

public class TdMessage {
	private String _titel;
	private int _typ;
	private String _visum;
	private int _diid;
	private String _diMandant;

	public static final int PUSH_NEWS = 1; // Code Eintrag
	public static final int PUSH_DIID_REFRESH = 50;// Dispo Eintrag
	public static final int PUSH_DIID_DELETE = 55;// Dispo Eintrag

	public TdMessage() {
	}

	public String GetVisum() {
		return _visum;
	}

	public void SetVisum(String pVisum) {
		this._visum  = pVisum;
	}

	public String GetTitel() {
		return _titel;
	}

	public void SetTitel(String pTitel) {
		this._titel = pTitel;
	}

	public int GetTyp() {
		return _typ;
	}

	public void SetTyp(int pTyp) {
		this._typ = pTyp;
	}

	public int GetDiid() {
		return _diid;
	}

	public void SetDiid(int diid) {
		_diid = diid;
	}

	public String GetDiMandant() {
		return _diMandant;
	}

	public void SetDiMandant(String diMandant) {
		_diMandant = diMandant;
	}

	public static TdMessage CreateTdMessage(Object object){
		TdMessage message = null;

		// Any other object type, null included, yields a null message.
		if (object instanceof Map<?,?>) {
			// Keys and values are taken to be strings; the two numeric fields are parsed with
			// Integer.valueOf, which throws NumberFormatException on text that is not an integer.
			Map<String, String> map = (Map<String,String>) object;

			message = new TdMessage();
			// Missing keys get defaults: -1 for the integers and an empty string for the texts.
			// Example: a map holding only tdtype "50" and tdmessage "Stop" gives typ 50, titel
			// "Stop", visum "", diid -1 and dimandant "".
			if (map.get("tdtype") != null) {
				message.SetTyp(Integer.valueOf( map.get("tdtype")));
			}else{
				message.SetTyp(-1);
			}

			if (map.get("tdmessage") != null){
				message.SetTitel(map.get("tdmessage"));
			}else{
				message.SetTitel("");
			}

			if (map.get("tdvisum") != null){
				message.SetVisum(map.get("tdvisum"));
			}else{
				message.SetVisum("");
			}

			if (map.get("diid") != null){
				message.SetDiid(Integer.valueOf( map.get("diid")));
			}else{
				message.SetDiid(-1);
			}

			if (map.get("dimandant") != null){
				message.SetDiMandant(map.get("dimandant"));
			}else{
				message.SetDiMandant("");
			}

		} else if (object instanceof Bundle){
			// The Bundle branch checks each key with get, reads it with getString and applies the
			// same defaults.
			Bundle bd = (Bundle) object;
			message = new TdMessage();
			if (bd.get("tdtype") != null) {
				message.SetTyp(Integer.valueOf(bd.getString("tdtype")));
			}else{
				message.SetTyp(-1);
			}

			if (bd.get("tdmessage") != null){
				message.SetTitel(bd.getString("tdmessage"));
			}else{
				message.SetTitel("");
			}

			if (bd.get("tdvisum") != null){
				message.SetVisum(bd.getString("tdvisum"));
			}else{
				message.SetVisum("");
			}

			if (bd.get("diid") != null){
				message.SetDiid(Integer.valueOf( bd.getString("diid")));
			}else{
				message.SetDiid(-1);
			}

			if (bd.get("dimandant") != null){
				message.SetDiMandant(bd.getString("dimandant"));
			}else{
				message.SetDiMandant("");
			}

		}

		return message;
	}
}
