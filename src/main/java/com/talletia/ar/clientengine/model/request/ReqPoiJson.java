/*
 * Builds the JSON body of a point-of-interest search request. The Context constructor takes a
 * snapshot of device state at creation time. CPU speed sets a hardware tier, the orientation
 * listener gives the heading, the last known location gives the coordinates, and the network type
 * picks the access-net code and its parameter. toJsonObject nests the orientation and location
 * values under MsOrientation and Location, next to the flat fields and the account values held in
 * CommonReqJson's static fields.
 */
package com.talletia.ar.clientengine.model.request;

import android.content.Context;

import com.google.gson.JsonObject;
import com.talletia.ar.clientengine.location.LocationServer;
import com.talletia.ar.clientengine.network.base.CommonReqJson;
import com.talletia.ar.clientengine.sensor.AROrientationListener;
import com.talletia.ar.clientengine.util.NetworkState;
import com.talletia.ar.clientengine.util.PhoneInfoUtil;

public class ReqPoiJson extends CommonReqJson {

	private Context ctx;			//用此Context来获取手机信息，制作消息体
	/**
	 * Set to 3 by both constructors and sent as ViewType.
	 */
	private int viewType;  //识别类型
	
	//消息体
	private int msCategory;
	private int hardwareCap;
	private long searchRadius;
	private float msOrientationX;
	private float msOrientationY;
	private float msOrientationZ;
	private String longitude;
	private String latitude;
	private int posSourceType;//0:Unknown;1:CELL(基站)；2:WIFI;3:A-GPS;4:AUTO
	private int accessNet;
	private String msNetParam;
	private int uploadDataType;
	private int resultOption;
	private int getDetailInfoInd;
	private long contentCategoryFilter;
	private int getKeyFrameInd;
	private long dataFileLength;
	
	public int getViewType() {
		return viewType;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}
	
	/**
	 * Gives fixed defaults without reading the device or touching the shared session counter.
	 * These are hardware tier 100, search radius 0, empty coordinates, unknown position source and
	 * no network.
	 */
	public ReqPoiJson()
	{
		viewType = 3;
		msCategory = 1;
		hardwareCap = 100;
		
		searchRadius = 0;
		
		msOrientationX = 0;
		msOrientationY = 0;
		msOrientationZ = 0;
		longitude = "";
		latitude = "";
		posSourceType = 0;
		accessNet = 0;
		msNetParam = "";
		uploadDataType = 2;
		resultOption = 1;
		getDetailInfoInd = 0;
		contentCategoryFilter = 0;
		getKeyFrameInd = 0;
		dataFileLength = 0;
		
	}
	public ReqPoiJson(Context ctx)
	{
		this.ctx = ctx;
		// Increments the static session counter, so each request built with a Context gets a new
		// SessionId. That id is shared by all CommonReqJson objects until the next increment.
		sessionId++;
		viewType = 3;
		// When the SDK version is not above zero, msCategory keeps the int default 0.
		if(PhoneInfoUtil.getSDKVersionNumber() > 0)
		{
			msCategory = 1;
		}
		int maxCPUFreq= PhoneInfoUtil.getMaxCpuFreq();
		
		// 按CPU最大频率划分硬件能力
		if(maxCPUFreq < 800)
		{
			hardwareCap = 50;
		}
		else
		{
			if(maxCPUFreq >= 800 && maxCPUFreq <= 1200)
			{
				hardwareCap =100;
			}
			else
				hardwareCap = 200;
		}
		
		searchRadius = 1000;
		
		// Reads the orientation listener's static values once. Later sensor changes do not update
		// this request unless the setters are used.
		msOrientationX = AROrientationListener.getAzimuth();
		msOrientationY = AROrientationListener.getPitch();
		msOrientationZ = AROrientationListener.getRoll();
		// Requires LocationServer to already hold a last location. The double coordinates are
		// stored as their string form.
		longitude = String.valueOf(LocationServer.getInstance().getLastLocation().getLongitude());
		latitude = String.valueOf(LocationServer.getInstance().getLastLocation().getLatitude());
		posSourceType = LocationServer.getInstance().getLocType();
		
		// checkNetworkType must return a non-null string. 2G and 3G send the cell ID, and wifi
		// sends the Wi-Fi network ID. Any other type sends access net 0 and an empty parameter.
		// When the position source is unknown (0), it falls back to cell (1) for 2G or 3G and to
		// WIFI (2) for wifi. For other types it stays 0.
		String networkType = NetworkState.checkNetworkType(ctx);
		if (networkType.equals("2G"))		
		{
			accessNet = 1;
			msNetParam = String.valueOf(NetworkState.getCellID(ctx));
			if(posSourceType == 0)
			{
				posSourceType = 1;
			}
		}
		else
		{		
		if(networkType.equals("3G"))
		{
				accessNet = 2;
				msNetParam = String.valueOf(NetworkState.getCellID(ctx));
				
				if(posSourceType == 0)
				{
					posSourceType = 1;
				}
		}
		else
		{	
			if(networkType.equals("wifi"))
			{
				accessNet = 3;
				msNetParam = String.valueOf(NetworkState.getWifiNetworkID(ctx));
				if(posSourceType == 0)
				{
					posSourceType = 2;
				}
			}
			else
			{
				accessNet = 0;
				msNetParam = "";
			}
		}
		}
		
		// The remaining fields get the same values as in the no-argument constructor.
		uploadDataType = 2;
		resultOption = 1;
		getDetailInfoInd = 0;
		contentCategoryFilter = 0;
		getKeyFrameInd = 0;
		dataFileLength = 0;
	}
	
	
	public int getAccessNet() {
		return accessNet;
	}
	public String getAppId() {
		return appId;
	}
	public long getContentCategoryFilter() {
		return contentCategoryFilter;
	}
	public long getDataFileLength() {
		return dataFileLength;
	}
	public int getGetDetailInfoInd() {
		return getDetailInfoInd;
	}
	public int getGetKeyFrameInd() {
		return getKeyFrameInd;
	}
	public int getHardwareCap() {
		return hardwareCap;
	}
	public String getLatitude() {
		return latitude;
	}
	public String getLongitude() {
		return longitude;
	}
	public String getMdn() {
		return mdn;
	}
	public int getMsCategory() {
		return msCategory;
	}
	public String getMsNetParam() {
		return msNetParam;
	}
	public float getMsOrientationX() {
		return msOrientationX;
	}
	public float getMsOrientationY() {
		return msOrientationY;
	}
	public float getMsOrientationZ() {
		return msOrientationZ;
	}
	public int getPosSourceType() {
		return posSourceType;
	}
	public int getResultOption() {
		return resultOption;
	}
	public long getSearchRadius() {
		return searchRadius;
	}
	public int getSessionId() {
		return sessionId;
	}
	public String getSpId() {
		return spId;
	}
	public int getUploadDataType() {
		return uploadDataType;
	}
	public String getUserPassword() {
		return userPassword;
	}
	public void setAccessNet(int accessNet) {
		this.accessNet = accessNet;
	}
	public void setAppId(String appId) {
		CommonReqJson.appId = appId;
	}
	public void setContentCategoryFilter(long contentCategoryFilter) {
		this.contentCategoryFilter = contentCategoryFilter;
	}
	public void setDataFileLength(long dataFileLength) {
		this.dataFileLength = dataFileLength;
	}
	public void setGetDetailInfoInd(int getDetailInfoInd) {
		this.getDetailInfoInd = getDetailInfoInd;
	}
	public void setGetKeyFrameInd(int getKeyFrameInd) {
		this.getKeyFrameInd = getKeyFrameInd;
	}
	public void setHardwareCap(int hardwareCap) {
		this.hardwareCap = hardwareCap;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public void setMdn(String mdn) {
		CommonReqJson.mdn = mdn;
	}
	public void setMsCategory(int msCategory) {
		this.msCategory = msCategory;
	}
	public void setMsNetParam(String msNetParam) {
		this.msNetParam = msNetParam;
	}
	public void setMsOrientationX(float msOrientationX) {
		this.msOrientationX = msOrientationX;
	}
	public void setMsOrientationY(float msOrientationY) {
		this.msOrientationY = msOrientationY;
	}
	public void setMsOrientationZ(float msOrientationZ) {
		this.msOrientationZ = msOrientationZ;
	}
	public void setPosSourceType(int posSourceType) {
		this.posSourceType = posSourceType;
	}
	public void setResultOption(int resultOption) {
		this.resultOption = resultOption;
	}
	public void setSearchRadius(long searchRadius) {
		this.searchRadius = searchRadius;
	}
	public void setSessionId(int sessionId) {
		// Overwrites the shared static session id that the Context constructor increments, so it
		// affects every request built afterwards.
		CommonReqJson.sessionId = sessionId;
	}
	public void setSpId(String spId) {
		CommonReqJson.spId = spId;
	}
	public void setUploadDataType(int uploadDataType) {
		this.uploadDataType = uploadDataType;
	}
	public void setUserPassword(String userPassword) {
		CommonReqJson.userPassword = userPassword;
	}

	
	/**
	 * Field values are read at call time, so setters applied after construction show up in the
	 * output. Each call also replaces the inherited jsonObject. The result looks like {SessionId,
	 * Mdn, UserPassword, SpId, AppId, ViewType, MsCategory, HardwareCap, SearchRadius,
	 * MsOrientation:{X,Y,Z}, Location:{Longitude, Latitude, PosSourceType, AccessNet, MsNetParam},
	 * UploadDataType, ResultOption, GetDetailInfoInd, ContentCategoryFilter, GetKeyFrameInd,
	 * DataFileLength}.
	 */
	public JsonObject toJsonObject(){
		jsonObject= new JsonObject();
		jsonObject.addProperty("SessionId", sessionId);		
		jsonObject.addProperty("Mdn", mdn);
		jsonObject.addProperty("UserPassword", userPassword);
		jsonObject.addProperty("SpId", spId);
		jsonObject.addProperty("AppId", appId);
		jsonObject.addProperty("ViewType", viewType);
		jsonObject.addProperty("MsCategory", msCategory);
		jsonObject.addProperty("HardwareCap", hardwareCap);
		jsonObject.addProperty("SearchRadius", searchRadius);
		
		JsonObject msOrientation = new JsonObject();
		msOrientation.addProperty("X",msOrientationX);
		msOrientation.addProperty("Y",msOrientationY);
		msOrientation.addProperty("Z",msOrientationZ);

		jsonObject.add("MsOrientation",msOrientation);
		
		JsonObject location = new JsonObject();
		// Coordinates are sent as JSON strings rather than numbers because they are stored as
		// text. With the no-argument constructor they are empty strings.
		location.addProperty("Longitude", longitude);
		location.addProperty("Latitude",latitude);
		location.addProperty("PosSourceType",posSourceType);
		location.addProperty("AccessNet",accessNet);
		location.addProperty("MsNetParam",msNetParam);
		jsonObject.add("Location",location);
		
		jsonObject.addProperty("UploadDataType", uploadDataType);
		jsonObject.addProperty("ResultOption", resultOption);
		jsonObject.addProperty("GetDetailInfoInd", getDetailInfoInd);
		jsonObject.addProperty("ContentCategoryFilter", contentCategoryFilter);
		jsonObject.addProperty("GetKeyFrameInd", getKeyFrameInd);
		jsonObject.addProperty("DataFileLength", dataFileLength);
		
		return jsonObject;
	}

	
}
