// Stand-in for the Baidu map SDK 2.x MKTransitRoutePlan: one public transport plan.
package com.baidu.mapapi.search;

public class MKTransitRoutePlan {
	private final MKRoute route;

	MKTransitRoutePlan(MKRoute route) {
		this.route = route;
	}

	public MKRoute getRoute() {
		return route;
	}
}
