/*
 * Draws a bitmap centred on a screen point and lets callers rotate, scale and move it, ignoring
 * touches outside the drawn bitmap. An untouched base copy is kept, and each rotation or scale
 * rebuilds the shown bitmap from it through a shared Matrix. The rebuild also updates the size
 * that onDraw and dispatchTouchEvent rely on. In landscape, positions are stored with x and y
 * swapped and are swapped back wherever they are read, so the bitmap stays at the caller's point.
 */
package com.talletia.ar.clientengine.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

public class ARImageView extends ImageView {
	private float left;
	private float top;
	private Bitmap mBitmap;
	private Bitmap mBaseBitmap;
	private int mBmpWidth;
	private int mBmpHeight;
	private Matrix mMatrix;
	private float mPosX;
	private float mPosY;
	public ARImageView(Context context) {
		super(context);
	}

	public ARImageView(Context context, Bitmap bmp, float x, float y) {
		super(context);
		// A copy, since updateImage recycles mBitmap and the caller may still use its bitmap.
		mBitmap = bmp.copy(bmp.getConfig(), bmp.isMutable());
		// This copy is the source for every transform, so repeated rotations start from the
		// original pixels rather than an already resampled image.
		mBaseBitmap = mBitmap.copy(mBitmap.getConfig(), mBitmap.isMutable());
		mBmpWidth = mBitmap.getWidth();
		mBmpHeight = mBitmap.getHeight();
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mPosX = y;
			mPosY = x;
		} else {
			mPosX = x;
			mPosY = y;
		}
		mMatrix = new Matrix();
	}

	public ARImageView(Context context, String filePath, float x, float y) {
		super(context);
		mBitmap = BitmapFactory.decodeFile(filePath);
		// A file that cannot be decoded gives an empty (transparent) image.
		if (mBitmap == null) {
			mBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		}
		mBaseBitmap = mBitmap.copy(mBitmap.getConfig(), mBitmap.isMutable());
		mBmpWidth = mBitmap.getWidth();
		mBmpHeight = mBitmap.getHeight();
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mPosX = y;
			mPosY = x;
		} else {
			mPosX = x;
			mPosY = y;
		}
		mMatrix = new Matrix();
	}

	private void updateImage() {
		Bitmap newBitmap = null;
		try {
			// Rotation enlarges the bounding box, so the result can differ in size from the base;
			// for example, a 100x50 base rotated 90 degrees gives 50x100.
			newBitmap = Bitmap.createBitmap(mBaseBitmap, 0, 0, mBaseBitmap
					.getWidth(), mBaseBitmap.getHeight(), mMatrix, true);
		} catch (Exception e) {
			// On failure the current bitmap and its size stay as they were.
			Log.w(ARImageView.class.getSimpleName(), e.getMessage());
			return;
		}
		// The old shown bitmap is released before its replacement is assigned.
		mBitmap.recycle();
		mBitmap = null;
		System.gc();
		mBitmap = newBitmap.copy(newBitmap.getConfig(), newBitmap.isMutable());
		mBmpWidth = mBitmap.getWidth();
		mBmpHeight = mBitmap.getHeight();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int x = (int)(event.getX());
		int y = (int)(event.getY());
		// left and top come from the last onDraw and are 0 before the first draw. Strict
		// comparisons leave the edges outside, and returning false leaves the event unconsumed.
		if (x > left && x < left + mBmpWidth && y > top && y < top + mBmpHeight) {
			return super.dispatchTouchEvent(event);
		} else {
			return false;
		}
	}

	public float getMPosX() {
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			return mPosY;
		} else {
			return mPosX;
		}
	}

	public float getMPosY() {
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			return mPosX;
		} else {
			return mPosY;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		int orientation = getResources().getConfiguration().orientation;

		// Orientations other than landscape and portrait keep the left and top from the previous
		// draw.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// The halving is integer division. For example, in landscape a caller x of 200 is held
			// in mPosY, so a 101 px wide bitmap gets left = 200 - 50 = 150.
			left = mPosY - mBmpWidth / 2;
			top = mPosX - mBmpHeight / 2;
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			left = mPosX - mBmpWidth / 2;
			top = mPosY - mBmpHeight / 2;
		}
		if (mBitmap != null && !mBitmap.isRecycled()) {
			canvas.drawBitmap(mBitmap, left, top, null);
		}
		canvas.restore();
	}

	public void updateOrientation(float degrees) {
		// setRotate replaces the whole matrix, so any earlier scale is dropped, and the rotation
		// turns about the base bitmap's centre.
		mMatrix.setRotate(degrees, mBaseBitmap.getWidth() / 2,
				mBaseBitmap.getHeight() / 2);
		updateImage();
	}

	public void updatePosition(float x, float y) {
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mPosX = y;
			mPosY = x;
		} else {
			mPosX = x;
			mPosY = y;
		}
	}

	public void updateSize(float size) {
		if (size != 0) {
			// postScale compounds: two calls with 2 give 4x until the next updateOrientation
			// resets the matrix. A zero size is skipped because it would give an empty bitmap.
			mMatrix.postScale(size, size);
			updateImage();
		}
	}
}
