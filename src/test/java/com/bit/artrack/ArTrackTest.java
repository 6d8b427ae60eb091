package com.bit.artrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.android.OpenCVLoader;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.DMatch;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;
import org.robolectric.RobolectricTestRunner;

/** Tracking helpers: optical flow, homography fit and the reference image from the web. */
@RunWith(RobolectricTestRunner.class)
public class ArTrackTest {

	@Before
	public void setUp() {
		OpenCVLoader.initDebug();
	}

	@Test
	public void flowOfMoreThan400PointsKeepsEveryPairMoved() {
		Mat big = new Mat(260, 340, CvType.CV_8UC1);
		Core.randu(big, 0, 256);
		Imgproc.GaussianBlur(big, big, new Size(5, 5), 0);
		List<Point> pre = new ArrayList<Point>(), first = new ArrayList<Point>();
		for (int i = 0; i < 450; i++) {
			pre.add(new Point(30 + 8 * (i % 30), 40 + 10 * (i / 30)));
			first.add(pre.get(i).clone());
		}
		// The picture moves 3 px right and 2 px down.
		assertTrue(new OpticalFlow(20, 3).trackFeatures(big.submat(10, 250, 10, 330).clone(),
				big.submat(8, 248, 7, 327).clone(), pre, first));
		for (int i = 0; i < pre.size(); i++) {
			assertEquals("x of pair " + i, first.get(i).x + 3, pre.get(i).x, 0.5);
			assertEquals("y of pair " + i, first.get(i).y + 2, pre.get(i).y, 0.5);
		}
	}

	@Test
	public void prosacCountsInliersOverAllPairsNotJustTheMatches() {
		Homography h = new Homography();
		Random r = new Random(1);
		List<DMatch> matches = new ArrayList<DMatch>();
		for (int i = 0; i < 30; i++) {
			h.referencePoints.add(new Point(r.nextInt(300), r.nextInt(200)));
			h.scenePoints.add(new Point(h.referencePoints.get(i).x + 5, h.referencePoints.get(i).y + 5));
			if (i < 20)
				matches.add(new DMatch(i, i, i));
		}
		h.Prosac(matches);
		assertEquals(30, h.bestcount);
	}

	@Test(expected = IOException.class)
	public void referenceImageThatIsNotThereFailsTraining() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			ex.sendResponseHeaders(404, -1);
			ex.close();
		});
		server.start();
		try {
			new MainArTrack().trainImageFromWeb("http://127.0.0.1:" + server.getAddress().getPort() + "/ref.png");
		} finally {
			server.stop(0);
		}
	}
}
