// Stand-in for the Baidu map SDK (and its servers), which can't be had here.
package com.baidu.mapapi;

/** A point in integer microdegrees (E6). */
public class GeoPoint {
	private final int latE6, lonE6;

	public GeoPoint(int latE6, int lonE6) {
		this.latE6 = latE6;
		this.lonE6 = lonE6;
	}

	public int getLatitudeE6() {
		return latE6;
	}

	public int getLongitudeE6() {
		return lonE6;
	}

	@Override
	public String toString() {
		return "GeoPoint: Latitude: " + latE6 + ", Longitude: " + lonE6;
	}
}
