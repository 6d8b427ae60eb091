/*
 * Robolectric tests of the settings tab against a local EstateServer. Each test opens the host,
 * switches to the setting tab, taps a row to start EditConfigActivity for a result, types into its
 * field and saves. A saved server address goes to the second line of the config file and is
 * checked against the server's /config. A blank phone number is refused, and the AR switch
 * rewrites GetKeyFrameInd in ParamValue.xml. AppConfig statics are captured when each test
 * instance is built and put back after the test.
 */
package com.talletia.ar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.talletia.ar.clientengine.network.ARHttpClient;
import com.talletia.estate360.R;
import com.talletia.estate360.SlipButton;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.EstateServer;

/** The settings tab (SettingActivity hosted by MainGroupActivity) and its editor. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	private static EstateServer server;
	private SettingActivity settings;

	@BeforeClass
	public static void startServer() {
		server = EstateServer.start(0, new File("stubs/server/data"));
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/**
	 * JUnit builds a new instance before each test, so these hold the values left from before that
	 * test.
	 */
	private final String[] kept = { AppConfig.phoneNumber, AppConfig.serverUrl, AppConfig.arServerUrl };
	private final int keptArEnabled = AppConfig.arEnabled;

	@After
	public void restoreSettings() { // other test classes share these statics
		AppConfig.phoneNumber = kept[0];
		AppConfig.serverUrl = kept[1];
		AppConfig.arServerUrl = kept[2];
		AppConfig.arEnabled = keptArEnabled;
	}

	@Before
	public void openSettingTab() {
		ARHttpClient.instance(); // the launcher's /config request makes it on the main thread
		MainGroupActivity host = Robolectric.buildActivity(MainGroupActivity.class).setup().get();
		host.settingTab.performClick();
		// The host registers the setting tab as "setting" in its LocalActivityManager.
		settings = (SettingActivity) host.getLocalActivityManager().getActivity("setting");
	}

	/** Taps a row, types the value into the editor it opens and taps save. */
	private EditConfigActivity edit(int row, String value) {
		settings.findViewById(row).performClick();
		// peek leaves the started intent queued; saveServer later takes it off with
		// getNextStartedActivityForResult.
		Intent intent = shadowOf(settings).peekNextStartedActivityForResult().intent;
		EditConfigActivity editor = Robolectric.buildActivity(EditConfigActivity.class, intent).setup().get();
		((EditText) editor.findViewById(R.id.edit_info)).setText(value);
		// Save checks the value, and the editor finishes only when the value is accepted.
		editor.findViewById(R.id.btn_save).performClick();
		return editor;
	}

	/** Saves a server address and hands the editor's result back, as the platform does. */
	private void saveServer(String url) {
		EditConfigActivity editor = edit(R.id.serveraddr, url);
		assertTrue(editor.isFinishing());
		ShadowActivity.IntentForResult started = shadowOf(settings).getNextStartedActivityForResult();
		// The editor's result code is handed to the settings activity together with the intent it
		// started, as the platform would deliver it.
		shadowOf(settings).receiveResult(started.intent, shadowOf(editor).getResultCode(), null);
	}

	/**
	 * Idles the main looper and sleeps 20 ms per pass for up to ten seconds, then asserts.
	 */
	private static void await(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(done.getAsBoolean());
	}

	private String savedConfig() throws Exception {
		// The config file sits in the app's files directory, and its second line holds the server
		// address.
		return new String(Files.readAllBytes(new File(settings.getFilesDir(), "config").toPath()), "UTF-8");
	}

	@Test
	public void serverAddressIsCheckedAndSaved() throws Exception {
		// A marker value: arServerUrl only changes once the server's /config has answered.
		AppConfig.arServerUrl = "unchecked";
		saveServer(server.baseUrl());

		await(() -> AppConfig.arServerUrl.startsWith(server.baseUrl())); // the server's /config answered
		assertEquals(server.baseUrl(), savedConfig().split("\n")[1]);
		assertEquals(server.baseUrl(), ((TextView) settings.findViewById(R.id.val_serveraddr)).getText().toString());
		assertFalse(ShadowToast.showedToast("设置的服务器地址不可用!"));
	}

	@Test
	public void unreachableServerAddressIsReported() throws Exception {
		// Nothing listens on port 1 of loopback, so the check fails, yet the address is still
		// saved.
		saveServer("http://127.0.0.1:1");

		await(() -> ShadowToast.showedToast("设置的服务器地址不可用!"));
		assertEquals("http://127.0.0.1:1", savedConfig().split("\n")[1]);
	}

	@Test
	public void emptyPhoneNumberIsRefused() {
		// Spaces-only input is refused: the editor stays open, a toast asks for the number, and
		// the old value is kept.
		AppConfig.phoneNumber = "13300000000";
		EditConfigActivity editor = edit(R.id.phonenum, "  ");

		assertFalse(editor.isFinishing());
		assertEquals("请填写您的手机号码!", ShadowToast.getTextOfLatestToast());
		assertEquals("13300000000", AppConfig.phoneNumber);
	}

	@Test
	public void arSwitchWritesGetKeyFrameInd() throws Exception {
		File params = new File(settings.getFilesDir(), "ParamValue.xml"); // where the app keeps it with no card
		Files.copy(new File("src/main/assets/ParamValue.xml").toPath(), params.toPath(), StandardCopyOption.REPLACE_EXISTING);
		AppConfig.arEnabled = 1;
		// Reopened after the file copy and with arEnabled 1, so the switch starts in the on
		// position.
		openSettingTab();
		SlipButton artrack = (SlipButton) settings.findViewById(R.id.switch_artrack);

		// Pressing at x 70 and lifting at x 5 slides the switch; the asserts expect it to end up
		// off.
		artrack.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 70, 5, 0));
		artrack.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));

		assertEquals(0, AppConfig.arEnabled);
		assertTrue(new String(Files.readAllBytes(params.toPath()), "UTF-8").contains("<GetKeyFrameInd>0</GetKeyFrameInd>"));
	}
}
