/*
 * Lists TransportbewegungPax entries as two-line rows and narrows them by a search text.
 * originalData keeps the full list and filteredData the part on screen; both start as the list
 * passed in, and every count, item and row lookup reads filteredData. ItemFilter always searches
 * originalData, so each new query starts from the full list, and publishResults swaps in the
 * matching list and refreshes the view.
 */
package ch.tourdata.elnevan.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import ch.tourdata.design.R;
import ch.tourdata.sql.DatabaseInformation;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import elnevan.tourdata.ch.tdobjekt.TransportbewegungPax;

public class SearchableAdapter extends BaseAdapter implements Filterable {
    private List<TransportbewegungPax> originalData = null;
    private List<TransportbewegungPax> filteredData = null;
    private ItemFilter filter = new ItemFilter();
    private LayoutInflater layoutinflater;
    public SearchableAdapter(Context context, List<TransportbewegungPax> searchbuffer) {
        this.filteredData = searchbuffer;
        this.originalData = searchbuffer;
        layoutinflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return filteredData.size();
    }

    public Object getItem(int position) {
        return filteredData.get(position);
    }

    /**
     * The id is just the position in the current filtered list, so it changes when the filter
     * changes.
     */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = layoutinflater.inflate(R.layout.teilnehmer_zeile2, null);
            holder = new ViewHolder();

            holder.line1 = (AppCompatTextView) convertView.findViewById(R.id.teilnehmerLine1);
            holder.line2 = (AppCompatTextView) convertView.findViewById(R.id.teilnehmerLine2);
            holder.line2.setTypeface(null, Typeface.ITALIC);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // line2 is cleared first because a recycled row still holds the previous entry's text.
        holder.line2.setText("");
        holder.line1.setText(filteredData.get(position).getNameVorname());

        // Seat text is shown only for ChauffeurApp and ReiseleiterApp; for other app types line2
        // starts empty.
        if (DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ChauffeurApp ||
                DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ReiseleiterApp) {
            holder.line2.setText(filteredData.get(position).getFormatedSitzplatz());
        }

        // A remark is added only when isBetragInBem() is false and the remark is non-empty; with
        // seat text "12A" already shown and remark "vegi", line2 reads "12A / vegi".
        if (!filteredData.get(position).isBetragInBem() && !filteredData.get(position).getBemerkung().isEmpty()) {
            if (holder.line2.getText().length() == 0) {
                holder.line2.setText(filteredData.get(position).getBemerkung());
            } else {
                holder.line2.append(" / " + filteredData.get(position).getBemerkung());
            }
        }

        return convertView;

    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    /**
     * Holds the two text views found at inflation, stored as the row tag so recycled rows skip
     * findViewById.
     */
    static class ViewHolder {
        AppCompatTextView line1;
        AppCompatTextView line2;
    }

    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Lower-casing both the query and each field with Locale.ENGLISH makes the match
            // case-insensitive; an empty query is contained in every string, so it returns every
            // entry.
            String filterString = constraint.toString().toLowerCase(Locale.ENGLISH);
            FilterResults results = new FilterResults();

            final List<TransportbewegungPax> list = originalData;

            int count = list.size();
            final ArrayList<TransportbewegungPax> nlist = new ArrayList<TransportbewegungPax>(count);

            TransportbewegungPax filterableString;

            for (int i = 0; i < count; i++) {
                filterableString = list.get(i);
                // An entry matches when the query appears anywhere in the name, seat, remark or
                // phone number; "12" matches seat "12A" as well as phone numbers containing 12.
                if (filterableString.getNameVorname().toLowerCase(Locale.ENGLISH).contains(filterString) ||
                        filterableString.getSitzplatz().toLowerCase(Locale.ENGLISH).contains(filterString) ||
                        filterableString.getBemerkung().toLowerCase(Locale.ENGLISH).contains(filterString) ||
                        filterableString.getTelNr().toLowerCase(Locale.ENGLISH).contains(filterString)) {
                    nlist.add(filterableString);
                }
            }

            results.values = nlist;
            results.count = nlist.size();

            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Filter runs performFiltering on a worker thread and this method on the UI thread, so
            // filteredData is only replaced here.
            filteredData = (ArrayList<TransportbewegungPax>) results.values;
            notifyDataSetChanged();
        }

    }
}
