/*
 * Talks to an HTTP server over HttpURLConnection and turns its replies into strings, local files
 * and a small in-memory cache. postdata and postdata_ex send a JSON body and read back a framed
 * reply: a JSON block whose byte length comes in the Json-Length header, followed by the files
 * that JSON lists, which are split out into the download directory. requesturl performs a GET
 * whose text can be kept in a per-instance cache that saveToCache trims at MAX_CACHE_SIZE. upload
 * and upload_ex send JSON followed by a file's bytes and save any reply bytes past the JSON as a
 * key-frame file. Each request method first resets status and errType and then updates them.
 */
package com.talletia.ar.clientengine.network;

import android.util.Log;

import com.google.code.microlog4android.Level;
import com.talletia.ar.clientengine.model.response.ContentRes;
import com.talletia.ar.clientengine.model.response.FileLengthList;
import com.talletia.ar.clientengine.network.cache.DataCacheObject;
import com.talletia.ar.clientengine.network.callback.RequestCallback;
import com.talletia.ar.clientengine.network.util.HttpURLConnectionUtil;
import com.talletia.ar.clientengine.util.FileUtil;
import com.talletia.ar.clientengine.util.JsonUtil;
import com.talletia.ar.clientengine.util.LoggerUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

/**
 * An instance owns its cache, its current connection and its status, while errType is static and
 * so shared by every instance; a call on one instance overwrites the code another left, so it must
 * be read right after the call that set it.
 */
public class Correspond {


    //请求操作
    public static final String POST = "Post";    //Post方式提交数据
    /**
     * Besides naming the GET mode, this string is the Android log tag that requesturl uses for its
     * URL and result messages.
     */
    public static final String GET  = "Get";    //Get方式提交数据
    public static final String UPLOAD  = "Upload";

    /**
     * Values from 400 to 503 mirror HTTP status codes and are compared directly with
     * getResponseCode; 901 and 999 lie outside the HTTP range and are set only by the exception
     * handlers of the request methods.
     */
    public static final int ERR_NONE             = 200; //无异常
    public static final int ERR_SERVER           = 500; //服务端异常
    public static final int ERR_INVALID_REQUEST  = 400; //非法请求
    public static final int ERR_INVALID_PASSWORD = 422; //密码不正确
    public static final int ERR_VALIDATE_ERROR   = 401; //未通过验证
    public static final int ERR_REJECT           = 403; //拒绝请求
    public static final int ERR_BIG_REQUEST      = 413; //请求过长
    public static final int ERR_NOLOGIN          = 423; //未登录
    public static final int ERR_SERVER_NOT_AVAILABLE = 503; //服务不可用
    /**
     * This code is set for any IOException during a request, including a failed file write or a
     * rejected download name, not only for timeouts.
     */
    public static final int ERR_CONNECT_TIMEOUT = 901;  //连接异常
    public static final int ERR_OTHERS          = 999;  //其他
    /**
     * Size at which saveToCache evicts the entry with the oldest timestamp before inserting;
     * destroyDataEngine compares against the same limit and skips trimming when it is 0.
     */
    private static int MAX_CACHE_SIZE = 30;   //缓存最大条数
    /**
     * Timeouts in milliseconds, used only by upload and upload_ex; being public and static, a
     * change applies to every later upload on every instance, while postdata and requesturl set
     * fixed values of their own.
     */
    public static int READ_TIME_OUT=30000;
    public static int CONN_TIME_OUT=15000;
    /**
     * Keyed by request URL and filled only by requesturl when its iscache flag is true; Hashtable
     * synchronizes single operations, but the scan in deleteOne and the put in saveToCache are
     * separate steps.
     */
    private Hashtable<String, DataCacheObject> dataCache = new Hashtable<String, DataCacheObject>();  //数据缓存
    private static int errType = ERR_NONE; //异常类型
    /**
     * Sent as the User-Agent header by postdata, postdata_ex and requesturl; the upload methods do
     * not set it.
     */
    public static String UA  = "";   //User-Agent
    /**
     * Holds only the most recent connection opened through this instance, so cancel acts on
     * whichever request set it last; every request method disconnects and nulls it in its finally
     * block.
     */
    private HttpURLConnection urlConnection = null;

    /**
     * Each request sets 0 on entry, 1 once the server answers 200, and 2 when the reply has been
     * fully handled; cancel sets -1, which the read loops in requesturl, upload and upload_ex
     * check so they stop reading and skip building the result.
     */
    public int status = 0;  //0:初始状态;1:准备传送;2:传送完毕;-1:放弃传送;
    
    public Correspond() {

    }

    /**
     * Removes the single entry with the smallest timestamp by a linear scan of all keys. Example:
     * timestamps 100, 50 and 80 with the clock at 200 remove the entry stamped 50. Nothing is
     * removed when the cache is empty.
     */
    private void deleteOne() {
        long tp = System.currentTimeMillis();
        String key = null;

        // 删除最老的记录
        Enumeration<String> enums = dataCache.keys();
        while (enums != null && enums.hasMoreElements()) {
            String tk = enums.nextElement();

            DataCacheObject dco = dataCache.get(tk);
            // The comparison is strict and starts from the current time, so an entry stamped in
            // the same millisecond as the scan is never picked; if every entry has that stamp, key
            // stays null and the cache keeps its size.
            if (dco.getTimeStamp() < tp) {
                tp = dco.getTimeStamp();
                key = tk;
            }
        }

        if (key != null)
            dataCache.remove(key);
    }

    /**
     * 保存到缓存.
     * @param url 请求数据地址
     * @param dataCacheObj 数据缓存
     */
    private void saveToCache(String url, DataCacheObject dataCacheObj) {
        // Evicts at most one entry before inserting, so with a full cache of 30 the size returns
        // to 30 after the put. If url is already cached, put replaces its object, though the
        // eviction may still have dropped a different entry first.
        if (dataCache.size() >= MAX_CACHE_SIZE) {
            deleteOne();
        }
        // The stamp is set at save time and a cache hit in requesturl does not refresh it, so
        // eviction follows insertion order rather than use.
        dataCacheObj.setTimeStamp(System.currentTimeMillis());
        dataCache.put(url, dataCacheObj);
    }

    /**
     * 解析下载目录下的文件.
     * @param filename 文件名
     * @return 下载目录下的文件
     */
    private static File resolveDownloadFile(String filename) throws IOException {
        File base = new File(FileUtil.DOWNLOAD_DIR + "/").getCanonicalFile();
        // Both paths are made canonical before comparing, which resolves "." and ".." segments and
        // symbolic links, so a name such as "../x" that climbs out of the download directory ends
        // up outside the base and is rejected with an IOException.
        File target = new File(FileUtil.DOWNLOAD_DIR + "/" + filename).getCanonicalFile();
        String basePath = base.getPath();
        // The trailing separator stops a sibling directory with a longer name from passing the
        // prefix test; with base "/d/dl", a target "/d/dl2/a" starts with "/d/dl" but not with
        // "/d/dl/".
        if (!basePath.endsWith(File.separator)) {
            basePath += File.separator;
        }
        if (!target.getPath().startsWith(basePath)) {
            throw new IOException("Invalid file name: " + filename);
        }
        return target;
    }

    /**
     * 取消请求.
     */
    public void cancel() {
        // Does nothing when no connection is held by this instance; otherwise it disconnects it
        // and sets status to -1 so the read loops that test status stop.
        if (null != urlConnection) {
        	urlConnection.disconnect();
            status = -1;
        }
    }

    /**
     * Trims one oldest entry only when the argument is non-null, the limit is non-zero and the
     * cache holds more than MAX_CACHE_SIZE entries; the argument itself is not removed or
     * otherwise used.
     */
    public void destroyDataEngine(DataCacheObject dataCacheObj) {
        if (dataCacheObj != null && MAX_CACHE_SIZE != 0 && (dataCache.size() > MAX_CACHE_SIZE)) {
            deleteOne();
        }
    }

    /**
     * 处理异常.
     * @param callback 请求回调
     * @return true：处理成功
     */
    public boolean processError(RequestCallback callback) {
        switch (errType) {
            case ERR_NONE:
        		break;
        	case ERR_CONNECT_TIMEOUT:
        		break;
            case ERR_NOLOGIN:
        		break;
        }
    	return false;
    }

    /**
     * 提交数据
     */
    public String postdata(String URL, String content) {
    	// Sends content as a UTF-8 JSON POST and reads a reply made of a JSON block followed by
    	// the files it lists, which are written into FileUtil.DOWNLOAD_DIR. It returns the JSON
    	// text on success; null when content is null, an exception occurs or the reply lacks
    	// Json-Length; and an empty string when the server answers with a non-200 code, which is
    	// then left in errType.
    	LoggerUtil.getInstance().log(Level.DEBUG, "URL: " + URL);
    	LoggerUtil.getInstance().log(Level.DEBUG, "Data: " + content);
    	
        status = 0;
        // Reset before anything else so that a failure from an earlier call on any instance is not
        // reported for this one.
        errType = ERR_NONE;
        String Json = "";
        
        if (content != null) {
            try {
                //访问服务器，并获得返回的数据
            	byte[] data = content.getBytes("UTF-8");
            	// The body is encoded once so the declared length is a byte count, not a character
            	// count; for example "你好" is 2 characters but 6 UTF-8 bytes.
            	urlConnection = HttpURLConnectionUtil.getInstance().getHttpURLConnection(URL, "POST", "application/json", Integer.toString(data.length));
            	// Repeats the byte count in a custom header; the reply uses a header of the same
            	// name to frame its JSON block.
            	urlConnection.setRequestProperty("Json-Length", String.valueOf(data.length));
            	urlConnection.setRequestProperty("User-Agent", UA);
            	// Only the connect timeout is set here, at 20 seconds; READ_TIME_OUT and
            	// CONN_TIME_OUT are not applied to this request.
            	urlConnection.setConnectTimeout(20000);

            	//写入数据
            	DataOutputStream outputStream = new DataOutputStream(urlConnection
                        .getOutputStream());
            	outputStream.write(data);
                outputStream.flush();
                outputStream.close();

                //获得服务端的返回数据
                int responseCode = urlConnection.getResponseCode();
                LoggerUtil.getInstance().log(Level.INFO, "成功响应，Correspond... Response= " + responseCode);
                // Any other status code, such as 500 or 404, skips the reply entirely and is
                // copied into errType, while Json keeps the empty string it started with.
                if (responseCode == ERR_NONE) {
                	status = 1;

                    InputStream inputStream = urlConnection.getInputStream();
                    ByteArrayOutputStream readstream = new ByteArrayOutputStream();

                    // The download directory is created before any file is written, since
                    // FileOutputStream fails when the parent directory is missing.
                    File tempFile = new File(FileUtil.DOWNLOAD_DIR);
                    if (!tempFile.exists()) {
                              tempFile.mkdirs();
                    }
                    LoggerUtil.getInstance().log(Level.INFO, "检查增强内容的目录是否存在，不存在则创建");
                    
                    //获取Json长度
                    String response_length = urlConnection.getHeaderField("Json-Length");

                    // Without the Json-Length header the reply cannot be split, so the method
                    // returns null; the finally block still disconnects, and status stays 1.
                    if (response_length != null && !response_length.equals("")) {
                    	// A non-numeric header throws NumberFormatException, which is not an
                    	// IOException and so ends in the generic handler with errType ERR_OTHERS.
                    	int length = Integer.parseInt(response_length);
                    	LoggerUtil.getInstance().log(Level.DEBUG, "Json-Length = "+ response_length);
                    	LoggerUtil.getInstance().log(Level.INFO, "完成读取Json长度：" + length);
                    	
                    	byte[] bData = new byte[length];
                        // Reading must stop exactly at length because the file bytes follow the
                        // JSON on the same stream; reading further would pull the start of the
                        // first file into the JSON buffer. A single read may return fewer bytes
                        // than requested.
                        int iLen = inputStream.read(bData, 0, length); //先读设定的长度部分
                        readstream.write(bData, 0, iLen);

                        // Tops up the JSON one byte at a time until length bytes have arrived or
                        // the stream ends; with length 5000 and a first read of 1460 bytes, up to
                        // 3540 single-byte reads follow.
                        if(iLen < length){  //如果内容还未读完，逐字节读取剩余部分
                        	byte[] byteBuffer = new byte[1];
                        	while ((inputStream.read(byteBuffer, 0, 1) != -1)) {
                        		iLen++;
                        		readstream.write(byteBuffer);
                        		if(iLen == length){
                        			break;
                        		}
                            }
                        }
                        readstream.flush();
                        LoggerUtil.getInstance().log(Level.INFO, "完成Json接收");
                        
                        byte[] buffer = readstream.toByteArray();
                        readstream.close();

                        Json = new String(buffer, "UTF-8");
                        int indexResult = Json.indexOf("ResultCode");
                        // The result code is taken from a fixed offset rather than parsed: with
                        // "ResultCode" starting at index i, i+10 is its closing quote, i+11 the
                        // colon, i+12 the value's opening quote and i+13 the first character of
                        // the value, so the layout "ResultCode":"0" yields '0'.
                        char ResultCode = Json.charAt(indexResult + 13);
                        LoggerUtil.getInstance().log(Level.DEBUG, "ResultCode = " + ResultCode);

                        // Only result code '0' leads to file extraction and status 2; any other
                        // code still returns the JSON text, with status left at 1.
                        if (ResultCode == '0') {
                        	ContentRes contentRes = JsonUtil.getInstance().get(Json, ContentRes.class);
                        	// Each entry gives the name and byte length of one file; the files are
                        	// read from the stream back to back in this list's order, directly
                        	// after the JSON.
                        	List<FileLengthList> list = contentRes.getFileLengthList();
                        	int iFileSize = list.size();
                        	LoggerUtil.getInstance().log(Level.INFO, "增强文件个数：" + iFileSize);
                        	
                        	if (iFileSize > 0) {
                        		// These variables live across the loop because one 1024-byte read
                        		// can span two files: bRemain holds the bytes read past the end of
                        		// one file, which belong to the next one.
                        		int iWriteLen = 0;
                                byte[] bRead = new byte[1024];
                                byte[] bRemain = null;
                                FileOutputStream fileOutputStream = null;
                                BufferedOutputStream bufferedOs = null;
                        		for (int i = 0; i < iFileSize; i++) {
                        			String filename = list.get(i).getFileName();
                        			// Lengths are narrowed from long to int for the byte
                        			// arithmetic below.
                        			int iFileLength = (int)list.get(i).getFileLength();

                                    // An entry with a null or empty name is skipped without
                                    // reading anything from the stream, so no bytes are set aside
                                    // for it.
                                    if (filename != null && !filename.equals("")) {
                                    	// Resolving through resolveDownloadFile keeps every
                                    	// written file inside the download directory; a rejected
                                    	// name throws IOException, which aborts all remaining
                                    	// files and makes the method return null.
                                    	File target = resolveDownloadFile(filename);
                                        // Only one output stream is open at a time: the previous
                                        // file's stream is closed before the next file is created,
                                        // and the last one is closed after the loop.
                                        if (bufferedOs != null) bufferedOs.close();
                                        fileOutputStream = new FileOutputStream(target);
                                        bufferedOs = new BufferedOutputStream(fileOutputStream);

                                        // The byte count restarts for each file; the carried-over
                                        // bytes are counted into it below.
                                        iWriteLen = 0;

                                        int iWrite = 0;
                                        // Bytes left over from the previous file are written
                                        // first. Example: with 872 bytes carried and a file of
                                        // 300, the first 300 go to this file and the remaining 572
                                        // stay in bRemain for the next entry.
                                        if (bRemain != null) {
                                            if (iFileLength <= bRemain.length) {
                                                bufferedOs.write(bRemain, 0, iFileLength);
                                                bufferedOs.flush();
                                                iWriteLen = bRemain.length;
                                                int iLeft = iWriteLen - iFileLength;
                                                if (iLeft > 0) {
                                                	byte[] bLeft = new byte[iLeft];
                                                    System.arraycopy(bRemain, iFileLength, bLeft, 0, iLeft);
                                                    bRemain = bLeft;
                                                }
                                                else {
                                                	bRemain = null;
                                                }
                                                
                                                // The file was complete from carried bytes alone, so
                                                // the loop moves to the next entry without touching
                                                // the stream.
                                                continue;
                                            }
                                            else {
                                                // The carry is smaller than this file, so it is
                                                // written whole and counted, and the rest of the
                                                // file comes from the stream below.
                                                bufferedOs.write(bRemain, 0, bRemain.length);
                                                bufferedOs.flush();
                                                iWriteLen += bRemain.length;
                                                bRemain = null;
                                            }
                                        }

                                        // Reads in 1024-byte chunks until the file is complete.
                                        // Example with lengths 1500 and 700: the first chunk of
                                        // 1024 is written whole; the second brings the total to
                                        // 2048, so only 476 bytes are copied and 548 are carried.
                                        // For the 700-byte file those 548 are written first, the
                                        // next chunk supplies 152 and 872 are carried on.
                                        while ((iWrite = inputStream.read(bRead, 0, 1024)) != -1) {
                                            // While the file still needs more than this chunk, the
                                            // chunk is written as is; a chunk that reaches or
                                            // passes the file's end goes to the splitting step
                                            // below.
                                            if (iWriteLen + iWrite < iFileLength) {
                                            	bufferedOs.write(bRead, 0, iWrite);
                                                iWriteLen += iWrite;
                                                continue;
                                            }

                                            // iCopy is the part of this chunk that still belongs
                                            // to the current file; it ranges from 0 up to iWrite.
                                            int iCopy = iFileLength - iWriteLen;
                                            byte[] cpData = new byte[iCopy];
                                            System.arraycopy(bRead, 0, cpData, 0, iCopy);

                                            bufferedOs.write(cpData);
                                            bufferedOs.flush();
                                            cpData = null;

                                            // The rest of the chunk starts the next file; when the
                                            // file ends exactly at the chunk boundary, iLeft is 0
                                            // and bRemain becomes an empty array rather than null.
                                            int iLeft = iWrite - iCopy;
                                            bRemain = null;
                                            bRemain = new byte[iLeft];
                                            System.arraycopy(bRead, iCopy, bRemain, 0, iLeft);
                                            break;
                                        }

                                        LoggerUtil.getInstance().log(Level.INFO, "完成读取增强内容文件:" + filename);
                                    }
                        		}
                                // Closes the stream of the last file written; inputStream is
                                // closed here only on the file path, and the disconnect in finally
                                // ends the connection in every case.
                                bufferedOs.close();
                                fileOutputStream.close();
                                inputStream.close();
                        	}
                            // Reached after all listed files, including when the list is empty.
                            status = 2;
                        }
                    }
                    else {
                    	LoggerUtil.getInstance().log(Level.FATAL, "Json-Length is null!");
                    	return null;
                    }
                } else {
                	//用于异常的处理
                	errType = responseCode;
                }
            } catch (IOException e) {
            	// Any I/O failure, from connecting to writing a file, is reported as
            	// ERR_CONNECT_TIMEOUT and returns null; files written before the failure stay on
            	// disk.
            	Json = null;
                errType = ERR_CONNECT_TIMEOUT;
                LoggerUtil.getInstance().log(Level.ERROR, e);
            } catch (Exception e) {
            	// Other runtime failures, such as a non-numeric Json-Length, a JSON too short for
            	// the ResultCode offset or a null file list, return null with ERR_OTHERS.
            	Json = null;
                errType = ERR_OTHERS;
                LoggerUtil.getInstance().log(Level.ERROR, e);
            } finally {
            	// Runs on every exit, including the early return for a missing Json-Length, so the
            	// connection is released and the field cleared for the next request.
            	if (null != urlConnection) {
            		urlConnection.disconnect();
                	urlConnection = null;
                }
            	LoggerUtil.getInstance().log(Level.INFO, "断开同服务器连接");
            }
        }
        else {
        	// A null content sends nothing and returns null, and errType stays ERR_NONE.
        	Json = null;
        	if (null != urlConnection) {
        		urlConnection.disconnect();
            	urlConnection = null;
            }
        	LoggerUtil.getInstance().log(Level.INFO, "断开同服务器连接");
        }
        
        return Json;
    }

    /**
     * 提交数据，处理方式与postdata相同
     */
    public String postdata_ex(String URL, String content) {
    	// Performs the same steps as postdata, statement for statement, with the same headers,
    	// framing, file splitting and return values, so a change to one has to be made in the
    	// other as well.
    	LoggerUtil.getInstance().log(Level.DEBUG, "URL: " + URL);
    	LoggerUtil.getInstance().log(Level.DEBUG, "Data: " + content);
    	
        status = 0;
        errType = ERR_NONE;
        String Json = "";
        
        if (content != null) {
            try {
                //访问服务器，并获得返回的数据
            	byte[] data = content.getBytes("UTF-8");
            	urlConnection = HttpURLConnectionUtil.getInstance().getHttpURLConnection(URL, "POST", "application/json", Integer.toString(data.length));
            	urlConnection.setRequestProperty("Json-Length", String.valueOf(data.length));
            	urlConnection.setRequestProperty("User-Agent", UA);
            	urlConnection.setConnectTimeout(20000);

            	//写入数据
            	DataOutputStream outputStream = new DataOutputStream(urlConnection
                        .getOutputStream());
            	outputStream.write(data);
                outputStream.flush();
                outputStream.close();

                //获得服务端的返回数据
                int responseCode = urlConnection.getResponseCode();
                LoggerUtil.getInstance().log(Level.INFO, "成功响应，Correspond... Response= " + responseCode);
                if (responseCode == ERR_NONE) {
                	status = 1;

                    InputStream inputStream = urlConnection.getInputStream();
                    ByteArrayOutputStream readstream = new ByteArrayOutputStream();

                    File tempFile = new File(FileUtil.DOWNLOAD_DIR);
                    if (!tempFile.exists()) {
                              tempFile.mkdirs();
                    }
                    LoggerUtil.getInstance().log(Level.INFO, "检查增强内容的目录是否存在，不存在则创建");
                    
                    //获取Json长度
                    String response_length = urlConnection.getHeaderField("Json-Length");

                    if (response_length != null && !response_length.equals("")) {
                    	int length = Integer.parseInt(response_length);
                    	LoggerUtil.getInstance().log(Level.DEBUG, "Json-Length = "+ response_length);
                    	LoggerUtil.getInstance().log(Level.INFO, "完成读取Json长度：" + length);
                    	
                    	byte[] bData = new byte[length];
                        int iLen = inputStream.read(bData, 0, length); //先读设定的长度部分
                        readstream.write(bData, 0, iLen);

                        if(iLen < length){  //如果内容还未读完，逐字节读取剩余部分
                        	byte[] byteBuffer = new byte[1];
                        	while ((inputStream.read(byteBuffer, 0, 1) != -1)) {
                        		iLen++;
                        		readstream.write(byteBuffer);
                        		if(iLen == length){
                        			break;
                        		}
                            }
                        }
                        readstream.flush();
                        LoggerUtil.getInstance().log(Level.INFO, "完成Json接收");
                        
                        byte[] buffer = readstream.toByteArray();
                        readstream.close();

                        Json = new String(buffer, "UTF-8");
                        int indexResult = Json.indexOf("ResultCode");
                        char ResultCode = Json.charAt(indexResult + 13);
                        LoggerUtil.getInstance().log(Level.DEBUG, "ResultCode = " + ResultCode);

                        if (ResultCode == '0') {
                        	ContentRes contentRes = JsonUtil.getInstance().get(Json, ContentRes.class);
                        	List<FileLengthList> list = contentRes.getFileLengthList();
                        	int iFileSize = list.size();
                        	LoggerUtil.getInstance().log(Level.INFO, "增强文件个数：" + iFileSize);
                        	
                        	if (iFileSize > 0) {
                        		int iWriteLen = 0;
                                byte[] bRead = new byte[1024];
                                byte[] bRemain = null;
                                FileOutputStream fileOutputStream = null;
                                BufferedOutputStream bufferedOs = null;
                        		for (int i = 0; i < iFileSize; i++) {
                        			String filename = list.get(i).getFileName();
                        			int iFileLength = (int)list.get(i).getFileLength();

                                    if (filename != null && !filename.equals("")) {
                                    	File target = resolveDownloadFile(filename);
                                        if (bufferedOs != null) bufferedOs.close();
                                        fileOutputStream = new FileOutputStream(target);
                                        bufferedOs = new BufferedOutputStream(fileOutputStream);

                                        iWriteLen = 0;

                                        int iWrite = 0;
                                        if (bRemain != null) {
                                            if (iFileLength <= bRemain.length) {
                                                bufferedOs.write(bRemain, 0, iFileLength);
                                                bufferedOs.flush();
                                                iWriteLen = bRemain.length;
                                                int iLeft = iWriteLen - iFileLength;
                                                if (iLeft > 0) {
                                                	byte[] bLeft = new byte[iLeft];
                                                    System.arraycopy(bRemain, iFileLength, bLeft, 0, iLeft);
                                                    bRemain = bLeft;
                                                }
                                                else {
                                                	bRemain = null;
                                                }
                                                
                                                continue;
                                            }
                                            else {
                                                bufferedOs.write(bRemain, 0, bRemain.length);
                                                bufferedOs.flush();
                                                iWriteLen += bRemain.length;
                                                bRemain = null;
                                            }
                                        }

                                        while ((iWrite = inputStream.read(bRead, 0, 1024)) != -1) {
                                            if (iWriteLen + iWrite < iFileLength) {
                                            	bufferedOs.write(bRead, 0, iWrite);
                                                iWriteLen += iWrite;
                                                continue;
                                            }

                                            int iCopy = iFileLength - iWriteLen;
                                            byte[] cpData = new byte[iCopy];
                                            System.arraycopy(bRead, 0, cpData, 0, iCopy);

                                            bufferedOs.write(cpData);
                                            bufferedOs.flush();
                                            cpData = null;

                                            int iLeft = iWrite - iCopy;
                                            bRemain = null;
                                            bRemain = new byte[iLeft];
                                            System.arraycopy(bRead, iCopy, bRemain, 0, iLeft);
                                            break;
                                        }

                                        LoggerUtil.getInstance().log(Level.INFO, "完成读取增强内容文件:" + filename);
                                    }
                        		}
                                bufferedOs.close();
                                fileOutputStream.close();
                                inputStream.close();
                        	}
                            status = 2;
                        }
                    }
                    else {
                    	LoggerUtil.getInstance().log(Level.FATAL, "Json-Length is null!");
                    	return null;
                    }
                } else {
                	//用于异常的处理
                	errType = responseCode;
                }
            }  catch (IOException e) {
            	Json = null;
                errType = ERR_CONNECT_TIMEOUT;
                LoggerUtil.getInstance().log(Level.ERROR, e);
            } catch (Exception e) {
            	Json = null;
                errType = ERR_OTHERS;
                LoggerUtil.getInstance().log(Level.ERROR, e);
            } finally {
            	if (null != urlConnection) {
            		urlConnection.disconnect();
                	urlConnection = null;
                }
            	LoggerUtil.getInstance().log(Level.INFO, "断开同服务器连接");
            }
        }
        else {
        	Json = null;
        	if (null != urlConnection) {
        		urlConnection.disconnect();
            	urlConnection = null;
            }
        	LoggerUtil.getInstance().log(Level.INFO, "断开同服务器连接");
        } 
        
        return Json;
    }
    
    /**
     * 请求服务器数据
     */
    public String requesturl(String url, boolean iscache) {
        // Fetches url with a GET and returns the whole body as a UTF-8 string, or null on an
        // error, a non-200 status, an empty body or a cancel. When iscache is true, a cached
        // result for the same URL is returned without network access, and a fresh non-null result
        // is stored.
        status = 0;
        String Json = null;

    	Log.i(GET, "URL: "+url);
        errType = ERR_NONE;

        // A cache hit returns before any network access, leaving status at 0 and errType at
        // ERR_NONE; an entry whose result is null falls through to a new request.
        if (iscache && dataCache.containsKey(url)) {
            DataCacheObject dco = dataCache.get(url);
            Json = dco.getResult();
        	if (null != Json) {
            	return Json;
            }
        }

        //请求数据
        try {
        	urlConnection = HttpURLConnectionUtil.getInstance().getHttpURLConnection(url, "GET", "text/html", "");
            urlConnection.setRequestProperty("User-Agent", UA);
            // The 20-second connect and 60-second read timeouts are fixed here and do not follow
            // READ_TIME_OUT or CONN_TIME_OUT.
            urlConnection.setConnectTimeout(20000);
            urlConnection.setReadTimeout(60000);
            urlConnection.connect();

            int responseCode = urlConnection.getResponseCode();
            LoggerUtil.getInstance().log(Level.INFO, "成功响应，Correspond... Response = " + responseCode);
            if (responseCode == ERR_NONE) {
            	status = 1;

                //读取返回的数据
                InputStream inputStream = urlConnection.getInputStream();
                ByteArrayOutputStream readstream = new ByteArrayOutputStream();

                byte[] buffer = new byte[1024];
                int iRead = 0;
                // The status test lets cancel end the loop between chunks; each pass appends
                // whatever the read returned, up to 1024 bytes.
                while (((iRead = inputStream.read(buffer, 0, 1024)) != -1) && (1 == status)) {
                    readstream.write(buffer, 0, iRead);
                }

                // After a cancel the collected bytes are dropped and Json stays null, so nothing
                // is cached.
                if (-1 != status) {
                    buffer = null;
                    buffer = readstream.toByteArray();
                    // An empty body leaves Json null, which the caller sees the same way as a
                    // failure, though errType stays ERR_NONE.
                    if (buffer.length > 0) {
                        Json = new String(buffer, "UTF-8");
                    }
                    buffer = null;
                    status = 2;
                }

                inputStream.close();
                readstream.close();
                readstream = null;
                inputStream = null;

                //保存数据到缓存
                if (iscache && (null != Json)) {
                    DataCacheObject dco = new DataCacheObject(Json);
                    saveToCache(url, dco);
                }
            } else {
            	//用于异常的处理
            	errType = responseCode;
            }
        }  catch (IOException e) {
        	// As in postdata, I/O failures map to ERR_CONNECT_TIMEOUT and everything else to
        	// ERR_OTHERS, with Json null in both cases.
        	Json = null;
            errType = ERR_CONNECT_TIMEOUT;
            LoggerUtil.getInstance().log(Level.ERROR, e);
        } catch (Exception e) {
        	Json = null;
            errType = ERR_OTHERS;
            LoggerUtil.getInstance().log(Level.ERROR, e);
        } finally {
        	if (null != urlConnection) {
            	urlConnection.disconnect();
            	urlConnection = null;
            }
        }
        // Logs either the full response body or a fixed no-data message under the "Get" tag.
        Log.i(GET, Json == null ? "无返回数据" : Json);
        return Json;
    }
    
    /**
     * 上传数据及文件
     */
    public String upload(String URL, String jsonstr, String path) {
    	// Posts jsonstr followed directly by the raw bytes of the file at path, with the JSON byte
    	// count in the Json-Length header so the two parts can be told apart. The reply is framed
    	// the same way: its first Json-Length bytes are returned as the JSON string and any bytes
    	// after them are saved to FileUtil.KEYFRAME_PATH. null is returned on an error or a reply
    	// without Json-Length.
    	LoggerUtil.getInstance().log(Level.DEBUG, "URL: " + URL);
    	LoggerUtil.getInstance().log(Level.DEBUG, "FileUrl: " + path);
    	LoggerUtil.getInstance().log(Level.DEBUG, "Data: " + jsonstr);
    	
    	int jsonlength = 0;
        status = 0;
        errType = ERR_NONE;
        String json = "";
        FileInputStream fileInputStream = null;
       
        try {
        	//访问服务器，并获得返回的数据
        	byte[] data = new byte[0];
        	// totallen is JSON bytes plus file bytes; a 200-byte JSON and a 50000-byte file give
        	// 50200, the figure handed to the connection helper. A null jsonstr sends no JSON and
        	// a Json-Length of 0.
        	long totallen = 0;
        	if (null != jsonstr) {
        		data = jsonstr.getBytes("UTF-8");
            	totallen = data.length;
            	LoggerUtil.getInstance().log(Level.DEBUG, "Send Json length: " + data.length);
        	}
        	
        	long photolen = 0;
            if (null != path && !path.equals("")) {
            	// File.length returns 0 for a path that does not exist; the FileInputStream opened
            	// below then throws FileNotFoundException, an IOException, so the call ends with
            	// ERR_CONNECT_TIMEOUT.
            	File tempFile = new File(path);
                totallen += tempFile.length();
                photolen = tempFile.length();
                LoggerUtil.getInstance().log(Level.DEBUG, "Send picture length:" + photolen);
            }
        	
        	urlConnection = HttpURLConnectionUtil.getInstance().getHttpURLConnection(URL, "POST", "text/html", "" + totallen);
            urlConnection.setReadTimeout(READ_TIME_OUT);
            urlConnection.setConnectTimeout(CONN_TIME_OUT);
            urlConnection.setDoInput(true);
            // setDoOutput must be true before getOutputStream is called below, or
            // HttpURLConnection refuses to provide an output stream.
            urlConnection.setDoOutput(true);
            urlConnection.setUseCaches(false);
            
            //设置长度
            urlConnection.setRequestProperty("Json-Length", String.valueOf(data.length));
            urlConnection.setRequestProperty("Charset", "UTF-8");
                
            //写入数据
            DataOutputStream outputStream = new DataOutputStream(urlConnection.getOutputStream());
            // JSON goes first and the file bytes follow with no separator, so the order here must
            // match the Json-Length split.
            outputStream.write(data);
            	
            //写入图片
            if (null != path && !path.equals("")) {
            	byte[] buffer = new byte[1024];
                fileInputStream = new FileInputStream(path);
                BufferedInputStream bufferedIs = new BufferedInputStream(fileInputStream);

                int iRead = 0;
                // Copies the file through a 1024-byte buffer so the whole file is never held in
                // memory at once.
                while ((iRead = bufferedIs.read(buffer, 0, 1024)) != -1) {
                    outputStream.write(buffer, 0, iRead);
                }

                bufferedIs.close();
                fileInputStream.close();
                outputStream.flush();
                outputStream.close();
            }
            
            //获得服务端的返回数据
            int responseCode = urlConnection.getResponseCode();
            LoggerUtil.getInstance().log(Level.INFO, "成功响应，Correspond... Response = " + responseCode);
            if (responseCode == ERR_NONE) {
            	status = 1;

                InputStream inputStream = urlConnection.getInputStream();
                ByteArrayOutputStream readstream = new ByteArrayOutputStream();

                File tempFile = new File(FileUtil.DOWNLOAD_DIR);
                if (!tempFile.exists()) {
                          tempFile.mkdirs();
                }
                
                //获取Json长度
                String response_length = urlConnection.getHeaderField("Json-Length");
                // Without the header the method returns null right away; the finally block still
                // closes the file stream and disconnects.
                if (response_length != null && !response_length.equals("")) {
                	jsonlength = Integer.parseInt(response_length);
                	LoggerUtil.getInstance().log(Level.DEBUG, "Json-Length = "+ response_length);
                	byte[] buffer = new byte[1024];
                    int iRead = 0;
                    // Unlike postdata, the whole reply is read into memory before being split, and
                    // the loop stops early if cancel sets status to -1.
                    while (((iRead = inputStream.read(buffer, 0, 1024)) != -1) && (1 == status)) {
                        readstream.write(buffer, 0, iRead);
                    }
                    LoggerUtil.getInstance().log(Level.DEBUG, "读取Json内容");

                    // After a cancel the body is dropped, json keeps the value it started with and
                    // status stays -1.
                    if(-1 != status){
                    	byte[] rData = readstream.toByteArray();
                    	int total = rData.length;
                    	LoggerUtil.getInstance().log(Level.DEBUG, "读取剩余码流，Received total length: " + total);
                    	// Example: Json-Length 120 and 5120 bytes received give a JSON string from
                    	// bytes 0 to 119 and a 5000-byte key-frame file. When no more than
                    	// Json-Length bytes arrive, the whole body is decoded as JSON.
                    	if (total > jsonlength) {
                    		json = new String(rData, 0, jsonlength, "UTF-8");
                    		// The key-frame file is overwritten on every upload that returns extra
                    		// bytes; an upload without extra bytes leaves the previous file in
                    		// place.
                    		FileOutputStream fos = new FileOutputStream(FileUtil.KEYFRAME_PATH);
                            BufferedOutputStream out = new BufferedOutputStream(fos);
                            out.write(rData, jsonlength, total - jsonlength);
                            out.flush();
                            out.close();
                            LoggerUtil.getInstance().log(Level.DEBUG, "保存关键帧为文件：" + FileUtil.KEYFRAME_PATH);
                    	}
                    	else {
                    		json = new String(rData, "UTF-8");
                    	}
                        status = 2;
                    }
                    inputStream.close();
                    readstream.close();
	            } else {
                    LoggerUtil.getInstance().log(Level.FATAL, "Json-Length is null!");
                    return null;
	            }
            } else {
            	//用于异常的处理
            	errType = responseCode;
            }
        } catch (IOException e) {
        	json = null;
            errType = ERR_CONNECT_TIMEOUT;
            LoggerUtil.getInstance().log(Level.ERROR, e);
        } catch (Exception e) {
        	json = null;
            errType = ERR_OTHERS;
            LoggerUtil.getInstance().log(Level.ERROR, e);
        } finally {
        	// Closes the source file when an exception skipped the normal close; closing an
        	// already closed FileInputStream again has no effect, and any error from it is
        	// ignored.
        	if (fileInputStream != null) {
        		try {
        			fileInputStream.close();
        		} catch (IOException e) {
        		}
        	}
        	if (urlConnection != null) {
                urlConnection.disconnect();
                urlConnection = null;
            }
        	LoggerUtil.getInstance().log(Level.DEBUG, "断开同服务器的连接");
        }
        
        return json;
    }
    
    /**
     * 上传数据及文件，处理方式与upload相同
     */
    public String upload_ex(String URL, String jsonstr, String path) {
    	// Runs the same steps as upload, with the same framing and key-frame file, and differs
    	// only in the prefix of its log messages.
    	LoggerUtil.getInstance().log(Level.DEBUG, "upload_ex URL: " + URL);
    	LoggerUtil.getInstance().log(Level.DEBUG, "upload_ex FileUrl: " + path);
    	LoggerUtil.getInstance().log(Level.DEBUG, "upload_ex Data: " + jsonstr);
    	
    	int jsonlength = 0;
        status = 0;
        errType = ERR_NONE;
        String json = "";
        FileInputStream fileInputStream = null;

        try {
        	//访问服务器，并获得返回的数据
        	byte[] data = new byte[0];
        	long totallen = 0;
        	if (null != jsonstr) {
        		data = jsonstr.getBytes("UTF-8");
            	totallen = data.length;
            	LoggerUtil.getInstance().log(Level.DEBUG, "Send Json length: " + data.length);
        	}
        	
        	long photolen = 0;
            if (null != path && !path.equals("")) {
            	File tempFile = new File(path);
                totallen += tempFile.length();
                photolen = tempFile.length();
                LoggerUtil.getInstance().log(Level.DEBUG, "Send picture length:" + photolen);
            }
        	
        	urlConnection = HttpURLConnectionUtil.getInstance().getHttpURLConnection(URL, "POST", "text/html", "" + totallen);
            urlConnection.setReadTimeout(READ_TIME_OUT);
            urlConnection.setConnectTimeout(CONN_TIME_OUT);
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setUseCaches(false);
            
            //设置长度
            urlConnection.setRequestProperty("Json-Length", String.valueOf(data.length));
            urlConnection.setRequestProperty("Charset", "UTF-8");

            //写入数据
            DataOutputStream outputStream = new DataOutputStream(urlConnection.getOutputStream());
            outputStream.write(data);

 	            //写入图片
            if (null != path && !path.equals("")) {
            	byte[] buffer = new byte[1024];
                fileInputStream = new FileInputStream(path);
                BufferedInputStream bufferedIs = new BufferedInputStream(fileInputStream);

                int iRead = 0;
                while ((iRead = bufferedIs.read(buffer, 0, 1024)) != -1) {
                    outputStream.write(buffer, 0, iRead);
                }

                bufferedIs.close();
                fileInputStream.close();
                outputStream.flush();
                outputStream.close();
            }
 	            
 	        //获得服务端的返回数据
 	        int responseCode = urlConnection.getResponseCode();
 	        LoggerUtil.getInstance().log(Level.INFO, "upload_ex 成功响应，Correspond... Response = " + responseCode);
 	        if (responseCode == ERR_NONE) {
 	          	status = 1;

 	            InputStream inputStream = urlConnection.getInputStream();
 	            ByteArrayOutputStream readstream = new ByteArrayOutputStream();

 	            File tempFile = new File(FileUtil.DOWNLOAD_DIR);
 	            if (!tempFile.exists()) {
 	                      tempFile.mkdirs();
 	            }
                
 	            //获取Json长度
 	            String response_length = urlConnection.getHeaderField("Json-Length");
 	            if (response_length != null && !response_length.equals("")) {
 	            	jsonlength = Integer.parseInt(response_length);
 	            	LoggerUtil.getInstance().log(Level.DEBUG, "Json-Length = "+ response_length);
                	byte[] buffer = new byte[1024];
                    int iRead = 0;
                    while (((iRead = inputStream.read(buffer, 0, 1024)) != -1) && (1 == status)) {
                        readstream.write(buffer, 0, iRead);
                    }
                    LoggerUtil.getInstance().log(Level.DEBUG, "读取Json内容");

                    if(-1 != status){
                    	byte[] rData = readstream.toByteArray();
                    	int total = rData.length;
                    	LoggerUtil.getInstance().log(Level.DEBUG, "读取剩余码流，Received total length: " + total);
                    	if (total > jsonlength) {
                    		json = new String(rData, 0, jsonlength, "UTF-8");
                    		FileOutputStream fos = new FileOutputStream(FileUtil.KEYFRAME_PATH);
                            BufferedOutputStream out = new BufferedOutputStream(fos);
                            out.write(rData, jsonlength, total - jsonlength);
                            out.flush();
                            out.close();
                            LoggerUtil.getInstance().log(Level.DEBUG, "保存关键帧为文件：" + FileUtil.KEYFRAME_PATH);
                    	}
                    	else {
                    		json = new String(rData, "UTF-8");
                    	}
                        status = 2;
                    }
                    inputStream.close();
                    readstream.close();
	          } else {
                    LoggerUtil.getInstance().log(Level.FATAL, "Json-Length is null!");
                    return null;
	          }
 	        } else {
 	        	//用于异常的处理
 	        	errType = responseCode;
 	        }
        } catch (IOException e) {
        	json = null;
            errType = ERR_CONNECT_TIMEOUT;
            LoggerUtil.getInstance().log(Level.ERROR, e);
        } catch (Exception e) {
        	json = null;
            errType = ERR_OTHERS;
            LoggerUtil.getInstance().log(Level.ERROR, e);
        } finally {
        	if (fileInputStream != null) {
        		try {
        			fileInputStream.close();
        		} catch (IOException e) {
        		}
        	}
        	if (urlConnection != null) {
                urlConnection.disconnect();
                urlConnection = null;
            }
        	LoggerUtil.getInstance().log(Level.DEBUG, "断开同服务器的连接");
        }

        return json;
    }
}
