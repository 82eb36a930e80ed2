// Stand-in for the Baidu map SDK (and its servers), which can't be had here.
package com.baidu.mapapi;

import android.content.Context;

/** Never enabled: the stand-in has no location service of its own. */
public class MyLocationOverlay extends Overlay {
	public MyLocationOverlay(Context context, MapView mapView) {
	}

	public boolean isMyLocationEnabled() {
		return false;
	}
}
