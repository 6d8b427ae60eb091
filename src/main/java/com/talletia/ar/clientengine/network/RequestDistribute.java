/*
 * Runs queued requests one at a time on a single background thread, started when the class is
 * loaded. startMission appends a Command and notifies the list. run waits while the list is empty,
 * takes commands first-in first-out and calls ServerProcess.commonReq synchronously, so success
 * and fail arrive on this thread. Cancelling reaches the running request through
 * ServerProcess.cancel, and stopAllMission also empties the queue.
 */
package com.talletia.ar.clientengine.network;

import com.google.code.microlog4android.Level;
import com.talletia.ar.clientengine.network.base.CommonReq;
import com.talletia.ar.clientengine.network.callback.RequestCallback;
import com.talletia.ar.clientengine.network.entity.Command;
import com.talletia.ar.clientengine.util.LoggerUtil;

import java.util.Vector;

/**
 * 转发线程，独立线程实现,向服务器发起请求
 */
public class RequestDistribute implements Runnable {
	public static final short MISSION_COMMONREQ = 1;
	public static final short MISSION_UPLOAD = 2;
	public static final short MISSION_DOWNLOAD = 3;

	private Vector missionList = null;
	private Command command = null;

	private static RequestDistribute requestDistribute = new RequestDistribute();

	private short curMissionId = -1;

	private RequestDistribute() {

		missionList = new Vector();

		Thread thread = new Thread(this);
		thread.start();
	}

	public static RequestDistribute getInstance() {
		return requestDistribute;
	}

	public void cancelMissionById(short missionId) {

		// Only the running mission is stopped, and the client is told to drop its next message
		// whose what equals this id.
		if (missionId == curMissionId) {
			ARHttpClient.instance().mCancelMissionId = missionId;
			ServerProcess.cancel();
		}

		synchronized (missionList) {
			for (int i = 0; i < missionList.size(); i++) {
				Command com = (Command) missionList.get(i);
				if (missionId == com.missionId) {
				}
			}
		}
	}

	public short getCurMissionId() {
		return curMissionId;
	}

	@Override
	public void run() {
		while (true) {
			synchronized (missionList) {
				// The size is checked again after waking, so a wakeup with an empty list leaves
				// command null and the loop goes round again.
				if (missionList.size() == 0) {
					LoggerUtil.getInstance().log(Level.DEBUG, "missionList null!wait....");
					try {
						missionList.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				LoggerUtil.getInstance().log(Level.DEBUG, "missionList not null!");
				command = null;
				if (missionList.size() > 0) {
					command = (Command) missionList.firstElement();
					missionList.removeElementAt(0);
				}
			}

			if (command != null && !command.isCancel) {
				// Clears a cancel flag left by an earlier cancel before the next request starts.
				ServerProcess.resume();
				ServerProcess.setbIsRunning(true);
				curMissionId = command.missionId;
				LoggerUtil.getInstance().log(Level.DEBUG, "begin commonReq!");
				ServerProcess.commonReq(command.callback, command.commonReq);
			}
			command = null;
			ServerProcess.setbIsRunning(false);
		}
	}

	public void startMission(CommonReq commonReq, RequestCallback reqCallBack) {
		Command command = new Command();
		command.commonReq = commonReq;
		command.callback = reqCallBack;

		synchronized (missionList) {
			missionList.addElement(command);
			LoggerUtil.getInstance().log(Level.DEBUG, "begin notify");
			missionList.notify();
			LoggerUtil.getInstance().log(Level.DEBUG, "after notify");
		}
		LoggerUtil.getInstance().log(Level.DEBUG, "end startMission!");
	}

	/**
	 * Cancels the running request first, then removes every queued command and marks each one
	 * cancelled.
	 */
	public void stopAllMission() {
		ServerProcess.cancel();
		synchronized (missionList) {
			while (missionList.size() > 0) {
				Command com = (Command) missionList.firstElement();
				missionList.removeElementAt(0);
				com.isCancel = true;
			}
		}
	}
}
