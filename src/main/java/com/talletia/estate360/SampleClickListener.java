/*
 * Click handler that opens ImagesBrowserActivity for a sample unit. It passes the unit's
 * effect-image path and a title made from the sample name in one String array under the "params"
 * key, path first and then title. For poiid 7 the path is /sample/7/effect.
 */
package com.talletia.estate360;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talletia.estate360.request.POIData;

class SampleClickListener implements View.OnClickListener
{


    final PoiOverlayManager houseView;

    private final POIData data;

    SampleClickListener(PoiOverlayManager houseView, POIData data)
    {
        this.houseView = houseView;
        this.data = data;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(houseView.context, ImagesBrowserActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArray(
                "params",
                new String[]
                {
                        "/sample/" + data.getPoiid() + "/effect",
                        data.getSampleName() + "样板间效果"
                });
        intent.putExtras(bundle);
        houseView.context.startActivity(intent);
    }

}
