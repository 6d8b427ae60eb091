/*
 * Map marker layer for an ARMapActivity's POIs. Tapping a marker draws its title onto the
 * activity's default marker bitmap and shows that bitmap in a popup over the marker. The tap also
 * toasts the title and stores the index in ARMapActivity.selectedIndex, which PopupClickHandler
 * later reads. Tapping elsewhere on the map hides the popup.
 */
package com.talletia.estate360;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.talletia.ar.clientengine.util.ImageUtil;

class PoiOverlay extends ItemizedOverlay<OverlayItem>
{
    
    final ARMapActivity activity;

    private Context context=null;
    
    PopupOverlay popup = null;
    
    public PoiOverlay(ARMapActivity activity,Drawable defaultMarker,Context context, MapView mapView)
    {
        super(defaultMarker, mapView);
        this.activity = activity;
        this.context=context;
        popup = new PopupOverlay(ARMapActivity.mapView, new PopupClickHandler(this));
    }
    
    @Override
    protected boolean onTap(int index)
    {
        // Slot 1 of the popup's bitmap array is replaced on every tap, so the popup carries this
        // item's title.
        activity.markers[1] = ImageUtil.drawTextOnBitmap(activity,
                activity.defaultMarker, getItem(index).getTitle());
        
        popup.showPopup(activity.markers, getItem(index).getPoint(), 0);
        
        Toast.makeText(context, getItem(index).getTitle(),
                Toast.LENGTH_SHORT).show();
        
        ARMapActivity.selectedIndex = index;
        
        return true;
    }
    
    @Override
    public boolean onTap(GeoPoint pt, MapView mapView)
    {
        if (popup != null)
        {
            popup.hidePop();
        }
        super.onTap(pt, mapView);
        // Returns false so the tap is not reported as consumed by this layer.
        return false;
    }
}
