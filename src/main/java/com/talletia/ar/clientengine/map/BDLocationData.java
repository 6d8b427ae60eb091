package com.talletia.ar.clientengine.map;

import com.baidu.mapapi.map.LocationData;

/**
 * 
 * @Package: com.talletia.ar.clientengine.map
 * @ClassName: BDLocationData
 * @Description: 百度定位支持类
 *
 */
public class BDLocationData extends LocationData {
	
	public String city;
}
