/*
 * Draws one line of white, 30 px text at a screen point and ignores touches that fall outside an
 * area around the text. The text bounds are measured once in the constructor and then drive both
 * placement in onDraw and the touch area in dispatchTouchEvent. In landscape, positions are stored
 * with x and y swapped and are swapped back when read, so the text stays at the caller's point.
 */
package com.talletia.ar.clientengine.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.widget.TextView;

public class ARTextView extends TextView {
	private float left;
	private float top;
	private String mText;
	private Rect bounds;
	private Paint mPaintText;
	private float mPosX;
	private float mPosY;

	public ARTextView(Context context) {
		super(context);
	}

	public ARTextView(Context context, String text, float x, float y) {
		super(context);
		mText = text;
		mPaintText = new Paint();
		initPaint(mPaintText, Color.WHITE, 1, Paint.Style.FILL_AND_STROKE);
		mPaintText.setTextSize(30);
		bounds = new Rect();
		// These bounds size both the offsets in onDraw and the touch area.
		mPaintText.getTextBounds(mText, 0, mText.length(), bounds);
		
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mPosX = y;
			mPosY = x;
		} else {
			mPosX = x;
			mPosY = y;
		}
	}

	private void initPaint(Paint paint, int color, int stroke, Style style) {
		paint.setColor(color);
		paint.setStrokeWidth(stroke);
		paint.setStyle(style);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setAntiAlias(true);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int x = (int) (event.getX());
		int y = (int) (event.getY());
		// The accepted area runs horizontally from left across the measured width, and vertically
		// from one text height above the baseline to one below it. For example, 20 px tall text
		// with its baseline at 300 accepts y from 280 to 320.
		if (x > left && x < left + bounds.width()
				&& y > top - bounds.height() && y < top + bounds.height()) {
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
			left = mPosY - bounds.width() / 2;
			top = mPosX - bounds.height() / 2;
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			left = mPosX - bounds.width() / 2;
			// drawText uses this value as the baseline. With 20 px tall text and a point at y 300,
			// the baseline is at 290 and the glyphs occupy roughly 270 to 290.
			top = mPosY - bounds.height() / 2;
		}
		if (mText != null) {
			canvas.drawText(mText, left, top, mPaintText);
		}
		canvas.restore();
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
}
