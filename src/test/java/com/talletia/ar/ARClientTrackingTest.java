package com.talletia.ar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Message;
import android.view.SurfaceHolder;

import com.talletia.ar.client.ui.CustomCameraView;
import com.talletia.ar.clientengine.util.FileUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Scalar;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

/** Preview frames tracked against the server's key frame move the AR content. */
@RunWith(RobolectricTestRunner.class)
public class ARClientTrackingTest {
	static final int W = 320, H = 240;

	ARClientActivity activity;
	CustomCameraView cameraView;
	Camera camera;
	Mat scene;

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(ARClientActivity.class).setup().get();
		cameraView = (CustomCameraView) field(activity, ARClientActivity.class, "cameraView");
		// The state after a visual match that brought a key frame and an AR image.
		scene = picture(1, W + 40, H + 40);
		new File(FileUtil.DOWNLOAD_DIR).mkdirs();
		Imgcodecs.imwrite(FileUtil.KEYFRAME_PATH, bgr(scene.submat(20, 20 + H, 20, 20 + W)));
		activity.imagePath = FileUtil.DOWNLOAD_DIR + "/image.png";
		Imgcodecs.imwrite(activity.imagePath, new Mat(16, 16, CvType.CV_8UC3, new Scalar(0, 0, 255)));
		new ArMessageHandler(activity).handleMessage(Message.obtain(null, 2));
		Field hasKeyFrame = ARClientActivity.class.getDeclaredField("hasKeyFrame");
		hasKeyFrame.setAccessible(true);
		hasKeyFrame.setBoolean(activity, true);
		// The back camera's surface comes up (portrait, so the 320x240 preview is chosen).
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.orientation = 90;
		ShadowCamera.addCameraInfo(0, info);
		SurfaceHolder holder = cameraView.getHolder();
		for (SurfaceHolder.Callback cb : shadowOf(cameraView).getFakeSurfaceHolder().getCallbacks()) {
			cb.surfaceCreated(holder);
			cb.surfaceChanged(holder, 0, H, W);
		}
		camera = (Camera) field(cameraView, CustomCameraView.class, "camera");
		// The user switches from the AR content view to the tracking view.
		AppConfig.arEnabled = 1;
		activity.viewSwitchLayout.setTag(0);
		activity.viewSwitchLayout.performClick();
	}

	@Test
	public void shiftedFrameMovesArImage() {
		shadowOf(camera).invokePreviewCallback(nv21(scene.submat(20, 20 + H, 20, 20 + W)));
		float x = activity.arImageView.getMPosX(), y = activity.arImageView.getMPosY();
		// The building moves 10 px right and 8 px down in the (landscape) camera frame.
		shadowOf(camera).invokePreviewCallback(nv21(scene.submat(12, 12 + H, 10, 10 + W)));
		assertEquals(x - 8, activity.arImageView.getMPosX(), 1);
		assertEquals(y + 10, activity.arImageView.getMPosY(), 1);
	}

	@Test
	public void frameOfSomethingElseGivesNoPose() {
		assertNull(cameraView.getTrackManager().processFrame(nv21(picture(2, W, H))));
	}

	/** A grey picture of random blocks and discs: texture for ORB and optical flow. */
	static Mat picture(long seed, int w, int h) {
		Mat m = new Mat(h, w, CvType.CV_8UC1, new Scalar(128));
		Random r = new Random(seed);
		for (int i = 0; i < 300; i++) {
			Point p = new Point(r.nextInt(w), r.nextInt(h));
			if (r.nextBoolean())
				Imgproc.rectangle(m, p, new Point(p.x + 4 + r.nextInt(30), p.y + 4 + r.nextInt(30)), new Scalar(r.nextInt(256)), -1);
			else
				Imgproc.circle(m, p, 3 + r.nextInt(15), new Scalar(r.nextInt(256)), -1);
		}
		return m;
	}

	static Mat bgr(Mat gray) {
		Mat m = new Mat();
		Imgproc.cvtColor(gray, m, Imgproc.COLOR_GRAY2BGR);
		return m;
	}

	/** A preview frame as the camera gives it: NV21, grey (chroma 128). */
	static byte[] nv21(Mat gray) {
		byte[] d = new byte[W * H * 3 / 2];
		gray.clone().get(0, 0, d);
		Arrays.fill(d, W * H, d.length, (byte) 128);
		return d;
	}

	static Object field(Object o, Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}
