/*
 * Loads one house's POIData from a URL and, on success, logs its fields and passes it to
 * PoiOverlayManager.bindHouseInfo to fill in the panel that was shown while loading. The panel
 * view, width and height are captured at construction, so the reply is bound to that same view and
 * laid out against that screen size.
 */
package com.talletia.estate360;

import android.view.View;

import com.google.code.microlog4android.Level;
import com.talletia.ar.LogTimeFormatter;
import com.talletia.ar.clientengine.util.LoggerUtil;
import com.talletia.estate360.request.BaseRequest;
import com.talletia.estate360.request.POIData;

class HouseInfoRequest extends BaseRequest<POIData>
{
    final PoiOverlayManager houseView;

    private final View view;

    /**
     * Screen width and height in pixels, passed through to bindHouseInfo for its layout check.
     */
    private final int width;

    private final int height;

    HouseInfoRequest(PoiOverlayManager houseView, String url, View view, int width,
            int height)
    {
        super(url);
        this.houseView = houseView;
        this.view = view;
        this.width = width;
        this.height = height;
    }

    @Override
    protected void onSuccess(POIData data)
    {
        LoggerUtil.getInstance().log(Level.DEBUG,
                          LogTimeFormatter.formatNow() + "house请求成功!");

        // Debug trace of the fields bindHouseInfo displays; the labels are joined with no
        // separators between fields.
        String str = "poiid:"+data.getPoiid()+"title:"+data.getTitle()
        +"sample:"+data.getSampleName()+"price:"+data.getPrice();
        
        LoggerUtil.getInstance().log(Level.DEBUG,str);

        
        houseView.bindHouseInfo(view, data, width, height);

        LoggerUtil.getInstance().log(Level.DEBUG,
                LogTimeFormatter.formatNow() + "house信息最终展示完整");
        
    }


}
