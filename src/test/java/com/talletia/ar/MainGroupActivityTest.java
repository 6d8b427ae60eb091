/*
 * Robolectric tests of MainGroupActivity as tab host and owner of the background work. They cover
 * the crash handler, the network receiver, the scan service's foreground notice, the switch from
 * GPS to network location on low battery, the exit dialog, and a position-service fix from a local
 * EstateServer when the location type is 1. The LocationServer singleton is static and shared
 * between tests, so it is cleared after each one.
 */
package com.talletia.ar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Looper;

import com.talletia.ar.clientengine.configuration.ARConfiguration;
import com.talletia.ar.clientengine.location.LocationServer;
import com.talletia.estate360.ScanFileService;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.util.ReflectionHelpers;

import stubserver.EstateServer;

/**
 * Each test builds its own host through setup(), which runs the activity's create, start and
 * resume steps.
 */
@RunWith(RobolectricTestRunner.class)
public class MainGroupActivityTest {

    @After
    public void forgetLocation() {
        // Drops the LocationServer singleton so the next test starts with no fix and a fresh
        // location type.
        ReflectionHelpers.setStaticField(LocationServer.class, "instance", null);
    }

    private static void battery(MainGroupActivity host, int level) {
        // With scale 100 the level reads as a percentage; idling the main looper delivers the
        // broadcast to the host's receiver.
        host.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** GPS can't be switched on under Robolectric, so the scan service is started as the host does then. */
    @Test
    public void tabHostSetsUpTheBackgroundServices() {
        ActivityController<MainGroupActivity> tabs = Robolectric.buildActivity(MainGroupActivity.class).setup();
        MainGroupActivity host = tabs.get();

        // The host installs CrashHandler as the default handler for uncaught exceptions.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        // The host's networkState receiver must be registered with the application.
        assertTrue(shadowOf((Application) RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(r -> r.getBroadcastReceiver() == host.networkState));
        // Built with the same intent the host uses and started with start id 1.
        ServiceController<ScanFileService> scan = Robolectric
                .buildService(ScanFileService.class, new Intent(host, ScanFileService.class)).create().startCommand(0, 1);
        // The foreground notice's ticker names the power mode; 非省电模式 is expected at full setup.
        assertEquals("非省电模式", shadowOf(scan.get()).getLastForegroundNotification().tickerText);
        tabs.destroy(); // GPS is off by now
        // Destroying the host must stop the scan service.
        assertEquals(ScanFileService.class.getName(),
                shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        scan.destroy();
    }

    @Test
    public void lowBatteryTurnsGpsOff() {
        MainGroupActivity host = Robolectric.buildActivity(MainGroupActivity.class).setup().get();
        ShadowLocationManager locations = shadowOf((LocationManager) host.getSystemService(Context.LOCATION_SERVICE));

        // At 50% the update task places exactly one GPS request.
        battery(host, 50);
        new DelayedUpdateTask(host).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, locations.getLocationRequests(LocationManager.GPS_PROVIDER).size());

        // One below AppConfig.batteryLow counts as low, so the refresh task drops the GPS request
        // and asks the network provider once instead.
        battery(host, AppConfig.batteryLow - 1);
        new DelayedRefreshTask(host).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(locations.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        assertEquals(1, locations.getLocationRequests(LocationManager.NETWORK_PROVIDER).size());
    }

    @Test
    public void backAsksBeforeQuitting() {
        MainGroupActivity host = Robolectric.buildActivity(MainGroupActivity.class).setup().get();

        // Back only shows a confirm dialog: the negative button closes it and leaves the host
        // running, while the positive one finishes the host.
        host.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确定要退出房产360吗？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(host.isFinishing());

        host.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.isFinishing());
    }

    @Test
    public void locationTypeOneAsksThePositionService() throws Exception {
        EstateServer server = EstateServer.start(0, new File("stubs/server/data"));
        try {
            // what ParamValue.xml's LocationType, TelePositionURL, Username and Password give
            AppConfig.locationType = "1";
            ARConfiguration.setLOCATION_TYPE("1");
            ARConfiguration.setTELE_POSITION_URL(server.baseUrl().substring("http://".length()));
            AppConfig.loginUsername = "estate";
            AppConfig.loginPassword = "estate";
            AppConfig.phoneNumber = "13300000000";
            Robolectric.buildActivity(MainGroupActivity.class).setup();

            // Polls for up to ten seconds until LocationServer reports location type 1, then
            // checks the fix against the stub's coordinates.
            long end = System.currentTimeMillis() + 10000;
            while (LocationServer.getInstance().getLocType() != 1 && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            Location fix = LocationServer.getInstance().getLastLocation();
            assertEquals(39.916527, fix.getLatitude(), 1e-6);
            assertEquals(116.397128, fix.getLongitude(), 1e-6);
        } finally {
            // Restores location type 0 so other tests use device location.
            AppConfig.locationType = "0";
            ARConfiguration.setLOCATION_TYPE("0");
            server.stop();
        }
    }
}
