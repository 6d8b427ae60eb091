/*
 * Map event listener for an ARMapActivity that reacts only to taps on the map's built-in POIs,
 * showing the tapped POI's text as a short toast. Move-finished, map-snapshot and
 * animation-finished events are ignored.
 */
package com.talletia.estate360;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapPoi;

class MapViewListener implements MKMapViewListener
{
    final ARMapActivity activity;
    
    MapViewListener(ARMapActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onMapMoveFinish()
    {
        
    }
    
    @Override
    public void onClickMapPoi(MapPoi poi)
    {
        // A tap that reports no POI shows nothing.
        if (poi != null)
        {
            String title = poi.strText;
            Toast.makeText(activity, title, Toast.LENGTH_SHORT).show();
        }
    }
    
    @Override
    public void onGetCurrentMap(Bitmap bitmap)
    {
        
    }
    
    @Override
    public void onMapAnimationFinish()
    {
        
    }
}
