// Stand-in for the Baidu map SDK 2.x MKSuggestionResult: a search result the app does not read.
package com.baidu.mapapi.search;

public class MKSuggestionResult {
}
