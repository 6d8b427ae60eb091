/*
 * Tests the property page screen as opened from the house panel of POI 7. openFromHousePanel
 * points the config at SERVER, binds POIData parsed from JSON into an inflated favourite_view
 * panel and clicks its caption. It then starts ContentFrameActivity with the intent that click
 * produced. The tests check loaded URLs and call the WebViewClient callbacks by hand.
 */
package com.talletia.estate360;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.talletia.estate360.request.POIData;

import org.apache.cordova.CordovaWebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContentFrameActivityTest {

    /**
     * Robolectric's web view only records the URLs it is asked to load, so this address is
     * compared, never contacted.
     */
    static final String SERVER = "http://127.0.0.1:8080/estate";

    /** The house panel of POI 7, tapped on its name: the property page it opens. */
    static ContentFrameActivity openFromHousePanel() throws Exception {
        Estate360ActivityTest.pointAppAt(SERVER);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        View panel = LayoutInflater.from(home).inflate(R.layout.favourite_view, null);
        POIData house = new Gson().fromJson("{\"ResultCode\":0,\"title\":\"A\",\"poiid\":7}", POIData.class);
        new PoiOverlayManager(home).bindHouseInfo(panel, house, 480, 800);
        panel.findViewById(R.id.l_caption).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(ContentFrameActivity.class, intent).setup().get();
    }

    @Test
    public void housePanelOpensThePropertyPage() throws Exception {
        ContentFrameActivity page = openFromHousePanel();
        // The page URL is the configured server plus /property/ and the poiid 7.
        assertEquals(SERVER + "/property/7", shadowOf(page.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void failedLoadShowsTheErrorPaneAndBackGoesBackAPage() throws Exception {
        ContentFrameActivity page = openFromHousePanel();
        CordovaWebView web = page.getWebView();
        WebViewClient client = shadowOf(web).getWebViewClient();
        String url = shadowOf(web).getLastLoadedUrl();
        // The callbacks imitate a failed load in order: started, connection refused, finished.
        // After them the error pane and navigation area show and the web view is hidden.
        client.onPageStarted(web, url, null);
        client.onReceivedError(web, WebViewClient.ERROR_CONNECT, "refused", url);
        client.onPageFinished(web, url);
        assertEquals(View.VISIBLE, page.errorView.getVisibility());
        assertEquals(View.VISIBLE, page.navigationArea.getVisibility());
        assertEquals(View.GONE, web.getVisibility());

        shadowOf(web).performSuccessfulPageLoadClientCallbacks(); // the next page loads
        // The looper is idled so any work loadURL queued on the main thread has run before the URL
        // is checked.
        ContentFrameActivity.loadURL("/property/7/rent", page);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SERVER + "/property/7/rent", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).pushEntryToHistory(url); // Robolectric keeps no history of its own
        shadowOf(web).pushEntryToHistory(SERVER + "/property/7/rent");
        assertEquals(View.GONE, page.errorView.getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());
        // With two history entries, back makes one goBack call and keeps the activity open. The
        // navigation back button finishes it.
        page.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());
        page.findViewById(R.id.web_content_navigation_back).performClick();
        assertTrue(page.isFinishing());
    }
}
