package com.talletia.ar;

import java.util.TimerTask;

/**
 * Asks the battery handler for the starting capacity (message 21).
 */
class DelayedUpdateTask extends TimerTask {
	final MainGroupActivity activity;

	DelayedUpdateTask(MainGroupActivity mainGroupActivity) {
		this.activity = mainGroupActivity;
	}

	@Override
	public void run() {
		activity.handler.sendEmptyMessage(21);
	}
}
