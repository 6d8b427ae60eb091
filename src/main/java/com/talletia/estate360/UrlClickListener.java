/*
 * Click handler that opens a stored path, such as /property/<poiid>, through
 * ContentFrameActivity.loadURL with the clicked view's context.
 */
package com.talletia.estate360;

import android.view.View;

public class UrlClickListener implements View.OnClickListener
{
    final PoiOverlayManager houseView;

    String url;

    public UrlClickListener(PoiOverlayManager houseView, String url)
    {
        this.houseView = houseView;
        this.url = url;
    }

    @Override
    public void onClick(View v)
    {
        
        ContentFrameActivity.loadURL(this.url, v.getContext());
    }

}
