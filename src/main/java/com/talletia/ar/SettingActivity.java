/*
 * Settings screen. It shows the phone number and server address from AppConfig, plus two switches
 * for location mode and AR tracking. Taps on the value rows go to SettingItemClickListener.
 * Results come back through onActivityResult, keyed by the request codes below. There the labels
 * refresh from AppConfig, and the scan service is started or stopped to match the GPS setting.
 * saveParamValue writes one element of ParamValue.xml and reports success as 0 and failure as -1.
 */
package com.talletia.ar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.code.microlog4android.Level;
import com.talletia.ar.clientengine.util.DomXmlUtil;
import com.talletia.ar.clientengine.util.FileUtil;
import com.talletia.ar.clientengine.util.LoggerUtil;
import com.talletia.estate360.R;
import com.talletia.estate360.ScanFileService;
import com.talletia.estate360.SlipButton;

import java.io.File;

/**
 * 设置功能相关的Activity<br>
 * 用于显示设置中心里的手机编码和服务器地址
 *
 */
public class SettingActivity extends Activity {

	private SettingItemClickListener clickListener;

	private ScrollView scrollView = null;

	private TextView phoneView;
	private TextView serverView;

	SlipButton workModeSwitch;
	private SlipButton artrackSwitch;
	
	public Context appContext;
	
	/**
	 * onActivityResult dispatches on these values.
	 */
	int REQUEST_PHONE = 1;
	int REQUEST_SERVER = 2;
	int REQUEST_GPS = 3;
	
	private Handler handler;
	
	public SettingActivity()
	{
		clickListener = new SettingItemClickListener(this);
		// Built in the constructor, so bound to the looper of the constructing thread.
		// SettingHandlerCallback receives this activity.
		handler = new Handler(new SettingHandlerCallback(this));
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_layout);
		// The application context outlives this activity; it is what saveConfig and
		// ServerConfigCallback receive.
		appContext = this.getApplicationContext();
		initViews();
	}

	private void initViews() {
		findViewById(R.id.phonenum).setOnClickListener(clickListener);
		findViewById(R.id.serveraddr).setOnClickListener(clickListener);

		phoneView = (TextView) findViewById(R.id.val_phonenum);
		serverView = (TextView) findViewById(R.id.val_serveraddr);

		workModeSwitch = (SlipButton) findViewById(R.id.switch_workmode);
		artrackSwitch = (SlipButton) findViewById(R.id.switch_artrack);
		workModeSwitch.setOnCheckChangedListener(new LocationSwitchListener(this));
		artrackSwitch.setOnCheckChangedListener(new ArSwitchListener(this));

		phoneView.setText(AppConfig.phoneNumber);
		serverView.setText(AppConfig.serverUrl);
		
		boolean gps_enabled = isGpsEnabled(this);
		// The mapping is inverted: checked means GPS is off, unchecked means GPS is on.
		if(!gps_enabled){
			workModeSwitch.setCheck(true);//nomal
		}
		else{
			workModeSwitch.setCheck(false);//GPS
		}
		// Only the value 1 turns the switch on; any other value leaves it off.
		if(AppConfig.arEnabled==1){
			artrackSwitch.setCheck(true);//开启
		}
		else{
			artrackSwitch.setCheck(false);//关闭
		}
		workModeSwitch.setSlipButtonEnable(true);
		artrackSwitch.setSlipButtonEnable(true);
	}

	/**
	 * The storage state picks one location. With external storage mounted, only the external
	 * CONFIG_DIR file is tried, with no fallback to the internal copy. Otherwise only the copy in
	 * getFilesDir() is tried. Returns -1 if the chosen file is absent or saving fails, and 0 on
	 * success.
	 */
	int saveParamValue(String keyFrameInd) {
		DomXmlUtil domXml = null;
		String status= Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(status)){
		       
		
		File droidConfigFile = new File(FileUtil.CONFIG_DIR+"/ParamValue.xml");

		if (droidConfigFile.exists()) {
			 domXml = new DomXmlUtil(FileUtil.CONFIG_DIR+"/ParamValue.xml");
			}
		}else{
				if (new File(this.getFilesDir() + File.separator
						+ "ParamValue.xml").exists()) {
					domXml = new DomXmlUtil(
							this.getFilesDir() + File.separator
									+ "ParamValue.xml");
				}	
		}
			if (null != domXml) {
				domXml.setElementValue("GetKeyFrameInd", keyFrameInd);
				return domXml.saveXML() ? 0 : -1;
		}
		return -1;
	}
	
	public boolean isGpsEnabled(Context context){
		return android.provider.Settings.Secure.isLocationProviderEnabled(
				context.getContentResolver(),
				LocationManager.GPS_PROVIDER);		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		
		if(REQUEST_PHONE == requestCode){
			//手机号
			if (resultCode == EditConfigActivity.RESULT_OK) {
				phoneView.setText(AppConfig.phoneNumber);
			}
		}
		else if(REQUEST_SERVER == requestCode){
			//服务器地址
			if (resultCode == EditConfigActivity.RESULT_OK) {
				// On success the sync thread is started, the config is persisted with the
				// application context and the label is refreshed.
				startParamSync();
				AppConfig.saveConfig(appContext);
				serverView.setText(AppConfig.serverUrl);
			}
		}
		else if(REQUEST_GPS == requestCode){
			//开关定位服务
			boolean gps_enabled = isGpsEnabled(this);
			workModeSwitch.setCheck(!gps_enabled);
			if(gps_enabled){
				Intent intservice = new Intent(this,ScanFileService.class);
				startService(intservice);	
			}
			else{
				Intent intservice = new Intent(this,ScanFileService.class);		
				this.stopService(intservice);
			}
		}
		// Called after the handling above, for every request code.
		super.onActivityResult(requestCode, resultCode, intent);
	}
	
	private void startParamSync(){

		SettingSaveThread settingThread = new SettingSaveThread(this);
		settingThread.start();
	}
	
	final void sendContext(){  
		ServerConfigCallback serverConfigCallback = new ServerConfigCallback(this);
		serverConfigCallback.execute(appContext);  
    }

	@Override 
	public void onBackPressed() 
	{ 
		LoggerUtil.getInstance().log(Level.DEBUG, "SettingActivity onBackPressed");
		super.onBackPressed(); 
	}
}
