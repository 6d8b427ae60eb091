// Stand-in for the Baidu map SDK 2.x MKBusLineResult: a search result the app does not read.
package com.baidu.mapapi.search;

public class MKBusLineResult {
}
