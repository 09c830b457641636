/*
 * Keeps the activity's comuna selection in step with the comuna spinner: each selection stores the
 * chosen position and the matching name, then clears shown results.
 */
package com.belbezo.farmaciasdeturnocl;

import android.view.View;
import android.widget.AdapterView;

/**
 * Comuna spinner item selected listener.
 */
class ComunaSpinnerListener implements AdapterView.OnItemSelectedListener {
	
	final MainActivity activity;
	
	ComunaSpinnerListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view,
			int pos, long row) {
		activity.selectedComunaIndex = adapterView.getSelectedItemPosition();
		// The index must be valid for the current comunas array, which RegionSpinnerListener
		// replaces when the region changes.
		activity.selectedComuna = activity.comunas[activity.selectedComunaIndex];		
		activity.results.removeAllViews(); // clear results
	}

	@Override
	public void onNothingSelected(AdapterView<?> view) {
		// Do nothing
	}
}
