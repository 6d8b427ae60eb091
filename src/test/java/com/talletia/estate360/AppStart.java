package com.talletia.estate360;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talletia.ar.AppConfig;
import com.talletia.ar.MainGroupActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.EstateServer;

/**
 * Starts the app as its users do, in its host here: the replacement server on loopback, the app's
 * `config` file pointed at it, the launcher run on to the tab host; prints the texts on screen and
 * saves a picture of it to the build folder (app-start.png). Not part of the test run (its name
 * does not end in Test): run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        EstateServer server = EstateServer.start(0, new File("stubs/server/data"));
        try {
            System.out.println("server: " + server.baseUrl());
            Estate360ActivityTest.pointAppAt(server.baseUrl() + "/estatetest");
            Estate360Activity splash = Robolectric.buildActivity(Estate360Activity.class).setup().get();
            Estate360ActivityTest.awaitConfigReply();
            System.out.println("config: serverUrl=" + AppConfig.serverUrl + " arserver=" + AppConfig.arServerUrl);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Intent next = shadowOf(splash).getNextStartedActivity();
            MainGroupActivity host = Robolectric.buildActivity(MainGroupActivity.class, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();

            View screen = host.getWindow().getDecorView();
            System.out.println("screen: " + host.getClass().getSimpleName() + ", home tab: "
                    + host.getLocalActivityManager().getActivity("home").getClass().getSimpleName());
            printTexts(screen);
            File png = new File(new File(System.getProperty("java.io.tmpdir")).getParentFile(), "app-start.png");
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("picture: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
