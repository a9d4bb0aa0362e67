// Stand-in for the map SDK's search, which no registry serves: init takes the application's map
// manager and a listener, and answers whether it has a manager; it runs no search of its own.
package com.baidu.mapapi.search;

import com.baidu.mapapi.BMapManager;

public class MKSearch {
	/**
	 * Ignores listener; the SDK's search reports its results to it.
	 */
	public boolean init(BMapManager manager, MKSearchListener listener) {
		return manager != null;
	}
}
