/*
 * Plain holder for an error reply: session id, result code and error reason, each read and written
 * through matching getters and setters.
 */
package com.talletia.ar.clientengine.network.base;

public class WrongBean {

	private int SessionId;

	private int ResultCode;

	private String ErrorReason;

	public String getErrorReason() {
		return ErrorReason;
	}

	public int getResultCode() {
		return ResultCode;
	}

	public int getSessionId() {
		return SessionId;
	}

	public void setErrorReason(String errorReason) {
		ErrorReason = errorReason;
	}

	public void setResultCode(int resultCode) {
		ResultCode = resultCode;
	}

	public void setSessionId(int sessionId) {
		SessionId = sessionId;
	}

}
