/*
 * Builds ARImageView from an undecodable path and from a caller's bitmap. The first test passes if
 * updating position, angle and scale and then drawing throw nothing. The second checks that
 * rotating leaves the passed bitmap unrecycled.
 */
package com.talletia.ar.clientengine.widget;

import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The AR image follows the tracked point, turned and sized with it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ARImageViewTest {

	@Test
	public void undecodableFileGivesAnEmptyImageThatStillTracks() {
		ARImageView view = new ARImageView(RuntimeEnvironment.getApplication(), "/no/such/image.png", 50, 50);
		view.updatePosition(60, 40);
		view.updateOrientation(30);
		view.updateSize(1.5f);
		// There is no assertion: the check is that drawing to a 100x100 canvas throws nothing.
		view.onDraw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void turningKeepsTheCallersBitmap() {
		Bitmap bmp = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		ARImageView view = new ARImageView(RuntimeEnvironment.getApplication(), bmp, 50, 50);
		view.updateOrientation(90);
		assertFalse(bmp.isRecycled());
	}
}
