// Stand-in for Google Maps (com.google.android.gms.maps), which no registry here serves: only what
// FarmciaMapActivity calls. Markers are plain pins in the map area; tapping one shows its info window.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {
	public static final int MAP_TYPE_NORMAL = 1;

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	/** The map settings; a(boolean) only keeps its flag. */
	public static class Settings {
		boolean enabled;

		public void a(boolean enabled) {
			this.enabled = enabled;
		}
	}

	private final FrameLayout area;
	private final Settings settings = new Settings();
	private InfoWindowAdapter infoWindowAdapter;
	public int mapType;
	public CameraUpdate camera;

	GoogleMap(FrameLayout area) {
		this.area = area;
	}

	public void setMapType(int type) {
		mapType = type;
	}

	public Settings a() {
		return settings;
	}

	/** Moves the camera. */
	public void a(CameraUpdate update) {
		camera = update;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public Marker addMarker(MarkerOptions options) {
		final Marker marker = new Marker(options.position);
		int size = (int) (24 * area.getResources().getDisplayMetrics().density);
		View pin = new View(area.getContext());
		pin.setBackgroundColor(Color.HSVToColor(new float[] { options.icon.hue, 1, 1 }));
		pin.setTag(marker);
		pin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showInfoWindow(marker);
			}
		});
		area.addView(pin, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
		return marker;
	}

	/** As the real map does: the adapter's window, else a plain frame holding its contents. */
	private void showInfoWindow(Marker marker) {
		View window = infoWindowAdapter.getInfoWindow(marker);
		if (window == null) {
			FrameLayout frame = new FrameLayout(area.getContext());
			frame.setBackgroundColor(Color.WHITE);
			frame.addView(infoWindowAdapter.getInfoContents(marker));
			window = frame;
		}
		area.addView(window, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP));
	}
}
