// Stand-in for the Baidu map SDK (and its servers), which can't be had here.
package com.baidu.mapapi;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Searches the places in pois.json (next to this class on the class path) instead of Baidu's
 * servers. The answer comes later on the main thread, as the SDK's does.
 */
public class MKSearch {
	private static int pageCapacity = 10;
	private static List<Place> places;
	private MKSearchListener listener;

	private static class Place {
		String name, category, address, phone;
		int lat, lon;
	}

	private static class Data {
		List<Place> pois;
	}

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return true;
	}

	public static void setPoiPageCapacity(int capacity) {
		pageCapacity = Math.max(1, capacity);
	}

	/** Places whose name or category contains keyword within radius metres of centre, nearest first. */
	public int poiSearchNearBy(String keyword, GeoPoint centre, int radius) {
		MKSearchListener l = listener;
		if (l == null || keyword == null || centre == null)
			return -1;
		String key = keyword.toLowerCase(Locale.ROOT);
		List<Place> hits = new ArrayList<>();
		for (Place p : places())
			if ((p.name.toLowerCase(Locale.ROOT).contains(key) || p.category.toLowerCase(Locale.ROOT).contains(key))
					&& metres(centre, p) <= radius)
				hits.add(p);
		hits.sort(Comparator.comparingDouble(p -> metres(centre, p)));
		ArrayList<MKPoiInfo> page = new ArrayList<>();
		for (Place p : hits.subList(0, Math.min(hits.size(), pageCapacity))) {
			MKPoiInfo info = new MKPoiInfo();
			info.name = p.name;
			info.address = p.address;
			info.phoneNum = p.phone == null ? "" : p.phone;
			info.pt = new GeoPoint(p.lat, p.lon);
			page.add(info);
		}
		MKPoiResult result = page.isEmpty() ? null : new MKPoiResult(page);
		new Handler(Looper.getMainLooper()).post(() -> l.onGetPoiResult(result, 0, result == null ? 100 : 0));
		return 0;
	}

	/** Great-circle (haversine) distance in metres. */
	static double metres(GeoPoint a, Place p) {
		double la1 = Math.toRadians(a.getLatitudeE6() / 1e6), la2 = Math.toRadians(p.lat / 1e6);
		double dLon = Math.toRadians((p.lon - a.getLongitudeE6()) / 1e6);
		double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLon / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	private static synchronized List<Place> places() {
		if (places == null) {
			InputStream in = MKSearch.class.getResourceAsStream("pois.json");
			if (in == null)
				throw new IllegalStateException("com/baidu/mapapi/pois.json is not on the class path");
			try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
				places = new Gson().fromJson(r, Data.class).pois;
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return places;
	}
}
