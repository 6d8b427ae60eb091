/*
 * Calls EStatePlugin as page JavaScript would, through the Cordova bridge of a
 * ContentFrameActivity opened at /property/7. It checks a direct reply with the phone number and a
 * startActivity call that blocks its calling thread until the started screen returns. It also
 * checks that backHistory finishes the page.
 */
package com.talletia.estate360.plugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.talletia.ar.AppConfig;
import com.talletia.estate360.ContentFrameActivity;
import com.talletia.estate360.ImagesBrowserActivity;

import org.apache.cordova.CordovaWebView;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EStatePluginTest {

    @Test
    public void pageCallsThePluginThroughTheBridge() throws Exception {
        ContentFrameActivity page = Robolectric.buildActivity(ContentFrameActivity.class,
                new Intent().putExtra("page", "/property/7")).setup().get();
        final CordovaWebView.Bridge bridge = (CordovaWebView.Bridge) shadowOf(page.getWebView())
                .getJavascriptInterface(CordovaWebView.BRIDGE_NAME);

        // The arguments are service, action, a JSON argument array and a callback id, unique per
        // call. The reply is JSON with the result under message.
        String phone = bridge.exec("EStatePlugin", "phonenum", "[]", "EStatePlugin0");
        assertEquals(AppConfig.phoneNumber, new JSONObject(phone).getString("message"));

        // startActivity answers when the screen it starts returns: the page waits on its bridge thread
        final String[] answer = new String[1];
        Thread pageThread = new Thread(() -> answer[0] = bridge.exec("EStatePlugin", "startActivity",
                "[\"" + ImagesBrowserActivity.class.getName() + "\",\"/sample/7/effect\"]", "EStatePlugin1"));
        pageThread.start();
        Intent started = null;
        // The start request comes from pageThread, so main-looper tasks run every 10 ms for up to
        // 5 seconds until it is recorded.
        for (long end = System.currentTimeMillis() + 5000; started == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(page).getNextStartedActivity();
        }
        assertEquals(ImagesBrowserActivity.class.getName(), started.getComponent().getClassName());
        assertArrayEquals(new String[] {"/sample/7/effect"}, started.getStringArrayExtra("params"));
        // A RESULT_CANCELED result with no data releases the waiting bridge call, which answers
        // with the class name it was asked to start. join caps that wait at 5 seconds.
        shadowOf(page).receiveResult(started, Activity.RESULT_CANCELED, null);
        pageThread.join(5000);
        assertEquals(ImagesBrowserActivity.class.getName(), new JSONObject(answer[0]).getString("message"));

        bridge.exec("EStatePlugin", "backHistory", "[]", "EStatePlugin2");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }
}
