// Stand-in for the Baidu map SDK 2.x PopupClickListener: a tap on part `index` of a popup.
package com.baidu.mapapi.map;

public interface PopupClickListener {
	void onClickedPopup(int index);
}
