/*
 * Holds one display line: an int label, a text, a line type and an arbitrary tag object, all of
 * which can be changed after construction. E_LineType lists the kinds of line, such as date,
 * departure, seat, bus number and contact details, with None as its own value.
 */
package elnevan.tourdata.ch.tdobjekt;

public class SingleLine {

	private int label;
	private String text;
	private E_LineType lineType;
	private Object tag;
	
	public SingleLine(int label, String text, E_LineType lineType, Object tag) {
		setLabel(label);
		setText(text);
		setLineType(lineType);
		setTag(tag);
	}

	public int getLabel() {
		return label;
	}

	public void setLabel(int label) {
		this.label = label;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
	
	public E_LineType getLineType() {
		return lineType;
	}

	public void setLineType(E_LineType lineType) {
		this.lineType = lineType;
	}

	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}
	
	public enum E_LineType {
		Datum,
		Abfahrt,
		Sitzplatz,
		Busnr,
		Adresse,
		Telefon,
		Mobile,
		Email,
		Home,
		None
	}
}
