package com.belbezo.farmaciasdeturnocl;

import android.view.View;

/**
 * Buscar button OnClick listener.
 */
class BuscarButtonClickListener implements View.OnClickListener {
	
	final MainActivity activity;
	
	BuscarButtonClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		// Empty previous results
		activity.results.removeAllViews();
		// Empty previous farmacias list
		activity.allFarmacias.Farmacias.clear();
		
		if (!activity.checkInternetConnection()) {
			return;
		}
		
		String comunaId = activity.comunaLookup.getComunaId(activity.selectedRegionIndex, activity.selectedComunaIndex);
		// The service's base address; the farmanet.url setting points it elsewhere.
		String serviceUrl = System.getProperty("farmanet.url", "https://farmanet.minsal.cl/index.php/ws/");
		
		// Both tasks append to allFarmacias, cleared above. Resetting this flag keeps the
		// empty-result message back until the turnos list has been parsed.
		activity.allRetrieved = false;
		
		// locales de urgencia
	    new RetrieveFarmacias(activity).execute(
	    		serviceUrl + "getLocalesUrgencia",
	    		activity.selectedComuna, 
	    		comunaId, 
	    		"true");
	    
	    // locales comunes
	    new RetrieveFarmacias(activity).execute(
	    		serviceUrl + "getLocalesTurnos", 
	    		activity.selectedComuna, 
	    		comunaId, 
	    		"false");
	}
}
