/*
 * Drives MainGroupActivity's home tab under Robolectric against a stub estate server that is
 * started once for the class. Each test sets the JPEG the shadowed camera hands back, taps the
 * home tab, and then checks the panel, toasts or started activity that result. openHomeTab points
 * AppConfig at the stub server, feeds a location fix through LocationServer and fires
 * surfaceCreated by hand, so the camera is open before any tap. Replies come from background work
 * that posts back to the main thread, so await pumps the main looper between polls.
 * PhotoCamera.photo is static shared state, and each test must set it before tapping.
 */
package com.talletia.ar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.ar.client.ui.CustomCameraView;
import com.talletia.ar.clientengine.location.LocationServer;
import com.talletia.estate360.ImagesBrowserActivity;
import com.talletia.estate360.R;
import com.talletia.estate360.request.GalleryImageAdapter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.EstateServer;

/**
 * Visual recognition on the home tab: the camera's photo goes to the replacement server; a match
 * shows the house panel (favourite star, sample gallery).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = VisualRecognitionTest.PhotoCamera.class)
public class VisualRecognitionTest {

	/** The device camera: its picture is the photo the test holds up to it. */
	@Implements(Camera.class)
	public static class PhotoCamera extends ShadowCamera {
		/**
		 * Static because Robolectric builds shadow instances itself, so a field on the class is
		 * the only place the test can reach. It keeps its value across tests until a test
		 * overwrites it.
		 */
		static byte[] photo;

		@Implementation
		@Override
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
				Camera.PictureCallback jpeg) {
			// Only the JPEG callback runs, synchronously and with null as the camera argument. The
			// shutter and raw callbacks are never invoked.
			jpeg.onPictureTaken(photo, null);
		}
	}

	private static EstateServer server;
	private MainGroupActivity host;
	private ARClientActivity home;

	@BeforeClass
	public static void startServer() {
		// The server is started on port 0, so every URL below is built from baseUrl() rather than
		// from a fixed port.
		server = EstateServer.start(0, new File("stubs/server/data"));
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void openHomeTab() {
		// These static settings are written before the activity is built below.
		AppConfig.serverUrl = server.baseUrl();
		AppConfig.arServerUrl = server.baseUrl();
		AppConfig.isVisualRecog = true;
		// Reports external storage as mounted for the activity under test.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Location here = new Location(LocationManager.GPS_PROVIDER); // the device's fix goes with the photo
		here.setLongitude(116.3975);
		here.setLatitude(39.9166);
		LocationServer.getInstance().onLocationChanged(here);
		// setup() takes the activity through create, start and resume, so the tabs and their
		// activities exist on return.
		host = Robolectric.buildActivity(MainGroupActivity.class).setup().get();
		// The home activity is looked up by its tab id. Setting its parent on the shadow makes
		// getParent() return the host, as inside the tab group.
		home = (ARClientActivity) host.getLocalActivityManager().getActivity("home");
		shadowOf(home).setParent(host);
		// cameraView is private, so it is read by reflection.
		CustomCameraView camera = ReflectionHelpers.getField(home, "cameraView");
		// The fake surface holder never creates a surface on its own, so each registered callback
		// is told by hand.
		for (SurfaceHolder.Callback c : shadowOf(camera).getFakeSurfaceHolder().getCallbacks()) {
			c.surfaceCreated(camera.getHolder()); // the surface appears: the camera opens
		}
	}

	/**
	 * Polls for up to 10 s, running posted main-looper tasks and then sleeping 20 ms each round,
	 * which gives at most about 500 rounds. The final assert fails the test if the condition never
	 * became true.
	 */
	private static void await(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * A 64x48 bitmap filled with one colour and encoded as JPEG at quality 90. Tests use it for
	 * photos that match no sample or are all black.
	 */
	private static byte[] solidPhoto(int colour) {
		Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(colour);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	/** Holds the photo up to the camera, taps the home tab and waits for the panel's house data. */
	private View recognise(byte[] photo) throws Exception {
		// Set before the tap, since the shadow hands over whatever this field holds when
		// takePicture is called.
		PhotoCamera.photo = photo;
		host.homeTab.performClick();
		// Waits until the activity clears its loadingDialog field.
		await(() -> home.loadingDialog == null);
		// An empty hot-view layout counts as no match, and callers then expect null.
		if (home.getHotViewLayout().getChildCount() == 0) {
			return null;
		}
		View panel = home.getHotViewLayout().getChildAt(0);
		// The panel can exist before its house data is filled in, so the method returns only once
		// tableRow2 is visible.
		await(() -> panel.findViewById(R.id.tableRow2).getVisibility() == View.VISIBLE);
		return panel;
	}

	/**
	 * Throws ClassCastException if id is not a TextView.
	 */
	private static String text(View panel, int id) {
		return ((TextView) panel.findViewById(id)).getText().toString();
	}

	@Test
	public void matchShowsTheHousePanelAndAddsTheFavourite() throws Exception {
		View panel = recognise(Files.readAllBytes(new File("stubs/server/data/samples/sample2.jpg").toPath()));

		assertEquals("金色家园", text(panel, R.id.l_caption));
		assertEquals("28000元/平米", text(panel, R.id.val_price));
		assertEquals("2012-10-01", text(panel, R.id.value_time));
		// The caption icon loads later. Checking the pixel at (5, 5) against an exact ARGB value
		// means only the expected bitmap passes, not just any drawable.
		ImageView icon = (ImageView) panel.findViewById(R.id.img_caption);
		await(() -> icon.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(5, 5) == 0xFFF0A028);

		// Tapping the love image is expected to add a favourite and show the success toast.
		panel.findViewById(R.id.img_love).performClick();
		await(() -> ShadowToast.showedToast("添加成功!"));
		// The stub server's favourite page for AppConfig.phoneNumber is fetched directly, so the
		// add is proven on the server side and not just by the toast.
		try (InputStream page = new URL(server.baseUrl() + "/favourite/" + AppConfig.phoneNumber).openStream()) {
			assertTrue(new String(page.readAllBytes(), "UTF-8").contains("金色家园"));
		}
	}

	@Test
	public void photoMatchingNoSampleSaysSo() throws Exception {
		// A flat grey JPEG matches no sample, so recognise returns null straight after the loading
		// wait and never waits for a panel.
		assertEquals(null, recognise(solidPhoto(0xFF747474)));
		assertTrue(ShadowToast.showedToast("未识别到该楼盘！"));
	}

	@Test
	public void cameraLetsTheOrientationSensorGoWhileAnotherTabIsShown() {
		// The accelerometer is added to the shadow SensorManager, then the host is rebuilt,
		// replacing the one from openHomeTab, so the new camera view is created while the sensor
		// exists.
		SensorManager sensors = (SensorManager) home.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		host = Robolectric.buildActivity(MainGroupActivity.class).setup().get(); // a device with the sensor
		CustomCameraView camera = ReflectionHelpers.getField(host.getLocalActivityManager().getActivity("home"), "cameraView");
		// The listener is reached through two private fields: the camera view's
		// orientationListener, then that object's mSensorEventListener.
		SensorEventListener turns = ReflectionHelpers.getField(
				ReflectionHelpers.getField(camera, "orientationListener"), "mSensorEventListener");
		assertTrue(shadowOf(sensors).hasListener(turns));
		// Switching to the map tab must unregister the listener, and returning to the home tab
		// must register it again.
		host.findViewById(R.id.imgb_map).performClick();
		assertFalse(shadowOf(sensors).hasListener(turns));
		host.homeTab.performClick();
		assertTrue(shadowOf(sensors).hasListener(turns));
	}

	@Test
	public void blackPhotoIsRefused() throws Exception {
		PhotoCamera.photo = solidPhoto(0xFF000000);
		host.homeTab.performClick();
		// The toast is checked right after the tap with no looper idling, so it must be shown
		// inside the click handling itself.
		assertEquals("图片是全黑的，请重新拍照", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sampleEntryOpensTheServersPictures() throws Exception {
		View panel = recognise(Files.readAllBytes(new File("stubs/server/data/samples/sample1.jpg").toPath()));
		panel.findViewById(R.id.l_caption).performClick();
		// Tapping the caption starts an activity. Its intent is then replayed into an
		// ImagesBrowserActivity built separately.
		Intent intent = shadowOf(home).getNextStartedActivity();
		ImagesBrowserActivity browser = Robolectric.buildActivity(ImagesBrowserActivity.class, intent).setup().get();
		Gallery gallery = (Gallery) browser.findViewById(R.id.gallery);

		// The adapter is set later, so the test waits for a GalleryImageAdapter before counting
		// its two items.
		await(() -> gallery.getAdapter() instanceof GalleryImageAdapter);
		assertEquals(2, gallery.getAdapter().getCount());
		assertEquals("两室一厅样板间效果", ((TextView) browser.findViewById(R.id.img_title)).getText().toString());
		// A fling from x 300 to x 100 with velocity -1000 is a leftward swipe, and from the first
		// picture it selects position 1.
		browser.onFling(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 100, 0),
				MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 100, 0), -1000, 0);
		assertEquals(1, gallery.getSelectedItemPosition());
		gallery.setSelection(0); // the user picks the first picture, then flings again
		shadowOf(Looper.getMainLooper()).idle();
		browser.onFling(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 100, 0),
				MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 100, 0), -1000, 0);
		// After the reset to 0, the same fling must land on position 1 again. Neither fling may
		// finish the browser.
		assertEquals(1, gallery.getSelectedItemPosition());
		assertFalse(browser.isFinishing());
		// Only the back image finishes the browser.
		browser.findViewById(R.id.img_back).performClick();
		assertTrue(browser.isFinishing());
	}
}
