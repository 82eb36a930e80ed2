// Stand-in for the Baidu map SDK (and its servers), which can't be had here.
package com.baidu.mapapi;

import android.app.Application;

/** Holds nothing: the stand-in needs no key, engine or network. */
public class BMapManager {
	public BMapManager(Application app) {
	}

	/** listener: the SDK's general listener; null is allowed. */
	public boolean init(String key, Object listener) {
		return true;
	}

	public boolean start() {
		return true;
	}

	public boolean stop() {
		return true;
	}
}
