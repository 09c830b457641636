// Stand-in for Google Maps (com.google.android.gms.maps), which no registry here serves: only what
// FarmciaMapActivity calls. Its view is a plain map area; no tiles are drawn.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout area = new FrameLayout(inflater.getContext());
		area.setBackgroundColor(0xFFE8E4D8);
		return area;
	}

	/** Hands a map bound to this fragment's view to the callback, later on the main thread. */
	public void getMapAsync(final OnMapReadyCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onMapReady(new GoogleMap((FrameLayout) getView()));
			}
		});
	}
}
