/*
 * Robolectric tests of the home tab's ARClientActivity, taken from a MainGroupActivity host and
 * run against a local EstateServer that serves stubs/server/data. Each test sets AppConfig statics
 * and taps the home tab or a control. It then runs the main looper until loadingDialog is null, so
 * replies are handled before the asserts. Location mode checks the POI list shared by the markers
 * and the radar. Visual mode copies a sample photo to the upload path, then checks the downloaded
 * content and that a second match reuses it.
 */
package com.talletia.ar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Sensor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.talletia.ar.clientengine.location.LocationServer;
import com.talletia.ar.clientengine.sensor.AROrientationListener;
import com.talletia.ar.clientengine.util.FileUtil;
import com.talletia.ar.clientengine.widget.PoisView;
import com.talletia.estate360.R;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.EstateServer;
import zte.irrlib.scene.MeshSceneNode;
import zte.irrlib.scene.SceneNode;

/** The home tab (ARClientActivity hosted by MainGroupActivity) against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class ARClientActivityTest {

	/**
	 * Shared by every test in the class: started once before them and stopped after them.
	 */
	private static EstateServer server;
	private MainGroupActivity host;
	private ARClientActivity home;

	@BeforeClass
	public static void startServer() {
		server = EstateServer.start(0, new File("stubs/server/data"));
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void openHomeTab() {
		// Before each test, points the app at the local server and resets visual mode, because
		// tests change these statics.
		AppConfig.arServerUrl = server.baseUrl();
		AppConfig.isVisualRecog = true;
		host = Robolectric.buildActivity(MainGroupActivity.class).setup().get();
		// The host keeps the home tab under the id "home" in its LocalActivityManager.
		home = (ARClientActivity) host.getLocalActivityManager().getActivity("home");
		// Gives the tab activity its host as parent, as a tab host does on a device.
		shadowOf(home).setParent(host);
	}

	private static void standAt(double longitude, double latitude) {
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLongitude(longitude);
		here.setLatitude(latitude);
		// The fix goes straight to LocationServer's listener rather than through LocationManager.
		LocationServer.getInstance().onLocationChanged(here);
	}

	/** Runs the main looper until the worker thread's replies have been handled. */
	private void awaitReplies() throws InterruptedException {
		// For at most ten seconds, each pass runs the queued main-looper tasks, then sleeps 20 ms
		// so the other thread can post more.
		long end = System.currentTimeMillis() + 10000;
		BooleanSupplier done = () -> home.loadingDialog == null;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// Fails the test if the dialog is still up when the time runs out.
		assertTrue(done.getAsBoolean());
	}

	private static int resId(ImageView view) {
		// Reads which drawable resource the view was set from, so icons can be compared as
		// resource ids.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void locationTapPutsNearbyPoisOnRadarAndMarkers() throws Exception {
		AppConfig.isVisualRecog = false;
		// In location mode, a fix at these coordinates gets two stub POIs, the first named 翠湖苑.
		standAt(116.3975, 39.9166);
		host.homeTab.performClick();
		awaitReplies();

		List<Location> pois = AROrientationListener.getLocationList();
		assertEquals(2, pois.size());
		assertEquals("翠湖苑", pois.get(0).getExtras().getString("PoiName"));
		PoisView markers = home.orientationListener.getPoiView();
		// The marker view must sit in the AR content layer, and that layer must be shown.
		View contentLayer = (View) markers.getParent();
		assertEquals(R.id.id_ar_client_arcontentLayout, contentLayer.getId());
		assertEquals(View.VISIBLE, contentLayer.getVisibility());

		// After one orientation reading, assertSame checks that the markers and the radar hold the
		// very list from AROrientationListener.
		home.orientationListener.onSensorChanged(SensorEventBuilder.newBuilder()
				.setSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION))
				.setValues(new float[] { 30, 0, 0 }).setTimestamp(1).build());
		assertSame(pois, markers.getLocationList());
		assertSame(pois, ReflectionHelpers.getField(home.radarView, "mLocationList"));
	}

	@Test
	public void locationTapFarFromEveryPoiSaysUnknown() throws Exception {
		AppConfig.isVisualRecog = false;
		// A fix far from every stub POI gives the unknown toast and leaves the location list null.
		standAt(100.0, 20.0);
		host.homeTab.performClick();
		awaitReplies();

		assertEquals("该楼盘信息未知！", ShadowToast.getTextOfLatestToast());
		assertNull(AROrientationListener.getLocationList());
	}

	@Test
	public void controlsSwitchModeAndRadar() {
		ImageView modeButton = (ImageView) home.findViewById(R.id.id_ar_client_imgb_recogmode);
		// Each tap toggles the mode: the home tab's icon shows the current mode, and the mode
		// button's icon shows the other one.
		modeButton.performClick();
		assertFalse(AppConfig.isVisualRecog);
		assertEquals(R.drawable.btn_show_home_location_bg, resId(host.homeTab));
		assertEquals(R.drawable.btn_visual_recogmode_bg, resId(modeButton));
		modeButton.performClick();
		assertTrue(AppConfig.isVisualRecog);
		assertEquals(R.drawable.btn_show_home_visual_bg, resId(host.homeTab));
		assertEquals("已切换为视图识别", ShadowToast.getTextOfLatestToast());

		// The radar button toggles radarView between GONE and VISIBLE.
		home.findViewById(R.id.id_ar_client_imgb_show_radar).performClick();
		assertEquals(View.GONE, home.radarView.getVisibility());
		home.findViewById(R.id.id_ar_client_imgb_show_radar).performClick();
		assertEquals(View.VISIBLE, home.radarView.getVisibility());
	}

	/** A visual tap whose photo (the capture's upload.jpg) shows the first house. */
	private void matchFirstHouse() throws Exception {
		// The capture's photo path is filled with sample1.jpg, replacing any earlier copy, so a
		// known picture is uploaded.
		File upload = new File(FileUtil.UPLOAD_DIR, "upload.jpg");
		upload.getParentFile().mkdirs();
		Files.copy(new File("stubs/server/data/samples/sample1.jpg").toPath(), upload.toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		host.homeTab.performClick();
		home.requestPoisInfo(); // what the picture callback does with an accepted photo
		awaitReplies();
	}

	@Test
	public void matchFetchesSavesAndShowsContentThenReusesIt() throws Exception {
		// Earlier downloads are deleted so the first match has to fetch all three files.
		String[] files = { "poi1.png", "poi1.mp3", "poi1.obj" };
		for (String f : files) {
			new File(FileUtil.DOWNLOAD_DIR, f).delete();
		}
		matchFirstHouse();
		// Each download must be as long as the server's copy of that file.
		for (String f : files) {
			assertEquals(f, new File("stubs/server/data/content", f).length(),
					new File(FileUtil.DOWNLOAD_DIR, f).length());
		}

		home.viewSwitchLayout.performClick(); // hot spots -> AR content
		View contentLayer = home.findViewById(R.id.id_ar_client_arcontentLayout);
		// The AR image and text views are added to the content layer once the content is shown.
		assertSame(contentLayer, home.arImageView.getParent());
		assertSame(contentLayer, home.arTextView.getParent());
		assertEquals(View.VISIBLE, home.modelView.getVisibility());
		// Runs 100 ms of posted tasks so the model view can load its mesh.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		boolean modelInScene = false;
		// Looks for a mesh node whose path is the downloaded poi1.obj.
		for (SceneNode node : home.modelView.getEngine().getScene().getAllNodes()) {
			modelInScene |= node instanceof MeshSceneNode
					&& ((MeshSceneNode) node).getMeshPath().endsWith("Download/poi1.obj");
		}
		assertTrue(modelInScene);

		// The files are stamped with an old time; a rewrite on the second match would change the
		// stamp, so unchanged stamps show the saved files were reused.
		for (String f : files) {
			new File(FileUtil.DOWNLOAD_DIR, f).setLastModified(1000000);
		}
		matchFirstHouse();
		// The content views are still set after the second match.
		assertNotNull(home.arImageView);
		assertNotNull(home.arTextView);
		for (String f : files) {
			assertEquals(f, 1000000, new File(FileUtil.DOWNLOAD_DIR, f).lastModified());
		}
	}
}
