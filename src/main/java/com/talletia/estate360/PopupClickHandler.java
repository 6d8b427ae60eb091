/*
 * Handles taps on the map popup shown by PoiOverlay, then hides the popup after each tap.
 */
package com.talletia.estate360;

import android.location.Location;

import com.baidu.mapapi.map.PopupClickListener;

class PopupClickHandler implements PopupClickListener
{

    final PoiOverlay overlay;

    PopupClickHandler(PoiOverlay overlay)
    {
        this.overlay = overlay;
    }

    public void onClickedPopup(int index)
    {
        switch (index)
        {
            // Index 1 opens the property page for the POI stored in ARMapActivity.selectedIndex,
            // taking its PoiId from the matching Location's extras.
            case 1:
                String param = "/property/"+((Location) overlay.activity.locationList.get(ARMapActivity.selectedIndex))
                        .getExtras().getString("PoiId");
                ContentFrameActivity.loadURL(param,overlay.activity);
                break;
            // Index 2 opens the activity's options menu; any other index only hides the popup.
            case 2:

                overlay.activity.openOptionsMenu();
                break;
            default:
        }
        overlay.popup.hidePop();
    }
}
