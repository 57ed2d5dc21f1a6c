/*
 * Turns each SingleLine of a list into a menu row. The line's label is read as a drawable resource
 * id for the row image, and its text goes into the row text view. One DesignHelper, made without a
 * view, is pointed at each row in turn by setsubView and detached by releaseSubview before the row
 * is returned, so every styling call in getView has to stay between that pair.
 */
package ch.tourdata.elnevan.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import ch.tourdata.design.R;
import ch.tourdata.sql.DatabaseInformation;
import ch.tourdata.elnevan.DataHandler;
import ch.tourdata.utils.DesignHelper;

import java.util.List;

import elnevan.tourdata.ch.tdobjekt.SingleLine;

public class AdapterInfoString extends ArrayAdapter<SingleLine> {

    private int layoutResourceId;
    private List<SingleLine> daten = null;
    DesignHelper designHelper = null;

    public AdapterInfoString(Context context, int layoutResourceId, List<SingleLine> daten) {
        super(context, layoutResourceId, daten);
        this.layoutResourceId = layoutResourceId;
        designHelper = new DesignHelper(null, getContext());
        this.daten = daten;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SingleLine infoString;
        if (convertView == null) {
            infoString = daten.get(position);
            // The Activity cast means the adapter's context must be an Activity; any other Context
            // throws ClassCastException when the first row is inflated.
            convertView = ((Activity) getContext()).getLayoutInflater().inflate(layoutResourceId, parent, false);
        } else {
            infoString = daten.get(position);
        }

        designHelper.setsubView(convertView);

        //imageView suchen setzen
        if ((DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ChauffeurApp ||
                DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ReiseleiterApp) &&
                (DataHandler.getInstance().getTourOperator().getPaMandant().equals("eb") ||
                        DataHandler.getInstance().getTourOperator().getPaMandant().equals("te"))) {
            designHelper.setImageColorOnImageView(R.id.menu_zeile_img, ContextCompat.getDrawable(getContext(), infoString.getLabel()));
        } else {
            designHelper.setImageColorOnImageView(R.id.menu_zeile_img, ContextCompat.getDrawable(getContext(), infoString.getLabel()));
        }

        //textview suchen setzen
        designHelper.setTextColorOnTextview(R.id.menu_zeile_text, infoString.getText());
        // Storing the SingleLine as the tag lets click handlers read the row's data back from the
        // view.
        convertView.setTag(infoString);
        designHelper.releaseSubview();
        return convertView;
    }
}
