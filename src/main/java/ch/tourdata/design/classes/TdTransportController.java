/*
 * Fills a view with one row per transport of the current Einsatz, taken from DataHandler when the
 * controller is built. DesignHelper holds the view being filled; ladeUebersicht clears it, adds a
 * header, then inflates and fills each row before handing it back to the helper.
 */
package ch.tourdata.design.classes;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ch.tourdata.design.R;
import ch.tourdata.elnevan.DataHandler;
import ch.tourdata.utils.DesignHelper;
import ch.tourdata.utils.TdLog;

import elnevan.tourdata.ch.tdobjekt.EinsatzTransport;
import elnevan.tourdata.ch.tdobjekt.TdInterface.IEinsatz;
import elnevan.tourdata.ch.tdobjekt.Transportbewegung;

public class TdTransportController {

	DesignHelper designHelper = null;
	IEinsatz einsatz = null;

	public TdTransportController(Context context, int viewId) {
		TdLog.logI(this.toString() + " constructor");
		designHelper = new DesignHelper(viewId, context);
		// Captured once; later changes of the current Einsatz in DataHandler are not seen by this
		// instance.
		this.einsatz = DataHandler.getInstance().getAktuellerEinsatz();
	}

	public void ladeUebersicht(int resourceId) {
		// With no transports the view is left untouched, including any old rows.
		if (einsatz != null && einsatz.getListEinsatzTransport() != null
				&& einsatz.getListEinsatzTransport().size() > 0) {
			designHelper.setsubView(resourceId);
			((ViewGroup) designHelper.getRootView()).removeAllViews();
			designHelper.createHeader(R.string.Transporte);

			final LayoutInflater vi = LayoutInflater.from(designHelper
					.getContext());

			for (EinsatzTransport transport : einsatz.getListEinsatzTransport()) {
				// Passing false inflates the row with the parent's layout parameters but without
				// attaching it; the helper adds it afterwards.
				designHelper.setsubView(vi.inflate(R.layout.line_pic_text_text2,
						(ViewGroup) designHelper.getRootView(), false));
				designHelper.setEventInformation(
						(View.OnClickListener) designHelper.getContext(), transport);
				designHelper.setTextColorOnTextview(R.id.linePicTextText1, transport.getBezeichnung());
				designHelper.setTextColorOnTextview(R.id.linePicTextText2, "");
				// The second line shows a hint only when a transport has exactly one movement with
				// a non-empty hint; with two or more it stays blank.
				if (transport.getListTransportbewegung() != null
						&& transport.getListTransportbewegung().size() == 1
						&& !((Transportbewegung) transport.getListTransportbewegung().get(0))
								.getTrbHinweis().isEmpty()) {
					designHelper.setTextColorOnTextview(R.id.linePicTextText2, ((Transportbewegung) transport.getListTransportbewegung().get(0)).getTrbHinweis());
				}
				designHelper.setImageColorOnImageView(
						R.id.linePicTextTextImage, ContextCompat.getDrawable(
								designHelper.getContext(),
								R.drawable.app_bus));
				designHelper.addToPreviousViewAndRelease();
			}
			designHelper.releaseSubview();
		}

	}
	
	

}
