package com.talletia.ar.clientengine.network.entity;

import com.talletia.ar.clientengine.network.base.CommonReq;
import com.talletia.ar.clientengine.network.callback.RequestCallback;

/** 
 * 请求池中数据
 */ 
public class Command {
	/** 返回数据 回调 */
	public RequestCallback callback;
	/** 放的是CommonReq 子类*/
	public CommonReq commonReq;
	/** 任务的id */
	public short missionId = -1 ;
	/** 标记是否被取消连接 */
	public boolean isCancel = false;
}
