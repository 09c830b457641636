/*
 * When a region is picked, stores its position, loads that region's comunas into the activity, and
 * rebuilds the comuna spinner from them.
 */
package com.belbezo.farmaciasdeturnocl;

import android.view.View;
import android.widget.AdapterView;

/**
 * Region spinner item selected listener.
 */
class RegionSpinnerListener implements AdapterView.OnItemSelectedListener {
		
	final MainActivity activity;
	
	RegionSpinnerListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view,
			int pos, long row) {
		activity.selectedRegionIndex = adapterView.getSelectedItemPosition();
		activity.comunas = activity.comunaLookup.getComunasForRegion(adapterView.getSelectedItemPosition());
		// Must come after the comunas assignment, because setupComunaSpinner builds the new
		// adapter from activity.comunas.
		activity.setupComunaSpinner();
		activity.results.removeAllViews(); // clear results
	}

	@Override
	public void onNothingSelected(AdapterView<?> view) {
		// Do nothing			
	}
	
}
