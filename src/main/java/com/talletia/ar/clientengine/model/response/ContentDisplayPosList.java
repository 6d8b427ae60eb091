package com.talletia.ar.clientengine.model.response;

/**
 * Response item tying an AR content id to a sample picture id and to its 6-degree-of-freedom pose
 * relative to that picture.
 */
public class ContentDisplayPosList
{
    /**
     * AR信息唯一标识
     */
    private String ArContentId;

    /**
     * 与该AR信息绑定的范例图片ID
     */
    private String fwSamplePicId;

    /**
     * AR信息内容与范例图片的相对位置和角度
     */
    private Dof6 Dof6;

    /**
     * ArContentId get方法
     * @return ArContentId
     */
    public String getArContentId()
    {
        return ArContentId;
    }

    /**
     * Dof6 get方法
     * @return Dof6
     */
    public Dof6 getDof6()
    {
        // Returns the shared Dof6 object itself, so changes made through it also change this item.
        return Dof6;
    }

    /**
     * fwSamplePicId get方法
     * @return fwSamplePicId
     */
    public String getFwSamplePicId()
    {
        return fwSamplePicId;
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
     * Dof6 set方法
     * @param Dof6
     */
    public void setDof6(Dof6 Dof6)
    {
        this.Dof6 = Dof6;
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
     * A pose that was never set prints as null.
     */
    @Override
    public String toString()
    {
        return "ContentDisplayPosList: {" + "ArContentId: " + ArContentId + ", fwSamplePicId: " + fwSamplePicId + ", "
            + Dof6 + "}";
    }
}
