/*
 * Drives pose tracking for camera frames around a Track object. ini loads the native library and
 * attaches one Homography and one OpticalFlow to Track. The training methods build reference
 * keypoints and descriptors from a file, bitmap, byte array or URL. Each preview frame is turned
 * into a scaled gray copy and passed to Track.UpdatePose. When more than 45 reference keypoints
 * match, rotation, translation and the homography go into static fields, and angles plus
 * image-plane displacement go into poseData. Call ini and setScale before training or sending
 * frames, because both read mtrack and the scaled size.
 */
package com.bit.artrack;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfKeyPoint;
import org.opencv.core.Point;
import org.opencv.core.Size;
import org.opencv.core.KeyPoint;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

public class MainArTrack{

	public Track mtrack = null;

	protected static  native long FindFeatures(long matAddrGr, long matAddrRgba,long matAddredescriptors);
	
	protected static  native long GetRT(long detector,long extractor,long descriptorsAddr, long RT,long trackinf);
	
	protected static  native boolean CalRT(long RT,long RRnative,long TTnative);
	
	public static Mat RR = null;
	
	public static Mat TT = null;
	
	public static Mat ProjectMat = null;
	public static Mat HMat = null;
	
	/**
	 * Set true after a frame that passes the match-count check in onFrame(Mat), and false after
	 * one that fails it.
	 */
	public static boolean RT = false;
	/**
	 * 预览帧的宽
	 * */
	private double frameWidth;
	
	
	
	/**
	 * 预览帧的高
	 * */
	private double frameHeight;
	
	/**
	 * 宽与预设高成比例后的宽
	 * */
	private double scaledWidth;
	
	/**
	 * 预览帧的propreHeight
	 * */
	private double scaledHeight;
	
	/**
	 * 按预览帧的宽高比设定缩放后的尺寸
	 * @param width 预览帧的宽
	 * @param height 预览帧的高
	 */
	public void setScale(double width, double height) {
		// Height is fixed at 200 pixels and width follows the aspect ratio, truncated to an
		// integer: a 640x480 preview gives 266x200.
		double aspectRatio = width/height;
		double scaledHeight = 200;
		int scaledWidth = (int) (aspectRatio*scaledHeight);
		Log.i("yl", "预览帧的宽与高之比："+ aspectRatio);
		this.scaledWidth = scaledWidth;
		this.scaledHeight = scaledHeight;
		this.frameWidth = width;
		this.frameHeight = height;
	}
	
	/**
	 * 取出预览帧的宽
	 */
	public double getFrameWidth() {
		return frameWidth;
	}
	
	/**
	 * 取出预览帧的高
	 */
	public double getFrameHeight() {
		return frameHeight;
	}
	
	public double getScaledWidth() {
		return this.scaledWidth;
	}

	public double getScaledHeight() {
		return this.scaledHeight;
	}
	
	private Homography homography = null;
	private OpticalFlow opticalFlow = null;
	
	private Mat rotation;//用于输出末角度
	private Mat pose;//用于输出世界坐标
	
	//第一帧
	private double firstX = 0;
	private double firstY = 0;
	
	//第二帧
	private double secondX = 0;
	private double secondY = 0;
	
	//第一帧与当前帧的Z向位移
	private double firstTz = 0;
	private double secondTz = 0;
	
	//0：尚未记录第一帧；1：已记录第一帧
	private int frameState = 0;
	
	private Mat refImage = new Mat();
	
	/** 跟踪结果：前三项为旋转角度，后三项为相对第一帧的位移 */	
	public double[] poseData = new double[6];
	
	private double[] trackData = new double[6];
	
	
	private void setTrackData(double[] data){
			
		trackData = data;
	}
		   
	public double[] getTrackData(){
		return  trackData;
	}
	
	public void ini(){
		
		double start = System.currentTimeMillis();
		System.loadLibrary("native_sample");
		
		double end = System.currentTimeMillis();
		double time = end-start;
		Log.i("xzw", "loadlibray:"+time);
		
		start = System.currentTimeMillis();
		mtrack = new Track();
		opticalFlow = new OpticalFlow(20, 3);
		homography = new Homography();
		
		mtrack.setHomography(homography);
		mtrack.setOpticalFlow(opticalFlow);
		
		// Initial 3x3 rotation and 3x1 translation buffers; onFrame replaces them with clones
		// taken from Track.
		RR =new Mat(3, 3, CvType.CV_64FC1);
		TT=new Mat(3, 1, CvType.CV_64FC1);

		end = System.currentTimeMillis();
		time = end-start;
		Log.i("xzw", "else:"+time);
	}

	 /**
	  * 读入参考图片
	  * @param fileName 图片的路径与图片的名字
	  */
	 public void trainImage(String fileName) {
		    // fileName is appended directly to the external storage directory path. The gray image
		    // is then resized to the scaled size so the reference and the frames share one scale.
		    refImage = Imgcodecs.imread(Environment.getExternalStorageDirectory() + fileName, Imgcodecs.IMREAD_COLOR);
		    Imgproc.cvtColor(refImage, refImage, Imgproc.COLOR_RGBA2GRAY);
			Imgproc.resize(refImage, refImage, new Size(getScaledWidth(),getScaledHeight()));
			MatOfKeyPoint imgKeyPoint2f = new MatOfKeyPoint();
			mtrack.detector.detect(refImage, imgKeyPoint2f);
			mtrack.extractor.compute(refImage,imgKeyPoint2f,mtrack.refdescriptors);
			mtrack.setReferenceKeypoints(imgKeyPoint2f.toList());
	 }
	 
	 /**
	  * Bitmap类型图片，传入参考图片
	  * @param refBitmap 参考图片
	  */
	 public void trainImageFromData(Bitmap refBitmap) {
		 Mat refImage = new Mat();
		 Mat refsrcImage = new Mat();
		 
		 Utils.bitmapToMat(refBitmap, refsrcImage);
		    Imgproc.cvtColor(refsrcImage, refImage, Imgproc.COLOR_RGBA2GRAY);
		    // trainImageFromCamera resizes the Mat it receives in place, which here is the local
		    // gray copy.
		    trainImageFromCamera(refImage);
	 }
	 
	 /**
	  * byte[]类型图片数据，传入参考图片
	  * @param bmpByte
	  */
	 public void trainImageFromData(byte[] bmpByte) {
		 Mat refImage = new Mat();
		 Mat refsrcImage = new Mat();
		 Bitmap refBitmap; 
		 // BitmapFactory returns null for bytes it cannot decode.
		 refBitmap = BitmapFactory.decodeByteArray(bmpByte, 0, bmpByte.length);

		 Utils.bitmapToMat(refBitmap, refsrcImage);
		    Imgproc.cvtColor(refsrcImage, refImage, Imgproc.COLOR_RGBA2GRAY);
		    trainImageFromCamera(refImage);
		    
	 }
	 
	 /**
	  * Mat类型参考对象
	  * @param trainFrame
	  */
	 public void trainImageFromCamera(Mat trainFrame) {
		 Log.i("yl", "train");
		 // An empty frame is only logged, and the reference keypoints and descriptors are left
		 // untouched.
		 if(trainFrame.empty())
			{
				Log.i("yl", "the trainImage is null");		
			}else
			{
				// The resize writes back into the caller's Mat.
				Imgproc.resize(trainFrame, trainFrame, new Size(getScaledWidth(),getScaledHeight()));
				MatOfKeyPoint imgKeyPoint2f = new MatOfKeyPoint();
				mtrack.detector.detect(trainFrame, imgKeyPoint2f);
				mtrack.extractor.compute(trainFrame,imgKeyPoint2f,mtrack.refdescriptors);
				mtrack.setReferenceKeypoints(imgKeyPoint2f.toList());
			}
	 }
	 
	 /**
	  * 通过网络传入参考图片
	  * @param uri
	  * @throws IOException
	  */
	 public void trainImageFromWeb(String uri) throws IOException {
		 // getImage returns null for any response other than 200, and that null is turned into an
		 // IOException here.
		 byte[] imageBytes = getImage(uri);
		 if (imageBytes == null) {
			 throw new IOException("No reference image at " + uri);
		 }
		 Bitmap refBitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
		 Mat refsrcImage = new Mat();
		Utils.bitmapToMat(refBitmap, refsrcImage);
		Imgproc.resize(refsrcImage, refsrcImage, new Size(getScaledWidth(),getScaledHeight()));
		MatOfKeyPoint imgKeyPoint2f = new MatOfKeyPoint();
		mtrack.detector.detect(refsrcImage, imgKeyPoint2f);
		mtrack.extractor.compute(refsrcImage,imgKeyPoint2f,mtrack.refdescriptors);
		mtrack.setReferenceKeypoints(imgKeyPoint2f.toList());
	 }
	 
	 /**
	  * 通过网络获取参考图片源数据
	  * @param imageUrl
	  * @return 图片数据，响应码不是200时为null
	  * @throws IOException
	  */
	 public static byte[] getImage(String imageUrl) throws IOException {
			byte[] imageData = null;
			URL url = new URL(imageUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(6 * 1000);// 设置超时间为6秒
			conn.connect();
			// For any status other than 200 the method returns null; the connection is let go on
			// every path.
			try {
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					InputStream inStream = conn.getInputStream();
					imageData = readStream(inStream);
					inStream.close();
				}
			} finally {
				conn.disconnect();
			}
			return imageData;
		}
		 
	 /**
	  * 读取流
	  * @param inStream
	  * @return 读到的全部数据
	  * @throws IOException
	  */
	 public static byte[] readStream(InputStream inStream) throws IOException {
			// Copies the stream in 1024-byte chunks until read returns -1, then closes both
			// streams.
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = inStream.read(buffer))!=-1) {
				outStream.write(buffer, 0, len);
			}
			outStream.close();
			inStream.close();
			return outStream.toByteArray();
		}
	 
	 public void onFrame(byte[] mYUVData)
		{
			// NV21 stores a full-size Y plane followed by interleaved VU at half height, so the
			// buffer is height plus height/2 rows of width bytes: a 640x480 preview needs 720
			// rows.
			Mat yuvframe = new Mat((int)this.getFrameHeight()+((int)this.getFrameHeight()/2), (int)this.getFrameWidth(), CvType.CV_8UC1);
			Mat rgbframe = new Mat();
			Mat framecp = new Mat();
			yuvframe.put(0, 0, mYUVData);
			Imgproc.cvtColor(yuvframe, rgbframe, Imgproc.COLOR_YUV2RGB_NV21, 3);
		    Imgproc.cvtColor(rgbframe, framecp, Imgproc.COLOR_RGB2GRAY);
			onFrame(rgbframe);

		}
	 
	 /**
	  * Bitmap类型参考对象
	  * @param inputFrame
	  */
	 public void onFrame(Bitmap inputFrame) {
		 Mat frame = new Mat();
		 Utils.bitmapToMat(inputFrame, frame);
		 onFrame(frame);
	 }
	 
	 /**
	  * Mat类型参考对象
	  * @param inputFrame
	  */
	 public void onFrame(Mat inputFrame) {
		 long nativeTime1 = System.currentTimeMillis();
		Mat newFrame=new Mat();
		// The lock covers only the conversion, so it guards the frame only against other code that
		// also synchronizes on the same Mat.
		synchronized(inputFrame){
			if(inputFrame.empty())
			{
				Log.i("yl", "the inputFrmame is null");
				return ;
			}
				Imgproc.cvtColor(inputFrame, newFrame, Imgproc.COLOR_RGBA2GRAY);
				Imgproc.resize(newFrame, newFrame, new Size(getScaledWidth(),getScaledHeight()));
				long preprocessTime = System.currentTimeMillis() - nativeTime1;
				Log.i("yl", "pre:" + preprocessTime);
		}
		 
		long nativeTime = System.currentTimeMillis();
		mtrack.UpdatePose(newFrame);
        long processTime = System.currentTimeMillis() - nativeTime;
        
        //其中一个判断匹配是否成功的手段
        if (mtrack.getRefMatchedKeypoints().size()>45) {   
		    	// The clones detach RR and TT from Track's matrices, while HMat and ProjectMat
		    	// share Track's objects and change with later frames.
		    	RR = mtrack.RPnp.clone();
		    	TT = mtrack.TPnp.clone();
		    	HMat = mtrack.getHomography().getHomo();
		    	//将旋转量由弧度转换为角度
		    	rotation = mtrack.tempR.clone();
				
				// tempR holds three radian angles in a column; they are stored as degrees in
				// poseData 0 to 2, passing through float precision on the way.
				for(int i=0;i<3;i++)
					poseData[i] = (float) (rotation.get(i, 0)[0]*180 / Math.PI);
				
				ProjectMat = mtrack.project3;
				 
				//project3为3x4投影矩阵，按行取到长度为12的数组中
				double[] projectMat = new double[12];
				ProjectMat.get(0, 0, projectMat);
				
				//将缩放图像的中心点投影到预览帧坐标
				double point1 = getFrameWidth()/this.scaledWidth;
				double point2 = getFrameHeight()/this.scaledHeight;
				//point1和point2是预览帧与缩放后图像的宽、高之比
		    	Point p=new Point(this.scaledWidth/2, this.scaledHeight/2);
		    	// The centre of the scaled image is treated as a point on the plane z = 0, so the
		    	// matrix's third column (entries 2, 6, 10) drops out. The result is divided by
		    	// pointZ and scaled to preview pixels; for a 640x480 preview the centre is (133,
		    	// 100) and the ratios are about 2.41 and 2.4.
		    	double pointX = projectMat[0] * p.x + projectMat[1] * p.y + projectMat[3];
		    	double pointY = projectMat[4] * p.x + projectMat[5] * p.y + projectMat[7];
		    	double pointZ = projectMat[8] * p.x + projectMat[9] * p.y + projectMat[11];
			    p.x = (pointX * point1) / pointZ;
			    p.y = (pointY * point2) / pointZ;
		    	
		    	// The first accepted frame fixes the origin. Because frameState becomes 1 there,
		    	// the block below runs in the same call, so poseData 3 to 5 are zero for that
		    	// frame. Later frames store first minus current: x and y in preview pixels, z in
		    	// TT's translation units.
		    	if (frameState == 0) {
					firstX = p.x;
					firstY = p.y;
					firstTz = TT.get(2, 0)[0];
					frameState = 1;
				}
		    	
		    	if (frameState == 1) {
					secondX = p.x;
					secondY = p.y;
					secondTz = TT.get(2, 0)[0];
					double x = firstX - secondX;
					double y = firstY - secondY;
					double z = firstTz - secondTz;
					poseData[3] = x;
					poseData[4] = y;
					poseData[5] = z;
				}
				
		    	// trackData shares the same array as poseData, so later frames overwrite values a
		    	// caller has already read.
		    	setTrackData(poseData);
		    	RT = true;
        }else{
        	RT = false;
        	// After a failed frame, getTrackData returns null while poseData keeps its last
        	// values.
        	setTrackData(null);
        }
	 }
	 
	 
	 /**
	  * Sets only its own parameter to null and returns null; the caller's array is unchanged.
	  */
	 public double[] emptyArray(double[] data) {
		 data = null;
		 return data;
	 }
	 
	 /**
	  * The native FindFeatures fills a 500x7 double Mat with one keypoint per row, writes
	  * descriptors into the 650x64 buffer and returns the row count, and the descriptors are cut
	  * to that many rows. Columns 0 to 5 become x, y, size, angle, response and octave, the class
	  * id is set to 0, and column 6 is not read.
	  */
	 protected static Mat detect(long frame, List<KeyPoint> keypoints) {
			
		 	Mat keypoint = Mat.zeros(500,7,CvType.CV_64FC1);
			
		 	Mat descriptors2 = new Mat(650, 64, CvType.CV_8U);
		 	
		 	int rows = (int) FindFeatures(frame, keypoint.nativeObj,descriptors2.nativeObj);
		 	descriptors2 = descriptors2.rowRange(0,rows);
			
			double[] keyPoints = new double[rows*7];
			keypoint.get(0,0,keyPoints);
			
			//關鍵點數與double資料長度的比例
			int n = 7;
			KeyPoint keyPoint= null;
			for(int i=0;i<rows;i++)
			{
				keyPoint = new KeyPoint((float)keyPoints[i*n], (float)keyPoints[i*n+1], (float)keyPoints[i*n+2], (float)keyPoints[i*n+3], (float)keyPoints[i*n+4], (int)keyPoints[i*n+5],0);
				keypoints.add(keyPoint);
			}
			return descriptors2;
	}
}
