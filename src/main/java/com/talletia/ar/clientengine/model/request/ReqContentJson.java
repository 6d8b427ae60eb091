/*
 * Builds the JSON body of a content request. Session and account values come from static fields
 * inherited from CommonReqJson. The cache flag and the file list come from this object.
 * toJsonObject assembles them into one object with a ContentFileUriList array.
 */
package com.talletia.ar.clientengine.model.request;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talletia.ar.clientengine.network.base.CommonReqJson;

public class ReqContentJson extends CommonReqJson {

	private int useContentCacheInd;
	private int arContentFileCount;
	/**
	 * Parallel to UriType: entry i of each array describes the same file.
	 */
	private String[] ContentFileUri;
	private int[] UriType;
	
	private Context ctx;
	
	public ReqContentJson()
	{
		initParams();
		
	}
	public ReqContentJson(Context ctx)
	{
		this.ctx = ctx;
		initParams();
	}
	
	/**
	 * 功能说明:初始化参数
	 */
	private void initParams()
	{
		
		useContentCacheInd = 0;
		
		arContentFileCount = 0;
		ContentFileUri = null;
		UriType = null;
	}
	public String getAppId() {
		return appId;
	}

	public int getArContentFileCount() {
		return arContentFileCount;
	}

	public String[] getContentFileUri() {
		return ContentFileUri;
	}

	public String getMdn() {
		return mdn;
	}

	public int getSessionId() {
		return sessionId;
	}

	public String getSpId() {
		return spId;
	}

	public int[] getUriType() {
		return UriType;
	}

	public int getUseContentCacheInd() {
		return useContentCacheInd;
	}

	public String getUserPassword() {
		return userPassword;
	}

	/**
	 * Writes a static field, so the value is shared by every CommonReqJson object, not just this
	 * one. The other account setters work the same way.
	 */
	public void setAppId(String appId) {
		CommonReqJson.appId = appId;
	}

	public void setArContentFileCount(int arContentFileCount) {
		this.arContentFileCount = arContentFileCount;
	}

	public void setContentFileUri(String[] contentFileUri) {
		ContentFileUri = contentFileUri;
	}

	public void setMdn(String mdn) {
		CommonReqJson.mdn = mdn;
	}

	public void setSessionId(int sessionId) {
		CommonReqJson.sessionId = sessionId;
	}

	public void setSpId(String spId) {
		CommonReqJson.spId = spId;
	}

	public void setUriType(int[] uriType) {
		UriType = uriType;
	}

	public void setUseContentCacheInd(int useContentCacheInd) {
		this.useContentCacheInd = useContentCacheInd;
	}

	public void setUserPassword(String userPassword) {
		CommonReqJson.userPassword = userPassword;
	}

	
	/**
	 * 功能说明: 拼装requestJson
	 */
	public JsonObject toJsonObject(){
		// Assigns the inherited jsonObject field, so each call replaces the object built before.
		jsonObject= new JsonObject();
		jsonObject.addProperty("SessionId", sessionId);		
		jsonObject.addProperty("Mdn", mdn);
		jsonObject.addProperty("UserPassword", userPassword);		
		jsonObject.addProperty("SpId", spId);    
		jsonObject.addProperty("AppId", appId);   
		jsonObject.addProperty("UseContentCacheInd", useContentCacheInd);

		// A non-null URI array overrides any count set earlier. For example, three URIs give
		// ArContentFileCount 3 whatever setArContentFileCount stored. If the array is null, the
		// stored count is used, so it must then be zero. UriType must hold at least as many
		// entries as ContentFileUri.
		if(ContentFileUri != null) arContentFileCount = ContentFileUri.length;
		jsonObject.addProperty("ArContentFileCount", arContentFileCount); 
		JsonArray contentList = new JsonArray();
		JsonObject[] contentArray = new JsonObject[arContentFileCount];
		
		
		for(int i=0;i<arContentFileCount;i++)
		{

			contentArray[i] = new JsonObject();
			contentArray[i].addProperty("ContentFileUri",ContentFileUri[i]);
			contentArray[i].addProperty("UriType",UriType[i]);
			contentList.add(contentArray[i]);
		}
		jsonObject.add("ContentFileUriList",contentList);
	
	    return jsonObject;
	}
	
	@Override
	public String toString() {
		String result = super.toString();
		// Turns escaped slashes back into plain ones in the serialized text, so \/ inside URIs
		// reads as /.
		return result.replace("\\/", "/");
	}
}
