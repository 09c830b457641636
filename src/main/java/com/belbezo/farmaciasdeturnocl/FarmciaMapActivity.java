/*
 * Shows one pharmacy on a map. onCreate reads coordinates and text details from the launching
 * intent into fields, loads the layout, and then asks the map fragment for its map asynchronously.
 * onMapReady places a red marker at those coordinates, centers the camera on it and installs an
 * info window adapter that renders the stored fields. The map request comes last in onCreate, so
 * every field is already set when onMapReady reads it.
 */
package com.belbezo.farmaciasdeturnocl;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class FarmciaMapActivity extends ActionBarActivity
							 implements OnMapReadyCallback {
	
	GoogleMap myMap;
	String farmaciaName;
	String farmaciaAddress;
	String farmaciaOpenTime;
	String farmaciaCloseTime;
	String farmaciaPhone;
	double longitude;
	double latitude;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Retrieve the passed in extras
		Intent intent = getIntent();
		// Missing coordinate extras default to 0, which puts the marker at latitude 0, longitude
		// 0. Missing string extras stay null.
		longitude = intent.getDoubleExtra("longitude", 0);
		latitude =  intent.getDoubleExtra("latitude", 0);
		farmaciaName = intent.getStringExtra("name");
		farmaciaAddress = intent.getStringExtra("address");
		farmaciaOpenTime = intent.getStringExtra("opening");
		farmaciaCloseTime = intent.getStringExtra("closing");
		farmaciaPhone = intent.getStringExtra("phone");
		
		// Create the view
		setContentView(R.layout.farmacia_map_layout);
		
		// The layout must contain a SupportMapFragment with id map, otherwise fragment is null.
		SupportMapFragment fragment = (SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.map);
        fragment.getMapAsync(this);
	}

	@Override
	public void onMapReady(GoogleMap map) {
		
		// With a null map, a long toast is shown, myMap stays unset and no marker or camera is
		// set.
		if (map == null) {
			Toast.makeText(this, "Google Maps not available", Toast.LENGTH_LONG).show();
			return;
		}
		
		LatLng coordinates = new LatLng(latitude, longitude);
		
		// Set pharmacy marker
        map.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)).position(coordinates));
        
        // Set map type
        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        
        map.a().a(true);
        
        // Set map center and zoom
		map.a(CameraUpdateFactory.newLatLngZoom(coordinates, 17));
		
		// Setting a custom info window adapter for the google map
        map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
        	
            @Override
            // Use default InfoWindow frame
            public View getInfoWindow(Marker marker) {
                // Returning null here makes the map call getInfoContents for the inner view.
                return null;
            }
 
            // The view is inflated anew on each call and shows the stored fields rather than data
            // taken from the marker. Each of the open, close and phone lines joins a label
            // resource, two spaces and the value.
            @Override
            // Defines the contents of the InfoWindow
            public View getInfoContents(Marker marker) {
 
                // Getting view from the layout file farmacia_info_layout
                View view = getLayoutInflater().inflate(R.layout.farmacia_info_layout, null);
                
                // Set layout with extras
    			((TextView) view.findViewById(R.id.farmacia_name)).setText(farmaciaName);
    			((TextView) view.findViewById(R.id.farmacia_addr)).setText(farmaciaAddress);
    			((TextView) view.findViewById(R.id.farmacia_open_time)).setText(
    					view.getResources().getString(R.string.farmacia_list_open) + "  " + farmaciaOpenTime);
    			((TextView) view.findViewById(R.id.farmacia_close_time)).setText(
    					view.getResources().getString(R.string.farmacia_list_close) + "  " + farmaciaCloseTime);
    			((TextView) view.findViewById(R.id.farmacia_phone)).setText(
    					view.getResources().getString(R.string.farmacia_list_phone) + "  " + farmaciaPhone);
 
                // Returning the view containing InfoWindow contents
                return view;
            }
        });
        
        // Assigned only after all setup on the map has been done.
        myMap = map;
	}
}
