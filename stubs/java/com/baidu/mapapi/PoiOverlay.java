// Stand-in for the Baidu map SDK (and its servers), which can't be had here.
package com.baidu.mapapi;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

import java.util.ArrayList;

/** A red dot for each poi. */
public class PoiOverlay extends ItemizedOverlay<OverlayItem> {
	private final ArrayList<MKPoiInfo> pois = new ArrayList<>();

	public PoiOverlay(Activity activity, MapView mapView) {
		super(boundCenterBottom(dot()));
	}

	private static ShapeDrawable dot() {
		ShapeDrawable d = new ShapeDrawable(new OvalShape());
		d.setIntrinsicWidth(24);
		d.setIntrinsicHeight(24);
		d.getPaint().setColor(Color.RED);
		return d;
	}

	public void setData(ArrayList<MKPoiInfo> data) {
		pois.clear();
		pois.addAll(data);
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		MKPoiInfo p = pois.get(i);
		return new OverlayItem(p.pt, p.name, p.address);
	}

	@Override
	public int size() {
		return pois.size();
	}
}
