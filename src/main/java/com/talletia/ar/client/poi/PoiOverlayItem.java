package com.talletia.ar.client.poi;

/**
 * A POI shown on the overlay layer: its id and its name.
 */
public interface PoiOverlayItem
{
	String getId();

	String getName();
}
