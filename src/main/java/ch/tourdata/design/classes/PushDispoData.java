/*
 * Plain holder pairing a transport passenger with its isEinstieg flag and the View that shows it,
 * so both travel together in one object.
 */
package ch.tourdata.design.classes;

import android.view.View;

import elnevan.tourdata.ch.tdobjekt.TransportbewegungPax;

public class PushDispoData {

	private TransportbewegungPax pax;
	/**
	 * Defaults to true, but the constructor always sets it from its argument.
	 */
	private boolean isEinstieg = true ;
	private View  view = null;
	public PushDispoData(TransportbewegungPax tbPax, boolean einstieg, View view) {
		setPax(tbPax);
		setEinstieg(einstieg);
		setView(view);
	}
	public TransportbewegungPax getPax() {
		return pax;
	}

	public void setPax(TransportbewegungPax pax) {
		this.pax = pax;
	}

	public boolean isEinstieg() {
		return isEinstieg;
	}

	public void setEinstieg(boolean isEinstieg) {
		this.isEinstieg = isEinstieg;
	}
	public View getView() {
		return view;
	}
	public void setView(View view) {
		this.view = view;
	}	
	
}
