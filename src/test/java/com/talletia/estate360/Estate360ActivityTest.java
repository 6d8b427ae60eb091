/*
 * Starts the splash screen against a local EstateServer and checks the settings it loads and its
 * hand-off to the tab host. A second test checks that a ParamValue.xml with bad numbers still
 * yields its city name. Other tests share pointAppAt and awaitConfigReply, which go around an
 * activity start in that order: the first writes config and resets the loaded state, the second
 * waits for the reply.
 */
package com.talletia.estate360;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.talletia.ar.ARClientActivity;
import com.talletia.ar.AppConfig;
import com.talletia.ar.MainGroupActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubserver.EstateServer;

@RunWith(RobolectricTestRunner.class)
public class Estate360ActivityTest {

    /** Writes the app's own settings file (line 2: the server) and lets the next start read it. */
    static void pointAppAt(String serverUrl) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        try (FileOutputStream out = app.openFileOutput("config", Context.MODE_PRIVATE)) {
            out.write(("13300000000\n" + serverUrl + "\n").getBytes("UTF-8"));
        }
        // Clearing configLoaded by reflection makes AppConfig read the file again, instead of
        // keeping values from an earlier test in the same process.
        ReflectionHelpers.setStaticField(AppConfig.class, "configLoaded", false);
        // awaitConfigReply waits for this field to become non-empty, so it is cleared before each
        // start.
        AppConfig.arServerUrl = "";
    }

    /** Runs the main looper until the worker thread's /config reply has been handled. */
    static void awaitConfigReply() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // Returns when arServerUrl is set or after 10 seconds; on time-out it returns quietly and
        // the callers' asserts report the failure.
        while (AppConfig.arServerUrl.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void startLoadsSettingsAndOpensTabHostOnHome() throws Exception {
        EstateServer server = EstateServer.start(0, new File("stubs/server/data"));
        try {
            pointAppAt(server.baseUrl());
            Estate360Activity splash = Robolectric.buildActivity(Estate360Activity.class).setup().get();
            awaitConfigReply();
            assertEquals(server.baseUrl(), AppConfig.serverUrl);
            assertEquals(server.baseUrl(), AppConfig.arServerUrl);

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Intent next = shadowOf(splash).getNextStartedActivity();
            assertEquals(MainGroupActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(splash.isFinishing());

            MainGroupActivity host = Robolectric.buildActivity(MainGroupActivity.class, next).setup().get();
            assertTrue(host.getLocalActivityManager().getActivity("home") instanceof ARClientActivity);
        } finally {
            server.stop();
        }
    }

    @Test
    public void startIgnoresNonNumericSettingsAndReadsTheRest() throws Exception {
        EstateServer server = EstateServer.start(0, new File("stubs/server/data"));
        try {
            pointAppAt(server.baseUrl());
            File params = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ParamValue.xml"); // no card
            try (FileOutputStream out = new FileOutputStream(params)) {
                // LogLevel, Percent and SearchRadius hold values that are not whole numbers; the
                // test passes only if City is still read as 上海.
                out.write(("<ParamValue><LogLevel>a</LogLevel><Percent>abc</Percent>"
                        + "<SearchRadius>12a</SearchRadius><City>上海</City></ParamValue>").getBytes("UTF-8"));
            }
            Robolectric.buildActivity(Estate360Activity.class).setup();
            awaitConfigReply();
            assertEquals("上海", AppConfig.cityName);
        } finally {
            server.stop();
        }
    }
}
