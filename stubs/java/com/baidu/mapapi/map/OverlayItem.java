// Stand-in for the Baidu map SDK 2.x OverlayItem: a marker at a point with a title.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class OverlayItem {
	private GeoPoint point;
	private String title;
	private String snippet;
	private Drawable marker;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
		this.title = title;
		this.snippet = snippet;
	}

	public GeoPoint getPoint() {
		return point;
	}

	public String getTitle() {
		return title;
	}

	public void setMarker(Drawable marker) {
		this.marker = marker;
	}
}
