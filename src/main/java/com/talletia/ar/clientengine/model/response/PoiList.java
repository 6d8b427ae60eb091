/*
 * Read-only record of one POI from a server reply. With no setters or constructor, its private
 * fields can only be filled reflectively, as a JSON mapper such as Gson does by their exact names.
 * Coordinates stay as the strings received.
 */
package com.talletia.ar.clientengine.model.response;

/**
 * Response item naming one POI and its position.
 */
public class PoiList
{
    /**
     * POI ID
     */
    private String PoiId;

    /**
     * POI名称
     */
    private String Name;

    /**
     * 经度
     */
    private String Longitude;

    /**
     * 纬度
     */
    private String Latitude;

    public String getPoiId()
    {
        return PoiId;
    }

    public String getName()
    {
        return Name;
    }

    public String getLongitude()
    {
        return Longitude;
    }

    public String getLatitude()
    {
        return Latitude;
    }

    @Override
    public String toString()
    {
        return "PoiList: {" + "PoiId: " + PoiId + ", Name: " + Name + ", Longitude: " + Longitude + ", Latitude: "
            + Latitude + "}";
    }

}
