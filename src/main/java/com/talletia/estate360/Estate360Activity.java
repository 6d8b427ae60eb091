/*
 * Launch screen that loads application settings, sets up logging, starts Estate360ConfigRequest,
 * then reads ParamValue.xml into the static AppConfig fields before fading out the background
 * image. The XML is read from the SD card config directory when external storage is mounted, else
 * from the app's private files directory. In either place a bundled copy is written on first run,
 * and an existing file is left as it is. Numeric and flag keys are checked for format and range
 * before assignment, while the text keys only have to be non-empty.
 */
package com.talletia.estate360;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.google.code.microlog4android.Level;
import com.google.code.microlog4android.config.PropertyConfigurator;
import com.talletia.ar.AppConfig;
import com.talletia.ar.clientengine.configuration.ARConfiguration;
import com.talletia.ar.clientengine.util.DomXmlUtil;
import com.talletia.ar.clientengine.util.FileUtil;
import com.talletia.ar.clientengine.util.LoggerUtil;

import java.io.File;

public class Estate360Activity extends Activity {
    private ImageView backgroundImage;
    private Animation fadeAnimation;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// Config is loaded before the logger is set up, because the logger level and the log switch
    	// below come from AppConfig fields that this load fills in.
    	AppConfig.loadConfig(getApplicationContext());
    	// microlog4android is configured from its property settings first, so the AppConfig level
    	// set on the next line overrides any level those settings gave.
    	PropertyConfigurator.getConfigurator(this).configure();    	
    	LoggerUtil.getInstance().setLevel(AppConfig.logLevel);    	
    	// EnableLog 0 resets the logger. It is only overwritten later from ParamValue.xml, so a value
    	// read there takes effect on the next launch, not this one.
    	if (AppConfig.enableLog == 0)
    	{
    		LoggerUtil.getInstance().reset();
    	}	    	
    	
    	// The request starts with whatever AppConfig holds after loadConfig; the XML overrides
    	// read further down are applied only afterwards on this thread.
    	Estate360ConfigRequest mestate360Config = new Estate360ConfigRequest(this);        
        mestate360Config.execute(this);
        
        super.onCreate(savedInstanceState);                
        // Both window changes come before setContentView; requestWindowFeature throws once content
        // has been set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main);
                
        // Screen size in pixels is read from the default display through the deprecated
        // getWidth/getHeight and kept in AppConfig for the rest of the app.
        AppConfig.screenWidth =  this.getWindowManager().getDefaultDisplay().getWidth();
        AppConfig.screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();

        DomXmlUtil domXml = null;
		// 获取扩展存储设备的挂载状态
		String sDStateString = Environment.getExternalStorageState();
		// 已挂载
		if (Environment.MEDIA_MOUNTED.equals(sDStateString)) {
			FileUtil.initDir();
			File paramFile = new File(FileUtil.CONFIG_DIR + "/ParamValue.xml");
			// The bundled ParamValue.xml is copied only when no file exists yet, so edits made to
			// the file on the card survive later launches.
			if (!paramFile.exists()){
				FileUtil.copyFileToSDCard(this, "ParamValue.xml", FileUtil.CONFIG_DIR + "/ParamValue.xml");
			}
			domXml = new DomXmlUtil(FileUtil.CONFIG_DIR + "/ParamValue.xml");
			
		} else{
			// Without mounted external storage the same file lives in the app's private files
			// directory, copied there by the same helper.
			File paramFile = new File(getFilesDir() + File.separator + "ParamValue.xml");
			if (!paramFile.exists()){
				FileUtil.copyFileToSDCard(this, "ParamValue.xml", getFilesDir() + File.separator + "ParamValue.xml");
			}
			domXml = new DomXmlUtil(getFilesDir()+File.separator+"ParamValue.xml");
		}
		
		if(domXml != null){
			//是否打开日志
			String[] enableLog = domXml.getElement("EnableLog");
			// Every key below follows the same rule: a missing, empty or out-of-range value leaves
			// the current AppConfig value untouched.
			if (enableLog != null && enableLog.length > 0
					&& !enableLog[0].equals("")) {
				// Only the exact strings 0 and 1 are accepted, so parseInt cannot fail here.
				if(enableLog[0].equals("0") || enableLog[0].equals("1")){
					AppConfig.enableLog = Integer.parseInt(enableLog[0]);	
				}
			}
						
			//当前日志等级值，1-5    
			String[] logLevel = domXml.getElement("LogLevel");
			if (logLevel != null && logLevel.length > 0
					&& !logLevel[0].equals("")) {
				// A single digit is required. 0 and 6 to 9 pass the format check but match no
				// case, so the level stays as it was; "3" selects WARN.
				if(logLevel[0].length()==1 && logLevel[0].matches("\\d")){
					switch(Integer.parseInt(logLevel[0]))
					{
						case 1:
							AppConfig.logLevel = Level.DEBUG;	
							break;
						case 2:
							AppConfig.logLevel = Level.INFO;
							break;
						case 3:
							AppConfig.logLevel = Level.WARN;
							break;
						case 4:
							AppConfig.logLevel = Level.ERROR;
							break;
						case 5:
							AppConfig.logLevel = Level.FATAL;
							break;
					} 
				}
			}
					  
			//Percent,取值范围0--1.0
			String[] Percent = domXml.getElement("Percent");
			if (Percent != null && Percent.length > 0
					&& !Percent[0].equals("")) {
				// Three characters allow "0.5" or "1.0" but not "0.25". A non-numeric value of
				// that length, like "abc", is ignored.
				if(Percent[0].length()<=3 && Percent[0].matches("\\d*\\.?\\d+")){
					// "0.5" parses to 0.5 and is kept, and ".5" is accepted too, while "2" matches
					// the pattern but is dropped by the range check.
					float percent = Float.parseFloat(Percent[0]);
					if(percent >=0 && percent <=1.0){
						AppConfig.percent = Float.parseFloat(Percent[0]);	
					}
				}
				
			}
			
			
			//ViewType,取值为1、2或3
			String[] ViewType = domXml.getElement("ViewType");
			if (ViewType != null && ViewType.length > 0
					&& !ViewType[0].equals("")) {
				// Exact strings only, so a value with spaces around it, such as " 2", is rejected.
				if(ViewType[0].equals("1") || ViewType[0].equals("2") || ViewType[0].equals("3")){
					AppConfig.viewType = Integer.parseInt(ViewType[0]);
				}
			}
			
			
			//周边查询搜索半径，单位：米。
			String[] SearchRadius = domXml.getElement("SearchRadius");
			if (SearchRadius != null && SearchRadius.length > 0
					&& !SearchRadius[0].equals("")) {
			
				// Eight characters keep the value well within int range (at most 99999999) before
				// parseInt. Non-digits are ignored.
				if(SearchRadius[0].length()<=8 && SearchRadius[0].matches("\\d+")){
					int searchRadius = Integer.parseInt(SearchRadius[0]);
					// 500 is kept, 0 is dropped by the lower bound of 1, and anything above
					// 12756274 is dropped by the upper one.
					if(searchRadius >=1 && searchRadius <= 12756274 ){
						AppConfig.searchRadius = Integer.parseInt(SearchRadius[0]);
					}				
				}
				
				
			}
			
			//轨迹查询搜索半径，单位：米。
			String[] GpsSearchRadius = domXml.getElement("GpsSearchRadius");
			if (GpsSearchRadius != null && GpsSearchRadius.length > 0
					&& !GpsSearchRadius[0].equals("")) {
				// Same format and range rules as SearchRadius, stored in a separate field.
				if(GpsSearchRadius[0].length()<=8 && GpsSearchRadius[0].matches("\\d+")){
					int gpsSearchRadius = Integer.parseInt(GpsSearchRadius[0]);
					if(gpsSearchRadius >=1 && gpsSearchRadius <= 12756274 ){
						AppConfig.gpsSearchRadius = Integer.parseInt(GpsSearchRadius[0]);
					}	
				}
			}
			
			//取值为1或2
			String[] ResultOption = domXml.getElement("ResultOption");
			if (ResultOption != null && ResultOption.length > 0
					&& !ResultOption[0].equals("")) {
				if(ResultOption[0].equals("1") || ResultOption[0].equals("2")){
					AppConfig.resultOption = Integer.parseInt(ResultOption[0]);
				}
				
			}
			
			//取值为0或1
			String[] GetDetailInfoInd = domXml.getElement("GetDetailInfoInd");
			if (GetDetailInfoInd != null && GetDetailInfoInd.length > 0
					&& !GetDetailInfoInd.equals("")) {
				if(GetDetailInfoInd[0].equals("0") || GetDetailInfoInd[0].equals("1")){
					AppConfig.getDetailInfoInd = Integer.parseInt(GetDetailInfoInd[0]);
				}
			}
			
			//内容分类过滤，取值0--255
			String[] ContentCategoryFilter = domXml.getElement("ContentCategoryFilter");
			if (ContentCategoryFilter != null && ContentCategoryFilter.length > 0
					&& !ContentCategoryFilter[0].equals("")) {
				// Up to three digits, then 0 to 255: "255" is kept, "256" passes the format check
				// but fails the range, and "1000" fails the length check.
				if(ContentCategoryFilter[0].length()<=3 && ContentCategoryFilter[0].matches("\\d+")){
					int pagesize = Integer.parseInt(ContentCategoryFilter[0]);
					if(pagesize >=0 && pagesize <= 255 ){
						AppConfig.contentCategoryFilter = pagesize;
					}	
				}
			}
			
			//取值为0或1
			String[] GetKeyFrameInd = domXml.getElement("GetKeyFrameInd");
			if (GetKeyFrameInd != null && GetKeyFrameInd.length > 0
					&& !GetKeyFrameInd[0].equals("")) {
				if(GetKeyFrameInd[0].equals("0") || GetKeyFrameInd[0].equals("1")){
					// The XML key GetKeyFrameInd is stored in AppConfig.arEnabled, so the key name
					// and the field name differ.
					AppConfig.arEnabled = Integer.parseInt(GetKeyFrameInd[0]);
				}
				
			}
			
			//城市名称
			String[] City = domXml.getElement("City");
			if (City != null && City.length > 0
					&& !City[0].equals("")) {
				// City is taken as is, with no format check; only an empty string is ignored.
				AppConfig.cityName = City[0];
			}
			
			//电池容量，取值0--9000
			String[] BatteryCapacity = domXml.getElement("BatteryCapacity");
			if (BatteryCapacity != null && BatteryCapacity.length > 0
					&& !BatteryCapacity[0].equals("")) {
				
				// At most four digits, then the 9000 limit: "9500" passes the format check but is
				// rejected by the range.
				if(BatteryCapacity[0].length()<=4 && BatteryCapacity[0].matches("\\d+")){
					int searchsize = Integer.parseInt(BatteryCapacity[0]);
					if(searchsize >=0 && searchsize <= 9000 ){
						AppConfig.batteryCapacity = searchsize;
					}		
				}	
			}
			
			//电池模式，取值为0或1
			String[] BatteryMode = domXml.getElement("BatteryMode");
			if (BatteryMode != null && BatteryMode.length > 0
					&& !BatteryMode[0].equals("")) {
				if(BatteryMode[0].equals("0") || BatteryMode[0].equals("1")){
					AppConfig.batteryMode = Integer.parseInt(BatteryMode[0]);
				}
			}
			
			//低电量值，取值0--100
			String[] BatteryLow = domXml.getElement("BatteryLow");
			if (BatteryLow != null && BatteryLow.length > 0
					&& !BatteryLow[0].equals("")) {
				if(BatteryLow[0].length()<=3 && BatteryLow[0].matches("\\d+")){
					int lowsize = Integer.parseInt(BatteryLow[0]);
					if(lowsize >=0 && lowsize <= 100 ){
						AppConfig.batteryLow = lowsize;
					}
				}
			}

			//图片宽度，取值0--3000
			String[] PictureWidth = domXml.getElement("PictureWidth");
			if (PictureWidth != null && PictureWidth.length > 0
					&& !PictureWidth[0].equals("")) {
				// Width and height are checked independently, and either may be 0.
				if(PictureWidth[0].length()<=4 && PictureWidth[0].matches("\\d+")){
					int MarkerWidth = Integer.parseInt(PictureWidth[0]);
					if(MarkerWidth >=0 && MarkerWidth <= 3000 ){
						AppConfig.pictureWidth =Integer.parseInt(PictureWidth[0]);
					}
				}
			}
			
			//图片高度，取值0--3000
			String[] PictureHeight = domXml.getElement("PictureHeight");
			if (PictureHeight != null && PictureHeight.length > 0
					&& !PictureHeight[0].equals("")) {
				if(PictureHeight[0].length()<=4 && PictureHeight[0].matches("\\d+")){
					int MarkerHeight = Integer.parseInt(PictureHeight[0]);
					if(MarkerHeight >=0 && MarkerHeight <= 3000 ){
						AppConfig.pictureHeight = Integer.parseInt(PictureHeight[0]);
					}					
				}
			}
			
			//图片质量  0--100
			String[] PictureQuality = domXml.getElement("PictureQuality");
			if (PictureQuality != null && PictureQuality.length > 0
					&& !PictureQuality[0].equals("")) {
				if(PictureQuality[0].length()<=3 && PictureQuality[0].matches("\\d+")){
					int quality = Integer.parseInt(PictureQuality[0]);
					if(quality >=0 && quality <= 100 ){
						AppConfig.pictureQuality = Integer.parseInt(PictureQuality[0]);
					}
				}
				
			}
			
			//定位服务地址
			String[] TelePositionURL = domXml.getElement("TelePositionURL");
			// Unlike the other keys, ARConfiguration receives a position URL on every path here:
			// the XML value when it is non-empty, otherwise the value already in AppConfig.
			if (TelePositionURL != null && TelePositionURL.length > 0){
				if(!TelePositionURL[0].equals("")){
					AppConfig.telePositionUrl = TelePositionURL[0];
					ARConfiguration.setTELE_POSITION_URL(TelePositionURL[0]);
				}
				else{
					ARConfiguration.setTELE_POSITION_URL(AppConfig.telePositionUrl);//数据为空时，采用备份信息
				}
			}
			else{
				ARConfiguration.setTELE_POSITION_URL(AppConfig.telePositionUrl);//未获取到数据时，采用备份数据
			}
			
			
			//登录认证用户
			String[] Username = domXml.getElement("Username");
			if (Username != null && Username.length > 0
					&& !Username[0].equals("")) {
				// Username and Password are copied into AppConfig as given, with no format check.
				AppConfig.loginUsername = Username[0];
			}
			
			
			//登录认证密码
			String[] Password = domXml.getElement("Password");
			if (Password != null && Password.length > 0
					&& !Password[0].equals("")) {
				AppConfig.loginPassword = Password[0];
			}
			
			
			//位置类型
			String[] LocationType = domXml.getElement("LocationType");
			if (LocationType != null && LocationType.length > 0
					&& !LocationType[0].equals("")) {
				// LocationType goes to both AppConfig and ARConfiguration, but unlike the position
				// URL, ARConfiguration is left untouched when the value is missing.
				AppConfig.locationType = LocationType[0];
				ARConfiguration.setLOCATION_TYPE(LocationType[0]);
			}
		}		
        
        // The splash image fades from full opacity to 0.1 over 2000 ms. setFillAfter keeps it
        // faded once the animation ends, and SplashAnimationListener is given this activity.
        fadeAnimation = new AlphaAnimation(1.0f, 0.1f);
        fadeAnimation.setDuration(2000);
        fadeAnimation.setFillAfter(true);
        fadeAnimation.setAnimationListener(new SplashAnimationListener(this));
        backgroundImage = (ImageView) findViewById(R.id.id_main_app_backgroud);
        backgroundImage.startAnimation(fadeAnimation);
    }
}
