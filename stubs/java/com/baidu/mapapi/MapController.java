// Stand-in for the Baidu map SDK (and its servers), which can't be had here.
package com.baidu.mapapi;

public class MapController {
	private final MapView view;
	GeoPoint centre = new GeoPoint(0, 0);
	int zoom = 12;

	MapController(MapView view) {
		this.view = view;
	}

	public void setCenter(GeoPoint point) {
		centre = point;
		view.invalidate();
	}

	public void setZoom(int level) {
		zoom = level;
		view.invalidate();
	}
}
