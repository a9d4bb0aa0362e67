// Stand-in for the map SDK's manager, which no registry serves: the application creates it with
// its context, and the screens hand it to their searches; it does nothing else.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	public BMapManager(Context context) {
	}
}
