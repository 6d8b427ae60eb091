/*
 * Performs one request against the server through the shared Correspond and reports the outcome to
 * a RequestCallback. commonReq picks an upload, a post or a plain request by type and reads
 * ResultCode with returnStatus. It then builds a BaseRes, either from the request's result class
 * or from a WrongBean error, and calls success. An empty body, a null result or any exception
 * calls fail with one network-busy message. Cancellation state lives in static fields, and cancel
 * and resume are guarded by cancelLock.
 */
package com.talletia.ar.clientengine.network;

import com.google.code.microlog4android.Level;
import com.talletia.ar.clientengine.network.base.BaseRes;
import com.talletia.ar.clientengine.network.base.CodeConstant;
import com.talletia.ar.clientengine.network.base.CommonPostReq;
import com.talletia.ar.clientengine.network.base.CommonReq;
import com.talletia.ar.clientengine.network.base.CommonUpLoadReq;
import com.talletia.ar.clientengine.network.base.WrongBean;
import com.talletia.ar.clientengine.network.callback.RequestCallback;
import com.talletia.ar.clientengine.util.JsonUtil;
import com.talletia.ar.clientengine.util.LoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Client与服务器交互过程类
 */
public class ServerProcess {
	public static final String TAG = "ServerProcess";

	public static boolean isCancel = false;
	private static int state = -1;
	public static final Correspond correspond = new Correspond();

	private static boolean bIsRunning = false;

	private static Object cancelLock = new Object();

	public static void cancel() {
		synchronized (cancelLock) {
			isCancel = true;
			correspond.cancel();
		}
	}

	public static void resume() {
		synchronized (cancelLock) {
			isCancel = false;
		}
	}

	public static boolean isbIsRunning() {
		return bIsRunning;
	}

	public static void setbIsRunning(boolean bIsRunning) {
		ServerProcess.bIsRunning = bIsRunning;
	}

	/**
	 * 通用业务请求接口方法
	 */
	public static void commonReq(RequestCallback reqCallBack, CommonReq commonReq) {
		// Reset here, so a cancel made before this call does not stop the request.
		isCancel = false;
		try {
			if (!isCancel) {
				bIsRunning = true;
				String json = "";
				// Type 3 must be a CommonUpLoadReq and type 2 a CommonPostReq; a mismatch throws
				// in the cast and ends in the catch as a failure.
				if (3 == commonReq.getType()) {
					CommonUpLoadReq uploadReq = (CommonUpLoadReq) commonReq;
					json = correspond.upload_ex(uploadReq.generUrl(), uploadReq.getPostData().toString(), uploadReq.getFileUrl());

				} else if (2 == commonReq.getType()) {
					CommonPostReq commonPostReq = (CommonPostReq) commonReq;
					json = correspond.postdata(commonReq.generUrl(), commonPostReq.getPostData().toString());

				} else {
					json = correspond.requesturl(commonReq.generUrl(), false);
				}

				bIsRunning = false;

				if (json != null && !json.equals("")) {
					LoggerUtil.getInstance().log(Level.DEBUG, "返回结果：\n" + json);
					state = returnStatus(json);
					commonReq.getResBean();
					BaseRes baseRes = null;
					// A success code parses into the request's own result class; any other code
					// keeps only the error code and reason.
					if (state == CodeConstant.CODE_SUCCESS) {
						baseRes = JsonUtil.getInstance().get(json, commonReq.getResClass());
						LoggerUtil.getInstance().log(Level.DEBUG, "解析正确的Json");

					} else {
						baseRes = new BaseRes();
						WrongBean wrongBean = JsonUtil.getInstance().get(json, WrongBean.class);
						baseRes.setCode(wrongBean.getResultCode());
						baseRes.setWrongmessage(wrongBean.getErrorReason());
						LoggerUtil.getInstance().log(Level.DEBUG, "解析失败的Json");
					}

					if (baseRes != null) {
						baseRes.setStatus(state);
						baseRes.setRequestMark(commonReq.getRequestMark());
						baseRes.setCommonReq(commonReq);
						// The per-request callback moves onto the response and is cleared on the
						// request, so it is delivered once.
						baseRes.setCurCallBack(commonReq.getCurCallBack());
						commonReq.setCurCallBack(null);
						reqCallBack.success(baseRes);
					} else {
						reqCallBack.fail("网络繁忙，请检查网络设置或与网络运营商联系");
					}
				} else {
					reqCallBack.fail("网络繁忙，请检查网络设置或与网络运营商联系");
				}
			}
		} catch (Exception e) {
			LoggerUtil.getInstance().log(Level.ERROR, e);
			reqCallBack.fail("网络繁忙，请检查网络设置或与网络运营商联系");
		}
	}

	/**
	 * 解析状态码
	 */
	private static int returnStatus(String json) {
		int status = CodeConstant.CODE_DATAERROR;
		try {
			if (null != json) {
				JSONTokener jsonParser = new JSONTokener(json);
				JSONObject jsonObj = new JSONObject(jsonParser);
				try {
					status = jsonObj.getInt("ResultCode");
				} catch (Exception e) {
					LoggerUtil.getInstance().log(Level.FATAL, e);
				}
			}
		} catch (JSONException e) {
			status = CodeConstant.CODE_SYSERROR;
			LoggerUtil.getInstance().log(Level.FATAL, e);
		}
		return status;
	}

    /**
     * Waits up to 800 ms in 100 ms steps and returns early once isCancel is set.
     */
    private static void hold() {
        long now = System.currentTimeMillis();
        while (System.currentTimeMillis() - now < 800 && !isCancel) {
            Utilities.sleep(100);
        }
    }

}
