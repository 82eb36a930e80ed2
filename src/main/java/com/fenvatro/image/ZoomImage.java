package com.fenvatro.image;

/**
 * URLs of the backend's images at a given size.
 */
public class ZoomImage {
	/**
	 * The image at width x height pixels: the size is added to the query, e.g. ".../a.png" gives
	 * ".../a.png?width=130&height=130".
	 */
	public String imageZoomUrl(String url, int width, int height) {
		return url + (url.contains("?") ? "&" : "?") + "width=" + width + "&height=" + height;
	}
}
