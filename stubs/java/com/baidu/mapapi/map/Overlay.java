// Stand-in for the Baidu map SDK 2.x Overlay: something drawn on a MapView.
package com.baidu.mapapi.map;

public class Overlay {
}
