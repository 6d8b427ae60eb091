// Stand-in for the Baidu map SDK 2.x MKPlanNode: a route's start or end.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKPlanNode {
	public GeoPoint pt;
}
