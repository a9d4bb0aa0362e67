// Stand-in for the map SDK's search callbacks, which no registry serves: the nine callbacks that
// the screens implement.
package com.baidu.mapapi.search;

public interface MKSearchListener {
	void onGetAddrResult(MKAddrInfo res, int error);

	void onGetDrivingRouteResult(MKDrivingRouteResult res, int error);

	void onGetPoiResult(MKPoiResult res, int type, int error);

	void onGetTransitRouteResult(MKTransitRouteResult res, int error);

	void onGetWalkingRouteResult(MKWalkingRouteResult res, int error);

	void onGetBusDetailResult(MKBusLineResult result, int iError);

	void onGetPoiDetailSearchResult(int type, int iError);

	void onGetSuggestionResult(MKSuggestionResult res, int arg1);

	void onGetShareUrlResult(MKShareUrlResult result, int type, int error);
}
