/*
 * Holds the reply to a POI request on top of BaseRes. It has scalar counters such as result code,
 * session id and the POI, content and key-frame counts, plus six lists of POI, AR content,
 * key-frame and display-position entries. Each field is filled only by its setter and read back
 * unchanged, and nothing checks that a count matches the size of its list. The getters return the
 * stored list objects themselves, so a caller that modifies one changes this response. toString
 * walks the lists in a fixed order to build one flat string.
 */
package com.talletia.ar.clientengine.model.response;

import com.talletia.ar.clientengine.network.base.BaseRes;

import java.util.List;

public class PoiRes extends BaseRes
{
    /**
     * Java serialization checks this value against stored streams, so change it only when older
     * serialized forms should be rejected.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 结果码
     */
    private int ResultCode;

    /**
     * 本次请求的所有数据文件总大小
     */
    private long DataFileLength;

    /**
     * AR业务会话标识
     */
    private int SessionId;

    /**
     * POI信息文件的个数
     */
    private int PoiCount;

    /**
     * AR信息文件个数
     */
    private int ArContentCount;

    /**
     * 下载的特征值文件数量
     */
    private int KeyFrameCount;

    /**
     * 当前下载的特征值文件序号
     */
    private int CurKeyFrameIndex;

    /**
     * 识别延时
     */
    private int RecognitionDelay;

    /**
     * POI信息文件下载列表
     */
    private List<PoiList> PoiList;

    /**
     * POI列表
     */
    private List<PoiDetailList> PoiDetailList;

    /**
     * AR信息内容下载列表
     */
    private List<ArContentList> ArContentList;

    /**
     * AR信息内容列表
     */
    private List<ArContentDetailList> ArContentDetailList;

    /**
     * 特征值文件下载列表
     */
    private List<KeyFrameList> KeyFrameList;


    /**
     * 识别返回的相对位置和方向
     */
    private List<ContentDisplayPosList> ContentDisplayPosList;


    /**
     * ArContentCount get方法
     * @return ArContentCount
     */
    public int getArContentCount()
    {
        return ArContentCount;
    }

    /**
     * ArContentDetailList get方法
     * @return ArContentDetailList
     */
    public List<ArContentDetailList> getArContentDetailList()
    {
        // Returns null when the setter was never called; toString guards against that case, and
        // callers that read the list must do so too.
        return ArContentDetailList;
    }

    /**
     * ArContentList get方法
     * @return ArContentList
     */
    public List<ArContentList> getArContentList()
    {
        return ArContentList;
    }
    
    /**
     * ContentDisplayPosList get方法
     * @return ContentDisplayPosList
     */
    public List<ContentDisplayPosList> getContentDisplayPosList()
    {
        return ContentDisplayPosList;
    }

    /**
     * CurKeyFrameIndex get方法
     * @return CurKeyFrameIndex
     */
    public int getCurKeyFrameIndex()
    {
        // Returned exactly as set; nothing here ties it to KeyFrameCount or to a position in
        // KeyFrameList, so range checks fall to the caller.
        return CurKeyFrameIndex;
    }

    /**
     * DataFileLength get方法
     * @return DataFileLength
     */
    public long getDataFileLength()
    {
        return DataFileLength;
    }

    /**
     * KeyFrameCount get方法
     * @return KeyFrameCount
     */
    public int getKeyFrameCount()
    {
        return KeyFrameCount;
    }

    /**
     * KeyFrameList get方法
     * @return KeyFrameList
     */
    public List<KeyFrameList> getKeyFrameList()
    {
        return KeyFrameList;
    }

    /**
     * PoiCount get方法
     * @return PoiCount
     */
    public int getPoiCount()
    {
        return PoiCount;
    }

    /**
     * PoiDetailList get方法
     * @return PoiDetailList
     */
    public List<PoiDetailList> getPoiDetailList()
    {
        return PoiDetailList;
    }

    /**
     * PoiList get方法
     * @return PoiList
     */
    public List<PoiList> getPoiList()
    {
        return PoiList;
    }

    /**
     * RecognitionDelay get方法
     * @return RecognitionDelay
     */
    public int getRecognitionDelay()
    {
        return RecognitionDelay;
    }

    /**
     * ResultCode get方法
     * @return ResultCode
     */
    public int getResultCode()
    {
        return ResultCode;
    }

    /**
     * SessionId get方法
     * @return SessionId
     */
    public int getSessionId()
    {
        return SessionId;
    }

    /**
     * ArContentCount set方法
     * @param ArContentCount
     */
    public void setArContentCount(int ArContentCount)
    {
        // Stored independently of ArContentList, so the count and the list size can disagree.
        this.ArContentCount = ArContentCount;
    }

    /**
     * ArContentDetailList set方法
     * @param ArContentDetailList
     */
    public void setArContentDetailList(List<ArContentDetailList> ArContentDetailList)
    {
        this.ArContentDetailList = ArContentDetailList;
    }

    /**
     * ArContentList set方法
     * @param ArContentList
     */
    public void setArContentList(List<ArContentList> ArContentList)
    {
        this.ArContentList = ArContentList;
    }
    
    /**
     * ContentDisplayPosList set方法
     * @param ContentDisplayPosList
     */
    public void setContentDisplayPosList(List<ContentDisplayPosList> ContentDisplayPosList)
    {
        this.ContentDisplayPosList = ContentDisplayPosList;
    }
    
    /**
     * CurKeyFrameIndex set方法
     * @param CurKeyFrameIndex
     */
    public void setCurKeyFrameIndex(int CurKeyFrameIndex)
    {
        this.CurKeyFrameIndex = CurKeyFrameIndex;
    }

    /**
     * DataFileLength set方法
     * @param DataFileLength
     */
    public void setDataFileLength(long DataFileLength)
    {
        this.DataFileLength = DataFileLength;
    }

    /**
     * KeyFrameCount set方法
     * @param KeyFrameCount
     */
    public void setKeyFrameCount(int KeyFrameCount)
    {
        this.KeyFrameCount = KeyFrameCount;
    }

    /**
     * KeyFrameList set方法
     * @param KeyFrameList
     */
    public void setKeyFrameList(List<KeyFrameList> KeyFrameList)
    {
        // Stores the caller's list reference, so later edits to that list appear in this response
        // and in toString.
        this.KeyFrameList = KeyFrameList;
    }

    /**
     * PoiCount set方法
     * @param PoiCount
     */
    public void setPoiCount(int PoiCount)
    {
        this.PoiCount = PoiCount;
    }

    /**
     * PoiDetailList set方法
     * @param PoiDetailList
     */
    public void setPoiDetailList(List<PoiDetailList> PoiDetailList)
    {
        this.PoiDetailList = PoiDetailList;
    }

    /**
     * PoiList set方法
     * @param PoiList
     */
    public void setPoiList(List<PoiList> PoiList)
    {
        this.PoiList = PoiList;
    }


    /**
     * ResultCode set方法
     * @param ResultCode
     */
    public void setResultCode(int ResultCode)
    {
        this.ResultCode = ResultCode;
    }

    /**
     * SessionId set方法
     * @param SessionId
     */
    public void setSessionId(int SessionId)
    {
        this.SessionId = SessionId;
    }

    @Override
    public String toString()
    {
        // Starts with the scalar fields only; each non-null list then adds its entries in turn,
        // and the closing brace comes last.
        String tmpStr = "{" + "ResultCode: " + ResultCode + ", DataFileLength: " + DataFileLength + ", SessionId: "
            + SessionId + ", PoiCount: " + PoiCount + ", ArContentCount: " + ArContentCount + ", KeyFrameCount: "
            + KeyFrameCount + ", CurKeyFrameIndex: " + CurKeyFrameIndex;

        // Lists are printed in a fixed order: PoiList, PoiDetailList, ArContentList,
        // ArContentDetailList, KeyFrameList, then ContentDisplayPosList. A null or empty list adds
        // nothing.
        if (null != PoiList)
        {
            for (int index = 0; index < PoiList.size(); index = index + 1)
            {
                tmpStr += ", ";
                // Items carry no list header beyond their own toString text, so with one POI and
                // two key frames the tail reads , <PoiList text>, KeyFrameList: {...},
                // KeyFrameList: {...}}. Items must be non-null because each one is dereferenced.
                tmpStr += PoiList.get(index).toString();
            }
        }

        if (null != PoiDetailList)
        {
            for (int index = 0; index < PoiDetailList.size(); index = index + 1)
            {
                tmpStr += ", ";
                tmpStr += PoiDetailList.get(index).toString();
            }
        }

        if (null != ArContentList)
        {
            for (int index = 0; index < ArContentList.size(); index = index + 1)
            {
                tmpStr += ", ";
                // Each ArContentList item adds fourteen name-value pairs, one for each of its
                // fields.
                tmpStr += ArContentList.get(index).toString();
            }
        }

        if (null != ArContentDetailList)
        {
            for (int index = 0; index < ArContentDetailList.size(); index = index + 1)
            {
                tmpStr += ", ";
                // ArContentDetailList items include their full XML text, so the result grows with
                // the size of every XML description.
                tmpStr += ArContentDetailList.get(index).toString();
            }
        }

        if (null != KeyFrameList)
        {
            for (int index = 0; index < KeyFrameList.size(); index = index + 1)
            {
                tmpStr += ", ";
                // KeyFrameList items print only the sample picture id and the image length, not
                // the image data.
                tmpStr += KeyFrameList.get(index).toString();
            }
        }

        // Each ContentDisplayPosList item prints its Dof6, or null if that pose is missing.
        if (null != ContentDisplayPosList)
        {
            for (int index = 0; index < ContentDisplayPosList.size(); index = index + 1)
            {
                tmpStr += ", ";
                // The pose appears without a field label, as Dof6: {...} placed directly after the
                // sample picture id.
                tmpStr += ContentDisplayPosList.get(index).toString();
            }
        }

        // Appended after all lists, so the output is wrapped in one pair of braces even when every
        // list is null.
        tmpStr += "}";

        return tmpStr;
    }

}
