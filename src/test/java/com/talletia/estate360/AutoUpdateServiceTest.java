/*
 * Runs AutoUpdateService against a local EstateServer serving stubs/server/data and checks the
 * text of the notification it leaves. runUpdate builds the start intent as the app does, then
 * polls until the service stops itself. One test also compares the saved file with the served one;
 * the other checks that a missing path ends in the failure text.
 */
package com.talletia.estate360;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.EstateServer;

/** The update service: the package is downloaded from the server, then install or failure is notified. */
@RunWith(RobolectricTestRunner.class)
public class AutoUpdateServiceTest {

    /** Starts the service as UpdateDialogConfirmListener does and runs it until it stops itself. */
    private static String runUpdate(String downloadUrl) throws InterruptedException {
        // The saved package is read back from the external storage Download folder, so storage is
        // marked as mounted first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, AutoUpdateService.class);
        intent.putExtra("titleId", R.string.app_name);
        intent.putExtra("downloadUrl", downloadUrl);
        Robolectric.buildService(AutoUpdateService.class, intent).create().startCommand(0, 1);
        Intent stopped = null;
        // Gives the download up to 10 seconds, running main-looper tasks between 20 ms sleeps
        // until the service's stop is recorded. On time-out, stopped stays null and the
        // assertEquals below fails.
        long end = System.currentTimeMillis() + 10000;
        while (stopped == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        }
        assertEquals(intent, stopped);
        Notification last = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(0);
        return String.valueOf(last.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    public void downloadsPackageAndOffersInstall() throws Exception {
        EstateServer server = EstateServer.start(0, new File("stubs/server/data"));
        try {
            assertEquals("下载完成,请点击安装。", runUpdate(server.baseUrl() + "/js/estate360.apk"));
        } finally {
            server.stop();
        }
        // The saved copy must match the served file byte for byte.
        File saved = new File(Environment.getExternalStorageDirectory(), "Download/estate360.apk");
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/js/estate360.apk").toPath()),
                Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void missingPackageEndsWithFailureNotice() throws Exception {
        EstateServer server = EstateServer.start(0, new File("stubs/server/data"));
        try {
            assertEquals("非常抱歉，下载失败！", runUpdate(server.baseUrl() + "/js/missing.apk"));
        } finally {
            server.stop();
        }
    }
}
