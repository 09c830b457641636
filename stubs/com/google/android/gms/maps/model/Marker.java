// Stand-in for Google Maps (com.google.android.gms.maps), which no registry here serves: only what
// FarmciaMapActivity calls.
package com.google.android.gms.maps.model;

public final class Marker {
	public final LatLng position;

	public Marker(LatLng position) {
		this.position = position;
	}
}
