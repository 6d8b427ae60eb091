/*
 * Draws PoisView onto a 500x500 canvas whose drawBitmap records each marker's left and top before
 * drawing, then checks where the markers land. The view() helper gives every POI the same 20x20
 * bitmap and calls updateDirection with 0 and the user's location. JUnit makes a new instance for
 * each test, so markers starts empty every time.
 */
package com.talletia.ar.clientengine.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.location.Location;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Markers radiate from the bottom centre of the screen, turned by the heading. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PoisViewTest {
	/**
	 * Each entry holds {left, top} in the order the markers were drawn.
	 */
	final List<float[]> markers = new ArrayList<float[]>();
	final Canvas canvas = new Canvas(Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888)) {
		@Override
		public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
			markers.add(new float[] {left, top});
			super.drawBitmap(bitmap, left, top, paint);
		}
	};

	static Location poi(double lat, double lon) {
		Location l = new Location("gps");
		l.setLatitude(lat);
		l.setLongitude(lon);
		Bundle extras = new Bundle();
		extras.putString("PoiName", "poi");
		l.setExtras(extras);
		return l;
	}

	static PoisView view(Location user, Location... pois) {
		Bitmap[] bitmaps = new Bitmap[pois.length];
		// Every slot holds the same bitmap object, one per POI.
		Arrays.fill(bitmaps, Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
		PoisView view = new PoisView(RuntimeEnvironment.getApplication(), bitmaps);
		view.updateDirection(0, user, Arrays.asList(pois));
		return view;
	}

	@Test
	@Config(qualifiers = "land")
	public void landscapeRedrawsKeepMarkersAndSkipPointsBeyondTheSearchRadius() {
		// 220 m and 1400 m north, with the search radius of 1000 m.
		PoisView view = view(poi(39.9, 116.4), poi(39.902, 116.4), poi(39.9126, 116.4));
		view.onDraw(canvas);
		view.onDraw(canvas);
		// Two draws with one POI inside the radius give exactly two markers at the same spot,
		// within 0.01. A redraw neither drops nor moves the marker, and the point 1400 m away adds
		// none.
		assertEquals(2, markers.size());
		assertArrayEquals(markers.get(0), markers.get(1), 0.01f);
	}

	@Test
	public void pointsEastAndNorthOfAUserInTheSouthWestAreDrawnThere() {
		// The user is at latitude -33.4 and longitude -70.6. The first POI is 0.004 degrees east
		// and the second 0.004 degrees north, which checks the signs in the southern and western
		// hemispheres.
		PoisView view = view(poi(-33.4, -70.6), poi(-33.4, -70.596), poi(-33.396, -70.6));
		view.onDraw(canvas);
		int width = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
		int height = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().heightPixels;
		// The origin is the bottom centre of the screen.
		assertTrue(markers.get(0)[0] > width / 2);
		assertTrue(markers.get(1)[1] < height);
	}
}
