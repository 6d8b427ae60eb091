/*
 * Battery callback for MainGroupActivity. Message 21 records the starting capacity. Message 22
 * samples the capacity again, logs the drop since the last sample and moves the baseline forward.
 * Both codes turn GPS off once the battery level falls below AppConfig.batteryLow. The shared
 * static batteryMode flag ensures this switch happens only once. Any other code returns false.
 */
package com.talletia.ar;

import android.os.Handler;
import android.os.Message;

import com.google.code.microlog4android.Level;
import com.talletia.ar.clientengine.location.LocationServer;
import com.talletia.ar.clientengine.util.BatteryState;
import com.talletia.ar.clientengine.util.LoggerUtil;

class MainBatteryHandler implements Handler.Callback
{
    final MainGroupActivity activity;
    
    MainBatteryHandler(MainGroupActivity mainGroupActivity)
    {
        activity = mainGroupActivity;
    }
    
    public boolean handleMessage(Message message)
    {
        switch (message.what)
        {
	        case 21:
	            // lastCapacity holds the last capacity reading, used as the baseline for the next
	            // sample.
	            MainGroupActivity.lastCapacity = BatteryState.getInstance().getCurrentCapacity();
	            LoggerUtil.getInstance().log(Level.INFO, "初始电量：" + MainGroupActivity.lastCapacity  + "mA");
	            // batteryMode 0 means the power-saving switch has not run yet; it becomes 1
	            // so GPS is turned off only once.
	            if ((MainGroupActivity.batteryMode == 0) && (BatteryState.getInstance().getCurrentLevel() < AppConfig.batteryLow))
	            {
	    		    LocationServer.getInstance().setOpenGps(false);
	    		    LoggerUtil.getInstance().log(Level.INFO, "电量低于" + AppConfig.batteryLow + "%，切换到省电模式！ ");
	    			MainGroupActivity.batteryMode = 1;
	            }
	            return true;
	        case 22:
	    		int capacity = BatteryState.getInstance().getCurrentCapacity();
	    		// The *60/60 leaves the difference unchanged: going from 1500 to 1490 gives 10,
	    		// and a rising capacity gives a negative value.
	    		int usage = (MainGroupActivity.lastCapacity - capacity) * 60 / 60;
	    		LoggerUtil.getInstance().log(Level.INFO, "当前电量：" + capacity + "mA");
	    		LoggerUtil.getInstance().log(Level.INFO, "耗电量：" + usage + "mA/min");
	            
	            // The baseline is updated after logging, so the next sample is measured from this
	            // one.
	            MainGroupActivity.lastCapacity = capacity;
	    		if ((MainGroupActivity.batteryMode == 0) && (BatteryState.getInstance().getCurrentLevel() < AppConfig.batteryLow))
	    		{
	    			LocationServer.getInstance().setOpenGps(false);
	    			LoggerUtil.getInstance().log(Level.INFO, "电量低于" + AppConfig.batteryLow + "%，切换到省电模式！ ");
	    			MainGroupActivity.batteryMode = 1;
	    		}
	            return true;
        }
        
        // Returning false lets the Handler's own handleMessage process codes other than 21 and 22.
        return false;
    }
}
