/*
 * Shows the camera preview on a transparent SurfaceView, captures a picture, and turns the
 * captured bitmap into an upload JPEG whose quality depends on the current network type.
 * CameraSurfaceCallback is registered on the holder in the constructor, and the shutter, raw and
 * JPEG callbacks are handed to Camera.takePicture. saveAndCheckBitmap crops the frame to the
 * configured size, writes it to a fixed file, and records success or failure in pictureFailed
 * rather than in its return value. The preview and picture size helpers pick the largest supported
 * size that fits the given bounds.
 */
package com.talletia.ar.client.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Color;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.ShutterCallback;
import android.hardware.Camera.Size;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.code.microlog4android.Level;
import com.talletia.ar.AppConfig;
import com.talletia.ar.LogTimeFormatter;
import com.talletia.ar.clientengine.entity.HistogramCalculator;
import com.talletia.ar.clientengine.track.TrackManager;
import com.talletia.ar.clientengine.util.FileUtil;
import com.talletia.ar.clientengine.util.LoggerUtil;
import com.talletia.ar.clientengine.util.NetworkState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class CustomCameraView extends SurfaceView {
	Context context;
	SurfaceHolder surfaceHolder;
	Camera camera;
	
	/**
	 * Plain orientation values that this class only returns through its getters.
	 */
	int deviceOrientationDegree;
	int cameraOrientationDegree;
	int maxWidth;
	int maxHeight;
	/**
	 * Set true by addKeyFrame and reset only by clearKeyFrameFlag, so it stays true across
	 * captures until cleared.
	 */
	public boolean keyFrameSet;

	public CameraAutoFocusCallback autoFocusListener = new CameraAutoFocusCallback(this);
	/**
	 * Result of the last saveAndCheckBitmap call: true when the bitmap was null, storage was not
	 * mounted, writing threw, or the result was judged black.
	 */
	boolean pictureFailed = false;
	SurfaceHolder.Callback surfaceCallback = new CameraSurfaceCallback(this);
	private ShutterCallback shutterCallback = new CameraShutterCallback(this);
	private PictureCallback rawPictureCallback = new EmptyPictureCallback(this);
	private PictureCallback jpegPictureCallback = new PictureSaveCallback(this);
	private OrientationEventListener orientationListener;

	
	private int targetHeight;
	private int targetWidth;
	/**
	 * Base JPEG quality from AppConfig, used as-is on 3G and scaled down on 2G.
	 */
	int jpegQuality;
	private String networkType;
	TrackManager trackManager;
	/**
	 * Synchronized so two capture requests cannot call takePicture on the shared camera at the
	 * same time; with no open camera this does nothing.
	 */
	final synchronized void takePicture() {
        if (camera != null) {
                camera.takePicture(shutterCallback,
                                rawPictureCallback, jpegPictureCallback);
        }
	}
	
    /**
     * Returns true on every path, so callers must read pictureFailed for the outcome. On success
     * the cropped bitmap is written to FileUtil.UPLOAD_DIR/upload.jpg.
     */
    public Boolean saveAndCheckBitmap(Bitmap bitmap )
    {
    	// A null bitmap fails the capture before any file is touched.
    	if(bitmap == null)
    	{
    		pictureFailed = true ;
    		LoggerUtil.getInstance().log(Level.DEBUG,LogTimeFormatter.formatNow()+"准备保存的bitmap为null");
    		return true;
    	}
         /**
                 * 检测sdcard是否存在
                 * */
        if ( !Environment.MEDIA_MOUNTED.equals( Environment.getExternalStorageState() ) )
        {
                // Without mounted external storage the upload file cannot be written, so the user
                // is told and the capture is marked failed.
                Toast.makeText( context , "SD不存在，请确认SD是否正常！" , Toast.LENGTH_SHORT ).show();
                pictureFailed = true ;
                return true;
        }
        Bitmap compressedBitmap = null;
        FileOutputStream outStream = null;
        try
        {
                //保存主体
                File bitmapPath = new File( FileUtil.UPLOAD_DIR );
                if (!bitmapPath.exists()) {
                	bitmapPath.mkdirs();
                }
                // The name is fixed, and FileOutputStream truncates an existing file, so each
                // capture replaces the previous upload.
                File photo = new File(bitmapPath, "upload.jpg");
                outStream = new FileOutputStream( photo.getAbsolutePath() );
                networkType = NetworkState.checkNetworkType(context);
            	// The bitmap is cropped to targetWidth x targetHeight before compressing, so the
            	// saved JPEG always has the configured dimensions.
            	compressedBitmap = cropToAspect(bitmap, targetWidth, targetHeight);
        	      
                // The network type string picks the JPEG quality: 100 on wifi, jpegQuality on 3G,
                // 70 percent of it on 2G, and 0 otherwise.
                if ( networkType.equals( "wifi" ) )
                {
                	LoggerUtil.getInstance().log(Level.DEBUG,"当前为wifi网络，图片压缩率参数：100");
                        compressedBitmap.compress(CompressFormat.JPEG, 100, outStream);
                      
                }
                else if ( networkType.equals( "3G" ) )
                {
                        LoggerUtil.getInstance().log(Level.DEBUG,"当前为3G网络，图片压缩率参数："+jpegQuality);
                        compressedBitmap.compress( CompressFormat.JPEG ,jpegQuality , outStream);
                }
                else if ( networkType.equals( "2G" ) )
                {
                	// Math.round returns a long, hence the cast; with jpegQuality 80 this gives
                	// 56, and with 85 it gives round(59.5) = 60.
                	int sendParam = (int) Math.round(jpegQuality * 0.7);
                    LoggerUtil.getInstance().log(Level.DEBUG,"当前为2G网络，图片压缩率参数："+sendParam);
                    compressedBitmap.compress( CompressFormat.JPEG ,sendParam , outStream);
                }
                else
                {
                	LoggerUtil.getInstance().log(Level.DEBUG,"当前无网络，图片压缩率参数：0");
                	// Any type that is not wifi, 3G or 2G, including no network, gets the lowest
                	// quality.
                	compressedBitmap.compress( CompressFormat.JPEG ,0 , outStream);
                }
                outStream.flush();
                outStream.close();
                
                LoggerUtil.getInstance().log(Level.DEBUG,LogTimeFormatter.formatNow()+"压缩后的图片保存到sdcard完成");
                
        } catch (Exception e)
        {
        	// An exception here closes the stream and fails the picture, since the file may be
        	// missing or partial.
        	compressedBitmap = null;
        	if (outStream != null) {
        		try {
        			outStream.close();
        		} catch (IOException e1) {
        		}
        	}
        	e.printStackTrace();
        	LoggerUtil.getInstance().log(Level.ERROR,e);
        }
        // The exception path nulls compressedBitmap, so a write failure also lands in the failed
        // branch, as does a frame HistogramCalculator rates as black.
        if(compressedBitmap!=null && !HistogramCalculator.isBlack(compressedBitmap)){
            
            pictureFailed = false ;
            LoggerUtil.getInstance().log(Level.DEBUG,"图片检查合格");
        	}else{
            pictureFailed = true ;
            LoggerUtil.getInstance().log(Level.ERROR,"图片检查不合格");
        }
	        return true;
	    }
	


final void  startPreview(){
    	if(camera != null){
    		 camera.startPreview();
    	}
}
final void  stopPreview(){
	if(camera != null){
		camera.stopPreview();
	}
}
/**
 * Nulling the field after release makes later preview, stop and capture calls no-ops instead of
 * using a released camera.
 */
final void releaseCamera(){
    	Log.i("CustomCameraView", "camera release");
		if (camera != null) {
            camera.release();
            camera = null;
        }
    }

	public CustomCameraView(Context context) {
		this(context, null);
	}

	public CustomCameraView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		// store a reference to the surface holder and register a callback for
		// state changes
		surfaceHolder = getHolder();
		// Push buffers are the surface type the camera preview draws into on older Android
		// versions.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceHolder.addCallback(surfaceCallback);
		
		// set the view background transparent for a transparent overlay
		setBackgroundColor(Color.TRANSPARENT);
		// The crop target and JPEG quality are read once, here at construction, so later changes
		// to AppConfig do not reach this view.
		targetHeight = AppConfig.pictureHeight;
		targetWidth = AppConfig.pictureWidth;
		jpegQuality = AppConfig.pictureQuality;
		trackManager = new TrackManager();
		orientationListener = new DeviceOrientationListener(this, context);
		// The listener is enabled here and again on attach; it is disabled on detach.
		orientationListener.enable();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		orientationListener.enable();
	}

	@Override
	protected void onDetachedFromWindow() {
		// The listener is turned off before the view leaves the window so it does not keep
		// delivering orientation events to a detached view.
		orientationListener.disable();
		super.onDetachedFromWindow();
	}
	/**
	 * Compute the display rotation in degrees from the fixed orientation of a
	 * given camera and the current screen orientation
	 */
	int computeDisplayOrientation(int cameraId) {
	    // Camera facing and mounting angle are read for the given id, then combined with the
	    // display rotation below.
	    CameraInfo info = new CameraInfo();
	    Camera.getCameraInfo(cameraId, info);
	    // get the current display rotation
	    WindowManager wm = (WindowManager) context
	        .getSystemService(Context.WINDOW_SERVICE);
	    int degrees = 0;
	    switch (wm.getDefaultDisplay().getRotation()) {
	    case Surface.ROTATION_0:
	      degrees = 0;
	      break;
	    case Surface.ROTATION_90:
	      degrees = 90;
	      break;
	    case Surface.ROTATION_180:
	      degrees = 180;
	      break;
	    case Surface.ROTATION_270:
	      degrees = 270;
	      break;
	    }
	    // compute the offset to portrait mode
	    int displayOrientationDegrees;
	    // The front camera is mirrored, so its result is negated mod 360: orientation 270 with
	    // rotation 0 gives 270, then (360 - 270) % 360 = 90.
	    if (info.facing == CameraInfo.CAMERA_FACING_FRONT) {
	      displayOrientationDegrees = (info.orientation + degrees) % 360;
	      displayOrientationDegrees = (360 - displayOrientationDegrees) % 360;
	    } else {
	      // Adding 360 keeps the value non-negative: a back camera at 90 with rotation 270 gives
	      // (90 - 270 + 360) % 360 = 180.
	      displayOrientationDegrees = (info.orientation - degrees + 360) % 360;
	    }
	    return displayOrientationDegrees;
	  }
	public int getCameraOrientationDegree() {
		return cameraOrientationDegree;
	}

	/** Lets CameraSurfaceCallback set the measured size, which View keeps protected. */
	final void setMeasuredSize(int width, int height) {
		setMeasuredDimension(width, height);
	}
	
	public int getDeviceOrientationDegree() {
		return deviceOrientationDegree;
	}
	
	/**
	 * With focus true, autoFocus is called on the camera field directly, so a camera must be open;
	 * with false the picture is taken right away.
	 */
	public void focusAndCapture(boolean focus) {
		if (focus) {
			camera.autoFocus(autoFocusListener);
		} else {
			takePicture();
		}
	}
	
	public TrackManager getTrackManager() {
		return trackManager;
	}
	
	/**
	 * Hands the frame to the TrackManager and raises keyFrameSet so callers can tell a key frame
	 * exists.
	 */
	public void addKeyFrame(Bitmap bm) {
		trackManager.addKeyFrame(bm);
		keyFrameSet = true;
		LoggerUtil.getInstance().log(Level.INFO, "set KeyFrame and addKey to TrackManager");
	}
	
	public void clearKeyFrameFlag() {
		keyFrameSet = false;
	}
    /**
     * Scales the source to cover desiredWidth x desiredHeight while keeping its aspect ratio, then
     * cuts the centered window of exactly that size.
     */
    private Bitmap cropToAspect(Bitmap source,float desiredWidth, float desiredHeight){  
        //The actual frame might be larger or smaller  
       float destScale = (desiredWidth*1.0f)/desiredHeight;  
       float frameScale = (source.getWidth()*1.0f)/source.getHeight();  
       int targetHeight, dy,targetWidth,dx;  
       int srcWidth = source.getWidth();  
       int srcHeight = source.getHeight();  
       int width = Math.round(desiredWidth);  
       int height = Math.round(desiredHeight); 
       int finalWidth;
       int finalHeight;
       boolean applyCrop;
       
       // Aspect ratios equal as floats: a plain scale with no crop, e.g. 1600x1200 to 640x480.
       if(frameScale==destScale){  
            finalWidth = width;  
            finalHeight = height;  
            dx=0;  
            dy=0;  
            applyCrop=false;  
        }else if(frameScale>destScale){  
            // Wider source: scale to full height and crop the sides. 1920x1080 to 640x480 gives
            // width round(1920 * 480 / 1080) = 853 and dx = (853 - 640) / 2 = 106.
            finalHeight = height;  
            //Gives a full height result with larger width  
            targetWidth = Math.round((source.getWidth()*1.0f)*(desiredHeight*1.0f/srcHeight));  
            finalWidth = targetWidth;  
            dx= (finalWidth-width)/2;  
            dy=0;  
            applyCrop=true;  
        }else{  
            //Gives a full width result with larger height  
            finalWidth = width;  
            // Taller source: scale to full width and crop top and bottom. 1080x1920 to 640x480
            // gives height round(640 / 1080 * 1920) = 1138 and dy = (1138 - 480) / 2 = 329.
            targetHeight = Math.round(desiredWidth*1.0f/srcWidth*source.getHeight());  
            dx=0;  
            finalHeight = targetHeight;  
            dy= (finalHeight-height)/2;  
            applyCrop=true;  
        }  
       
       // Bitmap filtering is on for the scale; the crop afterwards copies the centered region at
       // the offsets computed above.
       Bitmap result = Bitmap.createScaledBitmap(source, finalWidth, finalHeight, true);  
       if(applyCrop){  
           result = Bitmap.createBitmap(result,dx,dy,width, height);  
               
       }
       return result;
  }
    /**
     * Picks the supported preview size with the largest area that fits within width x height. For
     * bounds 1280x720 and sizes 1920x1080, 1280x720 and 640x480, the result is 1280x720.
     */
    Size chooseBestPreviewSize(int width,int height,Camera.Parameters param){  
        Size bestSize = null;  
        List<Size> sizeList = param.getSupportedPreviewSizes();  
        for(Size s : sizeList){  
            if(s.width <= width && s .height <= height){  
                if(bestSize == null){  
                    bestSize = s;  
                }else{  
                    int widthPrev = bestSize.width;  
                    int heightPrev = bestSize.height;  
                    int widthCurr = s.width;  
                    int heightCurr = s.height;  
                    // Strictly greater area is required, so on equal areas the size listed first
                    // is kept.
                    if(widthCurr * heightCurr > widthPrev * heightPrev){  
                        bestSize = s;  
                    }  
                }  
            }  
        }  
        // When no size fits, the supported list is sorted in place with CameraSizeComparator and
        // its first entry is used; null is returned only if the list itself is null.
        if(bestSize == null){  
            List<Size> sizeFinalList = param.getSupportedPreviewSizes();  
            if(sizeFinalList != null){  
                Collections.sort(sizeFinalList, new CameraSizeComparator(this));  
                bestSize = sizeFinalList.get(0);  
            }  
        }  
        return bestSize;  
    }  
    
     /**
      * Same rule as chooseBestPreviewSize, applied to the supported picture sizes.
      */
     final Size chooseBestPictureSize(int width,int height,Camera.Parameters param){  
        Size bestSize = null;  
        List<Size> sizeList = param.getSupportedPictureSizes();  
        for(Size s : sizeList){  
            if(s.width <= width && s .height <= height){  
                if(bestSize == null){  
                    bestSize = s;  
                }else{  
                    int widthPrev = bestSize.width;  
                    int heightPrev = bestSize.height;  
                    int widthCurr = s.width;  
                    int heightCurr = s.height;  
                    if(widthCurr * heightCurr > widthPrev * heightPrev){  
                        bestSize = s;  
                    }  
                }  
            }  
        }  
        if(bestSize == null){  
            List<Size> sizeFinalList = param.getSupportedPictureSizes();  
            if(sizeFinalList != null){  
                Collections.sort(sizeFinalList, new CameraSizeComparator(this));  
                bestSize = sizeFinalList.get(0);  
            }  
        }  
        return bestSize;  
    } 

    
    
    
}
