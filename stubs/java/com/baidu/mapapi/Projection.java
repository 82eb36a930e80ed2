// Stand-in for the Baidu map SDK (and its servers), which can't be had here.
package com.baidu.mapapi;

import android.graphics.Point;

/** Linear around the map centre: 256 * 2^zoom pixels per 360 degrees of longitude. */
public class Projection {
	private final int width, height;
	private final GeoPoint centre;
	private final double pxPerE6, latStretch;

	Projection(MapView view, MapController c) {
		width = view.getWidth();
		height = view.getHeight();
		centre = c.centre;
		pxPerE6 = 256 * Math.pow(2, c.zoom) / 360e6;
		latStretch = 1 / Math.cos(Math.toRadians(centre.getLatitudeE6() / 1e6));
	}

	public Point toPixels(GeoPoint p, Point out) {
		if (out == null)
			out = new Point();
		out.x = (int) Math.round(width / 2.0 + (p.getLongitudeE6() - centre.getLongitudeE6()) * pxPerE6);
		out.y = (int) Math.round(height / 2.0 - (p.getLatitudeE6() - centre.getLatitudeE6()) * pxPerE6 * latStretch);
		return out;
	}
}
