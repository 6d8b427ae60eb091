// Stand-in for the Baidu map SDK 2.x MKSearch: with no map data, a route search answers its listener
// with a straight route from the request's start point to its end point (error 4 without both).
package com.baidu.mapapi.search;

import com.baidu.mapapi.BMapManager;

public class MKSearch {
	private static final int RESULT_NOT_FOUND = 4;
	private MKSearchListener listener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return true;
	}

	private static MKRoute route(MKPlanNode start, MKPlanNode end) {
		if (start == null || end == null || start.pt == null || end.pt == null) {
			return null;
		}
		return new MKRoute(start.pt, end.pt);
	}

	public int drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		MKRoute route = route(start, end);
		if (route == null) {
			listener.onGetDrivingRouteResult(null, RESULT_NOT_FOUND);
		} else {
			listener.onGetDrivingRouteResult(new MKDrivingRouteResult(start, new MKRoutePlan(route)), 0);
		}
		return 0;
	}

	public int walkingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		MKRoute route = route(start, end);
		if (route == null) {
			listener.onGetWalkingRouteResult(null, RESULT_NOT_FOUND);
		} else {
			listener.onGetWalkingRouteResult(new MKWalkingRouteResult(start, new MKRoutePlan(route)), 0);
		}
		return 0;
	}

	public int transitSearch(String city, MKPlanNode start, MKPlanNode end) {
		MKRoute route = route(start, end);
		if (route == null) {
			listener.onGetTransitRouteResult(null, RESULT_NOT_FOUND);
		} else {
			listener.onGetTransitRouteResult(new MKTransitRouteResult(start, new MKTransitRoutePlan(route)), 0);
		}
		return 0;
	}
}
