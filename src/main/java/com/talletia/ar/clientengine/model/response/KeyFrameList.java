package com.talletia.ar.clientengine.model.response;

/**
 * Response item naming a sample picture and the length of its image data.
 */
public class KeyFrameList
{
    /**
     * 范例图片ID
     */
    private String fwSamplePicId;

    /**
     * 图片数据的长度
     */
    private long ImgLength;

    /**
     * fwSamplePicId get方法
     * @return fwSamplePicId
     */
    public String getFwSamplePicId()
    {
        return fwSamplePicId;
    }

    /**
     * ImgLength get方法
     * @return ImgLength
     */
    public long getImgLength()
    {
        // Length as a long; 0 is both the default and a possible real value.
        return ImgLength;
    }

    /**
     * fwSamplePicId set方法
     * @param fwSamplePicId
     */
    public void setFwSamplePicId(String fwSamplePicId)
    {
        this.fwSamplePicId = fwSamplePicId;
    }

    /**
     * ImgLength set方法
     * @param ImgLength
     */
    public void setImgLength(long ImgLength)
    {
        this.ImgLength = ImgLength;
    }

    /**
     * Debug form only, with no null checks needed because string concatenation handles nulls.
     */
    @Override
    public String toString()
    {
        return "KeyFrameList: {" + "fwSamplePicId: " + fwSamplePicId + ", ImgLength: " + ImgLength + "}";
    }

}
