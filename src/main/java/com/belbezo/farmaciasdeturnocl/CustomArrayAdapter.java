/*
 * Adapts a string array for a spinner: the closed view is the standard one, while drop-down rows
 * are inflated from a custom layout and filled from the array passed to the constructor.
 */
package com.belbezo.farmaciasdeturnocl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

public class CustomArrayAdapter extends ArrayAdapter<String> {
	
	String data[] = null;
	private Context context;
	
	public CustomArrayAdapter(Context context, int resource, String[] objects) {
		super(context, resource, objects);
		
		this.context = context;
		this.data = objects;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return super.getView(position, convertView, parent);
	}
	
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is, and only a null convertView inflates spinner_item,
		// which needs a CheckedTextView with id text1.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.spinner_item, parent, false);
		}
    
		// Get data to display in this row
		String comuna = this.data[position];
		// A null entry, or a layout without text1, leaves the row's text as it was.
		if (comuna != null) {
			CheckedTextView comunaTxt = (CheckedTextView) convertView.findViewById(android.R.id.text1);
			if (comunaTxt != null) {
				comunaTxt.setText(comuna);
			}
		}
	    
	    return convertView;
	}
}
