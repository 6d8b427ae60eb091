/*
 * Describes an upload request for target search. The URL is built from the configured base URL.
 * The caller sets the JSON body with setPostData and the file to send with setFileUrl. The
 * response is parsed into a PoiRes.
 */
package com.talletia.ar.clientengine.model.request;

import com.google.gson.JsonObject;
import com.talletia.ar.clientengine.configuration.ARConfiguration;
import com.talletia.ar.clientengine.model.response.PoiRes;
import com.talletia.ar.clientengine.network.base.BaseRes;
import com.talletia.ar.clientengine.network.base.CommonUpLoadReq;

/**
 * 
 * @Package: com.talletia.ar.clientengine.model.request
 * @ClassName: PoiReq
 * @Description: 兴趣点数据请求
 * 
 */
public class PoiReq extends CommonUpLoadReq {

	public PoiReq(String requestName, String requestPageName) {
		super(requestName, requestPageName);
	}
	
	private static final long serialVersionUID = 1L;
	private PoiRes uploadRes;
	private JsonObject jsonObject;
	private String fileUrl;

	@Override
	public String generUrl() {
		StringBuffer sb = new StringBuffer();
		sb.append(ARConfiguration.REGULAR_URL + "/mar");
		sb.append("?requesttype=").append("targetsearch");
		return sb.toString();
	}

	@Override
	public JsonObject getPostData() {
		return jsonObject;
	}

	@Override
	public BaseRes getResBean() {
		// Created on the first call and reused for every later call.
		if (uploadRes == null) {
			uploadRes = new PoiRes();
		}
		return uploadRes;
	}

	@Override
	public Class getResClass() {
		return PoiRes.class;
	}

	public void setPostData(JsonObject jsonObject) {
		this.jsonObject = jsonObject;
	}

	@Override
	public String getFileUrl() {
		// Returns null until setFileUrl has been called.
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

}
