/*
 * Click handler that adds one house POI to the favourites of the configured phone number by
 * building a favourite-add URL and starting a FavouriteAddRequest.
 */
package com.talletia.estate360;

import android.view.View;

import com.talletia.ar.AppConfig;
import com.talletia.estate360.request.POIData;

class FavouriteClickListener implements View.OnClickListener
{
    final PoiOverlayManager houseView;

    private final POIData data;

    FavouriteClickListener(PoiOverlayManager houseView, POIData data)
    {
        this.houseView = houseView;
        this.data = data;
    }


    @Override
    public void onClick(View v)
    {
        // The poiid is wrapped in an Integer to match %d; a poiid of 42 gives
        // /favourite/<phone>/add/42/house.
        String url = String.format("/favourite/%s/add/%d/house", AppConfig.phoneNumber,Integer.valueOf(data.getPoiid()));
        FavouriteAddRequest request = new FavouriteAddRequest(this, url);
        request.reload();
    }

}
