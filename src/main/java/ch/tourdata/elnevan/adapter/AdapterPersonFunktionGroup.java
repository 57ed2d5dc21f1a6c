/*
 * Shows each string of a list as one row, with the app_teilnehmerliste drawable as the icon on
 * every row and the string itself as text and tag. The shared DesignHelper is bound to the row for
 * styling and released again before the row is returned.
 */
package ch.tourdata.elnevan.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import ch.tourdata.design.R;
import ch.tourdata.utils.DesignHelper;

import java.util.List;

public class AdapterPersonFunktionGroup extends ArrayAdapter<String> {

    private int layoutResourceId;
    private List<String> daten = null;
    DesignHelper designHelper = null;

    public AdapterPersonFunktionGroup(Context context, int layoutResourceId, List<String> daten) {
        super(context, layoutResourceId, daten);
        this.layoutResourceId = layoutResourceId;
        designHelper = new DesignHelper(null, getContext());
        this.daten = daten;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        String gruppe;
        if (convertView == null) {
            gruppe = daten.get(position);
            // Casting getContext() to Activity requires the adapter to be built with an Activity
            // context.
            row = ((Activity) getContext()).getLayoutInflater().inflate(layoutResourceId, parent, false);
        } else {
            gruppe = daten.get(position);
        }

        designHelper.setsubView(row);
        designHelper.setImageColorOnImageView(R.id.menu_zeile_img, ContextCompat.getDrawable(getContext(), R.drawable.app_teilnehmerliste));
        designHelper.setTextColorOnTextview(R.id.menu_zeile_text, gruppe);
        // The tag holds the plain string, so a click handler gets the group name back from the
        // view.
        row.setTag(gruppe);
        designHelper.releaseSubview();
        return row;
    }
}
