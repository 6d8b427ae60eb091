/*
 * Keeps one shared battery snapshot. The caller registers getBatteryReceiver() with
 * getIntentFilter(), and each battery-changed broadcast recomputes the percentage and an estimated
 * remaining capacity from the configured total. Until the first broadcast the level reads -1 and
 * the capacity keeps its 1500 default.
 */
package com.talletia.ar.clientengine.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.util.Log;

import com.google.code.microlog4android.Level;

public class BatteryState {
	private static BatteryState instance = null;

	private BatteryReceiver mBatteryReceiver;
	int mCurrentCapacity = 1500;
	private IntentFilter mIntentFilter;
	int mLevel = -1;
	int mTotalCapacity = 1500;

	private BatteryState() {
		super();
		mIntentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		mBatteryReceiver = new BatteryReceiver(this);
	}

	public static BatteryState getInstance() {
		if (instance == null) {
			instance = new BatteryState();
		}
		return instance;
	}

	public BatteryReceiver getBatteryReceiver() {
		return mBatteryReceiver;
	}

	public int getCurrentCapacity() {
		return mCurrentCapacity;
	}

	public int getCurrentLevel() {
		return mLevel;
	}

	public IntentFilter getIntentFilter() {
		return mIntentFilter;
	}

	/**
	 * Takes effect only at the next broadcast; the current capacity is not recomputed here.
	 */
	public void setTotalCapacity(int totalCapacity) {
		this.mTotalCapacity = totalCapacity;
	}

	public class BatteryReceiver extends BroadcastReceiver {
		final BatteryState batteryState;

		BatteryReceiver(BatteryState batteryState) {
			super();
			this.batteryState = batteryState;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			LoggerUtil.getInstance().log(Level.INFO, "广播信息");
			String action = intent.getAction();
			// extra数据
			int level = 0, scale = 0;
			// The level is scaled to a whole percent and the capacity is derived from it with
			// integer division. For example, level 37 of scale 50 gives 74%, and 74 * 1500 / 100
			// gives 1110 mA.
			if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
				level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
				// A missing scale extra defaults to 100, so the raw level is then taken as a
				// percent.
				scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);

				this.batteryState.mLevel = level * 100 / scale;
				this.batteryState.mCurrentCapacity = this.batteryState.mLevel
						* this.batteryState.mTotalCapacity / 100;

				Log.i("Battery ", this.batteryState.mLevel + "%");
				Log.i("Battery ", this.batteryState.mCurrentCapacity + "mA");
				LoggerUtil.getInstance().log(
						Level.INFO,
						"Battery level:[" + this.batteryState.mLevel
								+ "%],current:["
								+ this.batteryState.mCurrentCapacity + "]mA");
				if (this.batteryState.mLevel < 50) {
				}
			}
		}
	}
}
