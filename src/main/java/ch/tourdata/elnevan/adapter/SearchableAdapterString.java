/*
 * Shows a list of strings in single-line rows and narrows it as the user types. ItemFilter
 * searches originalData with a case-insensitive substring test, and publishResults swaps the
 * matches into filteredData, which getCount, getItem and getView read. Both lists start as the
 * caller's own list.
 */
package ch.tourdata.elnevan.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchableAdapterString extends BaseAdapter implements Filterable {

	private List<String> originalData = null;
	private List<String> filteredData = null;
	private ItemFilter filter = new ItemFilter();
	private LayoutInflater layoutinflater;

	public SearchableAdapterString(Context context, List<String> data) {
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
		// Ids are positions in the filtered list, so they change whenever the filter does.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows use the platform single-text layout. The TextView is looked up once and kept in the
		// holder tag for recycled rows.
		if (convertView == null) {
			convertView = layoutinflater.inflate(android.R.layout.simple_list_item_1, null);
			holder = new ViewHolder();
			holder.text = (AppCompatTextView) convertView.findViewById(android.R.id.text1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.text.setText(filteredData.get(position));

		return convertView;
	}

	@Override
	public Filter getFilter() {
		return filter;
	}

	private class ItemFilter extends Filter {
		@SuppressWarnings("unchecked")
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			// For example, the constraint "BAS" becomes "bas" and keeps "Basel" and "Rebase". An
			// empty constraint keeps every string.
			String filterString = constraint.toString().toLowerCase(Locale.ENGLISH);
			FilterResults results = new FilterResults();
			// Each pass filters the full original list, so removing typed characters brings
			// earlier matches back.
			final List<String> list = originalData;
			int count = list.size();
			final ArrayList<String> nlist = new ArrayList<String>(count);
			String filterableString;
			for (int i = 0; i < count; i++) {
				filterableString = list.get(i);
				if(filterableString.toLowerCase(Locale.ENGLISH).contains(filterString)) {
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
			// This runs on the UI thread, so replacing the list here before notifyDataSetChanged
			// keeps getView in step with getCount.
			filteredData = (ArrayList<String>) results.values;
			notifyDataSetChanged();
		}
	}

	static class ViewHolder {
		AppCompatTextView text;
	}
}
