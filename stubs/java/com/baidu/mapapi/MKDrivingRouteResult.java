// Stand-in for the Baidu map SDK (and its servers), which can't be had here.
package com.baidu.mapapi;

public class MKDrivingRouteResult {
}
