/*
 * Cached download result paired with a timestamp that stays 0 until set; equality and hashing use
 * both.
 */
package com.talletia.ar.clientengine.network.cache;

public class DataCacheObject {

	/**
	 * 保存下载的数据
	 */
	private String result;
	/**
	 * 数据结果缓存的时间戳
	 */
	private long timeStamp = 0;

	public DataCacheObject(String result) {
		super();
		this.result = result;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj != null) {
			if (this == obj) {
				return true;
			} else if (obj.getClass() == DataCacheObject.class
					&& obj instanceof DataCacheObject) {
				DataCacheObject valueObject = (DataCacheObject) obj;

				// Only instances of exactly this class compare equal, and then only when both the
				// result text and the timestamp match.
				if (valueObject.getResult().equals(this.result)
						&& valueObject.getTimeStamp() == this.timeStamp) {
					return true;
				} else {
					return false;
				}
			}
		}
		return false;
	}

	public String getResult() {
		return result;
	}

	public long getTimeStamp() {
		return timeStamp;
	}

	@Override
	public int hashCode() {
		// Folds the long into an int: for a timestamp of 0x100000001 the two halves XOR to 0, so
		// the hash is the result's hash plus 527.
		int timeStampLongValue = (int) (timeStamp ^ (timeStamp >>> 32));
		return result.hashCode() + 527 + timeStampLongValue;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}
}
