package com.talletia.estate360.request;

import com.talletia.ar.client.poi.PoiOverlayItem;

/**
 * A recognised POI (id and name) handed to the overlay layer.
 */
public class PoiInfo implements PoiOverlayItem
{
	private String poiId;

	private String name;

	public String getId()
	{
		return poiId;
	}

	public void setPoiId(String poiId)
	{
		this.poiId = poiId;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}
}
