/*
 * Records one requested resource file by name and length; the accessors store and return the
 * values with no checks, and toString joins both into one line.
 */
package com.talletia.ar.clientengine.model.response;

public class ContentInfoList
{

    /**
     * 请求的资源文件名称
     */
    private String MediaFileName;

    /**
     * 请求的资源的文件大小
     */
    private long MediaLength;

    /**
     * MediaFileName get方法
     * @return MediaFileName
     */
    public String getMediaFileName()
    {
        return MediaFileName;
    }

    /**
     * MediaLength get方法
     * @return MediaLength
     */
    public long getMediaLength()
    {
        return MediaLength;
    }

    /**
     * MediaFileName set方法
     * @param MediaFileName
     */
    public void setMediaFileName(String MediaFileName)
    {
        this.MediaFileName = MediaFileName;
    }

    /**
     * MediaLength set方法
     * @param MediaLength
     */
    public void setMediaLength(long MediaLength)
    {
        this.MediaLength = MediaLength;
    }

    @Override
    public String toString()
    {
        // MediaLength is a long that defaults to 0 when it is never set, so the output
        // MediaLength: 0 cannot tell an empty file from a value that was never filled in.
        return "ContentInfoList: {" + "MediaFileName: " + MediaFileName + ", MediaLength: " + MediaLength + "}";
    }

}
