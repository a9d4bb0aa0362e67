// Stand-in for a result type of the map SDK, which no registry serves: the screens only name it.
package com.baidu.mapapi.search;

public class MKTransitRouteResult {
}
