/*
 * Static bitmap helpers: compression through a native library with timing, rendering a view into a
 * bitmap, widening a bitmap to fit a text label and drawing it, writing a bitmap to a file, and
 * scaling by a matrix. The static initializer tries to load the native library once, when the
 * class is initialized. If loading fails, only an error is printed, and the native compress call
 * then throws UnsatisfiedLinkError when it is used. The rtime field is shared state that is
 * written only by CompressImg.
 */
package com.talletia.ar.clientengine.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil{
	/**
	 * Duration in milliseconds of the most recent CompressImg call; being one static value, with
	 * concurrent calls it holds whichever call finished last.
	 */
	public static long rtime;

	static {
		try {
			// Runs once at class initialization; a failure is only printed, so the class still
			// loads and the native method fails later, when it is first called.
			System.loadLibrary("native");
		} catch (UnsatisfiedLinkError e) {
			System.err.println("Can not find libnative.so!\n" + e.toString());
		}
	}

	/**
	 * 调用本地方法压缩图片，并记录耗时到rtime
	 */
	public static int CompressImg(String imgSrc, String imgOut, int filesize) {
		long btime = System.currentTimeMillis() ;
		// compress is an instance native method, so a throwaway instance is needed to call it.
		ImageUtil ob = new ImageUtil() ;
	    int er = ob.compress(imgSrc, imgOut, filesize) ;
		long etime = System.currentTimeMillis() ;	
		// Wall-clock difference, e.g. start 1000 and end 1250 stores 250.
		rtime = etime - btime ;					
		return er;
	}

	public native int compress(String src, String out, int size);
  /**
   * <b>功能描述：从一个view上生成bitmap，可用于拍照</b><br>
   * @param view
   * @return bitmap
   */    
  public static Bitmap convertViewToBitmap(View view) {
    //测量视图尺寸
    view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    //按测量尺寸布局
    view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    //构建绘图缓存
    view.buildDrawingCache();
    //返回位图
    return view.getDrawingCache();
  }
  
	/**
	 * 在Bitmap上绘制文字
	 * @param ctx
	 * @param bitmap
	 * @param text
	 * @return Bitmap
	 */
	public static Bitmap drawTextOnBitmap(Context ctx, Bitmap bitmap,
			String text) {

		// Display density factor, e.g. 2.0 turns the 18 below into a 36 px font size.
		float scale = ctx.getResources().getDisplayMetrics().density;
		android.graphics.Bitmap.Config bitmapConfig = bitmap.getConfig();
		if (bitmapConfig == null) {
			bitmapConfig = android.graphics.Bitmap.Config.ARGB_8888;
		}

		// 新建一个Paint，用于描绘位图
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(Color.rgb(255, 255, 255));
		int fontSize = (int) (18 * scale);
		p.setTextSize(fontSize);

		// 获取文字存放空间
		Rect bounds = new Rect();
		// Measures the pixel box of the text so the target width can be the text width plus 40 px.
		p.getTextBounds(text, 0, text.length(), bounds);

		// 根据绘制后文本的大小对位图进行拉伸。

		Bitmap targetBitmap = Bitmap.createScaledBitmap(bitmap, bounds
				.width() + 40, bitmap.getHeight(), true);
		// 新建一张画布
		Canvas canvas = new Canvas(targetBitmap);
		// 计算文字绘制位置
		int tx = (targetBitmap.getWidth() - bounds.width()) / 2;
		// Baseline is (bitmap height + text height) / 2.7; e.g. height 100 and text height 35 give
		// ty 135 and a baseline at 50.
		int ty = targetBitmap.getHeight() + bounds.height();
		// 在画布上绘制文字
		canvas.drawText(text, tx, (int) (ty / 2.7), p);

		return targetBitmap;
	}
	
	/**
	 * <b>功能描述：将Bitmap写入本地文件</b><br>
	 * <b> imgType 为保存的文件格式 </b>
	 * @param bitmap
	 * @param path
	 * @param imgType
	 */
	public static boolean saveBitmapToLocal(Bitmap bitmap,String path,Bitmap.CompressFormat imgType) {
		if(bitmap == null || path == null || path.equals("")) {
			return false;
		}
		
		FileOutputStream out = null;
		try {
			File f = new File(path);
			out = new FileOutputStream(f);
			// Quality 100 is the maximum; PNG is lossless and ignores this value.
			bitmap.compress(imgType,100,out);
			out.flush();
			System.out.println(path + " is saved!");
		} catch (FileNotFoundException e) {
			 
			e.printStackTrace();
			// The finally block below still closes the stream before false is returned.
			return false;
		} catch (IOException e) {
		 
			e.printStackTrace();
			return false;
		}finally{
			// A failing close is only printed; if the write itself succeeded, the method still
			// returns true.
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return true;
	}
	
	/**
     * <b>功能描述：缩放图片</b>
     * @param(img) Bitmap对象
     * @param(s_width) Bitmap缩放的宽
     * @param(s_height) Bitmap缩放的高
     * @return Bitmap对象
     * */
	public static Bitmap zoomImage(Bitmap img , double s_width , double s_height )
	{
		float width = img.getWidth();
		float height = img.getHeight();
		Matrix matrix = new Matrix();
		// Factors are target size over current size, e.g. 200x100 scaled to 100x100 gives 0.5 and
		// 1.0.
		matrix.postScale((float) s_width/width,(float) s_height/height);
		// Uses the whole source area; the final true turns on filtering for smoother scaling.
		return Bitmap.createBitmap(img, 0, 0, (int)width, (int)height, matrix, true);
	}
  
  
}
