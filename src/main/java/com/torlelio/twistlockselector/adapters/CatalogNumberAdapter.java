/*
 * Backs a filterable list of ComponentProduct part numbers, such as an autocomplete dropdown. The
 * constructor copies the given items into originalItems, which every filter pass searches.
 * componentProductList is what getCount and getView show, and publishResults replaces it with each
 * result. An empty or null constraint restores the full copy.
 */
package com.torlelio.twistlockselector.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.torlelio.twistlockselector.R;
import com.torlelio.twistlockselector.model.ComponentProduct;

import java.util.ArrayList;
import java.util.Locale;

public class CatalogNumberAdapter extends BaseAdapter implements Filterable{
	private ArrayList<ComponentProduct> componentProductList;
	private Activity activity;
	/**
	 * A separate list, so adding to or removing from the caller's list doesn't change what the
	 * filter searches; the items themselves are shared.
	 */
	private ArrayList<ComponentProduct> originalItems= new ArrayList<ComponentProduct>();
	private CatalogFilter catalogFilter;
	
	public CatalogNumberAdapter(ArrayList<ComponentProduct> componentProductList, Activity activity){
		this.componentProductList = componentProductList;
		this.activity = activity;
		cloneItems(componentProductList);
	}
	
	protected void cloneItems(ArrayList<ComponentProduct> items) {
        for (ComponentProduct item : items) {
            originalItems.add(item);
        }
	}
	
	@Override
	public int getCount() {
		return componentProductList.size();
	}

	@Override
	public Object getItem(int position) {
		return componentProductList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused, and only their text is set again.
		if(convertView == null){
			LayoutInflater inflater = (LayoutInflater)activity
										.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with a null parent, so layout params on the XML root are not applied.
			convertView = inflater.inflate(R.layout.dropdown_list_layout, null);
		}
		
		TextView productPnTV = (TextView)convertView.findViewById(R.id.productPnTV);
		productPnTV.setText(componentProductList.get(position).getComponentPartNo());
		productPnTV.setTextColor(Color.BLACK);
		return convertView;
	}
	
	@Override
    public String toString() {
        return "hello";
    }
	
	@Override
	public Filter getFilter() {
		// Created once and reused on later calls.
		if(catalogFilter == null){
			catalogFilter = new CatalogFilter();
		}
		return catalogFilter;
	}
	
	 private class CatalogFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults filterResults = new Filter.FilterResults();
			/*
			 * If the constraint (search string/pattern) is null or its length
			 * is 0, i.e., its empty then we just set the `values` property to
			 * the original collection
			 */
			if (constraint == null || constraint.length() == 0) {
				filterResults.values = originalItems;
				filterResults.count = originalItems.size();
			} else {
				// Else we perform the filter
				ArrayList<ComponentProduct> filterResultsArrayList = new ArrayList<ComponentProduct>();
				
				for (final ComponentProduct product : originalItems) {
					// A case-insensitive substring test: "l5" matches "L5-20P" because both sides
					// are upper-cased with the English locale.
					if (product.getComponentPartNo().toUpperCase(Locale.ENGLISH)
					.contains(constraint.toString().toUpperCase(Locale.ENGLISH))) {
						filterResultsArrayList.add(product);
					
					}
				}

				filterResults.values = filterResultsArrayList;
				filterResults.count = filterResultsArrayList.size();
			}

			return filterResults;
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// After an empty constraint this becomes originalItems itself, the same list later
			// passes search.
			componentProductList = (ArrayList<ComponentProduct>) results.values;
			notifyDataSetChanged();
			
		}

	}
	 
	 @Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			// BaseAdapter's default getDropDownView calls getView, so dropdown rows use the same
			// layout, here given a white background.
			View v = super.getDropDownView(position, convertView, parent);
			v.setBackgroundColor(Color.WHITE);
			
			TextView productPnTV = (TextView)v.findViewById(R.id.productPnTV);
			productPnTV.setTextColor(Color.BLACK);
			return v;
		}

}
