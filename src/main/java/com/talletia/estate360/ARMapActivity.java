/*
 * Shows the target locations from AROrientationListener as text-labelled markers on a Baidu map,
 * along with the user's position, and plans a route to one of them on request. onCreate builds the
 * map and turns each location into an overlay item and a saved GeoPoint in list order. It then
 * adds the position overlay, centres the map on it and prepares an MKSearch whose results go to
 * RouteSearchListener. The options menu offers driving, transit and walking routes, and the static
 * selectedIndex picks the destination from geoPoints. Pause, resume and destroy are passed on to
 * the MapView.
 */
package com.talletia.estate360;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.Window;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.utils.CoordinateConvert;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.google.code.microlog4android.Level;
import com.talletia.ar.AppConfig;
import com.talletia.ar.clientengine.location.LocationServer;
import com.talletia.ar.clientengine.map.BDLocationData;
import com.talletia.ar.clientengine.map.MapServer;
import com.talletia.ar.clientengine.sensor.AROrientationListener;
import com.talletia.ar.clientengine.util.ImageUtil;
import com.talletia.ar.clientengine.util.LoggerUtil;

import java.util.ArrayList;
import java.util.List;

public class ARMapActivity extends Activity {
	/**
	 * The field is static, so every instance shares it, and onDestroy sets it back to null.
	 */
	static MapView mapView = null;
	private MapController mapController = null;
	private static BMapManager bMapManager = null;
	private MKSearch search = null;
	private PoiOverlay poiOverlay = null;
	private MyLocationOverlay locationOverlay = null;
	private BDLocationData currentLocData = null;
	List<Location> locationList = null;
	/**
	 * Index into geoPoints of the chosen destination. The value -1 means nothing is chosen, and
	 * route menu items are then left to the default handling.
	 */
	static int selectedIndex = -1;
	public Bitmap poiMarker = null;
	Bitmap markers[] = null;
	Bitmap defaultMarker = null;
	private List<GeoPoint> geoPoints = new ArrayList<GeoPoint>();
	private GeoPoint centerPoint = null;
	private MKPlanNode startNode = new MKPlanNode();
	private MKPlanNode endNode = new MKPlanNode();
	private MKMapViewListener mapViewListener = new MapViewListener(this);
	private MKSearchListener searchListener = new RouteSearchListener(this);
	private int locType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This must come before setContentView, because Android rejects window features once
		// content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// 使用地图sdk前需先初始化BMapManager.
		bMapManager = MapServer.getInstance().initBMapManager(
				getApplicationContext());
		setContentView(R.layout.pois_map);

		mapView = (MapView) findViewById(R.id.bmapsView);
		mapController = mapView.getController();
		enableLongClick();
		// Example: a search radius of 1500 selects zoom level 16.
		mapController.setZoom(zoomForDistance(AppConfig.searchRadius));
		mapController.enableClick(true);
		mapView.setBuiltInZoomControls(true);

		// 添加MapView的覆盖物,显示出所有兴趣点
		Drawable marker = getResources().getDrawable(R.drawable.marker2);
		poiMarker = BitmapFactory.decodeResource(getResources(),
                R.drawable.marker2);
		// Clearing first makes poiOverlay the first overlay, and the position overlay is added
		// after it further down.
		mapView.getOverlays().clear();
		poiOverlay = new PoiOverlay(this, marker, this, mapView);
		mapView.getOverlays().add(poiOverlay);
		mapView.regMapViewListener(bMapManager, mapViewListener);

		markers = new Bitmap[3];
		markers[0] = BitmapFactory.decodeResource(getResources(),
                R.drawable.marker1);
		defaultMarker = BitmapFactory.decodeResource(getResources(),
                R.drawable.marker2);
		markers[2] = BitmapFactory.decodeResource(getResources(),
                R.drawable.marker3);
		// 将POI列表转换成OverlayItem数据列表
		String posName = null;
		locationList = AROrientationListener.getLocationList();
		GeoPoint geoPoint = null;
		if (locationList != null) {
			for (int i = 0; i < locationList.size(); i++) {
				int posX, posY;
				// GeoPoint takes integer microdegrees with latitude first, so a latitude of 30.5
				// becomes 30500000.
				posX = (int) (locationList.get(i).getLatitude() * 1E6);
				posY = (int) (locationList.get(i).getLongitude() * 1E6);
				try {
					// Any exception, such as from missing extras, falls back to the name "POI" and
					// is logged. If the extras exist but lack the key, getString returns null
					// instead of throwing.
					posName = locationList.get(i).getExtras().getString("PoiName");
				} catch (Exception e) {
					posName = "POI";
                    LoggerUtil.getInstance().log(Level.FATAL,"PoiName is null!");
				}
				geoPoint = new GeoPoint(posX, posY);
				// geoPoints keeps the same order as locationList and the overlay items, which lets
				// selectedIndex address a destination.
				geoPoints.add(geoPoint);// 保存下来所有点
				OverlayItem item = new OverlayItem(geoPoint, posName, posName);
				Bitmap posMarker = ImageUtil.drawTextOnBitmap(this, poiMarker,
						posName);
				item.setMarker(new BitmapDrawable(posMarker));
				poiOverlay.addItem(item);
			}
		}

		// 初始化当前位置信息,需要从LocationServer 中获取
		locationOverlay = new MyLocationOverlay(mapView);
		BDLocationData locData = null;
		locData = LocationServer.getInstance().getLocData();
		// When no location is available, a fixed fallback point is used with 1000 m accuracy and
		// direction -1.
		if (locData == null) {
			// 如果定位失败，默认地点为重庆
			locData = new BDLocationData();
			locData.latitude = 29.622;
			locData.longitude = 106.528;
			locData.accuracy = 1000.0f;
			locData.direction = -1;
			locData.city = "重庆";
		}
		locType = LocationServer.getInstance().getLocType();
        LoggerUtil.getInstance().debug("ARMapActivity:getLocData latitude := " + locData.latitude
                + " , longitude:=" + locData.longitude);
		currentLocData = locData;
		// 如果是GPS 坐标系 ，就需要转化。 如果是百度定位不需要转化
		if (locType == 3) {
			currentLocData = convertToBaidu(locData);
		}

        LoggerUtil.getInstance().debug("ARMapActivity:ConvGPSToBaidu after, latitude :=  "
		 + currentLocData.latitude + " , longitude:=" + currentLocData.longitude);

		// 当前位置,传递的是百度坐标系
		locationOverlay.setData(currentLocData);
		mapView.getOverlays().add(locationOverlay);
		locationOverlay.enableCompass();
		mapView.refresh();

		// 设置地图中心点.
		centerPoint = new GeoPoint((int) (currentLocData.latitude * 1E6),
				(int) (currentLocData.longitude * 1E6));
		mapController.setCenter(centerPoint);

		// 路线搜索
		search = new MKSearch();
		search.init(MapServer.getInstance().initBMapManager(this), searchListener);

	}

	/**
	 * Coordinates go through integer microdegrees, so precision below one millionth of a degree is
	 * cut off before the conversion. The result is written back into the given object and
	 * returned.
	 */
	public BDLocationData convertToBaidu(BDLocationData locData) {
		// 将gps坐标转为百度坐标,百度经纬度需要同时放大1000,000
		GeoPoint geoPt = new GeoPoint((int) (locData.latitude * 1E6),
				(int) (locData.longitude * 1E6));
		// 将gps坐标转为百度坐标
		geoPt = CoordinateConvert.fromWgs84ToBaidu(geoPt);
		// 获取百度坐标系下当前位置信息
		locData.latitude = geoPt.getLatitudeE6() / 1E6;
		locData.longitude = geoPt.getLongitudeE6() / 1E6;
		return locData;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids 1, 2 and 3 are the cases handled in onOptionsItemSelected.
		SubMenu routeSubMenu = menu.addSubMenu("路线方案选择");
		routeSubMenu.add(0, 1, 1, "驾车");
		routeSubMenu.add(0, 2, 2, "公交");
		routeSubMenu.add(0, 3, 3, "步行");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (selectedIndex < 0) {
			return super.onOptionsItemSelected(item);
		}
		// The route runs from the map centre set in onCreate to the chosen location.
		startNode.pt = centerPoint;
		endNode.pt = geoPoints.get(selectedIndex);
		// 开始执行导航
		switch (item.getItemId()) {
		case 1:// 驾车
			search.drivingSearch(null, startNode, null, endNode);
			break;
		case 2:// 公交
			// Transit search needs a city. When the location data has none, AppConfig.cityName is
			// filled in and kept for later calls.
			if (currentLocData.city == null) {
				currentLocData.city = AppConfig.cityName;
			}
			search.transitSearch(currentLocData.city, startNode, endNode);
			break;
		case 3:// 步行
			search.walkingSearch(null, startNode, null, endNode);
			break;
		default:
			break;
		}
		// Once a destination is chosen, every item counts as handled, including ids without a
		// case.
		return true;
	}




	private void enableLongClick() {
		// 长按Select;
		mapView.setLongClickable(true);
	}

	/**
	 * Maps a distance to a zoom level, with larger distances giving smaller levels. Examples: 150
	 * gives 19, 1000 gives 16 and 24000 gives 12, while zero, negative values and 50000 or more
	 * give 10.
	 */
	public int zoomForDistance(int dis) {
		int zoom;
		if (dis > 0 && dis < 200) {
			zoom = 19;
		} else if (dis >= 200 && dis < 500) {
			zoom = 18;
		} else if (dis >= 500 && dis < 1000) {
			zoom = 17;
		} else if (dis >= 1000 && dis < 2000) {
			zoom = 16;
		} else if (dis >= 2000 && dis < 5000) {
			zoom = 15;
		} else if (dis >= 5000 && dis < 10000) {
			zoom = 14;

		} else if (dis >= 10000 && dis < 20000) {
			zoom = 13;

		} else if (dis >= 20000 && dis < 25000) {
			zoom = 12;

		} else if (dis >= 25000 && dis < 50000) {
			zoom = 11;
		} else {
			zoom = 10;
		}
		return zoom;
	}

	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The map is destroyed and the static reference cleared before the shared BMapManager is
		// stopped.
		mapView.destroy();
		mapView = null;
		MapServer.getInstance().stopBMapManager();
		super.onDestroy();
	}

    @Override
    public void onBackPressed() {
        LoggerUtil.getInstance().log(Level.DEBUG,"ARMapActivity onBackPressed");
        super.onBackPressed();
    }

}
