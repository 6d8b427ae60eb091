package com.talletia.ar.clientengine.model.response;

/**
 * Response item describing one AR content entry with a main and an auxiliary media file. Numeric
 * fields default to 0 when never set, so 0 cannot be told apart from an absent value.
 */
public class ArContentList
{
    /**
     * AR信息内容的唯一标识
     */
    private String ArContentId;

    /**
     * 该AR信息所在POI的唯一标识
     */
    private String PoiId;

    /**
     * AR信息内容的名称
     */
    private String Name;

    /**
     * AR信息内容的描述
     */
    private String Description;

    /**
     * AR信息内容的类型
     */
    private long ContentCategory;

    /**
     * AR信息内容的子类型
     */
    private int SubCategory;

    /**
     * AR信息内容的渲染等级
     */
    private int DisplayPriority;

    /**
     * AR信息内容在三维空间的渲染位置类型
     */
    private int DisplayPosType;

    /**
     * AR信息内容的主媒体类型
     */
    private int ContentMediaType1;

    /**
     * AR信息内容主媒体文件的长度
     */
    private long ContentLength1;

    /**
     * AR信息内容主媒体文件的路径
     */
    private String ContentFileKey1;

    /**
     * AR信息内容的辅助媒体类型
     */
    private int ContentMediaType2;

    /**
     * AR信息内容辅助媒体文件的长度
     */
    private long ContentLength2;

    /**
     * AR信息内容辅助媒体文件的路径
     */
    private String ContentFileKey2;

    /**
     * ArContentId get方法
     * @return ArContentId
     */
    public String getArContentId()
    {
        // Returns the id as received; no check is made that it is present or unique within a list.
        return ArContentId;
    }

    /**
     * ContentCategory get方法
     * @return ContentCategory
     */
    public long getContentCategory()
    {
        // ContentCategory is a long while SubCategory is an int, so the two must not be mixed
        // without a cast.
        return ContentCategory;
    }

    /**
     * ContentFileKey1 get方法
     * @return ContentFileKey1
     */
    public String getContentFileKey1()
    {
        return ContentFileKey1;
    }

    /**
     * ContentFileKey2 get方法
     * @return ContentFileKey2
     */
    public String getContentFileKey2()
    {
        return ContentFileKey2;
    }

    /**
     * ContentLength1 get方法
     * @return ContentLength1
     */
    public long getContentLength1()
    {
        // Length of the main media file as a long, so sizes above the int range fit without
        // overflow.
        return ContentLength1;
    }

    /**
     * ContentLength2 get方法
     * @return ContentLength2
     */
    public long getContentLength2()
    {
        // Length of the auxiliary media file; 0 is also what an unset field reads as.
        return ContentLength2;
    }

    /**
     * ContentMediaType1 get方法
     * @return ContentMediaType1
     */
    public int getContentMediaType1()
    {
        // Pairs with ContentLength1 and ContentFileKey1; the three together describe the main
        // media file.
        return ContentMediaType1;
    }

    /**
     * ContentMediaType2 get方法
     * @return ContentMediaType2
     */
    public int getContentMediaType2()
    {
        // Pairs with ContentLength2 and ContentFileKey2 for the auxiliary media file.
        return ContentMediaType2;
    }

    /**
     * Description get方法
     * @return Description
     */
    public String getDescription()
    {
        return Description;
    }

    /**
     * DisplayPosType get方法
     * @return DisplayPosType
     */
    public int getDisplayPosType()
    {
        return DisplayPosType;
    }

    /**
     * DisplayPriority get方法
     * @return DisplayPriority
     */
    public int getDisplayPriority()
    {
        return DisplayPriority;
    }

    /**
     * Name get方法
     * @return Name
     */
    public String getName()
    {
        return Name;
    }

    /**
     * PoiId get方法
     * @return PoiId
     */
    public String getPoiId()
    {
        return PoiId;
    }

    /**
     * SubCategory get方法
     * @return SubCategory
     */
    public int getSubCategory()
    {
        return SubCategory;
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
     * ContentCategory set方法
     * @param ContentCategory
     */
    public void setContentCategory(long ContentCategory)
    {
        this.ContentCategory = ContentCategory;
    }

    /**
     * ContentFileKey1 set方法
     * @param ContentFileKey1
     */
    public void setContentFileKey1(String ContentFileKey1)
    {
        this.ContentFileKey1 = ContentFileKey1;
    }

    /**
     * ContentFileKey2 set方法
     * @param ContentFileKey2
     */
    public void setContentFileKey2(String ContentFileKey2)
    {
        this.ContentFileKey2 = ContentFileKey2;
    }

    /**
     * ContentLength1 set方法
     * @param ContentLength1
     */
    public void setContentLength1(long ContentLength1)
    {
        this.ContentLength1 = ContentLength1;
    }

    /**
     * ContentLength2 set方法
     * @param ContentLength2
     */
    public void setContentLength2(long ContentLength2)
    {
        this.ContentLength2 = ContentLength2;
    }

    /**
     * ContentMediaType1 set方法
     * @param ContentMediaType1
     */
    public void setContentMediaType1(int ContentMediaType1)
    {
        this.ContentMediaType1 = ContentMediaType1;
    }

    /**
     * ContentMediaType2 set方法
     * @param ContentMediaType2
     */
    public void setContentMediaType2(int ContentMediaType2)
    {
        this.ContentMediaType2 = ContentMediaType2;
    }

    /**
     * Description set方法
     * @param Description
     */
    public void setDescription(String Description)
    {
        this.Description = Description;
    }

    /**
     * DisplayPosType set方法
     * @param DisplayPosType
     */
    public void setDisplayPosType(int DisplayPosType)
    {
        this.DisplayPosType = DisplayPosType;
    }

    /**
     * DisplayPriority set方法
     * @param DisplayPriority
     */
    public void setDisplayPriority(int DisplayPriority)
    {
        this.DisplayPriority = DisplayPriority;
    }

    /**
     * Name set方法
     * @param Name
     */
    public void setName(String Name)
    {
        this.Name = Name;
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
     * SubCategory set方法
     * @param SubCategory
     */
    public void setSubCategory(int SubCategory)
    {
        this.SubCategory = SubCategory;
    }

    /**
     * Lists every field in declaration order; null strings print as "null", and the description is
     * printed in full regardless of length.
     */
    @Override
    public String toString()
    {
        return "ArContentList: {" + "ArContentId: " + ArContentId + ", PoiId: " + PoiId + ", Name: " + Name
            + ", Description: " + Description + ", ContentCategory: " + ContentCategory + ", SubCategory: "
            + SubCategory + ", DisplayPriority: " + DisplayPriority + ", DisplayPosType: " + DisplayPosType
            + ", ContentMediaType1: " + ContentMediaType1 + ", ContentLength1: " + ContentLength1 + ", ContentFileKey1: "
            + ContentFileKey1 + ", ContentMediaType2: " + ContentMediaType2 + ", ContentLength2: " + ContentLength2
            + ", ContentFileKey2: " + ContentFileKey2 + "}";
    }
}
