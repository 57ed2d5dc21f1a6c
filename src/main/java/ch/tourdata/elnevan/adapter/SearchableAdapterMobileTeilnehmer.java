/*
 * Backs a searchable Android list of IMobileTeilnehmer entries and picks one of five display and
 * search modes from the exact class of the first element passed in. getView draws rows from
 * filteredData, with a layout chosen by that mode. ItemFilter builds a new list from originalData
 * by case-insensitive substring matching, and publishResults swaps that list into filteredData and
 * refreshes the view. Both lists start as the very list the caller passed, so the filter always
 * searches the unfiltered input. Positions given to getCount, getItem, getView and isEnabled refer
 * to the current filtered list.
 */
package ch.tourdata.elnevan.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import ch.tourdata.design.R;
import ch.tourdata.utils.ActionHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import elnevan.tourdata.ch.tdobjekt.Chauffeur;
import elnevan.tourdata.ch.tdobjekt.IMobileTeilnehmer;
import elnevan.tourdata.ch.tdobjekt.Partner;
import elnevan.tourdata.ch.tdobjekt.Teilnehmer;
import elnevan.tourdata.ch.tdobjekt.TransportbewegungPax;

public class SearchableAdapterMobileTeilnehmer extends BaseAdapter implements Filterable {

	/**
	 * The mode is fixed once in the constructor and is never changed afterwards. It selects the
	 * row layout in getView, the fields searched in ItemFilter, and whether isEnabled can disable
	 * a row.
	 */
	private enum searchType{
		NONE,
		TLN,
		PAX,
		PARTNER,
		CHAUFFEUR
	}
	
	private LayoutInflater layoutinflater;
	private List<IMobileTeilnehmer> originalData = null;
	private List<IMobileTeilnehmer> filteredData = null;
	private ItemFilter filter = new ItemFilter();
    private searchType internalSearchType = searchType.NONE;

    public SearchableAdapterMobileTeilnehmer(Context context, List<IMobileTeilnehmer> data) {
		// row layout and filtering depend on the exact class of the first element
		if(data.size() > 0) {
	    	// Only the first element is inspected, and == rejects subclasses. An empty list, or
	    	// any other class, leaves the mode at NONE, and under NONE ItemFilter keeps no
	    	// entries.
	    	if(data.get(0).getClass() == Teilnehmer.class) {
	    		internalSearchType = searchType.TLN;
	    	} else if(data.get(0).getClass() == TransportbewegungPax.class) {
	    		internalSearchType = searchType.PAX;
	    	} else if(data.get(0).getClass() == Partner.class) {
	    		internalSearchType = searchType.PARTNER;
	    	} else if(data.get(0).getClass() == Chauffeur.class) {
	    		internalSearchType = searchType.CHAUFFEUR;
	    	}
		}
		// Both fields hold the caller's own list. originalData stays the search source, while
		// publishResults later replaces filteredData with a fresh ArrayList.
		this.filteredData = data;
		this.originalData = data;
		layoutinflater = LayoutInflater.from(context);
	}

    @Override
	public int getCount() {
		return filteredData.size();
	}

    @Override
	public Object getItem(int position) {
		return filteredData.get(position);
	}

    @Override
    public long getItemId(int position)
    {
        // The id is the position in the current filtered list, so the same entry gets a different
        // id after the filter changes.
        return position;
    }

    @Override
    public boolean isEnabled (int position) {
    	// Partner rows without a mobile number are disabled, which matches getView hiding their
    	// phone icon.
    	if(this.internalSearchType == searchType.PARTNER &&
    	   ((Partner) filteredData.get(position)).getMobile().isEmpty()) {
			return false;
		} else {
	        return true;    		
    	}
    }

    @SuppressLint({ "NewApi", "InflateParams" })
    @Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder holder;
		View rowView;
		// A new row is inflated and its views are cached in a ViewHolder tag, and a recycled row
		// reuses that holder. This works because the mode, and therefore the layout, never changes
		// for this adapter.
		if (convertView == null) {
			holder = new ViewHolder();
		    if(this.internalSearchType == searchType.PAX) {    	
			    rowView = layoutinflater.inflate(R.layout.teilnehmer_zeile2, null);
			    holder.line1 = (AppCompatTextView) rowView.findViewById(R.id.teilnehmerLine1);
			    holder.line2 = (AppCompatTextView) rowView.findViewById(R.id.teilnehmerLine2);
	    	    holder.pic1 = null;
	    	    holder.pic2 = null;
	    	    holder.pic3 = null;
		    } else if(this.internalSearchType == searchType.TLN) {
			    rowView = layoutinflater.inflate(R.layout.line_text2, null);
			    holder.line1 = (AppCompatTextView) rowView.findViewById(R.id.line_text_text);
			    holder.line2 = null;
	    	    holder.pic1 = null;
	    	    holder.pic2 = null;
	    	    holder.pic3 = null;
		    } else if (this.internalSearchType == searchType.CHAUFFEUR) {
				rowView = layoutinflater.inflate(R.layout.line_pic_text_text2_pic, null);
				holder.line1 = (AppCompatTextView) rowView.findViewById(R.id.linePicTextText1);
				holder.line2 = (AppCompatTextView) rowView.findViewById(R.id.linePicTextText2);
				holder.pic1 = (AppCompatImageView) rowView.findViewById(R.id.linePicTextTextImage);
				holder.pic2 = (AppCompatImageView) rowView.findViewById(R.id.linePicTextTextImage1);
				holder.pic3 = (AppCompatImageView) rowView.findViewById(R.id.line_text_text_image);
				// The driver icon is the same for every row, so it is set only once, at inflation.
				if(holder.pic1 != null) {
					holder. pic1.setImageResource(R.drawable.icon_fahrer1);
				}
		    } else {
		    	// PARTNER and NONE share this layout. pic3 stays null, and only the CHAUFFEUR
		    	// binding touches pic3.
		    	rowView = layoutinflater.inflate(R.layout.line_pic_text_text2, null);
			    holder.line1 = (AppCompatTextView) rowView.findViewById(R.id.linePicTextText1);
			    holder.line2 = (AppCompatTextView) rowView.findViewById(R.id.linePicTextText2);
	    	    holder.pic1 = (AppCompatImageView) rowView.findViewById(R.id.linePicTextTextImage);
	    	    holder.pic2 = (AppCompatImageView) rowView.findViewById(R.id.line_text_text_image);
	    	    holder.pic3 = null;
		    }
			rowView.setTag(holder);
			// The row itself stays non-clickable and non-focusable, which leaves touches to the
			// list's own item handling. Only the chauffeur phone icon gets its own click listener.
			rowView.setClickable(false);
			rowView.setFocusable(false);
		} else {
			holder = (ViewHolder) convertView.getTag();
			rowView = convertView;
		}
		
		holder.line1.setText(filteredData.get(position).getNameVorname());
		if(this.internalSearchType == searchType.PAX) {
			// The mode comes only from the first element, so rows of another class get an empty
			// second line.
			if(filteredData.get(position) instanceof TransportbewegungPax){
				holder.line2.setText(((TransportbewegungPax) filteredData.get(position)).getFormatedSitzplatz());
			} else {
				holder.line2.setText("");
			}
		} else if(this.internalSearchType == searchType.PARTNER) {
			Partner p = ((Partner)filteredData.get(position));
			if(!p.getMobile().isEmpty()) {
				holder.line2.setText(p.getMobile());
				holder.pic1.setImageResource(R.drawable.app_telefon);
				holder.pic2.setVisibility(View.VISIBLE);
	    	} else {
	    		holder.line2.setText("");
	    		holder.pic2.setVisibility(View.INVISIBLE);
	    	    holder.pic1.setImageDrawable(null);
	    	}
		} else if(this.internalSearchType == searchType.CHAUFFEUR) {
			Chauffeur c = ((Chauffeur)filteredData.get(position));
			// pic2 acts as the call button and carries the number in its tag. On a recycled row,
			// clearing the tag turns any earlier listener into a no-op, because onClick checks for
			// null.
			if(c.getTelefon().isEmpty()) {
				holder.pic3.setVisibility(View.INVISIBLE);
				holder.pic2.setImageDrawable(null);
				holder.pic2.setTag(null);
			} else {
				holder.pic2.setImageResource(R.drawable.app_telefon);
				holder.pic3.setVisibility(View.VISIBLE);
	    	    holder.pic2.setTag(c.getTelefon());
	    	    holder.pic2.setOnClickListener(new View.OnClickListener() {
					@Override
			        public void onClick(View view) {
						if(view.getTag() != null) {
							ActionHandler actionHandler = new ActionHandler(parent.getContext());
							actionHandler.call(view.getTag().toString());							
						}
					}
				});

			}
			// The second line is built from getCarler and getCar. With values "A" and "B" it reads
			// "A(B)", with only getCar it reads "B", and with neither it stays empty. It is reset
			// first so that a recycled row keeps no old text.
			holder.line2.setText("");
			if(!c.getCarler().isEmpty()) {
				holder.line2.setText(c.getCarler());
			}
			if(!c.getCar().isEmpty()) {
    			if(holder.line2.getText().toString().isEmpty()) {
    				holder.line2.setText(c.getCar());
    			} else {
    				holder.line2.append("(" + c.getCar() + ")");
    			}
    		}
		}		
		return rowView;
	}
	
	@Override
	public Filter getFilter() {
		return filter;
	}

	private class ItemFilter extends Filter {

		@SuppressWarnings("unchecked")
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			// Both sides are lower-cased with Locale.ENGLISH, so matching ignores case whatever
			// the device locale. In every mode except NONE, an empty constraint keeps every entry,
			// since contains("") is true.
			String filterString = constraint.toString().toLowerCase(Locale.ENGLISH);
			FilterResults results = new FilterResults();
			// Each pass starts from the full original list, so deleting characters widens the
			// result again instead of narrowing the previous one.
			final List<IMobileTeilnehmer> list = originalData;

			int count = list.size();
			final ArrayList<IMobileTeilnehmer> nlist = new ArrayList<IMobileTeilnehmer>(count);
			IMobileTeilnehmer filterableString;
			for (int i = 0; i < count; i++) {
				filterableString = list.get(i);
				if(internalSearchType == searchType.PAX) {
					// PAX entries match on name, seat, remark or phone number. Each element is
					// cast to TransportbewegungPax, which relies on the list holding only that
					// class.
					if(filterableString.getNameVorname().toLowerCase(Locale.ENGLISH).contains(filterString) 
						 ||
						((TransportbewegungPax)filterableString).getSitzplatz().toLowerCase(Locale.ENGLISH).contains(filterString) ||
							((TransportbewegungPax)filterableString).getBemerkung().toLowerCase(Locale.ENGLISH).contains(filterString) ||
						((TransportbewegungPax)filterableString).getTelNr().toLowerCase(Locale.ENGLISH).contains(filterString) ){
						nlist.add(filterableString);
					}					
				} else if(internalSearchType == searchType.TLN || internalSearchType == searchType.CHAUFFEUR){
					if(filterableString.getNameVorname().toLowerCase(Locale.ENGLISH).contains(filterString)) {
						nlist.add(filterableString);
					}
				} else if(internalSearchType == searchType.PARTNER){
					// Partners also match on their mobile number, so typing part of a phone number
					// finds the partner.
					if(filterableString.getNameVorname().toLowerCase(Locale.ENGLISH).contains(filterString) 
							||
							((Partner)filterableString).getMobile().toLowerCase(Locale.ENGLISH).contains(filterString)) {
						nlist.add(filterableString);
					}
				}
			}
			results.values = nlist;
			results.count = nlist.size();

			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// Filter runs publishResults on the UI thread. Swapping the reference before
			// notifyDataSetChanged makes getCount and getView read the new result together.
			filteredData = (ArrayList<IMobileTeilnehmer>) results.values;
			notifyDataSetChanged();
		}

	}
	static class ViewHolder {
		AppCompatTextView line1;
		AppCompatTextView line2;
		AppCompatImageView pic1;
		AppCompatImageView pic2;
		AppCompatImageView pic3;
	}
}
