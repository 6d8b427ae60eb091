/*
 * Robolectric tests of the tracking helpers. One fits a homography to points that differ by a
 * fixed shift and checks the inlier count. The other points reference-image training at a local
 * HTTP server that answers 404 and expects an IOException.
 */
package com.bit.artrack;

import static org.junit.Assert.assertEquals;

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
import org.opencv.core.DMatch;
import org.opencv.core.Point;
import org.robolectric.RobolectricTestRunner;

/** Tracking helpers: homography fit and the reference image from the web. */
@RunWith(RobolectricTestRunner.class)
public class ArTrackTest {

	@Before
	public void setUp() {
		// OpenCV's native library must be loaded before Point and DMatch objects are built.
		OpenCVLoader.initDebug();
	}

	@Test
	public void prosacCountsInliersOverAllPairsNotJustTheMatches() {
		Homography h = new Homography();
		Random r = new Random(1);
		List<DMatch> matches = new ArrayList<DMatch>();
		// Every scene point is its reference point moved by (5, 5), so all 30 pairs fit one
		// translation. Only the first 20 pairs are passed as matches, so a bestcount of 30 shows
		// that inliers are counted over all pairs.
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
		// Port 0 lets the system pick a free port, which is then read back through getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			// A length of -1 sends the 404 with no body.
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
