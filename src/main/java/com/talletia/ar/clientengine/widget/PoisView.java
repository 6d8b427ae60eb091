/*
 * Draws points of interest as a radar-style overlay around the bottom centre of the screen. Each
 * location within the search radius is placed by its bearing and distance from the current
 * location, scaled down with distance and labelled with its name and distance in metres. The
 * positions are then rotated by the current heading. Nothing is drawn until the bitmaps, the
 * current location and the location list are all set, for example through updateDirection, which
 * stores them and redraws.
 */
package com.talletia.ar.clientengine.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.location.Location;
import android.widget.ImageView;

import com.talletia.ar.clientengine.util.PhoneInfoUtil;

import java.util.List;

public class PoisView extends ImageView {

	private static final double EARTH_RADIUS = 6378.137;
	private Context mContext;
	private Bitmap[] mBitmaps;
	private int mDisplayWidth, mDisplayHeight;
	private Matrix[] mMatrix;
	private float[] mArray = null;
	private float mDegree;
	/**
	 * Each initPoiView resets it to 1000.
	 */
	private int mSearchRadius;
	private int mOrigX, mOrigY;
	private Location mCurLocation;
	private List<Location> mLocationList;
	private Paint mPaintText;

	public PoisView(Context context) {
		super(context);
		initPoiView(context);
	}

	public PoisView(Context context, int radius) {
		super(context);
		initPoiView(context);
		// This is set after initPoiView, which would otherwise overwrite it with its default.
		setSearchRadius(radius);
	} 

	public PoisView(Context context, Bitmap[] bitmaps) {
		super(context);
		setBitmaps(bitmaps);
		initPoiView(context);
	}

	public PoisView(Context context,Bitmap[] bitmaps,int radius) {
		super(context);
		setBitmaps(bitmaps);
		initPoiView(context);
		setSearchRadius(radius);
	}

	public PoisView(Context context, Bitmap[] bitmaps, List<Location> locList) {
		super(context);
		setBitmaps(bitmaps);
		setLocationList(locList);
		initPoiView(context);
	}
	
	/**
	 * Returns the x component of the unit vector from the origin point to (x, y); when the two
	 * points coincide the result is NaN (0/0).
	 */
	public static float getCos(float origX, float origY, float x, float y) {
		return (x - origX)
				/ (float) Math.sqrt(Math.pow((x - origX), 2)
						+ Math.pow((y - origY), 2));
	}
	
	/**
	 * Haversine great-circle distance in metres; two points one degree of latitude apart on one
	 * meridian give about 111319 m.
	 */
	public static float getEarthDistance(double lat1, double lng1, double lat2,
			double lng2) {
		double radLat1 = rad(lat1);
		double radLat2 = rad(lat2);
		double a = radLat1 - radLat2;
		double b = rad(lng1) - rad(lng2);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2)));
		return (float) (s * EARTH_RADIUS) * 1000;
	} 

	public static float getSin(float origX, float origY, float x, float y) {
		return (y - origY)
				/ (float) Math.sqrt(Math.pow((x - origX), 2)
						+ Math.pow((y - origY), 2));
	}

	private void initPaint(Paint paint, int color, int stroke, Style style) {
		paint.setColor(color);
		paint.setStrokeWidth(stroke);
		paint.setStyle(style);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setAntiAlias(true);
	}

	private void initPoiView(Context context) {
		mContext = context;
		mDegree = 0;
		mSearchRadius = 1000;
		mDisplayWidth = PhoneInfoUtil.getWidth(mContext);
		mDisplayHeight = PhoneInfoUtil.getHeight(mContext);
		mPaintText = new Paint();
		initPaint(mPaintText, Color.WHITE, 1, Paint.Style.FILL_AND_STROKE);
		mPaintText.setTextSize(30);
	}
	  
	private static double rad(double d) {
		return d * Math.PI / 180.0;
	}

	public Bitmap[] getBitmaps() {
		return mBitmaps;
	}

	public Location getCurLocation() {
		return mCurLocation;
	}

	public List<Location> getLocationList() {
		return mLocationList;
	}

	public int getSearchRadius() {
		return mSearchRadius;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		float degree = mDegree;
		int orientation = getResources().getConfiguration().orientation;
		// Width and height are swapped when needed so that width is the longer side in landscape
		// and the shorter side in portrait. In landscape the heading is shifted by 90 degrees.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			degree -= 90;
			if (mDisplayWidth < mDisplayHeight) {
				int temp = mDisplayWidth;
				mDisplayWidth = mDisplayHeight;
				mDisplayHeight = temp;
			}
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (mDisplayWidth > mDisplayHeight) {
				int temp = mDisplayWidth;
				mDisplayWidth = mDisplayHeight;
				mDisplayHeight = temp;
			}
		}
		mOrigX = mDisplayWidth / 2;
		mOrigY = mDisplayHeight;

		// Bitmaps are indexed alongside the location list, so the array needs at least as many
		// entries as the list.
		if (mBitmaps != null && mCurLocation != null && mLocationList != null) {
			int size = mLocationList.size();
			mMatrix = new Matrix[size];
			float curLong = (float) mCurLocation.getLongitude();
			float curLat = (float) mCurLocation.getLatitude();
			for (int i = 0; i < size; i++) {
				mMatrix[i] = new Matrix();
				mArray = new float[9];
				float poiLong = (float) mLocationList.get(i).getLongitude();
				float poiLat = (float) mLocationList.get(i).getLatitude();
				// A point east of the current location gets a positive x. A point to the north
				// gets a negative y, which is upward on screen because canvas y grows downward.
				float poiX = poiLong - curLong;
				float poiY = curLat - poiLat;
				float cos = getCos(0, 0, poiX, poiY);
				float sin = getSin(0, 0, poiX, poiY);
				float distance = getEarthDistance(curLat, curLong, poiLat, poiLong);
				// Maps metres to pixels so that the search radius equals the screen height; with
				// height 800 and a 1000 m radius, a point 500 m away lands 400 px from the origin.
				float radius = mDisplayHeight * distance / (mSearchRadius);
				// The test is written as a negation so that NaN also fails it and is skipped along
				// with points beyond the radius.
				if (!(radius <= mDisplayHeight)) {
					continue;
				}
				float x = radius * cos + mOrigX;
				float y = mOrigY + radius * sin;
				// Points ahead of the origin move a further 100 px up; the rest move 100 px down.
				y = y >= mDisplayHeight ? y + 100 : y - 100;
				// The scale falls from 1 at the origin to 0.2 at the edge; for example, 400 px out
				// of 800 gives 0.6.
				float scaleRatio = 1 - radius / mDisplayHeight * 0.8f;
				mMatrix[i].postScale(scaleRatio, scaleRatio);
				// At this point the matrix holds only the scale, so the new bitmap is scaled but
				// not rotated.
				Bitmap newBmp = Bitmap.createBitmap(mBitmaps[i], 0, 0,
						mBitmaps[i].getWidth(), mBitmaps[i].getHeight(),
						mMatrix[i], true);
				mMatrix[i].postTranslate(x, y);
				// Only the bitmap's position is rotated about the origin by the heading; the image
				// itself is drawn upright.
				mMatrix[i].postRotate(degree, mOrigX, mOrigY);
				// Indices 2 and 5 are the x and y translation, that is, where the scaled bitmap's
				// top-left corner ends up.
				mMatrix[i].getValues(mArray);
				canvas.drawBitmap(newBmp, mArray[2], mArray[5], null);
				
				// Each location must carry extras with a "PoiName" string. The label reads, for
				// example, "Cafe : 432m", with the distance truncated to whole metres.
				String name = mLocationList.get(i).getExtras().getString("PoiName");
				String text = " : " + String.valueOf((int) distance) + "m";
				String poiName = name + text;
				Rect bounds = new Rect();
				mPaintText.getTextBounds(poiName, 0, poiName.length(), bounds);
				// The label is centred over the scaled bitmap and uses the bitmap's top edge as
				// its baseline, so it sits just above the image.
				int textX = (newBmp.getWidth() - bounds.width()) / 2;
				if (poiName != null) {
					canvas.drawText(poiName, textX + mArray[2], mArray[5], mPaintText);
				}
			}
		}
		canvas.restore();
	}

	public void setBitmaps(Bitmap[] bitmaps) {
		mBitmaps = bitmaps;
	}

	public void setCurLocation(Location curLocation) {
		mCurLocation = curLocation;
	}

	public void setLocationList(List<Location> locList) {
		mLocationList = locList;
	}
	
	public void setSearchRadius(int radius) {
		mSearchRadius = radius;
	}

	public void updateDirection(float degree, Location curLocation,
			List<Location> locList) {
		// The heading and both locations are replaced together before the redraw; the list is kept
		// by reference.
		mDegree = degree;
		mCurLocation = curLocation;
		mLocationList = locList;
		invalidate();
	}
}
