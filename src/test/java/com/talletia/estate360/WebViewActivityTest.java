/*
 * Follows the favourites tab of the tab host through a load, a failed load with its recovery, and
 * the quit prompt on back. The config gives SERVER and phone 13300000000, so the page is
 * SERVER/favourite/ plus that number. loadConfig is called directly because no splash screen runs
 * here.
 */
package com.talletia.estate360;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.webkit.WebViewClient;

import com.talletia.ar.AppConfig;
import com.talletia.ar.MainGroupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void favouritesTabLoadsThePhonesPageRetriesAfterAFailureAndAsksToQuit() throws Exception {
        Estate360ActivityTest.pointAppAt(ContentFrameActivityTest.SERVER);
        AppConfig.loadConfig(RuntimeEnvironment.getApplication());
        MainGroupActivity host = Robolectric.buildActivity(MainGroupActivity.class).setup().get();
        host.findViewById(R.id.imgb_favourite).performClick();
        WebViewActivity favourites = (WebViewActivity) host.getLocalActivityManager().getActivity("favourite");
        String url = ContentFrameActivityTest.SERVER + "/favourite/13300000000";
        assertEquals(url, shadowOf(favourites.webView).getLastLoadedUrl());

        WebViewClient client = shadowOf(favourites.webView).getWebViewClient();
        client.onPageStarted(favourites.webView, url, null);
        client.onReceivedError(favourites.webView, WebViewClient.ERROR_CONNECT, "refused", url);
        client.onPageFinished(favourites.webView, url);
        assertEquals(View.VISIBLE, favourites.errorView.getVisibility());
        shadowOf(favourites.webView).performSuccessfulPageLoadClientCallbacks(); // the server is back
        // performSuccessfulPageLoadClientCallbacks makes later loads report success. Leaving for
        // the map tab and returning triggers the reload that hides the error pane and shows the
        // web view.
        host.findViewById(R.id.imgb_map).performClick();
        host.findViewById(R.id.imgb_favourite).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, favourites.errorView.getVisibility());
        assertEquals(View.VISIBLE, favourites.webView.getVisibility());

        // The host is set as parent so the checks below can see that confirming the quit dialog
        // finishes the host as well as this tab.
        shadowOf(favourites).setParent(host);
        favourites.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(favourites.isFinishing());
        assertTrue(host.isFinishing());
    }
}
