// Stand-in for the Baidu map SDK 2.x PopupOverlay: a popup of bitmap parts over a map point;
// a tap on a part is handed to its PopupClickListener.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class PopupOverlay extends Overlay {
	private final PopupClickListener listener;
	private Bitmap[] parts;
	private GeoPoint point;

	public PopupOverlay(MapView mapView, PopupClickListener listener) {
		this.listener = listener;
	}

	public void showPopup(Bitmap[] parts, GeoPoint point, int yOffset) {
		this.parts = parts;
		this.point = point;
	}

	public void hidePop() {
		parts = null;
		point = null;
	}

	public boolean isShowing() {
		return parts != null;
	}

	public void tapPart(int index) {
		if (parts != null && index >= 0 && index < parts.length) {
			listener.onClickedPopup(index);
		}
	}
}
