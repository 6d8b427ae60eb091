package com.talletia.ar;

import java.util.TimerTask;

/**
 * Asks the battery handler for the periodic drain sample (message 22).
 */
class DelayedRefreshTask extends TimerTask {
	final MainGroupActivity activity;

	DelayedRefreshTask(MainGroupActivity mainGroupActivity) {
		this.activity = mainGroupActivity;
	}

	@Override
	public void run() {
		activity.handler.sendEmptyMessage(22);
	}
}
