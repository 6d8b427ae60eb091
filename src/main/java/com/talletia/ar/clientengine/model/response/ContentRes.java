/*
 * Carries the result of a content request on top of BaseRes: a result code, session id, file
 * count, total data length and a list of per-file entries. Values arrive only through setters. The
 * list getter returns the same list object that was set, so changes made through it show in this
 * object. toString flattens the scalar fields and every file entry into one string wrapped in
 * braces.
 */
package com.talletia.ar.clientengine.model.response;

import com.talletia.ar.clientengine.network.base.BaseRes;

import java.util.List;

public class ContentRes extends BaseRes
{
    /**
     * Java serialization compares this constant with the one in a stored stream; changing it makes
     * previously serialized instances unreadable.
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
     * 下载文件列表
     */
    private List<FileLengthList> FileLengthList;

    /**
     * AR业务会话标识
     */
    private int SessionId;

    /**
     * AR信息文件个数
     */
    private int ArContentFileCount;

    /**
     * ArContentFileCount get方法
     * @return ArContentFileCount
     */
    public int getArContentFileCount()
    {
        return ArContentFileCount;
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
     * FileLengthList get方法
     * @return FileLengthList
     */
    public List<FileLengthList> getFileLengthList()
    {
        return FileLengthList;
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
     * ArContentFileCount set方法
     * @param ArContentFileCount
     */
    public void setArContentFileCount(int ArContentFileCount)
    {
        this.ArContentFileCount = ArContentFileCount;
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
     * FileLengthList set方法
     * @param FileLengthList
     */
    public void setFileLengthList(List<FileLengthList> FileLengthList)
    {
        this.FileLengthList = FileLengthList;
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
        String tmpStr = "{" + "ResultCode: " + ResultCode + ", DataFileLength: " + DataFileLength + ", SessionId: "
            + SessionId + ", ArContentFileCount: " + ArContentFileCount;

        // A null list is skipped, which leaves only the scalar fields; an empty list adds nothing
        // either.
        if (null != FileLengthList)
        {
            for (int index = 0; index < FileLengthList.size(); index = index + 1)
            {
                tmpStr += ", ";
                // Each entry is preceded by a comma, so two entries give ..., ArContentFileCount:
                // 2, FileLengthList: {...}, FileLengthList: {...}}. Entries must be non-null
                // because each one is dereferenced.
                tmpStr += FileLengthList.get(index).toString();
            }
        }

        tmpStr += "}";

        return tmpStr;
    }

}
