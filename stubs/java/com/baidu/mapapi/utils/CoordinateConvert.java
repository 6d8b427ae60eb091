// Stand-in for the Baidu map SDK 2.x CoordinateConvert: the stand-in map draws GPS coordinates as they are.
package com.baidu.mapapi.utils;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class CoordinateConvert {
	public static GeoPoint fromWgs84ToBaidu(GeoPoint point) {
		return point;
	}
}
