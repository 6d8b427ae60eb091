/*
 * Shows POIs as views on a FrameLayout overlay. showPois clears the layer and gives each POI a
 * point on the display's horizontal midline. It has the subclass build the POI's view from that
 * ScreenPoiItem, then pins the view's top-left corner at that point.
 */
package com.talletia.ar.client.overlay;

import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.talletia.ar.client.poi.PoiOverlayItem;

import java.util.List;

/**
 * Puts one view per POI on an overlay layer; subclasses make the views.
 */
public abstract class PoiViewManager
{
    public abstract View createView(ScreenPoiItem item);

    /**
     * Lays the POIs' views side by side across the middle of the display.
     */
    public void showPois(List<PoiOverlayItem> items, FrameLayout flyContainer, Display display,
            float alpha)
    {
        clearViews(flyContainer);
        int width = display.getWidth();
        int height = display.getHeight();
        for (int i = 0; i < items.size(); i++)
        {
            // Each POI gets the centre of its own equal slice of the width: 4 items on an 800 px
            // screen get x = 100, 300, 500 and 700. An empty list never enters the loop, so there
            // is no division by zero.
            ScreenPoiItem item = new ScreenPoiItem(width * (i + 0.5F) / items.size(),
                    height / 2.0F, items.get(i));
            View view = createView(item);
            // A null view from createView leaves that POI off the layer.
            if (view != null)
            {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.LEFT + Gravity.TOP;
                lp.leftMargin = (int) item.getX();
                lp.topMargin = (int) item.getY();
                flyContainer.addView(view, lp);
            }
        }
    }

    public void clearViews(FrameLayout flyContainer)
    {
        flyContainer.removeAllViews();
    }
}
