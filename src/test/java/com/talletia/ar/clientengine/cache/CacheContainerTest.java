/*
 * Tests the response cache through the CacheContainer singleton, StringCache entries and the
 * HttpRequestProxy4Cache proxy. The proxy test wires the proxy into the ARHttpClient singleton
 * with a counting UI callback, then triggers a failure and a success and expects one of each.
 */
package com.talletia.ar.clientengine.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talletia.ar.clientengine.model.request.PositionReq;
import com.talletia.ar.clientengine.network.ARHttpClient;
import com.talletia.ar.clientengine.network.ServerProcessTest;
import com.talletia.ar.clientengine.network.base.BaseRes;
import com.talletia.ar.clientengine.network.callback.UICallback;

import java.io.File;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The response cache: timed-out entries leave it, a string entry spilled to a file reads back, and
 * the cache proxy reaches its caller.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheContainerTest {

	@Test
	public void timedOutEntriesLeaveTheCache() {
		// The singleton keeps entries from earlier tests, so it is emptied before the expiry
		// check.
		CacheContainer container = CacheContainer.instance();
		container.CleanAllCacheObject();
		// a and b are dated an hour back with 1000L as their fourth argument, and c is dated now
		// with 3600000L; only c must survive the sweep.
		Date hourAgo = new Date(System.currentTimeMillis() - 3600000);
		container.addCacheObject("a", new StringCache("a", "a", hourAgo, 1000L, 1));
		container.addCacheObject("b", new StringCache("b", "b", hourAgo, 1000L, 1));
		container.addCacheObject("c", new StringCache("c", "c", new Date(), 3600000L, 1));
		container.removeTimeOutcacheObject();
		assertFalse(container.contains("a"));
		assertFalse(container.contains("b"));
		assertTrue(container.contains("c"));
		// The in-memory total must drop to c's size alone, so the sweep also takes the removed
		// entries' sizes off the total.
		assertEquals(container.getCacheObject("c").getSize(), container.getSizeInMemory());
	}

	@Test
	public void stringCacheSavedToFileReadsBack() {
		CachePathProperty.setStringCachePath("stringcache");
		StringCache cache = new StringCache("翠湖苑", "k", new Date(), 60000L, 1);
		new File(cache.generateFilePath()).getParentFile().mkdirs();
		cache.save2File();
		// After the save, the entry must report state 2 and still return the same text.
		assertEquals(2, cache.getCacheState());
		assertEquals("翠湖苑", cache.getCacheObject());
		cache.del();
	}

	@Test
	public void cacheProxyPassesResultsToItsCaller() {
		final int[] heard = new int[2];
		UICallback ui = ServerProcessTest.counting(heard);
		HttpRequestProxy4Cache proxy = HttpRequestProxy4Cache.instance();
		proxy.setCallback(ui);
		ARHttpClient client = ARHttpClient.instance();
		client.init4Common(proxy);
		// Clears any reply left on the shared client, so that fail() below runs with no BaseRes
		// set.
		client.setBaseRes(null);
		proxy.fail();
		BaseRes res = new BaseRes();
		res.setCommonReq(new PositionReq("GetReq", "LocationServer"));
		client.setBaseRes(res);
		// With a BaseRes now set, call() adds one success to the one failure, giving {1, 1}.
		proxy.call();
		assertArrayEquals(new int[] {1, 1}, heard);
	}
}
