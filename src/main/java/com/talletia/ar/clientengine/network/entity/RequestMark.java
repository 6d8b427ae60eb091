/*
 * Identity of one request: its name, the page that issued it and its creation time. getKey groups
 * marks by name and page for MarkContainer, while equals also compares the time, so a later
 * request with the same key is told apart from an earlier one.
 */
package com.talletia.ar.clientengine.network.entity;

import java.io.Serializable;
import java.util.Date;

public class RequestMark implements Serializable{
	
	/**
	 *  请求创建的时间
	 */
	private Date requestTime;
	/**
	 *  请求的名称
	 */
	private String requestName;
	/**
	 *  请求所在页面的名称
	 */
	private String requestPageName;
	
	public RequestMark(String requestName,String requestPageName){
		this.requestTime = new Date();
		this.requestName = requestName;
		this.requestPageName = requestPageName;
		
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		RequestMark other = (RequestMark) obj;
		if (requestName == null) {
			if (other.requestName != null)
				return false;
		} else if (!requestName.equals(other.requestName))
			return false;
		if (requestPageName == null) {
			if (other.requestPageName != null)
				return false;
		} else if (!requestPageName.equals(other.requestPageName))
			return false;
		// Dates compare by millisecond value, so two marks built for the same name and page in
		// different milliseconds are unequal.
		if (requestTime == null) {
			if (other.requestTime != null)
				return false;
		} else if (!requestTime.equals(other.requestTime))
			return false;
		return true;
	}
	
	public String getKey(){
		if(requestName != null && requestPageName != null){
			// For name "login" and page "Main" the key is "login||Main".
			return requestName +"||"+requestPageName;
		}else{
			// If either part is null, all such marks share this one key.
			return "";
		}
	}
	public String getRequestName() {
		return requestName;
	}
	public String getRequestPageName() {
		return requestPageName;
	}
	public Date getRequestTime() {
		return requestTime;
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The hash combines the same three fields as equals, keeping the two consistent.
		result = prime * result + ((requestName == null) ? 0 : requestName.hashCode());
		result = prime * result + ((requestPageName == null) ? 0 : requestPageName.hashCode());
		result = prime * result + ((requestTime == null) ? 0 : requestTime.hashCode());
		return result;
	}
	public void setRequestName(String requestName) {
		this.requestName = requestName;
	}
	public void setRequestPageName(String requestPageName) {
		this.requestPageName = requestPageName;
	}
	public void setRequestTime(Date requestTime) {
		this.requestTime = requestTime;
	}

	
}
