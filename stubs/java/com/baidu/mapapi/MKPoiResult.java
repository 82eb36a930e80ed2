// Stand-in for the Baidu map SDK (and its servers), which can't be had here.
package com.baidu.mapapi;

import java.util.ArrayList;

/** One page of a poi search, nearest first. */
public class MKPoiResult {
	private final ArrayList<MKPoiInfo> pois;

	MKPoiResult(ArrayList<MKPoiInfo> pois) {
		this.pois = pois;
	}

	public int getNumPois() {
		return pois.size();
	}

	public ArrayList<MKPoiInfo> getAllPoi() {
		return pois;
	}

	public MKPoiInfo getPoi(int i) {
		return pois.get(i);
	}
}
