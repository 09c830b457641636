// Stand-in for Google Maps (com.google.android.gms.maps), which no registry here serves: only what
// FarmciaMapActivity calls.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** Where a camera move puts the map's centre, and at which zoom. */
public final class CameraUpdate {
	public final LatLng target;
	public final float zoom;

	CameraUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
