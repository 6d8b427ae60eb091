// Stand-in for the Baidu map SDK 2.x TransitOverlay: a public transport plan drawn on the map.
package com.baidu.mapapi.map;

import android.app.Activity;

import com.baidu.mapapi.search.MKTransitRoutePlan;

public class TransitOverlay extends Overlay {
	private MKTransitRoutePlan plan;

	public TransitOverlay(Activity activity, MapView mapView) {
	}

	public void setData(MKTransitRoutePlan plan) {
		this.plan = plan;
	}

	public int getLatSpanE6() {
		return plan.getRoute().getLatSpanE6();
	}

	public int getLonSpanE6() {
		return plan.getRoute().getLonSpanE6();
	}
}
