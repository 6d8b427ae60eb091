/*
 * Draws a compass-style radar with five rings, N/S/E/W axes, a search-radius label and a red dot
 * for each target that lies within the search radius of the current location. Callers push the
 * heading, current location and targets through updateDirection, which stores them and asks for a
 * redraw. onDraw rotates the canvas by the heading and places each dot by direction and by
 * great-circle distance, scaled from metres to pixels. The static helpers supply the direction
 * cosine and sine and the haversine distance.
 */
package com.talletia.ar.clientengine.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.location.Location;
import android.widget.ImageView;

import java.util.List;

public class RadarView extends ImageView{
	private List<Location> mLocationList;
	private Location mCurLocation;
	private int mSearchRadius;
	private Paint mPaintCircle;
	private Paint mPaintText;
	private Paint mPaintPoint;
	private Paint mPaintBkground;
	private float mDegree;
	private int mRadius;
	private float mOrigX;
	private float mOrigY;

	public RadarView(Context context) {
		super(context);
		initRadarView();
	}
	
	/**
	 * initRadarView resets the search radius to 1000, so it runs first and the given value is
	 * assigned afterwards.
	 */
	public RadarView(Context context,int radius) {
		super(context);
		initRadarView();
		mSearchRadius=radius;
	}

	/**
	 * 计算目标点相对于原点的弧度的余弦值
	 * 
	 * @param originX
	 * @param originY
	 * @param pointX
	 * @param pointY
	 * @return
	 */
	public static float getCos(float originX, float originY, float pointX,
			float pointY) {
		// When the two points coincide this is 0/0, so the float result is NaN. Example: origin
		// (0,0) and point (3,4) give 3/5 = 0.6.
		return (pointX - originX)
				/ (float) (Math.sqrt(Math.pow(pointX - originX, 2)
						+ Math.pow(pointY - originY, 2)));
	}

	/**
	 * 计算地球上两个点之间的距离,经度、纬度的基准都是WGS—84
	 * 
	 * @param lat_a
	 *            点A的纬度坐标
	 * @param lng_a
	 *            点A的经度坐标
	 * @param lat_b
	 *            点B的纬度坐标
	 * @param lng_b
	 *            点B的经度坐标
	 * return 距离,单位为m
	 */
	private static final double EARTH_RADIUS = 6378.137;

	private static double rad(double d) {
		return d * Math.PI / 180.0;
	}

	/**
	 * Haversine formula on a sphere of EARTH_RADIUS kilometres, and the factor 1000 turns the
	 * result into metres. Example: two points one degree of latitude apart on one meridian give s
	 * = 0.017453 rad, times 6378.137 is about 111.32 km, returned as roughly 111319.
	 */
	public static float getEarthDistance(double lat_a, double lng_a,
			double lat_b, double lng_b) {
		double radLat1 = rad(lat_a);
		double radLat2 = rad(lat_b);
		double a = radLat1 - radLat2;
		double b = rad(lng_a) - rad(lng_b);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2)));
		s = s * EARTH_RADIUS;
		return (float) s * 1000;// 单位为m
	}

	/**
	 * 通过两个点的坐标来计算目标点相对于原点的弧度的正弦值
	 * 
	 * @param originX
	 * @param originY
	 * @param pointX
	 * @param pointY
	 * @return
	 */
	public static float getSin(float originX, float originY, float pointX,
			float pointY) {
		return (pointY - originY)
				/ (float) (Math.sqrt(Math.pow(pointX - originX, 2)
						+ Math.pow(pointY - originY, 2)));
	}
	
	private void initPaint(Paint paint,int color,int width,Style style){
		paint.setColor(color);
		paint.setStrokeWidth(width);
		paint.setStyle(style);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setAntiAlias(true);
	}
	private void initRadarView(){
		mSearchRadius=1000;
		mDegree=0;
		mRadius = 100;
		// The centre sits 20 px beyond the ring radius from the top-left corner, which leaves room
		// for the N and W labels drawn outside the outer ring.
		mOrigX =  mRadius+20;
		mOrigY =  mRadius+20;
		mPaintBkground=new Paint();
		initPaint(mPaintBkground,0x44FFFFFF,1,Style.FILL_AND_STROKE);
		mPaintCircle = new Paint();
		initPaint(mPaintCircle,0xFF008B00,2,Style.STROKE);
		mPaintPoint=new Paint();
		initPaint(mPaintPoint,0xFFDC143C,1,Style.FILL_AND_STROKE);
		mPaintText=new Paint();
		initPaint(mPaintText,0xFFFFFFFF,1,Style.FILL_AND_STROKE);
	}

	public int getRadius() {
		return mRadius;
	}

	/**
	 * 获得搜索半径  
	 * @return  
	 */
	public int getSearchRadius() {
		return mSearchRadius;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// restore at the end undoes the rotation below, so it does not carry over to later drawing
		// on this canvas.
		canvas.save();
		float degree = mDegree;
		if (this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
			// In landscape the rotation angle drops by 90 degrees, so a heading of 30 draws at
			// -60.
			degree -=90;
		}
		//*背景、正方向与圆心
		canvas.rotate(degree,mOrigX , mOrigY);//自转
		// Ring radii use integer division. With mRadius 100 they are 20, 40, 60, 80 and 100, and
		// with 103 the inner four stay at 20, 40, 60 and 80.
		canvas.drawCircle(mOrigX,mOrigY, mRadius/5, mPaintCircle); // 圆心园圈
		canvas.drawCircle(mOrigX, mOrigY, mRadius/5*2, mPaintCircle); // 圆心园圈
		canvas.drawCircle(mOrigX, mOrigY, mRadius/5*3, mPaintCircle); // 圆心园圈
		canvas.drawCircle(mOrigX, mOrigY, mRadius/5*4, mPaintCircle); // 圆心园圈
		canvas.drawCircle(mOrigX, mOrigY, mRadius, mPaintCircle); 
		canvas.drawLine(mOrigX, mOrigY - mRadius, mOrigX, mOrigY + mRadius,mPaintCircle);
		canvas.drawText("N",mOrigX-5,mOrigY-mRadius-10,mPaintText);
		canvas.drawText("S",mOrigX-5,mOrigY+mRadius+10,mPaintText);
		
		canvas.drawLine(mOrigX - mRadius, mOrigY, mOrigX + mRadius, mOrigY,mPaintCircle);
		canvas.drawText("W",mOrigX-mRadius-15,mOrigY+5,mPaintText);
		canvas.drawText("E",mOrigX+mRadius+5,mOrigY+5,mPaintText);
		
		canvas.drawText(String.valueOf(mSearchRadius)+"m",mOrigX-20,mOrigY+mRadius+20,mPaintText);
		canvas.drawCircle(mOrigX, mOrigY, mRadius,mPaintBkground);//背景大圆圈
		if (mCurLocation != null && mLocationList != null) {
			float originX = (float) mCurLocation.getLongitude();
			float originY = (float) mCurLocation.getLatitude();
			int count = mLocationList.size();
			float pointX = 0;
			float pointY = 0;
			float ratioX=0;
			float ratioY=0;
			
			for (int i = 0; i < count; i++) {
				pointX = (float) mLocationList.get(i).getLongitude();
				pointY = (float) mLocationList.get(i).getLatitude();
				// The raw degree differences only set the direction of the dot. The latitude
				// difference is subtracted because screen y grows downward.
				ratioX = mOrigX + (pointX - originX);
				ratioY = mOrigY - (pointY - originY);
				float cosA = getCos(mOrigX, mOrigY, ratioX, ratioY);
				float sinA = getSin(mOrigX, mOrigY, ratioX, ratioY);
				// The arguments go in latitude, longitude order, so the Y values, which are
				// latitudes, come first.
				float tempRadius = getEarthDistance(originY, originX,pointY, pointX);
				// Metres become pixels here: 500 m with search radius 1000 and ring radius 100
				// gives 50 px. A search radius of 0 gives an infinite or NaN value, which fails
				// the check below, so nothing is drawn.
				tempRadius = tempRadius * mRadius / mSearchRadius;
				// 如果在最大扫描范围内就在Canvas中进行显示
				if (tempRadius <= mRadius) {
					float x = mOrigX + tempRadius * cosA;
					float y = mOrigY + (tempRadius * sinA);
					canvas.drawCircle(x, y, 3, mPaintPoint);
				}
			}
		}
		canvas.restore();
	}

	/** 
  * 设置半径  
  */
	public void setRadius(int radius) {
		mRadius = radius;
	}

	/** 
  * 设置搜索半径 
  */
	public void setSearchRadius(int radius) {
		mSearchRadius = radius;
	}
	
	/**
	 * The list is kept by reference, not copied, and invalidate schedules onDraw with the new
	 * values.
	 */
	public void updateDirection(float degree,Location curLocation,List<Location> points){
		mDegree=degree;
		mCurLocation=curLocation;
		mLocationList=points;
		this.invalidate();
	}
	
	
}
