/*
 * Connects queued network requests to the UI. commonRequest records the request mark and queues
 * the request on RequestDistribute, with this object as the RequestCallback. The worker thread
 * later calls success or fail, and each posts a Message to myHandler. What 1 runs a UI callback;
 * what 0 shows a toast and calls fail on the callback. The callback, the progress dialog and the
 * context are shared fields, so init or init4Common must run before the one-argument
 * commonRequest.
 */
package com.talletia.ar.clientengine.network;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.google.code.microlog4android.Level;
import com.talletia.ar.clientengine.network.base.BaseRes;
import com.talletia.ar.clientengine.network.base.CodeConstant;
import com.talletia.ar.clientengine.network.base.CommonReq;
import com.talletia.ar.clientengine.network.base.ResponseBaseBean;
import com.talletia.ar.clientengine.network.callback.MarkContainer;
import com.talletia.ar.clientengine.network.callback.RequestCallback;
import com.talletia.ar.clientengine.network.callback.UICallback;
import com.talletia.ar.clientengine.network.callback.UICallbackProxy;
import com.talletia.ar.clientengine.util.LoggerUtil;

public class ARHttpClient implements RequestCallback {

	private static final String TAG = "ARHttpClient";
	UICallback curCallBack;
	BaseRes baseRes;
	public static int DEFAULT_REQUEST_COUNT = 10;

	private Context myContext;

	ProgressDialog dialog;

	private String isFail = "notFail";
	/**
	 * Mission id whose next handler message is dropped. RequestDistribute.cancelMissionById sets
	 * it, and every handled message resets it to -1, so it suppresses at most one message.
	 */
	public short mCancelMissionId = -1;

	/**
	 * @Description: 完全懒汉式模式
	 */
	private static ARHttpClient myARHttpClient;

	/**
	 * Each construction replaces the static instance, so instance() and getARHttpClient() return
	 * the client built most recently.
	 */
	public ARHttpClient() {
		myARHttpClient = this;
	}

	public static ARHttpClient getARHttpClient() {
		return myARHttpClient;
	}

	public static ARHttpClient instance() {
		if (null != myARHttpClient) {
			return myARHttpClient;
		} else {
			myARHttpClient = new ARHttpClient();
			return myARHttpClient;
		}
	}

	public static void setARHttpClient(ARHttpClient arhttpClient) {
		myARHttpClient = arhttpClient;
	}

	/**
	 * Handler() binds to the Looper of the thread that constructs this client, so callbacks and
	 * toasts run on that thread, and the client must be built on a thread that has a Looper.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// Messages posted here have what 1 or 0, so a cancel id of -1 never matches, while a
			// cancel id of 0 or 1 swallows the next message of that kind.
			if(msg.what == mCancelMissionId) {
				Log.d(TAG, "任务成功，取消当前任务回调，ID:" + msg.what);
				mCancelMissionId = -1;
				return;
			}else {
				mCancelMissionId = -1;
			}

			// Failure messages carry what 0 and successes what 1, so the message code decides the
			// failure path.
			if (doFailEvent((short) msg.what, msg)) {
				return;
			}

			switch (msg.what) {

			case 1:
				baseRes = (BaseRes) msg.obj;
				// A callback carried by the response takes precedence and is cleared after one
				// call; otherwise the shared curCallBack set by init or init4Common runs.
				if (baseRes.getCurCallBack() != null) {
					baseRes.getCurCallBack().call();
					baseRes.setCurCallBack(null);
				} else {
					curCallBack.call();
				}
				break;
			default:
				break;
			}

			if (null != dialog) {
				if (dialog.isShowing()) {
					dialog.dismiss();
					dialog = null;
				}
			}
		}
	};

	/**
	 * Handles one failure message: cancels the dialog, shows the message and resets the flag.
	 */
	final boolean doFailEvent(short type, Message msg) {
		if (type == 0) {
			if (dialog != null && dialog.isShowing()) {
				dialog.cancel();
				dialog = null;
			}
			String str = msg.obj == null ? "" : msg.obj.toString();
			// The timeout text only shows a toast; any other failure text also calls fail on the
			// UI callback before the toast.
			if (str.equals("连接网络超时")) {
				showNotice(str);
			} else {
				curCallBack.fail();
				showNotice(str);
			}
			isFail = "notFail";
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void success(Object object) {

		// The object must be a ResponseBaseBean; a CODE_DATAERROR status is reported through fail
		// instead of as a success.
		if (((ResponseBaseBean) object).getStatus() == CodeConstant.CODE_DATAERROR) {
			fail("服务器返回数据异常");
			return;
		}

		Message msg = new Message();
		msg.what = 1;
		msg.obj = object;
		myHandler.sendMessage(msg);
	}

	public void setDialog(ProgressDialog dialog) {
		this.dialog = dialog;
	}

	public BaseRes getBaseRes() {
		return baseRes;
	}

	public void setBaseRes(BaseRes baseRes) {
		this.baseRes = baseRes;
	}

	public Handler getMyHandler() {
		return myHandler;
	}

	public void setMyHandler(Handler myHandler) {
		this.myHandler = myHandler;
	}

	public void init(Context context, UICallback callback) {
		myContext = context;
		curCallBack = new UICallbackProxy(callback);
	}

	public void init4Common(UICallback callback) {
		curCallBack = new UICallbackProxy(callback);
	}

	/**
	 * Created lazily from myContext, so the context must be set before the first call.
	 */
	public ProgressDialog getDialog() {
		if (dialog == null) {
			dialog = new ProgressDialog(myContext);
		}
		return dialog;
	}

	public Context getMyContext() {
		return myContext;
	}

	public void setMyContext(Context myContext) {
		this.myContext = myContext;
	}

	public String getIsFail() {
		return isFail;
	}

	public void setIsFail(String isFail) {
		this.isFail = isFail;
	}

	@Override
	public void fail(Object object) {
		// Failures are dropped without a message while correspond's status is -1.
		if (ServerProcess.correspond.status == -1) {
			return;
		}
		isFail = "Fail";
		Message msg = new Message();
		msg.obj = object == null ? "" : object;
		myHandler.sendMessage(msg);
	}

	@Override
	public void acceptData(Object object) {
	}

	public void showNotice(String notice) {
		Toast toast = Toast.makeText(myContext, notice, 2000);
		toast.show();
	}

	public void commonRequest(CommonReq commonReq) {
		MarkContainer.instance().addRequestMark(commonReq.getRequestMark());
		RequestDistribute.getInstance().startMission(commonReq, this);
	}

	/**
	 * Replaces the shared context and callback before queuing, so a request still pending from an
	 * earlier call reports to this callback instead.
	 */
	public void commonRequest(CommonReq commonReq, UICallback callback, Context context) {
		MarkContainer.instance().addRequestMark(commonReq.getRequestMark());
		myContext = context;
		init4Common(callback);
		LoggerUtil.getInstance().log(Level.DEBUG, "before startMission!");
		RequestDistribute.getInstance().startMission(commonReq, this);
	}

	public UICallback getCurCallBack() {
		return curCallBack;
	}

	public void setCurCallBack(UICallback curCallBack) {
		this.curCallBack = curCallBack;
	}
}
