/*
 * Sends requests through the ARHttpClient singleton, either to a stub estate server or to small
 * HttpServer instances that return one fixed body. It checks which UI callback fires and which
 * reply object the client keeps. send() is the common path: it initialises the client with a
 * counting UICallback, issues the request, pumps the main looper until a callback arrives, and
 * checks the counts. Server addresses live in static ARConfiguration fields, so each test sets the
 * URL it needs before sending. The last tests check the Utilities MD5 and date helpers against the
 * JDK's own results.
 */
package com.talletia.ar.clientengine.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.talletia.ar.AppConfig;
import com.talletia.ar.clientengine.configuration.ARConfiguration;
import com.talletia.ar.clientengine.location.LocationServer;
import com.talletia.ar.clientengine.model.request.ContentReq;
import com.talletia.ar.clientengine.model.request.PoiReq;
import com.talletia.ar.clientengine.model.request.PositionReq;
import com.talletia.ar.clientengine.model.request.ReqContentJson;
import com.talletia.ar.clientengine.model.request.ReqPoiJson;
import com.talletia.ar.clientengine.model.response.ArContentList;
import com.talletia.ar.clientengine.model.response.ContentRes;
import com.talletia.ar.clientengine.model.response.FileLengthList;
import com.talletia.ar.clientengine.model.response.PoiRes;
import com.talletia.ar.clientengine.network.base.BaseRes;
import com.talletia.ar.clientengine.network.base.CommonReq;
import com.talletia.ar.clientengine.network.callback.RequestCallback;
import com.talletia.ar.clientengine.network.callback.UICallback;
import com.talletia.ar.clientengine.util.FileUtil;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.EstateServer;

/**
 * The app's network layer (ARHttpClient, RequestDistribute, ServerProcess, Correspond) against the
 * replacement server, with the requests built the way ARClientActivity builds them; a reply without
 * ResultCode fails the request.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerProcessTest {

	/**
	 * Shared by every test in the class; started once and stopped after all of them.
	 */
	private static EstateServer server;

	@BeforeClass
	public static void startServer() {
		server = EstateServer.start(0, new File("stubs/server/data"));
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Test
	public void locationSearchFindsNearbyPoisAndTheirContentLandsInDownloads() throws Exception {
		// The fix is placed near the stub data, so two POIs come back.
		BaseRes res = send(locationSearch(116.3975, 39.9166), true);
		PoiRes pois = (PoiRes) res;
		assertEquals(2, pois.getPoiList().size());
		assertEquals("翠湖苑", pois.getPoiList().get(0).getName());

		// requestArContent: every content file of the reply, UriType 1
		List<ArContentList> contents = pois.getArContentList();
		String[] uris = new String[contents.size()];
		int[] uriTypes = new int[uris.length];
		for (int i = 0; i < uris.length; i++) {
			uris[i] = contents.get(i).getContentFileKey1();
			uriTypes[i] = 1;
			// A file left from an earlier run is deleted, so the comparison below proves this
			// request wrote it.
			new File(FileUtil.DOWNLOAD_DIR, uris[i]).delete();
		}
		ReqContentJson json = new ReqContentJson();
		json.setContentFileUri(uris);
		json.setUriType(uriTypes);
		ContentReq req = new ContentReq("PostReq", "ARClientActivity");
		req.setPostData(json.toJsonObject());

		// One FileLengthList per requested uri. Each saved file is found under its lower-cased
		// name and must match the server's copy byte for byte.
		List<FileLengthList> files = ((ContentRes) send(req, true)).getFileLengthList();
		assertEquals(uris.length, files.size());
		for (FileLengthList f : files) {
			byte[] expected = Files.readAllBytes(new File("stubs/server/data/content", f.getFileName()).toPath());
			byte[] saved = Files.readAllBytes(new File(FileUtil.DOWNLOAD_DIR, f.getFileName().toLowerCase()).toPath());
			assertArrayEquals(f.getFileName(), expected, saved);
		}
	}

	@Test
	public void locationSearchFarFromEveryPoiGetsNoPoiInfo() throws Exception {
		// Coordinates far from every stub POI give a reply that is not a PoiRes and carries this
		// message.
		BaseRes res = send(locationSearch(100.0, 20.0), true);
		assertFalse(res instanceof PoiRes);
		assertEquals("NO POI INFO", res.getWrongmessage());
	}

	@Test
	public void replyWithoutResultCodeFailsTheRequest() throws Exception {
		HttpServer bad = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		bad.createContext("/", ex -> {
			byte[] body = "{\"Longitude\": \"116.3\"}".getBytes("UTF-8");
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		bad.start();
		try {
			ARConfiguration.setTELE_POSITION_URL("127.0.0.1:" + bad.getAddress().getPort());
			// send expects only the fail callback to fire.
			send(new PositionReq("GetReq", "LocationServer"), false);
		} finally {
			// The server is stopped in finally, so a failed assert does not leave it listening.
			bad.stop(0);
		}
	}

	@Test
	public void replyThatIsNoJsonFailsTheRequest() throws Exception {
		// Plain text in place of JSON.
		HttpServer bad = positionServer("Server busy");
		try {
			send(new PositionReq("GetReq", "LocationServer"), false);
		} finally {
			bad.stop(0);
		}
	}

	@Test
	public void successQueuedBeforeAFailureStillReachesTheCaller() {
		final int[] heard = new int[2];
		UICallback ui = counting(heard);
		ARHttpClient client = ARHttpClient.instance();
		client.init(RuntimeEnvironment.getApplication(), ui);
		BaseRes res = new BaseRes();
		res.setStatus(0);
		res.setCurCallBack(ui);
		// The success and the failure are both queued before the looper runs. Idling then delivers
		// both, so the earlier success must not be lost to the later failure.
		client.success(res);
		client.fail("网络繁忙");
		shadowOf(Looper.getMainLooper()).idle();
		assertArrayEquals(new int[] {1, 1}, heard);
	}

	@Test
	public void stopAllMissionDropsEveryQueuedCommand() throws Exception {
		// A reply with a ResultCode, so requests reach the callback.
		HttpServer positions = positionServer("{\"ResultCode\": 0}");
		final CountDownLatch busy = new CountDownLatch(1);
		final CountDownLatch release = new CountDownLatch(1);
		final AtomicInteger ran = new AtomicInteger();
		// The first reply's callback holds the worker while four more requests queue behind it.
		RequestCallback callback = new RequestCallback() {
			// Counts the run, tells the test the worker is busy, then blocks until release opens.
			public void success(Object result) {
				ran.incrementAndGet();
				busy.countDown();
				try {
					release.await();
				} catch (InterruptedException e) {
				}
			}

			public void fail(Object result) {
				// Failures take the same path, so a failing reply also holds the worker.
				success(result);
			}

			public void acceptData(Object result) {
			}
		};
		try {
			RequestDistribute distribute = RequestDistribute.getInstance();
			distribute.startMission(new PositionReq("GetReq", "LocationServer"), callback);
			// The result of await is ignored. A timeout does not fail here; it shows up later in
			// the count.
			busy.await(10, TimeUnit.SECONDS);
			for (int i = 0; i < 4; i++) {
				distribute.startMission(new PositionReq("GetReq", "LocationServer"), callback);
			}
			// The four queued requests are dropped while the first is still blocked.
			distribute.stopAllMission();
			release.countDown();
			// Gives any request that was not dropped a second to run and raise the count above 1.
			Thread.sleep(1000);
			assertEquals(1, ran.get());
		} finally {
			positions.stop(0);
		}
	}

	@Test
	public void md5HashesEveryByteOfChineseText() throws Exception {
		String text = "翠湖苑 estate";
		byte[] md5 = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
		// BigInteger with signum 1 reads the digest as unsigned, and %032x keeps leading zeros. A
		// digest starting with byte 0x0f therefore gives "0f..." and is always 32 characters.
		assertEquals(String.format("%032x", new BigInteger(1, md5)), Utilities.MD5(text));
	}

	@Test
	public void dateStringGivesItsExactTime() throws Exception {
		String date = "2013-5-6 7:8:9";
		// One-letter pattern fields accept unpadded parts, so 7:8:9 reads as 07:08:09. The
		// expected value uses the JVM's default time zone.
		assertEquals(new SimpleDateFormat("yyyy-M-d H:m:s").parse(date).getTime(), Utilities.string2Time(date));
	}

	/** A position server answering every request with body. */
	private static HttpServer positionServer(final String body) throws IOException {
		HttpServer positions = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		positions.createContext("/", ex -> {
			byte[] bytes = body.getBytes("UTF-8");
			// The content length is the body's UTF-8 byte count, not its character count.
			ex.sendResponseHeaders(200, bytes.length);
			ex.getResponseBody().write(bytes);
			ex.close();
		});
		positions.start();
		// The position URL is set as host:port with no scheme. It stays set for later tests until
		// one overwrites it.
		ARConfiguration.setTELE_POSITION_URL("127.0.0.1:" + positions.getAddress().getPort());
		return positions;
	}

	/** requestPoisInfo in location mode, the device's position fed through LocationServer. */
	private static PoiReq locationSearch(double longitude, double latitude) {
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLongitude(longitude);
		here.setLatitude(latitude);
		LocationServer.getInstance().onLocationChanged(here);
		PoiReq req = new PoiReq("UpLoadReq", "ARClientActivity");
		ReqPoiJson json = new ReqPoiJson(RuntimeEnvironment.getApplication());
		json.setUploadDataType(3);
		json.setGetKeyFrameInd(0);
		json.setSearchRadius(AppConfig.gpsSearchRadius);
		// REGULAR_URL is static, so pointing it at the stub here also holds for the content
		// request that follows in the same test.
		ARConfiguration.setREGULAR_URL(server.baseUrl());
		req.setPostData(json.toJsonObject());
		return req;
	}

	/** A UI callback that counts its calls in heard[0] and its failures in heard[1]. */
	public static UICallback counting(final int[] heard) {
		// Both counters live in the caller's array, so the caller reads the results there once the
		// callback has run.
		return new UICallback() {
			public void call() {
				heard[0]++;
			}

			public void fail() {
				heard[1]++;
			}
		};
	}

	/** Sends as ARClientActivity does and waits for its UI callback; returns the client's reply. */
	private static BaseRes send(CommonReq req, boolean succeeds) throws InterruptedException {
		final int[] heard = new int[2];
		UICallback ui = counting(heard);
		Context context = RuntimeEnvironment.getApplication();
		ARHttpClient client = ARHttpClient.instance();
		client.init(context, ui);
		// The UI callback is attached to the request as well as passed to init.
		req.setCurCallBack(ui);
		client.commonRequest(req);
		long end = System.currentTimeMillis() + 10000;
		// Polls for up to 10 s, running posted main-looper tasks, and stops at the first success
		// or failure. Exactly one count must then be set; for example, succeeds=false expects {0,
		// 1}.
		while (heard[0] + heard[1] == 0 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals(succeeds ? 1 : 0, heard[0]);
		assertEquals(succeeds ? 0 : 1, heard[1]);
		// Returns whatever reply the shared client holds once the callback has run.
		return client.getBaseRes();
	}
}
