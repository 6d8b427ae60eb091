/*
 * Describes a GET request to a positioning service. The phone number, account name and password
 * are set through setters, generUrl appends them as query parameters, and the response is parsed
 * into a PositionRes.
 */
package com.talletia.ar.clientengine.model.request;

import com.talletia.ar.clientengine.configuration.ARConfiguration;
import com.talletia.ar.clientengine.model.response.PositionRes;
import com.talletia.ar.clientengine.network.base.BaseRes;
import com.talletia.ar.clientengine.network.base.CommonGetReq;

/**
 * 
 * 定位服务请求
 * @Package: com.talletia.ar.clientengine.model.request
 * @ClassName: PositionReq
 * 
 */
public class PositionReq extends CommonGetReq {

	public PositionReq(String requestName, String requestPageName) {
		super(requestName, requestPageName);
	}
	private static final long serialVersionUID = 1L;
	private PositionRes positionRes;
	private String number = "";// 手机号码
	private String username = "";// 账号
	private String password = "";// 账号对应密码

	@Override
	public String generUrl() {
		StringBuffer sb = new StringBuffer();
		sb.append(ARConfiguration.TELE_POSITION_URL+"/LbsServer/getPosition");
		// Values are appended as they are, so each must already be valid in a query string. With
		// the empty defaults the URL ends in ?num=&username=&password=.
		sb.append("?num=" + number);
		sb.append("&username=" + username);
		sb.append("&password=" + password);
		return sb.toString();
	}

	public String getNumber() {
		return number;
	}

	public String getPassword() {
		return password;
	}

	@Override
	public BaseRes getResBean() {
		// Created on the first call and reused afterwards.
		if (positionRes == null) {
			positionRes = new PositionRes();
		}
		return positionRes;
	}

	@Override
	public Class getResClass() {
		return PositionRes.class;
	}

	public String getUsername() {
		return username;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setUsername(String username) {
		this.username = username;
	}

}
