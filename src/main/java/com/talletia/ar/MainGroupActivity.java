/*
 * Hosts the tabbed main screen. It registers itself with the application object, wires five tab
 * icons to their listeners and opens the home tab with a simulated click. While it lives it holds
 * a battery receiver, a network receiver, a timer running two tasks and location updates. All of
 * these are started from onCreate through registerReceivers and released in onDestroy through
 * unregisterReceivers.
 */
package com.talletia.ar;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.code.microlog4android.Level;
import com.talletia.ar.clientengine.configuration.ARConfiguration;
import com.talletia.ar.clientengine.location.LocationServer;
import com.talletia.ar.clientengine.util.BatteryState;
import com.talletia.ar.clientengine.util.LoggerUtil;
import com.talletia.ar.clientengine.util.NetworkState;
import com.talletia.estate360.R;
import com.talletia.estate360.ScanFileService;

import java.util.Timer;

public class MainGroupActivity extends ActivityGroup {
	static int lastCapacity;
	ImageView mapTab;
	ImageView decorateTab;
	public ImageView homeTab;
	ImageView favouriteTab;
	ImageView settingTab;
	FrameLayout containerBody = null;

	/**
	 * Static copy of AppConfig.batteryMode, taken each time the receivers are registered.
	 */
	static int batteryMode;
	Boolean homeShown = false;
	/**
	 * Created at field initialization, so it is bound to the looper of the thread that constructs
	 * the activity. MainBatteryHandler receives this activity.
	 */
	Handler handler = new Handler(new MainBatteryHandler(this));

	private Timer timer;
	
	public NetworkState networkState;
	
	/**
	 * Resets each of the five tabs to its normal drawable, which also replaces the highlighted
	 * home drawable set in onCreate.
	 */
	final void updateTabIcons() {
		mapTab.setImageResource(R.drawable.btn_show_map_bg);
		decorateTab.setImageResource(R.drawable.btn_show_decorate_bg);
		homeTab.setImageResource(R.drawable.btn_show_home_bg);
		favouriteTab.setImageResource(R.drawable.btn_show_favourite_bg);
		settingTab.setImageResource(R.drawable.btn_show_setting_bg);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_groupactivity);
		ZLAndroidApplication.getInstance().setMainGroupActivity(this);
		containerBody = (FrameLayout) findViewById(R.id.containerBodyLinear);

		mapTab = (ImageView) findViewById(R.id.imgb_map);
		decorateTab = (ImageView) findViewById(R.id.imgb_decorate);
		homeTab = (ImageView) findViewById(R.id.imgb_home);
		homeTab.setImageResource(R.drawable.btn_show_home_visual_bg);
		favouriteTab = (ImageView) findViewById(R.id.imgb_favourite);
		settingTab = (ImageView) findViewById(R.id.imgb_setting);

		mapTab.setOnClickListener(new MapTabClickListener(this));
		decorateTab.setOnClickListener(new DecorateTabClickListener(this));
		homeTab.setOnClickListener(new HomeTabClickListener(this));
		favouriteTab.setOnClickListener(new FavouriteTabClickListener(this));
		settingTab.setOnClickListener(new SettingTabClickListener(this));

		// performClick runs HomeTabClickListener synchronously, so the listeners must already be
		// attached, as they are just above.
		homeTab.performClick();

		registerReceivers();
		
		// The scan service only runs when GPS is enabled; onDestroy stops it.
		if(isGpsEnabled(this)){
			Intent intservice = new Intent(this,ScanFileService.class);
			this.startService(intservice);
		}
	}

	@Override
	protected void onDestroy() {
		// unregisterReceivers relies on networkState and the timer created in registerReceivers.
		// Unregistering a receiver that was never registered throws IllegalArgumentException.
		super.onDestroy();
		unregisterReceivers();
		containerBody.removeAllViews();

		// GPS may have been switched off since onCreate, so the scan service is stopped either way.
		Intent intservice = new Intent(this,ScanFileService.class);		
		this.stopService(intservice);
	}

	private void registerReceivers() {
		LoggerUtil.getInstance().log(Level.DEBUG,
				"MainGroupActivity:register battery receiver");
		// 注册电池状态信息接收器
		registerReceiver(BatteryState.getInstance().getBatteryReceiver(),
				BatteryState.getInstance().getIntentFilter());
		BatteryState.getInstance().setTotalCapacity(
				AppConfig.batteryCapacity);
		batteryMode = AppConfig.batteryMode;
		
		startTimers();
		
		LoggerUtil.getInstance().log(Level.DEBUG,
				"MainGroupActivity:register network receiver");
		// 注册网络状态信息接收器
		networkState = new NetworkState();
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(networkState, mFilter);
		// Credentials are copied into ARConfiguration only when locationType is "1", and before
		// the location client is initialized.
		if("1".equals(AppConfig.locationType))
		{
			ARConfiguration.setNumber(AppConfig.phoneNumber);
			ARConfiguration.setUsername(AppConfig.loginUsername);
			ARConfiguration.setPassword(AppConfig.loginPassword);
		}
	
		// The client is initialized before startLocation is called.
		LocationServer.getInstance().initLocClient(this);
		LoggerUtil.getInstance().log(Level.DEBUG,
				"MainGroupActivity:startLocation");
		LocationServer.getInstance().startLocation();
	}

	private void unregisterReceivers() {
		LoggerUtil.getInstance().log(Level.DEBUG,
				"MainGroupActivity:stopLocation");
		LocationServer.getInstance().stopLocation();

		LoggerUtil.getInstance().log(Level.DEBUG,
				"MainGroupActivity:unregister network receiver");
		unregisterReceiver(networkState);
		
		stopTimers();
		
		LoggerUtil.getInstance().log(Level.DEBUG,
				"MainGroupActivity:unregister battery receiver");
		unregisterReceiver(BatteryState.getInstance().getBatteryReceiver());
	}

	private void startTimers() {
    	timer = new Timer();
    	//10秒后，先执行一次
    	timer.schedule(new DelayedUpdateTask(this),10000);
    	//50秒后，每隔60秒执行
    	timer.scheduleAtFixedRate(new DelayedRefreshTask(this), 50000, 60000);
	}
    
    /**
     * Safe to call twice: after cancel and purge the field is nulled, so a second call does
     * nothing.
     */
    private void stopTimers(){
    	if(timer!=null){
    		timer.cancel();
    		timer.purge();
    		timer = null;
    	}
    }

	@Override 
	public void onBackPressed() 
	{ 
		// super.onBackPressed is not called, so leaving the screen only happens through the
		// dialog's positive button listener.
		new AlertDialog.Builder(this)
	      .setTitle("提示")
	      .setMessage("您确定要退出房产360吗？") 
	      .setPositiveButton("确定", new ExitDialogListener(this))
	      .setNegativeButton("取消", new DismissDialogListener(this)) 
	      .create().show(); 
	}
	
	/**
	 * Checks only the GPS provider, through Settings.Secure.
	 */
	public boolean isGpsEnabled(Context context){
		return android.provider.Settings.Secure.isLocationProviderEnabled(
				context.getContentResolver(),
				LocationManager.GPS_PROVIDER);		
	}
}
