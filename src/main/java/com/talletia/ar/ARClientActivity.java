/*
 * Drives an augmented-reality camera screen: it stacks overlay layers (radar, view switcher,
 * hotspot, content and tracking layers) over a camera view, starts recognition from either an
 * uploaded photo or the device location, and renders what the server sends back. Requests go
 * through a shared ARHttpClient with this activity as the callback, so call() and fail() receive
 * every result. A mode string on the application object is "requested" while a request runs and
 * "normal" otherwise, and startManualRecognition refuses to start while it is not "normal". A POI
 * response fills the radar and overlays and may trigger a second request for content files. Those
 * files are then shown by posting numbered messages to the handler, while switchView keeps the
 * current view id in the switcher's tag.
 */
package com.talletia.ar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.code.microlog4android.Level;
import com.talletia.ar.client.poi.PoiOverlayItem;
import com.talletia.ar.client.renderer.ARFragmentActivity;
import com.talletia.ar.client.ui.CustomCameraView;
import com.talletia.ar.client.ui.LoadingDialog;
import com.talletia.ar.clientengine.configuration.ARConfiguration;
import com.talletia.ar.clientengine.model.request.ContentReq;
import com.talletia.ar.clientengine.model.request.PoiReq;
import com.talletia.ar.clientengine.model.request.ReqContentJson;
import com.talletia.ar.clientengine.model.request.ReqPoiJson;
import com.talletia.ar.clientengine.model.response.ArContentList;
import com.talletia.ar.clientengine.model.response.ContentRes;
import com.talletia.ar.clientengine.model.response.FileLengthList;
import com.talletia.ar.clientengine.model.response.PoiList;
import com.talletia.ar.clientengine.model.response.PoiRes;
import com.talletia.ar.clientengine.network.ARHttpClient;
import com.talletia.ar.clientengine.network.base.BaseRes;
import com.talletia.ar.clientengine.network.callback.UICallback;
import com.talletia.ar.clientengine.sensor.ARAccelerometerListener;
import com.talletia.ar.clientengine.sensor.AROrientationListener;
import com.talletia.ar.clientengine.sensor.SensorManager4Ar;
import com.talletia.ar.clientengine.util.FileUtil;
import com.talletia.ar.clientengine.util.LoggerUtil;
import com.talletia.ar.clientengine.util.ZipUtil;
import com.talletia.ar.clientengine.widget.ARAudioView;
import com.talletia.ar.clientengine.widget.ARImageView;
import com.talletia.ar.clientengine.widget.ARTextView;
import com.talletia.ar.clientengine.widget.ARVideoView;
import com.talletia.ar.clientengine.widget.PoisView;
import com.talletia.ar.clientengine.widget.RadarView;
import com.talletia.estate360.PoiOverlayManager;
import com.talletia.estate360.R;
import com.talletia.estate360.request.PoiInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ARClientActivity extends ARFragmentActivity implements
		UICallback {

	/**
	 * Created by showLoading and set back to null by dismissLoading, so null means no dialog is
	 * currently held.
	 */
	protected Dialog loadingDialog = null;
	boolean recognizing = false;

	volatile Location currentLocation = new Location("curl");

	private View contentView;
	LinearLayout viewSwitchLayout;
	private ImageView viewSwitchIcon;// 视图切换按钮图标
	private TextView viewSwitchText;// 文本说明（搜寻增强/标签雷达/跟踪
									// ）

	private boolean hasHotspotInfo;
	/**
	 * hasArContent表示增强内容已下载完毕，并可以进行展示播放；
	 * 而非“存在增强内容” (存在增强内容可以通过ArContent列表查看)。
	 */
	private boolean hasArContent;
	private boolean has3DModel;
	private boolean hasKeyFrame;

	private ARHttpClient httpClient;
	private ContentReq contentRequest;

	private PoiRes poiResult;
	private ContentRes contentResult;

	private RelativeLayout headerLayout;

	ImageView recogModeButton;

	private ImageView radarToggleButton;

	private FrameLayout hotViewLayout;// 热点
	private FrameLayout contentLayout;// 增强
	private FrameLayout trackViewLayout;// 跟踪透明图层

	private CustomCameraView cameraView;
	RadarView radarView;

	private SensorManager4Ar sensorManager;
	private ARAccelerometerListener accelerometerListener;
	AROrientationListener orientationListener;

	private Handler handler;

	/**
	 * Selects how updateTrackingPosition moves widgets: 2 moves the image view and any text view,
	 * 1 the text view, and 4 the video view; only 4 and 5 also forward the array to the renderer,
	 * and any other value ignores tracking data.
	 */
	int trackingType;

	/**
	 * imagePath, audioPath and videoPath hold full paths under FileUtil.DOWNLOAD_DIR, while
	 * modelPath holds only the name relative to that directory; call() sets each one just before
	 * sending the matching handler message.
	 */
	String imagePath;
	String audioPath;
	String videoPath;
	String modelPath;
	String poiName;

	/**
	 * switchView adds whichever of these widgets are non-null to contentLayout, and clearArContent
	 * sets all four back to null.
	 */
	ARImageView arImageView;
	ARTextView arTextView;
	ARAudioView audioView;
	ARVideoView videoView;

	protected PoiOverlayManager poiOverlayManager;

	/**
	 * Passed as the distance argument to every showPois call in this class; being static, it is
	 * shared by all instances.
	 */
	public static float maxDistance = 15000000f;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		Log.i("ARClientActivity", "ARClientActivity onCreate");
		// Window features must be requested before any content is added, so this runs before
		// super.onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		super.onCreate(savedInstanceState);

		context = this;

		ZLAndroidApplication.getInstance().setArClientActivity(this);

		poiOverlayManager = new PoiOverlayManager(this);

		// The radar uses the larger of the two search radii; with searchRadius 500 and
		// gpsSearchRadius 1000 it is built with 1000.
		radarView = new RadarView(this,
				(AppConfig.searchRadius > AppConfig.gpsSearchRadius) ? AppConfig.searchRadius
						: AppConfig.gpsSearchRadius);

		LayoutParams radarParams = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// Measures the header with unspecified specs to get its natural height before layout;
		// headerLayout must already be assigned by initViews through addClientView at this point.
		headerLayout.measure(View.MeasureSpec
				.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
				.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int headerHeight = headerLayout.getMeasuredHeight();
		int margin = 10;
		// With a measured header of 96 px the radar starts at 106 px from the top; this first
		// margin is 10 raw pixels, not density-independent units.
		int radarTop = headerHeight + margin;
		radarParams.setMargins(margin, radarTop, 0, 0);
		rootLayout.addView(radarView, radarParams);

		radarView.setVisibility(View.VISIBLE);

		// 增强模式切换UI初始化
		viewSwitchLayout = new LinearLayout(this);
		LayoutParams viewSwitchParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		viewSwitchParams.gravity = Gravity.RIGHT;
		// Converts 10 dp to pixels, so at density 2.0 the switcher sits 20 px below the radar's
		// top offset and 20 px from the right edge.
		margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				10, getResources().getDisplayMetrics());
		viewSwitchParams.setMargins(0, radarTop + margin, margin, 0);

		viewSwitchLayout.setBackgroundColor(Color.TRANSPARENT);

		rootLayout.addView(viewSwitchLayout, viewSwitchParams);

		viewSwitchIcon = new ImageView(this);
		viewSwitchText = new TextView(this);

		LinearLayout.LayoutParams innerParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		innerParams.gravity = Gravity.CENTER_VERTICAL;
		margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				5, getResources().getDisplayMetrics());
		innerParams.leftMargin = margin;
		innerParams.rightMargin = margin;
		innerParams.topMargin = margin;
		innerParams.bottomMargin = margin;

		viewSwitchLayout.addView(viewSwitchIcon, innerParams);
		viewSwitchLayout.addView(viewSwitchText, innerParams);

		viewSwitchIcon.setImageResource(R.drawable.icon_wuxinxi);
		viewSwitchText.setText(R.string.switch_view_none);

		viewSwitchLayout.setVisibility(View.GONE);
		// The tag must be set before switchView runs, because switchView unboxes it with a cast
		// and a null tag would throw; 3 matches no teardown case, so nothing is torn down here.
		viewSwitchLayout.setTag(3);
		switchView(3);

		viewSwitchLayout
				.setOnClickListener(new ViewSwitchClickListener(this));

		// 传感器监听初始化
		sensorManager = SensorManager4Ar.instance(this);
		accelerometerListener = new ARAccelerometerListener();
		orientationListener = new AROrientationListener();
		orientationListener.setRadarView(radarView);

		// The handler is bound to the thread running onCreate, so widget work triggered by call()
		// through message codes 1 to 5 runs there via ArMessageHandler.
		handler = new Handler(new ArMessageHandler(this));

		// Starting in "normal" lets the first startManualRecognition proceed.
		ZLAndroidApplication.getInstance().setMode("normal");
	}

	/**
	 * 更新三维模型、增强控件的实时位置
	 */
	public void updateTrackingPosition(double[] trackArray) {
		// These are half the display size, the screen centre that tracking offsets are applied to;
		// a 720x1280 display gives 360 and 640.
		int screenWidth = getWindow().getWindowManager().getDefaultDisplay()
				.getWidth() / 2;
		int screenHeight = getWindow().getWindowManager().getDefaultDisplay()
				.getHeight() / 2;

		// trackArray must hold at least six values, since indices 0 to 5 are all read here.
		LoggerUtil.getInstance().log(
				Level.DEBUG,
				"增强内容类型:" + trackingType + "注册跟踪数据:" + trackArray[0] + ","
						+ trackArray[1] + "," + trackArray[2] + ","
						+ trackArray[3] + "," + trackArray[4] + ","
						+ trackArray[5]);
		switch (trackingType) {
		case 2:
			// Portrait maps offset 4 to x and offset 3 to y, giving x = cx + t[4] and y = cy -
			// t[3]. With centre (360, 640), t[4]=20 and t[3]=50 the widget moves to (380, 590);
			// landscape swaps the axes as x = cx - t[3] and y = cy - t[4].
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				arImageView.updatePosition(screenWidth + (float) trackArray[4],
						screenHeight - (float) trackArray[3]);

				if (arTextView != null)
					arTextView.updatePosition(screenWidth
							+ (float) trackArray[4], screenHeight
							- (float) trackArray[3]);
			} else {
				arImageView.updatePosition(screenWidth - (float) trackArray[3],
						screenHeight - (float) trackArray[4]);

				if (arTextView != null)
					arTextView.updatePosition(screenWidth
							- (float) trackArray[3], screenHeight
							- (float) trackArray[4]);
			}
			// The image rotation adds the camera's orientation to the tracked angle in t[2].
			arImageView.updateOrientation(cameraView
					.getCameraOrientationDegree() + (float) trackArray[2]);

			// Scale is 650/(650 - t[5]), so t[5]=65 gives about 1.11 and a negative t[5] shrinks
			// the image; arImageView must be non-null for this type.
			arImageView.updateSize((float) (650 / (650 - trackArray[5])));
			contentLayout.postInvalidate();
			return;
		case 1:
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
				arTextView.updatePosition(screenWidth + (float) trackArray[4],
						screenHeight - (float) trackArray[3]);
			else
				arTextView.updatePosition(screenWidth - (float) trackArray[3],
						screenHeight - (float) trackArray[4]);

			contentLayout.postInvalidate();
			return;
		case 4:
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
				videoView.updatePosition(screenWidth + (float) trackArray[4],
						screenHeight - (float) trackArray[3]);
			else
				videoView.updatePosition(screenWidth - (float) trackArray[3],
						screenHeight - (float) trackArray[4]);
			// Video and type 5 break instead of returning, so they reach the renderer update
			// below.
			break;
		case 5:
			break;
		default:
			return;
		}
		// 视频和三维模型类型还需更新三维模型
		LoggerUtil.getInstance().log(Level.DEBUG, "注册跟踪结果更新三维模型");
		renderer.updateTracking(trackArray);
	}

	/**
	 * 对增强控件进行显示、播放等操作。
	 * 视图：0 增强，1 楼盘热点，2 跟踪，3 隐藏
	 */
	void switchView(int viewSelectId) {
		// The first switch tears down the view currently recorded in the tag, and the second sets
		// up the requested view; tags 1 and 3 need no teardown.
		switch ((Integer) viewSwitchLayout.getTag()) {
		case 0:
			// Leaving the content view for anything but tracking stops playback and removes the
			// widgets, so switching from content to tracking leaves them on screen.
			if (viewSelectId != 2 && hasArContent) {
				if (audioView != null) {
					audioView.stopPlayback();
				}

				if (videoView != null) {
					videoView.stopPlayback();
				}

				contentLayout.removeAllViews();
				// 停止播放
			}
			break;
		case 2:
			if (hasArContent) {
				if (audioView != null) {
					audioView.stopPlayback();
				}

				if (videoView != null) {
					videoView.stopPlayback();
				}

				contentLayout.removeAllViews();
				// 停止播放
			}

			// Leaving tracking clears the camera's key frame, but only when a key frame had been
			// reported.
			if (hasKeyFrame) {
				// 清除现有关键帧
				cameraView.clearKeyFrameFlag();
			}
			break;
		}

		switch (viewSelectId) {
		case 0:
			hotViewLayout.setVisibility(View.GONE);

			if (hasArContent) {
				// A 3D model shows modelView instead of contentLayout, yet the 2D widgets are
				// still added to contentLayout below.
				if (has3DModel) {
					modelView.setVisibility(View.VISIBLE);
				} else {
					contentLayout.setVisibility(View.VISIBLE);
				}
				if (arImageView != null) {
					contentLayout.addView(arImageView);
				}
				if (audioView != null) {
					contentLayout.addView(audioView);
					audioView.setVideoPath(audioPath);
					audioView.start();
				}
				if (videoView != null) {
					contentLayout.addView(videoView);
					videoView.setVideoPath(videoPath);
					videoView.start();
				}

				if (arTextView != null) {
					contentLayout.addView(arTextView);
				}

			} else {
				// Without downloaded content only a toast appears, but the tag still moves to 0.
				Toast.makeText(context, "无楼盘增强信息",
						Toast.LENGTH_SHORT).show();
			}
			trackViewLayout.setVisibility(View.GONE);

			viewSwitchLayout.setTag(0);
			viewSwitchIcon.setImageResource(R.drawable.icon_zengqiang);
			viewSwitchText.setText(R.string.switch_view_zenqiang);

			break;
		case 1:
			if (hasHotspotInfo) {
				hotViewLayout.setVisibility(View.VISIBLE);
			} else {
				Toast.makeText(context, "无楼盘热点信息",
						Toast.LENGTH_SHORT).show();
			}
			modelView.setVisibility(View.GONE);
			contentLayout.setVisibility(View.GONE);
			trackViewLayout.setVisibility(View.GONE);

			viewSwitchLayout.setTag(1);
			viewSwitchIcon.setImageResource(R.drawable.icon_loupan);
			viewSwitchText.setText(R.string.switch_view_loupa);

			break;
		case 2:
			hotViewLayout.setVisibility(View.GONE);

			// The key frame is read from the fixed KEYFRAME_PATH and added only when it exists as
			// a regular file; otherwise nothing is added or shown. modelView and contentLayout
			// visibility is left unchanged in this view.
			if (hasKeyFrame) {
				File file = new File(FileUtil.KEYFRAME_PATH);
				if (file.exists() && file.isFile()) {

					Bitmap bitmap = BitmapFactory
							.decodeFile(FileUtil.KEYFRAME_PATH);
					cameraView.addKeyFrame(bitmap);

					LoggerUtil.getInstance().log(Level.INFO, "添加关键帧");
				}
			} else {
				Toast.makeText(context, "无法获取跟踪关键帧",
						Toast.LENGTH_SHORT).show();
			}

			viewSwitchLayout.setTag(2);
			viewSwitchIcon.setImageResource(R.drawable.icon_genzong);
			viewSwitchText.setText(R.string.switch_view_genzong);
			break;
		case 3:
			hotViewLayout.setVisibility(View.GONE);
			// Hide hides every layer and is the state used at startup and before each new
			// recognition.
			modelView.setVisibility(View.GONE);
			contentLayout.setVisibility(View.GONE);
			trackViewLayout.setVisibility(View.GONE);

			viewSwitchLayout.setTag(3);
			viewSwitchIcon.setImageResource(R.drawable.icon_wuxinxi);
			viewSwitchText.setText(R.string.switch_view_hide);

			break;
		}

	}

	/**
	 * Clears all four flags that switchView and call() use to decide what can be shown.
	 */
	final void resetRecognitionFlags() {
		hasArContent = false;
		has3DModel = false;
		hasHotspotInfo = false;
		hasKeyFrame = false;
	}

	final void clearPoiOverlay() {
		if (poiOverlayManager != null)
			poiOverlayManager.clearViews(getHotViewLayout());
	}

	/**
	 * Detaches and drops every content widget, marks the camera as having no key frame set, and
	 * removes any 3D model from the renderer.
	 */
	final void clearArContent() {
		contentLayout.removeAllViews();
		arImageView = null;
		arTextView = null;
		audioView = null;
		videoView = null;
		cameraView.keyFrameSet = false;
		resetModel();
	}

	private void resetModel() {
		modelPath = null;
		renderer.clearModel();
	}

	/**
	 * 初始化页面控件
	 */
	private void initViews() {
		// If contentView is null, all the layer and button fields stay null and later calls that
		// use them will fail.
		if (contentView != null) {
			hotViewLayout = (FrameLayout) contentView
					.findViewById(R.id.id_ar_client_hotview_layout);
			contentLayout = (FrameLayout) contentView
					.findViewById(R.id.id_ar_client_arcontentLayout);
			trackViewLayout = (FrameLayout) contentView
					.findViewById(R.id.id_ar_client_trackviewLayout);
			headerLayout = (RelativeLayout) contentView
					.findViewById(R.id.id_ar_client_header);

			recogModeButton = (ImageView) contentView
					.findViewById(R.id.id_ar_client_imgb_recogmode);
			radarToggleButton = (ImageView) contentView
					.findViewById(R.id.id_ar_client_imgb_show_radar);

		}
		// Updates the parent tab's home icon to reflect visual or location recognition; the
		// parent, when present, must be a MainGroupActivity or the cast throws.
		if (AppConfig.isVisualRecog) {// 在首页标签上显示地理或视觉识别图表

			LoggerUtil.getInstance().log(Level.DEBUG, "ARClientActivity:当前为视觉识别模式");

			Activity group = getParent();
			if (group != null)
				((MainGroupActivity) group).homeTab
						.setImageResource(R.drawable.btn_show_home_visual_bg);
		} else {
			LoggerUtil.getInstance().log(Level.DEBUG, "ARClientActivity:当前为位置识别模式");

			Activity group = getParent();
			if (group != null)
				((MainGroupActivity) group).homeTab
						.setImageResource(R.drawable.btn_show_home_location_bg);
		}
	}

	private void bindListeners() {
		// Must run after initViews, since both buttons are looked up there.
		recogModeButton
				.setOnClickListener(new RecogModeToggleListener(this));

		radarToggleButton
				.setOnClickListener(new ToggleVisibilityListener(this));
	}

	@Override
	protected void addClientView() {
		// The camera view is added first, so the inflated overlay added next is drawn on top of it
		// in the FrameLayout.
		cameraView = new CustomCameraView(this);
		LayoutParams clientParam = new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		clientParam.gravity = Gravity.CENTER;
		rootLayout.addView(cameraView, clientParam);

		contentView = LayoutInflater.from(this).inflate(
				R.layout.ar_client_view, null);
		rootLayout.addView(contentView);

		initViews();
		bindListeners();

		// The superclass step runs last, after the camera, overlay views and listeners are in
		// place.
		super.addClientView();
	}

	@Override
	protected void removeClientView() {

		// Reverses addClientView, with the superclass step first; cameraView is null afterwards
		// until addClientView runs again.
		super.removeClientView();
		rootLayout.removeView(cameraView);
		rootLayout.removeView(contentView);
		cameraView = null;
	}

	public boolean startManualRecognition() {
		try {
			// Only starts when no request is outstanding; requestPoisInfo and requestArContent set
			// the mode to "requested", and call() and fail() set it back.
			if (ZLAndroidApplication.getInstance().getMode().equals("normal")) {
				showLoading();
				// Clears the radar's previous POI locations before the new result arrives.
				orientationListener.setLocationList(null);
				clearArContent();// 清除旧增强控件
				clearPoiOverlay();
				switchView(3);
				// Flags are reset only after switchView(3), whose teardown of a tracking view
				// still reads hasKeyFrame to clear the camera's key frame.
				resetRecognitionFlags();
				viewSwitchLayout.setVisibility(View.GONE);

				if (AppConfig.isVisualRecog) {
					LoggerUtil
							.getInstance()
							.log(Level.INFO,
									LogTimeFormatter.formatNow()
											+ "ARClientActivity:手动拍摄目标照片");

					// Visual mode starts a camera focus and capture instead of sending a request
					// directly; location mode goes straight to the POI request.
					cameraView.focusAndCapture(false);
				} else {
					LoggerUtil
							.getInstance()
							.log(Level.INFO,
									LogTimeFormatter.formatNow()
											+ "ARClientActivity:手动获取位置信息");

					requestPoisInfo();
				}
				// Clears the stored response so no earlier result is left on the application
				// object while this recognition runs.
				ZLAndroidApplication.getInstance().setBaseResponse(null);
			} else {
				Toast.makeText(context, "已有识别进行中，请稍后！", Toast.LENGTH_LONG)
						.show();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			LoggerUtil.getInstance().log(Level.ERROR, ex);
		}
		// Returns true in every case, including when recognition was refused or an exception was
		// caught.
		return true;
	}

	@Override
	protected void onResume() {
		// Sensors are registered here and unregistered in onPause, so they only deliver data while
		// the activity is resumed.
		registerSensors();
		super.onResume();
	}

	private void registerSensors() {
		LoggerUtil
				.getInstance()
				.log(Level.INFO, "ARClientActivity:注册加速度和方位传感器监听");

		// 注册加速度和方位传感器监听事件，以接收传感器数据
		sensorManager.registerAccelerometerListener(accelerometerListener);
		sensorManager.registerOrientationListener(orientationListener);
	}

	@Override
	protected void onPause() {
		unregisterSensors();
		super.onPause();
	}

	private void unregisterSensors() {
		LoggerUtil
				.getInstance()
				.log(Level.INFO, "ARClientActivity:注销加速度和方位传感器监听");

		// 在Activity pause时，注销各监听事件
		sensorManager.unregisterListener(accelerometerListener);
		sensorManager.unregisterListener(orientationListener);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The radar was added to rootLayout in onCreate, so it is removed here.
		rootLayout.removeView(radarView);
	}

	public void requestPoisInfo() {
		try {
			LoggerUtil.getInstance().log(
					Level.DEBUG,
					LogTimeFormatter.formatNow() + "进入目标识别请求"
							+ "requestPoisInfo()");

			// Marks a request as outstanding; every exit path either reaches call() or fail(), or
			// resets the mode in the catch below.
			ZLAndroidApplication.getInstance().setMode("requested");

			showLoading();

			// The client is created once and given this activity both as context and as callback;
			// requestArContent uses the same lazy setup.
			if (httpClient == null) {
				httpClient = ARHttpClient.instance();
				httpClient.init(this, this);
			}

			PoiReq poiRequest = new PoiReq("UpLoadReq", "ARClientActivity");
			ReqPoiJson json = new ReqPoiJson(context);

			if (AppConfig.isVisualRecog) {
				// The upload photo is attached only if it exists, but its length is sent in any
				// case; File.length returns 0 for a missing file.
				String path = FileUtil.UPLOAD_DIR + "/" + "upload.jpg";
				File photo = new File(path);
				if (photo.exists()) {
					poiRequest.setFileUrl(path);
				}
				json.setDataFileLength(photo.length());
				json.setUploadDataType(2);
				// Visual recognition sends data type 2, asks for key frames according to
				// AppConfig.arEnabled, and uses searchRadius. Location recognition sends type 3,
				// never asks for key frames, and uses gpsSearchRadius.
				json.setGetKeyFrameInd(AppConfig.arEnabled);

				json.setSearchRadius(AppConfig.searchRadius);
				LoggerUtil.getInstance().log(Level.DEBUG,
						LogTimeFormatter.formatNow() + "ARClientActivity:搜索类型为视图识别！");

			} else {
				json.setUploadDataType(3);
				json.setGetKeyFrameInd(0);

				json.setSearchRadius(AppConfig.gpsSearchRadius);
				LoggerUtil.getInstance().log(Level.DEBUG,
						LogTimeFormatter.formatNow() + "ARClientActivity:搜索类型为位置识别！");

			}
			json.setViewType(AppConfig.viewType);
			json.setResultOption(AppConfig.resultOption);
			json.setGetDetailInfoInd(AppConfig.getDetailInfoInd);
			json.setContentCategoryFilter(AppConfig.contentCategoryFilter);
			// The server URL is set globally just before the request is posted, so a change in
			// AppConfig takes effect on the next request.
			ARConfiguration.setREGULAR_URL(AppConfig.arServerUrl);
			poiRequest.setPostData(json.toJsonObject());
			if (poiRequest != null) {
				LoggerUtil.getInstance().log(Level.DEBUG,
						LogTimeFormatter.formatNow() + "ARClientActivity:发起POI目标识别请求");

				// Setting this activity as the request's callback is what routes the result to
				// call() or fail().
				poiRequest.setCurCallBack(this);
				httpClient.commonRequest(poiRequest);
			}
		} catch (Exception ex) {
			// On any setup error the mode returns to "normal" so a new manual recognition can
			// start.
			ZLAndroidApplication.getInstance().setMode("normal");
			dismissLoading();
			ex.printStackTrace();
			LoggerUtil.getInstance().log(Level.ERROR, ex);
			Toast.makeText(this, "准备请求楼盘信息出错!", Toast.LENGTH_SHORT).show();
		}
	}

	protected void showPois(List<PoiInfo> poisInfoEnlist) {
		drawPois(poisInfoEnlist);
	}

	protected void drawPois(List<PoiInfo> poisInfoEnlist) {
		if (this.poiOverlayManager != null) {
			// Each PoiInfo is added as a PoiOverlayItem, so PoiInfo must be that type; the copy
			// sizes the list to the input.
			List<PoiOverlayItem> poiOverlayItems = new ArrayList<PoiOverlayItem>(
					poisInfoEnlist.size());
			for (PoiInfo poiInfo : poisInfoEnlist) {
				poiOverlayItems.add(poiInfo);
			}

			// An empty list is only logged, and the overlay manager is not called.
			if (poiOverlayItems.size() > 0) {
				this.poiOverlayManager.showPois(poiOverlayItems,
						getHotViewLayout(), null, ARClientActivity.maxDistance);
			} else {
				LoggerUtil.getInstance().log(Level.DEBUG,
						"ARClientActivity:showPOIS:poisInfoEnlist size = 0!");
			}
		}
	}

	public void requestArContent() {
		try {
			LoggerUtil
					.getInstance()
					.log(Level.DEBUG,
							LogTimeFormatter.formatNow() + "进入增强内容请求requestArContent()");

			ZLAndroidApplication.getInstance().setMode("requested");
			showLoading();

			if (httpClient == null) {
				httpClient = ARHttpClient.instance();
				httpClient.init(this, this);
			}

			contentRequest = new ContentReq("PostReq", "ARClientActivity");
			ReqContentJson json = new ReqContentJson();

			Vector<String> contentFileURIList = new Vector<String>();
			Vector<Integer> contentMediaTypeList = new Vector<Integer>();
			// poiResult must already hold a POI response from call(); if it has no content list,
			// the request is sent with no file URIs.
			if (poiResult.getArContentList() != null) {
				int length = poiResult.getArContentList().size();
				for (int i = 0; i < length; i++) {
					String contentFileKey1 = poiResult.getArContentList()
							.get(i).getContentFileKey1();
					// Keys and media types are appended under the same non-empty checks, so both
					// lists stay the same length and index i of one matches index i of the other.
					if (contentFileKey1 != null && !contentFileKey1.equals("")) {
						contentFileURIList.add(contentFileKey1);
					}
					String contentFileKey2 = poiResult.getArContentList()
							.get(i).getContentFileKey2();
					if (contentFileKey2 != null && !contentFileKey2.equals("")) {
						contentFileURIList.add(contentFileKey2);
					}

					int mediaType1 = poiResult.getArContentList().get(i)
							.getContentMediaType1();
					if (contentFileKey1 != null && !contentFileKey1.equals("")) {
						contentMediaTypeList.add(mediaType1);
					}

					int mediaType2 = poiResult.getArContentList().get(i)
							.getContentMediaType2();
					if (contentFileKey2 != null && !contentFileKey2.equals("")) {
						contentMediaTypeList.add(mediaType2);
					}

				}
				// An entry with key1 "a.mp4" of media type 7 and an empty key2 yields URIs
				// ["a.mp4"] and types [2]; a key of any other media type gets 1.
				int arFileNum = contentFileURIList.size();
				String[] contentFileURIs = new String[arFileNum];
				int[] uriType = new int[arFileNum];
				for (int i = 0; i < arFileNum; i++) {
					contentFileURIs[i] = contentFileURIList.get(i);
					if (contentMediaTypeList.get(i) == 7) {
						uriType[i] = 2;
					} else {
						uriType[i] = 1;
					}

				}
				json.setContentFileUri(contentFileURIs);
				json.setUriType(uriType);
			}

			contentRequest.setPostData(json.toJsonObject());
			if (contentRequest != null) {
				LoggerUtil.getInstance().log(
						Level.INFO,
						LogTimeFormatter.formatNow() + "ARClientActivity:发起增强内容获取请求");

				contentRequest.setCurCallBack(this);
				httpClient.commonRequest(contentRequest);
			}
		} catch (Exception ex) {
			ZLAndroidApplication.getInstance().setMode("normal");
			dismissLoading();
			ex.printStackTrace();
			LoggerUtil.getInstance().log(Level.ERROR, ex);
			Toast.makeText(this, "准备请求增强内容出错!", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void call() {
		// Handles every completed request: it resets the mode, closes the loading dialog, and
		// branches on whether the client's last response is a POI result, a content result, or
		// something else.
		LoggerUtil.getInstance().log(
				Level.DEBUG,
				LogTimeFormatter.formatNow() + "ARClientActivity:网络请求返回结果，执行call()");

		ZLAndroidApplication.getInstance().setMode("normal");
		dismissLoading();
		BaseRes response = httpClient.getBaseRes();

		// Collects one PoiInfo per POI for the overlays and the application object; it stays empty
		// when the response is not a POI result.
		ArrayList<PoiInfo> enlist = new ArrayList<PoiInfo>();
		if (response != null) {
			if (response instanceof PoiRes) {
				poiResult = (PoiRes) response;
				ZLAndroidApplication.getInstance().setBaseResponse(poiResult);
				List<PoiList> poiList = poiResult.getPoiList();
				List<ArContentList> arContentList = poiResult
						.getArContentList();
				// 提取poi信息
				LoggerUtil.getInstance().log(
						Level.DEBUG,
						String.format("RecognitionDelay: %d(ms)",
								poiResult.getRecognitionDelay()));
				LoggerUtil.getInstance().log(Level.DEBUG,
						"*************下面将打印POI信息*******************");
				if (poiList != null) {
					Location location = null;
					List<Location> locations = new ArrayList<Location>();
					String poiName = null;
					String poiId = null;
					for (int i = 0; i < poiList.size(); i++) {
						LoggerUtil.getInstance().log(Level.DEBUG,
								poiList.get(i).toString());
						String longitude = poiList.get(i).getLongitude();
						String latitude = poiList.get(i).getLatitude();
						poiName = poiList.get(i).getName();
						poiId = String.valueOf(poiList.get(i).getPoiId());

						// POIs with a blank longitude or latitude get no Location; a malformed
						// coordinate makes parseDouble throw out of call().
						if (longitude != null && !longitude.equals("")
								&& latitude != null && !latitude.equals("")) {
							double dbLongitude = Double.parseDouble(longitude);
							double dbLatitude = Double.parseDouble(latitude);

							location = new Location("poiLocation");
							// 目标的实际经纬度
							location.setLongitude(dbLongitude);
							location.setLatitude(dbLatitude);

							// 扩展信息
							Bundle bundle = new Bundle();
							bundle.putCharSequence("PoiName", poiName);
							bundle.putCharSequence("PoiId", poiId);

							location.setExtras(bundle);

							locations.add(location);
							// Each located POI goes to the renderer and, through the list below,
							// to the orientation listener driving the radar.
							renderer.addPoiLocation(location);
						}
						// Every POI gets a PoiInfo, including ones without coordinates.
						PoiInfo info = new PoiInfo();
						info.setPoiId(poiList.get(i).getPoiId());
						info.setName(poiList.get(i).getName());
						enlist.add(info);
					}
					if (locations.size() != 0) {
						orientationListener.setLocationList(locations);
					}

					// Visual recognition shows hotspot overlays through the hotspot view; location
					// recognition instead places a PoisView with one icon per located POI in
					// contentLayout and hands it to the orientation listener.
					if (AppConfig.isVisualRecog) {
						hasHotspotInfo = true;
						viewSwitchLayout.setVisibility(View.VISIBLE);
						switchView(1);
						showPois(enlist);
					} else {
						PoisView poisView = new PoisView(
								context,
								(AppConfig.searchRadius > AppConfig.gpsSearchRadius) ? AppConfig.searchRadius
										: AppConfig.gpsSearchRadius);
						Bitmap[] bitmaps = new Bitmap[locations.size()];
						for (int i = 0; i < bitmaps.length; i++) {
							Bitmap bitmap = BitmapFactory.decodeResource(
									getResources(), R.drawable.poi_icon);
							bitmaps[i] = bitmap;
						}
						poisView.setBitmaps(bitmaps);

						contentLayout.removeAllViews();
						contentLayout.addView(poisView);
						contentLayout.setVisibility(View.VISIBLE);

						orientationListener.setPoiView(poisView);

					}

				}
				// Stored even when the POI list is null, in which case the list is empty.
				ZLAndroidApplication.getInstance().setRequestItems(enlist);

				if (AppConfig.isVisualRecog) {
					// 判断是否存在关键帧
					if (poiResult.getKeyFrameCount() > 0) {
						hasKeyFrame = true;
					} else
						LoggerUtil.getInstance().log(Level.INFO, "无关键帧");
				}
				// 提取增强内容
				boolean arDownloadedInd = false;// 存在增强内容
				boolean requestInd = false;// 需要下载增强内容
				// requestInd becomes true if any file is missing locally or differs in length from
				// the server value, while arDownloadedInd becomes true as soon as the list has any
				// entry.
				if (arContentList != null) {
					for (int i = 0; i < arContentList.size(); i++) {
						LoggerUtil.getInstance().log(Level.DEBUG,
								arContentList.get(i).toString());
						String arFileName = arContentList.get(i)
								.getContentFileKey1();
						long arFileLength_server = arContentList.get(i)
								.getContentLength1();
						File file = new File(String.format("%s/%s",
								FileUtil.DOWNLOAD_DIR, arFileName));
						// 下载前，检查是否需要下载，本地文件存在，且文件大小与服务器一直则无需再次下载
						if (file.exists()
								&& file.length() == arFileLength_server) {
							LoggerUtil.getInstance().log(
									Level.DEBUG,
									String.format(
											"arFile [%s] already exists! filelen=[%d]",
											arFileName, arFileLength_server));
						} else {
							requestInd = true;

							if (file.exists()) {
								LoggerUtil.getInstance()
										.log(Level.DEBUG,
												String.format(
														"arFile [%s] Len mismatch! filelen=[%d/%d]",
														arFileName,
														arFileLength_server,
														file.length()));
							}
						}
						arDownloadedInd = true;
					}
				}

				// Content is fetched or shown only for visual recognition with resultOption 2;
				// otherwise content entries are only logged.
				if (AppConfig.isVisualRecog
						&& AppConfig.resultOption == 2) {
					if (requestInd) {
						LoggerUtil.getInstance().log(
								Level.INFO,
								LogTimeFormatter.formatNow()
										+ "ARClientActivity:请求增强内容");

						// A single missing or stale file triggers a request covering every listed
						// key, not just the changed ones.
						requestArContent();
					} else {
						if (arDownloadedInd) {
							hasArContent = true;
							LoggerUtil.getInstance().log(Level.INFO,
									LogTimeFormatter.formatNow() + "ARClientActivity:增强内容已下载，无需请求");

							// Each entry is matched by substring, so one name can fire several
							// branches. "x.jpg.zip" sets imagePath and is also unzipped, and
							// matching here is case-sensitive.
							for (int i = 0; i < arContentList.size(); i++) {
								String arFileName = arContentList.get(i)
										.getContentFileKey1();
								if (arFileName.contains(".jpg")
										|| arFileName.contains(".png")) {
									imagePath = FileUtil.DOWNLOAD_DIR + '/'
											+ arFileName;
									handler.sendEmptyMessage(2);
								}
								if (arFileName.contains(".obj")
										|| arFileName.contains(".md2")) {
									has3DModel = true;
									// modelPath keeps only the file name. When several models are
									// found, each sends message 5 but the last one stays in
									// modelPath.
									modelPath = arFileName;
									handler.sendEmptyMessage(5);
								}
								if (arFileName.contains(".zip")) {
									String path = FileUtil.DOWNLOAD_DIR + '/'
											+ arFileName;
									List<String> unzipFilePath = null;
									try {
										unzipFilePath = ZipUtil.Unzip(path,
												FileUtil.DOWNLOAD_DIR);
									} catch (IOException e) {
										LoggerUtil.getInstance().log(
												Level.FATAL, e);
									}
									if (unzipFilePath != null) {
										for (int j = 0; j < unzipFilePath.size(); j++) {
											// Strips the download directory and its separator, so
											// with directory D an extracted path "D/m/house.obj"
											// becomes "m/house.obj".
											String fileName = unzipFilePath
													.get(j)
													.substring(
															FileUtil.DOWNLOAD_DIR
																	.length() + 1);
											if (fileName.contains(".obj")
													|| fileName.contains(".md2")) {
												has3DModel = true;
												modelPath = fileName;
												handler.sendEmptyMessage(5);
											} else {
												continue;
											}
											LoggerUtil.getInstance().log(
													Level.INFO,
													"显示3D模型：" + modelPath);
										}
									}
								}
								if (arFileName.contains(".mp3")) {
									audioPath = FileUtil.DOWNLOAD_DIR + '/'
											+ arFileName;
									handler.sendEmptyMessage(3);
								}
								if (arFileName.contains(".mp4")) {
									videoPath = FileUtil.DOWNLOAD_DIR + '/'
											+ arFileName;
									handler.sendEmptyMessage(4);
								}
								// poiName always comes from the first POI, and message 1 is sent
								// once per content entry after its type-specific message.
								poiName = poiResult.getPoiList().get(0)
										.getName();
								handler.sendEmptyMessage(1);
							}
						} else {
							LoggerUtil.getInstance().log(
									Level.INFO,
									LogTimeFormatter.formatNow()
											+ "ARClientActivity:不存在增强内容");

						}
					}
				}
			} else if (response instanceof ContentRes) {
				contentResult = (ContentRes) response;
				ZLAndroidApplication.getInstance()
						.setBaseResponse(contentResult);
				LoggerUtil.getInstance().log(
						Level.INFO,
						LogTimeFormatter.formatNow() + "ARClientActivity:增强内容下载完成！");

				List<FileLengthList> arFileLengthList = contentResult
						.getFileLengthList();
				// getFileLengthList must be non-null here; an empty list leaves hasArContent false
				// and shows nothing.
				if (arFileLengthList.size() > 0) {
					hasArContent = true;
					for (int i = 0; i < arFileLengthList.size(); i++) {
						// Names are lowercased before matching, so ".JPG" is recognised in this
						// branch, and the lowercased name is also used to build paths.
						String arFileName = arFileLengthList.get(i)
								.getFileName().toLowerCase();

						if (arFileName.contains(".jpg")
								|| arFileName.contains(".png")) {
							imagePath = FileUtil.DOWNLOAD_DIR + '/'
									+ arFileName;
							handler.sendEmptyMessage(2);
						}
						if (arFileName.contains(".obj")
								|| arFileName.contains(".md2")) {
							has3DModel = true;
							modelPath = arFileName;
							handler.sendEmptyMessage(5);
						}
						if (arFileName.contains(".zip")) {
							String path = FileUtil.DOWNLOAD_DIR + '/'
									+ arFileName;
							List<String> unzipFilePath = null;
							try {
								unzipFilePath = ZipUtil.Unzip(path,
										FileUtil.DOWNLOAD_DIR);
							} catch (IOException e) {
								LoggerUtil.getInstance().log(Level.FATAL, e);
							}
							if (unzipFilePath != null) {
								for (int j = 0; j < unzipFilePath.size(); j++) {
									String fileName = unzipFilePath.get(j)
											.substring(
													FileUtil.DOWNLOAD_DIR.length() + 1);
									if (fileName.contains(".obj")
											|| fileName.contains(".md2")) {
										has3DModel = true;
										modelPath = fileName;
										handler.sendEmptyMessage(5);
									} else {
										continue;
									}
									LoggerUtil.getInstance().log(Level.INFO,
											"显示3D模型：" + modelPath);
								}
							}
						}
						if (arFileName.contains(".mp3")) {
							audioPath = FileUtil.DOWNLOAD_DIR + '/'
									+ arFileName;
							handler.sendEmptyMessage(3);
						}
						if (arFileName.contains(".mp4")) {
							videoPath = FileUtil.DOWNLOAD_DIR + '/'
									+ arFileName;
							handler.sendEmptyMessage(4);
						}
						// poiResult is the POI response kept from the earlier request, and its
						// first POI names the content.
						poiName = poiResult.getPoiList().get(0).getName();
						handler.sendEmptyMessage(1);
					}
				}
			} else {
				LoggerUtil.getInstance().log(
						Level.DEBUG,
						LogTimeFormatter.formatNow()
								+ "ARClientActivity:接收到非POI或非增强内容信息");

				// Two server error strings map to user messages; any other message produces no
				// toast.
				if ("not match the sample!".equals(response.getWrongmessage()))// 视图识别失败
				{
					Toast.makeText(this, "未识别到该楼盘！", Toast.LENGTH_SHORT).show();
				}
				if ("NO POI INFO".equals(response.getWrongmessage())) {
					// 位置识别失败
					Toast.makeText(this, "该楼盘信息未知！", Toast.LENGTH_SHORT).show();
				}
				// Reassigning the local list has no further effect, since it is not used again in
				// this branch.
				enlist = new ArrayList<PoiInfo>();
			}
		} else {
			LoggerUtil.getInstance().log(
					Level.DEBUG,
					LogTimeFormatter.formatNow()
							+ "ARClientActivity:返回请求结果未知！");
			// A null response is handled like a failed request.
			fail();
		}
	}

	@Override
	public void fail() {
		// Called by the HTTP client on failure and by call() on a null response; it only restores
		// the idle mode and closes the dialog.
		LoggerUtil.getInstance().log(Level.DEBUG, "ARClientActivity:fail!");
		ZLAndroidApplication.getInstance().setMode("normal");
		dismissLoading();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public FrameLayout getHotViewLayout() {
		return hotViewLayout;
	}

	public void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	public void showLoading() {
		// Reuses the held dialog if one exists; after dismissLoading a fresh LoadingDialog is
		// created on the next call.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
			loadingDialog.show();
		} else {
			loadingDialog.show();
		}
	}

	@Override
	public void onBackPressed() {
		LoggerUtil.getInstance().log(Level.DEBUG,
				"ARClientActivity onBackPressed");

		// Back does not finish the activity directly; the positive button hands off to
		// ExitConfirmListener and the negative one to DialogNoopListener.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示").setMessage("您确定要退出房产360吗？")
				.setPositiveButton("确定", new ExitConfirmListener(this))
				.setNegativeButton("取消", new DialogNoopListener(this)).create()
				.show();

	}

}
