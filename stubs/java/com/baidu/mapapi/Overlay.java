// Stand-in for the Baidu map SDK (and its servers), which can't be had here.
package com.baidu.mapapi;

import android.graphics.Canvas;

public abstract class Overlay {
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	/** A tap at (x, y) in the map view's pixels; true when this overlay took it. */
	boolean onTap(float x, float y, MapView mapView) {
		return false;
	}
}
