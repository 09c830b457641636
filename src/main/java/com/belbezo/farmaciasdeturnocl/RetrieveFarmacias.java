/*
 * Runs one web-service query off the UI thread and draws the gathered farmacias into the
 * activity's results layout. BuscarButtonClickListener starts two of these, one urgent and one
 * regular, and both share the activity's progress dialog, allFarmacias list and allRetrieved flag.
 * Download failures come back as a FarmaciaList with Status 1 and a Spanish message, not as
 * exceptions, and onPostExecute shows that message in red. Each task appends its results to
 * allFarmacias and redraws the whole list, so whichever task finishes second shows both sets.
 */
package com.belbezo.farmaciasdeturnocl;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belbezo.farmaciasdeturnocl.dtos.Farmacia;
import com.belbezo.farmaciasdeturnocl.dtos.FarmaciaList;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

/**
 * Retrieves farmacias given the region, comuna and type (urgent, normal)
 */
class RetrieveFarmacias extends AsyncTask<String, Integer, FarmaciaList> {
	
	private static final String TAG = "MainActivity";
		
	final MainActivity activity;
	
	RetrieveFarmacias(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected FarmaciaList doInBackground(String... params) {
		FarmaciaList farmacias = new FarmaciaList();
		try {
			// Params are url, comuna name, comuna id and the urgency flag; parseBoolean turns
			// anything but "true" (any case) into false.
			farmacias = activity.RetrieveFarmacias(params[0], params[1], params[2], Boolean.parseBoolean(params[3]));
			return farmacias;
		} catch (MalformedURLException e) {
			farmacias.Message = "Hay un problema con el URL.";
            farmacias.Status = 1;
            farmacias.ExceptionMessage = e.getMessage();
			return farmacias;
		} catch (SocketTimeoutException e) {
			farmacias.Message = "El servicio no está disponible en este momento. Trata de nuevo en un rato mas.";
            farmacias.Status = 1;
            farmacias.ExceptionMessage = e.getMessage();
			return farmacias;
		} catch (IOException e) {
			farmacias.Message = "El servicio no está disponible en este momento. Trata de nuevo en un rato mas.";
            farmacias.Status = 1;
            farmacias.ExceptionMessage = e.getMessage();
            return farmacias;
		} catch (Exception e) {
			// Catches the remaining unchecked failures from downloading or parsing, and also logs
			// them.
			farmacias.ExceptionMessage = e.getMessage();
			farmacias.Message = "Ocurrió un error.";
			farmacias.Status = 1;
			Log.e(TAG, "FarmaFind error: " + e.getMessage());				
			e.printStackTrace();
			return farmacias;
		}
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		// Both tasks reach this point; the second reuses the dialog the first is still showing
		// instead of opening another.
		if (activity.pDialog != null && activity.pDialog.isShowing())
			return;
		
		activity.pDialog = new ProgressDialog(activity.context);
		activity.pDialog.setMessage("Buscando Farmacias...");
		activity.pDialog.setIndeterminate(false);
		activity.pDialog.setCancelable(false);
		activity.pDialog.show();
	}
	
	// Process the results
    @Override
    protected void onPostExecute(FarmaciaList farmacias) {    	
    	LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    	// Clear results
    	activity.results.removeAllViews();
    	
    	// First check for an error
    	if (farmacias.Status == 1 && farmacias.Message != null) {
    		activity.pDialog.dismiss();
    		TextView tv = new TextView(activity.getBaseContext());
    		tv.setText(farmacias.Message);
    		tv.setTextColor(activity.getResources().getColor(R.color.red));
    		activity.results.addView(tv, param);
    		
    		if (farmacias.ExceptionMessage != null)
    			Log.e(TAG, farmacias.ExceptionMessage);
    		
    		return;
    	}
    	
    	// BuscarButtonClickListener clears this shared list before starting both tasks, so it
    	// holds only the current search.
    	activity.allFarmacias.addAll(farmacias.Farmacias);
    	// allRetrieved is set while jsonToFarmacias loops over a regular response, so the empty
    	// message waits until that query has returned at least one row.
    	if (activity.allRetrieved && (activity.allFarmacias.Farmacias == null || activity.allFarmacias.Farmacias.size() == 0)) {
    		activity.pDialog.dismiss();
    		TextView tv = new TextView(activity.getBaseContext());
			tv.setText(activity.getResources().getText(R.string.no_farmacias));
			tv.setTextColor(activity.getResources().getColor(R.color.red));
			activity.results.addView(tv, param);

    		return;
    	}
    	
		// Redraws every farmacia collected so far, not just this task's. For example, if the
		// urgent query gives 2 and the regular query gives 3, the first task to finish draws its
		// own entries and the second draws all 5.
		for(final Farmacia farmacia : activity.allFarmacias.Farmacias) {
			activity.pDialog.dismiss();
					
			// For regular entries, jsonToFarmacias already turned comma decimals into dots and
			// replaced non-numeric values with "0", so "-70,65" is parsed as -70.65.
			final double longitude = Double.parseDouble( farmacia.local_lng);
			final double latitude = Double.parseDouble( farmacia.local_lat);
						
			LayoutInflater inflater = (LayoutInflater) activity.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View mainView = inflater.inflate(R.layout.farmacia, activity.results, false);				
			
			// Show map icon
			ImageButton showOnMapButton = (ImageButton) mainView.findViewById(R.id.imageButton1);
			// The listener captures this iteration's final longitude, latitude and farmacia.
			showOnMapButton.setOnClickListener(new View.OnClickListener() {					
				@Override
				public void onClick(View view) {
					activity.showOnMap(longitude, latitude, farmacia);
				}
			});
			
			// A coordinate of 0 is the value written for unparseable input, so the map button is
			// hidden in that case.
			if (longitude == 0 || latitude == 0)
				showOnMapButton.setVisibility(View.GONE);
			
			// Dial phone icon
			ImageButton callButton = (ImageButton) mainView.findViewById(R.id.imageButton2);
			// The call button is hidden when the number is blank or only the bare "+56" prefix.
			if (!farmacia.local_telefono.trim().isEmpty() && !farmacia.local_telefono.trim().equals("+56")) {
    				
 				callButton.setOnClickListener(new View.OnClickListener() {
 					
 					@Override
 					public void onClick(View view) {
 						String sdial = "tel:" + farmacia.local_telefono.trim();
 		    			
 		    			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sdial));  
 		    			// The resolveActivity check skips the launch when no app can handle the
 		    			// tel: URI.
 		    			if (intent.resolveActivity(activity.context.getPackageManager()) != null) {
 		    				activity.startActivity(intent);
 		    			}

 					}
 				});
	 		}
	 		else {
	 			callButton.setVisibility(View.GONE);
	 		}
			
			// Address
			((TextView) mainView.findViewById(R.id.direccion)).setText(farmacia.local_direccion);
			
			// Is Urgent
			TextView isUrgent = (TextView) mainView.findViewById(R.id.urgenteMessage);
			// is_urgencia is set only for entries from the urgent query.
			if (farmacia.is_urgencia) 
				isUrgent.setVisibility(View.VISIBLE);
			
			// Nombre Farmacia
			((TextView) mainView.findViewById(R.id.local_nombre)).setText(farmacia.local_nombre);
			// Hora apertura
			((TextView) mainView.findViewById(R.id.hora_apertura)).setText(farmacia.funcionamiento_hora_apertura);
			// Hora cierre
			((TextView) mainView.findViewById(R.id.hora_cierre)).setText(farmacia.funcionamiento_hora_cierre);
			// Telefono
			((TextView) mainView.findViewById(R.id.fono)).setText(farmacia.local_telefono);				
			
			// Each row fills the layout's width and wraps its content's height.
			activity.results.addView(mainView, param);
	
		}
	}
}
