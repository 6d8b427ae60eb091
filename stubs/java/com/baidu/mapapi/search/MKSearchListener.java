// Stand-in for the Baidu map SDK 2.x MKSearchListener: answers of MKSearch.
package com.baidu.mapapi.search;

public interface MKSearchListener {
	void onGetAddrResult(MKAddrInfo info, int error);

	void onGetBusDetailResult(MKBusLineResult result, int error);

	void onGetDrivingRouteResult(MKDrivingRouteResult result, int error);

	void onGetPoiDetailSearchResult(int type, int error);

	void onGetPoiResult(MKPoiResult result, int type, int error);

	void onGetSuggestionResult(MKSuggestionResult result, int error);

	void onGetTransitRouteResult(MKTransitRouteResult result, int error);

	void onGetWalkingRouteResult(MKWalkingRouteResult result, int error);
}
