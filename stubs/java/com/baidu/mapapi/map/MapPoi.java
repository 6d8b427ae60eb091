// Stand-in for the Baidu map SDK 2.x MapPoi: a label on the base map.
package com.baidu.mapapi.map;

public class MapPoi {
	public String strText;
}
