/*
 * Pairs an AR content identifier with the XML text that describes that content; the accessors
 * store and return both values with no checks, so either stays null until its setter runs.
 */
package com.talletia.ar.clientengine.model.response;

public class ArContentDetailList
{
    /**
     * AR信息唯一标识
     */
    private String ArContentId;

    /**
     * AR信息内容的XML描述文件
     */
    private String ContentXmlText;

    /**
     * ArContentId get方法
     * @return ArContentId
     */
    public String getArContentId()
    {
        return ArContentId;
    }

    /**
     * ContentXmlText get方法
     * @return ContentXmlText
     */
    public String getContentXmlText()
    {
        return ContentXmlText;
    }

    /**
     * ArContentId set方法
     * @param ArContentId
     */
    public void setArContentId(String ArContentId)
    {
        this.ArContentId = ArContentId;
    }

    /**
     * ContentXmlText set方法
     * @param ContentXmlText
     */
    public void setContentXmlText(String ContentXmlText)
    {
        this.ContentXmlText = ContentXmlText;
    }

    @Override
    public String toString()
    {
        // Both values are concatenated as they stand, so an unset field shows as null and the
        // whole XML text, however long, goes into the result.
        return "ArContentDetailList: {" + "ArContentID: " + ArContentId + ", ContentXmlText: " + ContentXmlText + "}";
    }

}
