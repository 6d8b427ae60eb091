package com.talletia.ar.clientengine.model.response;

/**
 * Response item pairing a POI id with its XML description text.
 */
public class PoiDetailList
{
    /**
     * POI的唯一标识
     */
    private String PoiId;

    /**
     * POI的XML描述文件
     */
    private String PoiXmlText;

    /**
     * PoiId get方法
     * @return PoiId
     */
    public String getPoiId()
    {
        return PoiId;
    }

    /**
     * PoiXmlText get方法
     * @return PoiXmlText
     */
    public String getPoiXmlText()
    {
        // Returns the raw XML text unparsed; it may be null.
        return PoiXmlText;
    }

    /**
     * PoiId set方法
     * @param PoiId
     */
    public void setPoiId(String PoiId)
    {
        this.PoiId = PoiId;
    }

    /**
     * PoiXmlText set方法
     * @param PoiXmlText
     */
    public void setPoiXmlText(String PoiXmlText)
    {
        this.PoiXmlText = PoiXmlText;
    }

    /**
     * Prints the whole XML text, so the output can be long.
     */
    @Override
    public String toString()
    {
        return "PoiDetailList: {" + "PoiId: " + PoiId + ", PoiXmlText: " + PoiXmlText + "}";
    }

}
