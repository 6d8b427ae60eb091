/*
 * Serializable response base holding an id, a status and an error message; until they are set, id
 * is empty and status is -1, and toString shows only the id.
 */
package com.talletia.ar.clientengine.network.base;

import java.io.Serializable;

/**
 * 回应基础bean类
 */
public class ResponseBaseBean implements Serializable {
	private String id = "";
	private int status = -1;
	private String wrongmessage;

	public String getId() {
		return id;
	}

	public int getStatus() {
		return status;
	}

	public String getWrongmessage() {
		return wrongmessage;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setWrongmessage(String wrongmessage) {
		this.wrongmessage = wrongmessage;
	}

	@Override
	public String toString() {
		return "id:" + id;
	}
}
