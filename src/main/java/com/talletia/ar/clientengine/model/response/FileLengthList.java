package com.talletia.ar.clientengine.model.response;

/**
 * Response item for one downloadable content file: where it is stored, its name, and its size.
 */
public class FileLengthList
{
    /**
     * 存放的AR信息内容文件的路径
     */
    private String ContentFileUri;

    /**
     * 存放的AR信息内容文件名称
     */
    private String FileName;

    /**
     * 存放的AR信息内容文件的大小
     */
    private long FileLength;

    /**
     * ContentFileUri get方法
     * @return ContentFileUri
     */
    public String getContentFileUri()
    {
        // The path is returned as a raw string; it is not parsed or validated here.
        return ContentFileUri;
    }

    /**
     * FileLength get方法
     * @return FileLength
     */
    public long getFileLength()
    {
        // Size in a long, so it can exceed the int range; per-file values make up the total in
        // ContentRes.DataFileLength.
        return FileLength;
    }

    /**
     * FileName get方法
     * @return FileName
     */
    public String getFileName()
    {
        return FileName;
    }

    /**
     * ContentFileUri set方法
     * @param ContentFileUri
     */
    public void setContentFileUri(String ContentFileUri)
    {
        this.ContentFileUri = ContentFileUri;
    }

    /**
     * FileLength set方法
     * @param FileLength
     */
    public void setFileLength(long FileLength)
    {
        this.FileLength = FileLength;
    }

    /**
     * FileName set方法
     * @param FileName
     */
    public void setFileName(String FileName)
    {
        this.FileName = FileName;
    }

    /**
     * Debug form; null strings print as "null".
     */
    @Override
    public String toString()
    {
        return "FileLengthList: {" + "ContentFileUri: " + ContentFileUri + ", FileName: " + FileName + ", FileLength: "
            + FileLength + "}";
    }

}
