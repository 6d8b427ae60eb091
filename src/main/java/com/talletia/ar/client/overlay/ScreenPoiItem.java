/*
 * Holds a POI with the screen point, in pixels, where PoiViewManager puts its view's top-left
 * corner; all three values are fixed at construction.
 */
package com.talletia.ar.client.overlay;

import com.talletia.ar.client.poi.PoiOverlayItem;

/**
 * A POI placed at a point of the screen.
 */
public class ScreenPoiItem
{
    private final float x;

    private final float y;

    private final PoiOverlayItem poi;

    public ScreenPoiItem(float x, float y, PoiOverlayItem poi)
    {
        this.x = x;
        this.y = y;
        this.poi = poi;
    }

    public float getX()
    {
        return x;
    }

    public float getY()
    {
        return y;
    }

    public PoiOverlayItem getPoi()
    {
        return poi;
    }
}
