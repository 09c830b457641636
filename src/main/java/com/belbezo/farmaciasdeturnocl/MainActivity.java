package com.belbezo.farmaciasdeturnocl;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.belbezo.farmaciasdeturnocl.dtos.Farmacia;
import com.belbezo.farmaciasdeturnocl.dtos.FarmaciaList;
import com.belbezo.farmaciasdeturnocl.utils.ConnectionDetector;
import com.belbezo.farmaciasdeturnocl.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the region and comuna selection state. The spinner listeners, the Buscar listener and
 * RetrieveFarmacias read and write its package-private fields directly (results, comunas,
 * selectedComuna, allFarmacias, allRetrieved, pDialog, context).
 */
public class MainActivity extends ActionBarActivity {
	
	private static final String PREFS_NAME = "FarmaciasDeTurnoClPrefs";
	private static final String REGION_INDEX = "RegionIndex";
	private static final String COMUNA_INDEX = "ComunaIndex";
	
	/**
	 * Day and month names come out in Spanish whatever the device locale is.
	 */
	private SimpleDateFormat dateFormatter = new SimpleDateFormat("EEEE, dd-MMMM-yyyy", new Locale("es","ES"));	
	private static final String TAG = "MainActivity";     
    /**
     * Timeouts are in milliseconds. Exceeding either one throws SocketTimeoutException, which the
     * RetrieveFarmacias task reports as the service being unavailable.
     */
    private static final int CONNECTION_TIMEOUT = 20000; // 20 seconds
    private static final int READ_TIMEOUT = 30000;  // 30 seconds
	private Spinner regionSpinner;
	private Spinner comunaSpinner;
	private String[] regions;
	String[] comunas;
	private AlertDialogManager alert = new AlertDialogManager();		
	LinearLayout results;
	Context context;
	ProgressDialog pDialog;
	private SharedPreferences prefs;	
	ComunaLookup comunaLookup = new ComunaLookup(this);
	String selectedComuna;
	int selectedRegionIndex;
	int selectedComunaIndex;
	FarmaciaList allFarmacias = new FarmaciaList();
	/**
	 * Reset to false before each search and set to true while the turnos list is parsed.
	 * onPostExecute shows the "no farmacias" message only once this is true.
	 */
	boolean allRetrieved;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		context = this;		
		results = (LinearLayout) findViewById(R.id.resultsLayout);
		
		// Get user preferences
		prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		
		// Region:	
		// Get last used region
		selectedRegionIndex = prefs.getInt(REGION_INDEX, 0);		
		// Load regions
		regions = this.getResources().getStringArray(R.array.region_array);
		// Get Region spinner
		regionSpinner = (Spinner) findViewById(R.id.regionSpinner);		
		
		// Comuna:
		// Get last used comuna
		selectedComunaIndex = prefs.getInt(COMUNA_INDEX, 0);
		// Load comunas for current region
		comunas = this.getResources().getStringArray(R.array.comuna_array);
		// The list must belong to the stored region so that the restored comuna index points into
		// the right array.
		comunas = comunaLookup.getComunasForRegion(selectedRegionIndex);	
		// Get Comuna spinner
		comunaSpinner = (Spinner) findViewById(R.id.comunaSpinner);
		
		// Add both region and comuna to their respective selectors
		setupComunaSpinner();
		// The comuna spinner needs its adapter before a region is restored. Selecting a region
		// makes RegionSpinnerListener replace comunas and rebuild that adapter.
		setupRegionSpinner();
		
		// Restore previously selected region and comuna
		regionSpinner.setSelection(selectedRegionIndex, true);
		// The stored comuna index may be out of range for the region. Force default.
		try {
			comunaSpinner.setSelection(selectedComunaIndex, true);
		} catch (IndexOutOfBoundsException e) {
			comunaSpinner.setSelection(0, true);
		}
		
		// Set Date
		TextView fecha = (TextView) findViewById(R.id.fecha);
		Calendar c = Calendar.getInstance();
		String date = dateFormatter.format(c.getTime());
		fecha.setText(date);
		
		// Add Listeners to objects
		Button btn = (Button) findViewById(R.id.buscar);
		btn.setOnClickListener(mBuscarButtonClickListener);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}	
	
	/**
	 * Handles When about menu is clicked to show About dialog
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returning false for other items lets the default menu handling run.
		switch (item.getItemId()) {
	    	case R.id.AboutItem:
	    		DialogFragment newFragment = new AboutDialogFragment();
	    		newFragment.show(getSupportFragmentManager(), "about");
	    		return true;
	    	default:
	    		return false;
		}
	    
	}
	
	/**
	 * Prepares the Region spinner
	 */
	private void setupRegionSpinner() {        
	    // Add available regions programmatically and then add listener to the spinner
	    CustomArrayAdapter regionAdapter = new CustomArrayAdapter(this,
	            R.layout.select_item_main, regions);
	    regionAdapter
	            .setDropDownViewResource(R.layout.select_item_dropdown);
	    regionSpinner.setAdapter(regionAdapter);
	    regionSpinner.setSelection(selectedRegionIndex, true);
	    regionSpinner.setOnItemSelectedListener(mRegionSpinnerListener);
	}
	
	/**
	 * Prepare the Comuna spinner
	 */
	final void setupComunaSpinner() {        
	    // Add available comunas programmatically and then add listener to the spinner
	    CustomArrayAdapter comunaAdapter = new CustomArrayAdapter(this,
	            R.layout.select_item_main, comunas);
	    comunaAdapter
	            .setDropDownViewResource(R.layout.select_item_dropdown);
	    comunaSpinner.setAdapter(comunaAdapter);
	    comunaSpinner.setOnItemSelectedListener(mComunaSpinnerListener);
	}
	
	// Listen to Buscar button click
	private View.OnClickListener mBuscarButtonClickListener = new BuscarButtonClickListener(this);
	
	// Listen to region spinner selection
	private AdapterView.OnItemSelectedListener mRegionSpinnerListener = new RegionSpinnerListener(this);

	// Listen to comuna spinner selection
	private AdapterView.OnItemSelectedListener mComunaSpinnerListener = new ComunaSpinnerListener(this);
	
	/**
	 * Show selected farmacia on a map
	 * @param longitude
	 * @param latitude
	 * @param farmacia
	 */
	final void showOnMap(double longitude, double latitude, Farmacia farmacia) {
		Log.d(TAG, "showOnMap for " + String.valueOf(longitude) + "-" + String.valueOf(latitude));
		if (!checkInternetConnection()) {
			return;
		}		
		Intent intent = new Intent(this, FarmciaMapActivity.class);
	    intent.putExtra("longitude", longitude);
	    intent.putExtra("latitude", latitude);
	    intent.putExtra("name", farmacia.local_nombre);
	    intent.putExtra("address", farmacia.local_direccion);
	    intent.putExtra("opening", farmacia.funcionamiento_hora_apertura);
	    intent.putExtra("closing", farmacia.funcionamiento_hora_cierre);
	    intent.putExtra("phone", farmacia.local_telefono);
	    startActivity(intent);	
	}	
	
	/**
	 * Checks for Internet connection before starting the Buscar action
	 * 
	 */
	final boolean checkInternetConnection() {
		// On false the user has already seen the alert, so callers just return.
		boolean isConnected;
		// creating connection detector class instance
		ConnectionDetector cd = new ConnectionDetector(this);

		// get Internet status
		isConnected = cd.isConnectingToInternet();

		// check for Internet status
		if (!isConnected) {
			// shows alert dialog
			alert.showAlertDialog(context, context.getString(R.string.no_internet),
					context.getString(R.string.no_internet_description), false);
			
			return false;
		} 
		
		return true;
	}
	
	/**
	 * Function used to check if the string can be parsed as a double.
	 * @param str
	 * @return
	 */
	public static boolean isNumeric(String str) {
	    // Accepts anything Double.parseDouble accepts, e.g. "-33.45", "1e3", "NaN" or text with
	    // surrounding spaces. "-33,45" is rejected.
	    try {
	        double dummy = Double.parseDouble(str);
	    } catch(NumberFormatException e) {
	        return false;
	    }
	    return true;
	}
	
	/**
	 * Constructs the objects based on the JSON and returns
	 * filtered results based on the urgency
	 * @param json
	 * @param isUrgencia
	 * @param comunaNombre
	 * @param idComuna
	 * @return
	 * @throws JSONException
	 */
	private FarmaciaList jsonToFarmacias(String json, boolean isUrgencia, String comunaNombre, String idComuna) throws JSONException {		
		
		// The JSON must be a top-level array, or a JSONException is thrown. A missing key in any
		// element also throws, failing the whole list rather than skipping the element.
		FarmaciaList farmacias = new FarmaciaList();
		
		com.google.gson.Gson gson = new com.google.gson.Gson();
		
		JSONArray jsonArray = new JSONArray(json);
		int len = jsonArray.length();
	    for (int i = 0; i < len; i++) {
	        
	    	Farmacia farmacia;
	    	JSONObject obj = jsonArray.getJSONObject(i);
	    	
	    	if (isUrgencia) {
	    		
		    	String nombreComuna = obj.getString("comuna_nombre");
		    	// Urgencia records are matched by name against the trimmed, upper-cased selection,
		    	// so " Providencia" matches "PROVIDENCIA". The match is exact and case-sensitive
		    	// on the record side.
		    	if (!nombreComuna.equals(comunaNombre.trim().toUpperCase())) {
		    		continue;
		    	}
		    	
				farmacia = gson.fromJson(obj.toString(),Farmacia.class);
				farmacia.is_urgencia = true;
				
				farmacias.Farmacias.add(farmacia);
	    		
	    	}
	    	else {
	    		
	    		// Turnos records are matched by the comuna id, not by name.
	    		String comunaId = obj.getString("fk_comuna");
		    	if (comunaId.equals(idComuna)) {
	    		
		    		String longitude = obj.getString("local_lng");
		    		// Decimal commas become points, so "-33,45" is stored as "-33.45" before the
		    		// number check.
		    		if (longitude.contains(",")) {
		    			longitude = longitude.replace(",", ".");
		    			obj.put("local_lng", longitude);
		    		}
		    		// Unparseable coordinates are stored as "0". Callers treat 0 as "no location".
		    		if (!isNumeric(longitude))
		    			obj.put("local_lng", "0");
		    		
		    		String latitude = obj.getString("local_lat");
		    		if (latitude.contains(",")) {
		    			latitude = latitude.replace(",", ".");
		    			obj.put("local_lat", latitude);
		    		}
		    		if (!isNumeric(latitude))
		    			obj.put("local_lat", "0");
		    		
		    		farmacia = gson.fromJson(obj.toString(),Farmacia.class);
					farmacias.Farmacias.add(farmacia);
		    	}
				// This is set for every turnos element, matched or not. An empty array leaves it
				// false.
				allRetrieved = true;
	    		
	    	}
	    	  	
	    }
		
		return farmacias;
	}
	
	/**
	 * Downloads farmacias from Web service based on comuna and region
	 */
	final FarmaciaList RetrieveFarmacias(String url, String comunaNombre, String idComuna, boolean isUrgencia) throws IOException {	    
        InputStream is = null;        
        FarmaciaList farmacias = new FarmaciaList();
        HttpURLConnection conn;

        conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setReadTimeout(READ_TIMEOUT /* milliseconds */);
        conn.setConnectTimeout(CONNECTION_TIMEOUT /* milliseconds */);
        conn.setRequestMethod("GET");
        conn.setDoInput(true);
        
        // Start the query
        try {
            conn.connect();
            is = conn.getInputStream();
        
            String farmaciasJSON = Utils.convertStreamToString(is);    
        
            try {                        
            	farmacias = jsonToFarmacias(farmaciasJSON, isUrgencia, comunaNombre, idComuna);
            } catch (JSONException e) {
            	farmacias.Message = "Un error ocurrió buscando las farmacias.";
                farmacias.Status = 1;
                farmacias.ExceptionMessage = e.getMessage();
            	e.printStackTrace();
            }                
        } finally {
            if (conn != null) {
                try {
                    conn.disconnect();
                }
                catch(Exception ex) {
                    Logger.getLogger(getClass().getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        
        return farmacias;
    }
	
	@Override
	public void onDestroy() {
		Log.d(TAG, "Destroying MainActivity...");
		// Dismissing here keeps the dialog from outliving its window.
		if (pDialog != null && pDialog.isShowing())
			pDialog.dismiss();
		
		SharedPreferences.Editor editor = prefs.edit();
		// Save current comuna
		editor.putInt(COMUNA_INDEX, selectedComunaIndex);
		// Save current region
		editor.putInt(REGION_INDEX, selectedRegionIndex);
		// commit writes synchronously, so both indices are stored before the activity goes away.
		// onCreate reads them back.
		editor.commit();			
		super.onDestroy();
	}

}
