/*
 * Describes a POST request for content retrieval. generUrl builds the endpoint from the configured
 * base URL, the caller supplies the JSON body through setPostData, and the response is parsed into
 * a ContentRes.
 */
package com.talletia.ar.clientengine.model.request;

import com.google.gson.JsonObject;
import com.talletia.ar.clientengine.configuration.ARConfiguration;
import com.talletia.ar.clientengine.model.response.ContentRes;
import com.talletia.ar.clientengine.network.base.BaseRes;
import com.talletia.ar.clientengine.network.base.CommonPostReq;

/**
 * 
 * 内容数据请求
 * 
 * @Package: com.talletia.ar.clientengine.model.request
 * @ClassName: ContentReq
 * 
 */
public class ContentReq extends CommonPostReq {
	
	public ContentReq(String requestName, String requestPageName) {
		super(requestName, requestPageName);
	}

	private static final long serialVersionUID = 1L;
	private ContentRes postRes;
	private JsonObject jsonObject;

	@Override
	public String generUrl() {
		StringBuffer sb = new StringBuffer();
		sb.append(ARConfiguration.REGULAR_URL + "/mar");
		sb.append("?requesttype=").append("contentretrieve");
		return sb.toString();
	}

	@Override
	public JsonObject getPostData() {
		// Returns null until setPostData has been called.
		return jsonObject;
	}

	@Override
	public BaseRes getResBean() {
		// The response object is created on the first call and reused, so repeated calls return
		// the same instance.
		if (postRes == null) {
			postRes = new ContentRes();
		}
		return postRes;
	}

	@Override
	public Class getResClass() {
		return ContentRes.class;
	}

	public void setPostData(JsonObject jsonObject) {
		this.jsonObject = jsonObject;
	}

}
