/*
 * Checks RadarView drawing through a Canvas over a 300×300 bitmap that records each rotate angle
 * and the centre of each radius-3 circle. One test checks that the landscape heading turn stays
 * the same over repeated draws. The other checks that points east and north of a user in the
 * southern and western hemispheres land right of and above the centre.
 */
package com.talletia.ar.clientengine.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.location.Location;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The radar turns by the heading and places points around the user. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RadarViewTest {
	final List<Float> rotations = new ArrayList<Float>();
	final List<float[]> points = new ArrayList<float[]>();
	final Canvas canvas = new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)) {
		@Override
		public void rotate(float degrees) {
			rotations.add(degrees);
			super.rotate(degrees);
		}

		@Override
		public void drawCircle(float cx, float cy, float radius, Paint paint) {
			// Only circles of radius 3 are recorded as points, so any other circle the view draws
			// stays out of the list the tests index.
			if (radius == 3) points.add(new float[] {cx, cy});
			super.drawCircle(cx, cy, radius, paint);
		}
	};

	static Location at(double lat, double lon) {
		Location l = new Location("gps");
		l.setLatitude(lat);
		l.setLongitude(lon);
		return l;
	}

	@Test
	@Config(qualifiers = "land")
	public void landscapeRedrawsKeepTheHeading() {
		RadarView radar = new RadarView(RuntimeEnvironment.getApplication());
		radar.updateDirection(30, at(39.9, 116.4), new ArrayList<Location>());
		radar.onDraw(canvas);
		radar.onDraw(canvas);
		// Each of the two draws must rotate by exactly -60 degrees for heading 30, so the angle
		// does not build up from one draw to the next.
		assertEquals(Arrays.asList(-60f, -60f), rotations);
	}

	@Test
	public void pointsEastAndNorthOfAUserInTheSouthWestAreDrawnThere() {
		RadarView radar = new RadarView(RuntimeEnvironment.getApplication());
		// At heading 0 the first point is 0.004 degrees east of the user and the second 0.004
		// degrees north, so they should fall right of and above the centre.
		radar.updateDirection(0, at(-33.4, -70.6), Arrays.asList(at(-33.4, -70.596), at(-33.396, -70.6)));
		radar.onDraw(canvas);
		// The radar's centre is at (120, 120).
		assertTrue(points.get(0)[0] > 120);
		assertEquals(120, points.get(0)[1], 1);
		assertEquals(120, points.get(1)[0], 1);
		assertTrue(points.get(1)[1] < 120);
	}
}
