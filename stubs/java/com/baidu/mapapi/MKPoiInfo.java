// Stand-in for the Baidu map SDK (and its servers), which can't be had here.
package com.baidu.mapapi;

public class MKPoiInfo {
	public String name;
	public String address;
	/** Empty when the place has no phone. */
	public String phoneNum;
	public GeoPoint pt;
}
